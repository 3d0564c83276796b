/*
 * Keeps one xlink address, the href, as the parsed string.
 */
package com.esri.ogc.client.wmsXml;

/**
 * An xlink address.
 */
public class OnlineResource {

   private String href;

   public OnlineResource() {
   }

   public void setHref(String href){
      this.href = href;
   }

   public String getHref(){
      return this.href;
   }
}
