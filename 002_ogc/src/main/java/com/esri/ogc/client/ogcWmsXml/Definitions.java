package com.esri.ogc.client.ogcWmsXml;

/**
 * WSDL definitions of a WMS; the same as those of a WFS.
 */
public class Definitions extends com.esri.ogc.client.ogcWfsXml.Definitions {

   public Definitions() {
   }
}
