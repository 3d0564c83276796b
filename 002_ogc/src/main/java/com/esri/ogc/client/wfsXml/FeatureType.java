package com.esri.ogc.client.wfsXml;

/**
 * A feature type of a WFS capabilities document.
 */
public class FeatureType extends com.esri.ogc.client.ogcWfsXml.FeatureType {

   public FeatureType() {
   }
}
