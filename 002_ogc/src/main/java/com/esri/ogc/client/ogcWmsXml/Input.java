package com.esri.ogc.client.ogcWmsXml;

/**
 * WSDL port type input: its message.
 */
public class Input {

   private String message;

   public Input() {
   }

   public void setMessage(String message){
      this.message = message;
   }

   public String getMessage(){
      return this.message;
   }
}
