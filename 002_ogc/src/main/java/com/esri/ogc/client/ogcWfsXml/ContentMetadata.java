/*
 * Wraps the FeatureTypeList of a capabilities object, which OgcWfsCapabilities reaches through
 * getContentMetadata.
 */
package com.esri.ogc.client.ogcWfsXml;

public class ContentMetadata {

   private FeatureTypeList featureTypeList;

   public ContentMetadata() {
   }

   public void setFeatureTypeList(FeatureTypeList featureTypeList){
      this.featureTypeList = featureTypeList;
   }

   public FeatureTypeList getFeatureTypeList(){
      return this.featureTypeList;
   }
}
