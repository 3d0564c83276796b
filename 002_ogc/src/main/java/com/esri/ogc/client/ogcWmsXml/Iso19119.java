package com.esri.ogc.client.ogcWmsXml;

/**
 * Service description of a WMS; the same as that of a WFS.
 */
public class Iso19119 extends com.esri.ogc.client.ogcWfsXml.Iso19119 {

   public Iso19119() {
   }
}
