/*
 * Records which formats a 1.0.0 WMS request lists, one string per format. Operation.setFormat
 * reads all five getters and copies each non-null value into its list of MIME types.
 */
package com.esri.ogc.client.wmsXml;

/**
 * The formats of a 1.0.0 request, each the MIME type of its element when present, else null.
 */
public class Format {

   /**
    * Each of these stays null when its format is absent, and Operation skips a format on exactly
    * that null.
    */
   private String png;
   private String jpeg;
   private String gif;
   private String geoTIFF;
   private String gml1;

   public Format() {
   }

   public void setPNG(String png){
      this.png = png;
   }

   public String getPNG(){
      return this.png;
   }

   public void setJPEG(String jpeg){
      this.jpeg = jpeg;
   }

   public String getJPEG(){
      return this.jpeg;
   }

   public void setGIF(String gif){
      this.gif = gif;
   }

   public String getGIF(){
      return this.gif;
   }

   public void setGeoTIFF(String geoTIFF){
      this.geoTIFF = geoTIFF;
   }

   public String getGeoTIFF(){
      return this.geoTIFF;
   }

   public void setGML1(String gml1){
      this.gml1 = gml1;
   }

   public String getGML1(){
      return this.gml1;
   }
}
