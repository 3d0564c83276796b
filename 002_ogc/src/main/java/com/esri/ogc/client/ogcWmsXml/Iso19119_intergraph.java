package com.esri.ogc.client.ogcWmsXml;

/**
 * Service description, as ServiceMetadata_intergraph holds it.
 */
public class Iso19119_intergraph extends Iso19119 {

   public Iso19119_intergraph() {
   }
}
