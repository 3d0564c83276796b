package com.esri.ogc.client.wmsXml;

/**
 * The address of a GET request: an OnlineResource in 1.1.1, an attribute in the earlier forms.
 */
public class Get {

   private OnlineResource onlineResource;
   private String onlineResource100;

   public Get() {
   }

   public void setOnlineResource(OnlineResource onlineResource){
      this.onlineResource = onlineResource;
   }

   public OnlineResource getOnlineResource(){
      return this.onlineResource;
   }

   public void setOnlineResource100(String onlineResource100){
      this.onlineResource100 = onlineResource100;
   }

   public String getOnlineResource100(){
      return this.onlineResource100;
   }
}
