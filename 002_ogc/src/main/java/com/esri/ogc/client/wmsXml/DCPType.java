package com.esri.ogc.client.wmsXml;

/**
 * The distributed computing platform of a request.
 */
public class DCPType {

   private HTTP http;

   public DCPType() {
   }

   public void setHTTP(HTTP http){
      this.http = http;
   }

   public HTTP getHTTP(){
      return this.http;
   }
}
