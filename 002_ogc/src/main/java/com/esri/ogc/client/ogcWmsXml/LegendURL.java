/*
 * Bean describing a style's legend image: format and online resource as strings, and width and
 * height as ints.
 */
package com.esri.ogc.client.ogcWmsXml;

/**
 * Where the legend image of a style is, its format and its size.
 */
public class LegendURL {

   private String format;
   private String onlineResource;
   /**
    * Width and height are 0 until set, so a 0 cannot be told apart from a size that was never
    * given.
    */
   private int width;
   private int height;

   public LegendURL() {
   }

   public void setFormat(String format){
      this.format = format;
   }

   public String getFormat(){
      return this.format;
   }

   public void setOnlineResource(String onlineResource){
      this.onlineResource = onlineResource;
   }

   public String getOnlineResource(){
      return this.onlineResource;
   }

   public void setWidth(int width){
      this.width = width;
   }

   public int getWidth(){
      return this.width;
   }

   public void setHeight(int height){
      this.height = height;
   }

   public int getHeight(){
      return this.height;
   }
}
