/*
 * Wraps one srsName string, which FeatureType holds through setSRS and getSRS.
 */
package com.esri.ogc.client.ogcWfsXml;

public class SRS {

   public SRS() {
   }

   private String srsName;

   public void setSrsName(String srs) {
      this.srsName = srs;
   }

   public String getSrsName(){
      return this.srsName;
   }
}
