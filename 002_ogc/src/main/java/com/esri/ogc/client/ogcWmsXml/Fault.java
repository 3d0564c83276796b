/*
 * Bean for a WSDL port type fault, holding its name and its message reference as plain strings,
 * both null until set.
 */
package com.esri.ogc.client.ogcWmsXml;

/**
 * WSDL port type fault: its name and message.
 */
public class Fault {

   private String name;
   private String message;

   public Fault() {
   }

   public void setName(String name){
      this.name = name;
   }

   public String getName(){
      return this.name;
   }

   public void setMessage(String message){
      this.message = message;
   }

   public String getMessage(){
      return this.message;
   }
}
