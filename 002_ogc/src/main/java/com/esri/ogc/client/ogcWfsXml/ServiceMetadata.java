/*
 * Wraps one Iso19119, so OgcWfsCapabilities can reach the service name, type and citation through
 * it.
 */
package com.esri.ogc.client.ogcWfsXml;

public class ServiceMetadata {

   public ServiceMetadata() {
   }

   private Iso19119 iso19119;

   public void setIso19119(Iso19119 iso19119){
      this.iso19119 = iso19119;
   }

   public Iso19119 getIso19119(){
      return this.iso19119;
   }
}
