package com.esri.ogc.client.ogcWmsXml;

/**
 * What an online resource is for, as a code.
 */
public class FunctionCode {

   private String value;

   public FunctionCode() {
   }

   public void setValue(String value){
      this.value = value;
   }

   public String getValue(){
      return this.value;
   }
}
