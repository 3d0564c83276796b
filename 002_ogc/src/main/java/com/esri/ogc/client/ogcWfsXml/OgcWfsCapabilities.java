/*
 * Root of the capabilities model, extending OgcCapability and holding a version, an update
 * sequence and four sections. ServiceMetadata leads to Iso19119, OperationSignatures to
 * Definitions, ContentMetadata to FeatureTypeList and its FeatureType array, and
 * AdditionalCapabilities to Filter_Capabilities. The sections are plain references that can be set
 * independently and in any order, and each stays null until its setter runs.
 */
package com.esri.ogc.client.ogcWfsXml;

import com.esri.ogc.client.service.OgcCapability;

public class OgcWfsCapabilities  extends OgcCapability {

   private String version;
   private String updateSequence;
   private ServiceMetadata serviceMetadata;
   private OperationSignatures operationSignatures;
   private ContentMetadata contentMetadata;
   private AdditionalCapabilities additionalCapabilities;

   public OgcWfsCapabilities() {
   }

   /**
    * Sets only version; every other field stays null, the same as after the no-argument
    * constructor.
    */
   public OgcWfsCapabilities(String version){
      this.version=version;
   }

   public void setVersion(String version){
      this.version=version;
   }

   public void setUpdateSequence(String updateSequence){
      this.updateSequence=updateSequence;
   }

   public void setServiceMetadata(ServiceMetadata serviceMetadata){
      this.serviceMetadata=serviceMetadata;
   }

   public void setOperationSignatures(OperationSignatures operationSignatures){
      this.operationSignatures=operationSignatures;
   }

   public void setContentMetadata(ContentMetadata contentMetadata){
      this.contentMetadata=contentMetadata;
   }

   public void setAdditionalCapabilities(AdditionalCapabilities additionalCapabilities){
      this.additionalCapabilities=additionalCapabilities;
   }

   
   public String getVersion(){
      return this.version;
   }

   public String getUpdateSequence(){
      return this.updateSequence;
   }

   public ServiceMetadata getServiceMetadata(){
      return this.serviceMetadata;
   }

   public OperationSignatures getOperationSignatures(){
      return this.operationSignatures;
   }

   public ContentMetadata getContentMetadata(){
      return this.contentMetadata;
   }

   public AdditionalCapabilities getAdditionalCapabilities(){
      return this.additionalCapabilities;
   }
}
