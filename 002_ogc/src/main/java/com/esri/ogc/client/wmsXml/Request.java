package com.esri.ogc.client.wmsXml;

/**
 * The requests of a WMS: GetCapabilities and GetMap (Capabilities and Map in 1.0.0).
 */
public class Request {

   private Operation capabilities;
   private Operation map;

   public Request() {
   }

   public void setCapabilities(Operation capabilities){
      this.capabilities = capabilities;
   }

   public Operation getCapabilities(){
      return this.capabilities;
   }

   public void setMap(Operation map){
      this.map = map;
   }

   public Operation getMap(){
      return this.map;
   }
}
