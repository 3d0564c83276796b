package com.esri.ogc.client.ogcWmsXml;

/**
 * Citation of a service: its title.
 */
public class Citation {

   private String title;

   public Citation() {
   }

   public void setTitle(String title){
      this.title = title;
   }

   public String getTitle(){
      return this.title;
   }
}
