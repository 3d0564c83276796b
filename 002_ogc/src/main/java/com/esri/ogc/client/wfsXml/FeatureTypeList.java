/*
 * Bean for the feature type list of a WFS capabilities document: the operations allowed and the
 * feature types offered.
 */
package com.esri.ogc.client.wfsXml;

/**
 * The feature types of a WFS and the operations they allow.
 */
public class FeatureTypeList {

   private Operations operations;
   /**
    * featureType starts as an empty array, while operations stays null until set.
    */
   private FeatureType[] featureType = new FeatureType[0];

   public FeatureTypeList() {
   }

   public void setOperations(Operations operations){
      this.operations = operations;
   }

   public Operations getOperations(){
      return this.operations;
   }

   public void setFeatureType(FeatureType[] featureType){
      this.featureType = featureType;
   }

   public FeatureType[] getFeatureType(){
      return this.featureType;
   }
}
