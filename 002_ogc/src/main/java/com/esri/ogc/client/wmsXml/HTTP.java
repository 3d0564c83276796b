package com.esri.ogc.client.wmsXml;

/**
 * The HTTP addresses of a request.
 */
public class HTTP {

   private Get get;

   public HTTP() {
   }

   public void setGet(Get get){
      this.get = get;
   }

   public Get getGet(){
      return this.get;
   }
}
