/*
 * Describes one operation held by a Binding: a name, an HttpOperation from the ogcWmsXml package,
 * an Input1, an Output1 and an array of Fault1. The fields are set independently and stay null
 * until set.
 */
package com.esri.ogc.client.ogcWfsXml;

import com.esri.ogc.client.ogcWmsXml.Fault1;
import com.esri.ogc.client.ogcWmsXml.HttpOperation;
import com.esri.ogc.client.ogcWmsXml.Output1;

public class Operation1 {

   public Operation1() {
   }

  private HttpOperation httpOperation;

   public void setHttpOperation(HttpOperation httpOperation){
      this.httpOperation = httpOperation;
   }

   public HttpOperation getHttpOperation(){
      return this.httpOperation;
   }

   private String name;

   public void setName(String name){
      this.name = name;
   }

   public String getName(){
      return this.name;
   }

   private Input1 input1;

   public void setInput1(Input1 input1){
      this.input1 = input1;
   }

   public Input1 getInput1(){
      return this.input1;
   }

  private Output1 output1;

   public void setOutput1(Output1 output1){
      this.output1 = output1;
   }

   public Output1 getOutput1(){
      return this.output1;
   }

    /**
     * Held as an array, while input and output are single objects; the array is shared with the
     * caller, not copied.
     */
    private Fault1[] fault1;

   public void setFault1(Fault1[] fault1){
      this.fault1 = fault1;
   }

   public Fault1[] getFault1(){
      return this.fault1;
   }
}
