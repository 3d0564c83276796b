/*
 * Bean for a WSDL binding fault that carries only a name, null until set.
 */
package com.esri.ogc.client.ogcWmsXml;

/**
 * WSDL binding fault: its name.
 */
public class Fault1 {

   private String name;

   public Fault1() {
   }

   public void setName(String name){
      this.name = name;
   }

   public String getName(){
      return this.name;
   }
}
