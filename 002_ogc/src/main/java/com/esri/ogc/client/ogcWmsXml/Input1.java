package com.esri.ogc.client.ogcWmsXml;

/**
 * WSDL binding input; the same as that of a WFS.
 */
public class Input1 extends com.esri.ogc.client.ogcWfsXml.Input1 {

   public Input1() {
   }
}
