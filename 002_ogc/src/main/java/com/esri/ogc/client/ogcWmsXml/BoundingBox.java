package com.esri.ogc.client.ogcWmsXml;

/**
 * A box in the coordinates of an SRS.
 */
public class BoundingBox {

   private String srs;
   private double minx;
   private double miny;
   private double maxx;
   private double maxy;

   public BoundingBox() {
   }

   public void setSRS(String srs){
      this.srs = srs;
   }

   public String getSRS(){
      return this.srs;
   }

   public void setMinx(double minx){
      this.minx = minx;
   }

   public double getMinx(){
      return this.minx;
   }

   public void setMiny(double miny){
      this.miny = miny;
   }

   public double getMiny(){
      return this.miny;
   }

   public void setMaxx(double maxx){
      this.maxx = maxx;
   }

   public double getMaxx(){
      return this.maxx;
   }

   public void setMaxy(double maxy){
      this.maxy = maxy;
   }

   public double getMaxy(){
      return this.maxy;
   }
}
