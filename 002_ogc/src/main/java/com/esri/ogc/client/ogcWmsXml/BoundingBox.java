package com.esri.ogc.client.ogcWmsXml;

import com.esri.ogc.client.wfsXml.LatLongBoundingBox;

/**
 * A box in the coordinates of an SRS: the four bounds and the SRS's name.
 */
public class BoundingBox extends LatLongBoundingBox {

   private String srs;

   public BoundingBox() {
   }

   public void setSRS(String srs){
      this.srs = srs;
   }

   public String getSRS(){
      return this.srs;
   }
}
