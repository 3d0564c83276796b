/*
 * Describes one feature type with a title, a name, an Abstract, a LatLongBoundingBox from the
 * wfsXml package and two forms of srs. FeatureTypeList holds an array of these. The SRS object and
 * the srs13 string are separate fields with separate accessors, so setting one leaves the other
 * unchanged, and a reader must know which one was filled.
 */
package com.esri.ogc.client.ogcWfsXml;

import com.esri.ogc.client.wfsXml.LatLongBoundingBox;

public class FeatureType {

   private String title;
   private String name;
   private SRS srs;
   private String srs13;
   private Abstract abstractValue;
   private LatLongBoundingBox latLongBoundingBox;


   public FeatureType() {
   }

   public void setTitle(String title) {
      this.title = title;
   }

   public void setName(String name){
      this.name = name;
   }

   public void setSRS(SRS srs){
      this.srs = srs;
   }

   public void setLatLongBoundingBox(LatLongBoundingBox latLongBoundingBox){
      this.latLongBoundingBox = latLongBoundingBox;
   }

   public String getTitle(){
      return this.title;
   }

   public String getName(){
      return this.name;
   }

   public SRS getSRS(){
      return this.srs;
   }

   public LatLongBoundingBox getLatLongBoundingBox(){
      return this.latLongBoundingBox;
   }

   public void setAbstract(Abstract abstractValue){
      this.abstractValue = abstractValue;
   }

   public Abstract getAbstract(){
      return this.abstractValue;
   }

   public void setSRS13(String srs){
      this.srs13 = srs;
   }

   public String getSRS13(){
      return this.srs13;
   }
}
