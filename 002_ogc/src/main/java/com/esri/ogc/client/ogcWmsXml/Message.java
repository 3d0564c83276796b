/*
 * Bean for a WSDL message, holding a name and an array of parts.
 */
package com.esri.ogc.client.ogcWmsXml;

/**
 * WSDL message: its name and parts.
 */
public class Message {

   private String name;
   /**
    * Unlike the arrays in Layer, part has no default and stays null until set.
    */
   private Part[] part;

   public Message() {
   }

   public void setName(String name){
      this.name = name;
   }

   public String getName(){
      return this.name;
   }

   public void setPart(Part[] part){
      this.part = part;
   }

   public Part[] getPart(){
      return this.part;
   }
}
