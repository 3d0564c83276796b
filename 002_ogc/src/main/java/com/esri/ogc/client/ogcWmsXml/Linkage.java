package com.esri.ogc.client.ogcWmsXml;

/**
 * The address of an online resource.
 */
public class Linkage {

   private String url;

   public Linkage() {
   }

   public void setUrl(String url){
      this.url = url;
   }

   public String getUrl(){
      return this.url;
   }
}
