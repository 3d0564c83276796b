package com.esri.ogc.client.ogcWmsXml;

/**
 * The root of a WMS layer tree: a title and the layers under it.
 */
public class LayerList {

   private String title;
   private Layer[] layer = new Layer[0];

   public LayerList() {
   }

   public void setTitle(String title){
      this.title = title;
   }

   public String getTitle(){
      return this.title;
   }

   public void setLayer(Layer[] layer){
      this.layer = layer;
   }

   public Layer[] getLayer(){
      return this.layer;
   }
}
