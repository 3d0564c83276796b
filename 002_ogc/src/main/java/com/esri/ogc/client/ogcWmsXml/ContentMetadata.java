/*
 * Bean holding the WMS layer list of a capabilities document; the list is null until set.
 */
package com.esri.ogc.client.ogcWmsXml;

/**
 * The layers a WMS offers.
 */
public class ContentMetadata {

   private WmsLayerList wmsLayerList;

   public ContentMetadata() {
   }

   public void setWmsLayerList(WmsLayerList wmsLayerList){
      this.wmsLayerList = wmsLayerList;
   }

   public WmsLayerList getWmsLayerList(){
      return this.wmsLayerList;
   }
}
