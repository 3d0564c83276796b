package com.esri.ogc.client.ogcWmsXml;

/**
 * OGC capabilities of a WMS (version 1.1.12): the same sections as OgcWmsCapabilities_intergraph.
 */
public class OgcWmsCapabilities extends OgcWmsCapabilities_intergraph {

   public OgcWmsCapabilities() {
   }
}
