/*
 * Pairs an Operations object from the wfsXml package with an array of this package's FeatureType,
 * stored by reference.
 */
package com.esri.ogc.client.ogcWfsXml;

import com.esri.ogc.client.wfsXml.Operations;

public class FeatureTypeList {

   public FeatureTypeList() {
   }

  private Operations operations;

   public void setOperations(Operations operations){
      this.operations = operations;
   }

   public void setFeatureType(FeatureType[] featureType){
      this.featureType = featureType;
   }

   public Operations getOperations(){
      return this.operations;
   }

   public FeatureType[] getFeatureType(){
      return this.featureType;
   }

   /**
    * Declared after the accessors that use it; Java resolves fields regardless of where they are
    * declared in the class.
    */
   private FeatureType[] featureType;
}
