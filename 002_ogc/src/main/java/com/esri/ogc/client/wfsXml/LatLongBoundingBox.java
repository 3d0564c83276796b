/*
 * Bean holding a box as four double bounds, the minimum and maximum of x and y; BoundingBox
 * extends it with an SRS name.
 */
package com.esri.ogc.client.wfsXml;

/**
 * A box in longitude and latitude.
 */
public class LatLongBoundingBox {

   /**
    * All four bounds start at 0.0, so an unset box is a single point at the origin.
    */
   private double minx;
   private double miny;
   private double maxx;
   private double maxy;

   public LatLongBoundingBox() {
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
