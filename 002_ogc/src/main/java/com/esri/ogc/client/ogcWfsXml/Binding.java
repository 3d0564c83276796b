/*
 * Holds the name and type strings of one binding, together with an HttpBinding and a single
 * Operation1. The Operation1 in turn carries the HttpOperation, Input1, Output1 and Fault1 array.
 * Definitions keeps Binding objects in an array, and each setter here replaces its reference
 * without checks.
 */
package com.esri.ogc.client.ogcWfsXml;

import com.esri.ogc.client.ogcWmsXml.HttpBinding;

public class Binding {

   public Binding() {
   }

   private String name;

   public void setName(String name){
      this.name = name;
   }

   public String getName(){
      return this.name;
   }
    

   private String type;

   public void setType(String type){
      this.type = type;
   }

   public String getType(){
      return this.type;
   }

   private HttpBinding httpBinding;

   public void setHttpBinding(HttpBinding httpBinding){
      this.httpBinding = httpBinding;
   }

   public HttpBinding getHttpBinding(){
      return this.httpBinding;
   }

   private Operation1 operation1;

   public void setOperation1(Operation1 operation1){
      this.operation1 = operation1;
   }

   public Operation1 getOperation1(){
      return this.operation1;
   }
}
