/*
 * Holds an array of the wfsXml FeatureType. That class shares its simple name with this package's
 * FeatureType, so the field and accessors need the fully qualified name to refer to it.
 */
package com.esri.ogc.client.ogcWfsXml;

public class FeatureType1 {

   public FeatureType1() {
   }

   private com.esri.ogc.client.wfsXml.FeatureType[] featureType;

   public void setFeatureType(com.esri.ogc.client.wfsXml.FeatureType[] featureType){
      this.featureType = featureType;
   }

   public com.esri.ogc.client.wfsXml.FeatureType[] getFeatureType(){
      return this.featureType;
   }

}
