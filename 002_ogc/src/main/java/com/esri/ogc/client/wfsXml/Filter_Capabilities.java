package com.esri.ogc.client.wfsXml;

/**
 * The filter capabilities section of OGC capabilities; no member of it is read.
 */
public class Filter_Capabilities {

   public Filter_Capabilities() {
   }
}
