package com.esri.ogc.client.ogcWmsXml;

/**
 * XML Schema enumeration facet: its value.
 */
public class Enumeration {

   private String value;

   public Enumeration() {
   }

   public void setValue(String value){
      this.value = value;
   }

   public String getValue(){
      return this.value;
   }
}
