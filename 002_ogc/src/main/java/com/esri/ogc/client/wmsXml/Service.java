/*
 * Keeps the name, title and address of a WMS service section. The address is a plain string here,
 * not the OnlineResource object that Get uses.
 */
package com.esri.ogc.client.wmsXml;

/**
 * The service section of WMS capabilities.
 */
public class Service {

   private String name;
   private String title;
   private String onlineResource;

   public Service() {
   }

   public void setName(String name){
      this.name = name;
   }

   public String getName(){
      return this.name;
   }

   public void setTitle(String title){
      this.title = title;
   }

   public String getTitle(){
      return this.title;
   }

   public void setOnlineResource(String onlineResource){
      this.onlineResource = onlineResource;
   }

   public String getOnlineResource(){
      return this.onlineResource;
   }
}
