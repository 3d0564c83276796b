/*
 * Holds a name, a ServiceType, a service type version string, a Citation from the ogcWmsXml
 * package and an abstract text. ServiceMetadata wraps one instance. Nothing is checked, and every
 * field is null until set.
 */
package com.esri.ogc.client.ogcWfsXml;

import com.esri.ogc.client.ogcWmsXml.Citation;

public class Iso19119 {

   private String name;
   private ServiceType serviceType;
   private String serviceTypeVersion;
   private Citation citation;
   /**
    * Read and written only through setAbstract1 and getAbstract1, so callers must use those names
    * to reach the abstract.
    */
   private String abstractText;

   public Iso19119() {
   }

   public void setName(String name){
      this.name = name;
   }

   public String getName(){
      return this.name;
   }

   public void setServiceType(ServiceType serviceType){
      this.serviceType = serviceType;
   }

   public ServiceType getServiceType(){
      return this.serviceType;
   }

   public void setServiceTypeVersion(String serviceTypeVersion){
      this.serviceTypeVersion = serviceTypeVersion;
   }

   public String getServiceTypeVersion(){
      return this.serviceTypeVersion;
   }

   public void setCitation(Citation citation){
      this.citation = citation;
   }

   public Citation getCitation(){
      return this.citation;
   }

   public void setAbstract1(String abstract1){
      this.abstractText = abstract1;
   }

   public String getAbstract1(){
      return this.abstractText;
   }
}
