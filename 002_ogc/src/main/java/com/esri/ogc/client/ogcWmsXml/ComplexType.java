package com.esri.ogc.client.ogcWmsXml;

/**
 * XML Schema complex type: its name.
 */
public class ComplexType {

   private String name;

   public ComplexType() {
   }

   public void setName(String name){
      this.name = name;
   }

   public String getName(){
      return this.name;
   }
}
