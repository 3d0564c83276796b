/*
 * The parsed root of a WMS capabilities document: version and update sequence as strings, plus the
 * Service and Capability sections. The Request and the root LayerList under Capability lead to
 * everything the client asks for. Each field is null until its setter runs.
 */
package com.esri.ogc.client.wmsXml;

import com.esri.ogc.client.service.OgcCapability;

/**
 * Capabilities of a WMS (versions 1.0.0 to 1.1.1): the service and what it can do.
 */
public class Wms_Capabilities extends OgcCapability {

   private String version;
   private String updateSequence;
   private Service service;
   private Capability capability;

   public Wms_Capabilities() {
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

   public void setService(Service service){
      this.service = service;
   }

   public Service getService(){
      return this.service;
   }

   public void setCapability(Capability capability){
      this.capability = capability;
   }

   public Capability getCapability(){
      return this.capability;
   }
}
