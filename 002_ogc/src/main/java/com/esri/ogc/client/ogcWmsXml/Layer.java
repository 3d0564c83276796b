/*
 * Bean for one node of a WMS layer tree: name and title strings, its styles, and child layers of
 * the same type, so layers can nest to any depth.
 */
package com.esri.ogc.client.ogcWmsXml;

/**
 * A WMS layer: a name, a title, its styles and the layers under it.
 */
public class Layer {

   private String name;
   private String title;
   /**
    * Both arrays start empty rather than null, so a loop over an unset layer runs zero times; a
    * setter can still store null.
    */
   private Style[] style = new Style[0];
   private Layer[] layer = new Layer[0];

   public Layer() {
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

   public void setStyle(Style[] style){
      this.style = style;
   }

   public Style[] getStyle(){
      return this.style;
   }

   public void setLayer(Layer[] layer){
      this.layer = layer;
   }

   public Layer[] getLayer(){
      return this.layer;
   }
}
