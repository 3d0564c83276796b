/*
 * Holds a parsed WFS capabilities document as a plain bean: the version string, the update
 * sequence and the list of offered feature types. Each value is set by its setter and read back
 * unchanged.
 */
package com.esri.ogc.client.wfsXml;

import com.esri.ogc.client.service.OgcCapability;

/**
 * Capabilities of a WFS (versions 0.0.10 to 1.0.0): the feature types it offers.
 */
public class Wfs_Capabilities extends OgcCapability {

   private String version;
   private String updateSequence;
   /**
    * Null until setFeatureTypeList runs, so a reader of the feature types must allow for a missing
    * list.
    */
   private FeatureTypeList featureTypeList;

   public Wfs_Capabilities() {
   }

   public void setVersion(String version){
      this.version = version;
   }

   public String getVersion(){
      return this.version;
   }

   public void setUpdateSequence(String updateSequence){
      this.updateSequence = updateSequence;
   }

   public String getUpdateSequence(){
      return this.updateSequence;
   }

   public void setFeatureTypeList(FeatureTypeList featureTypeList){
      this.featureTypeList = featureTypeList;
   }

   public FeatureTypeList getFeatureTypeList(){
      return this.featureTypeList;
   }
}
