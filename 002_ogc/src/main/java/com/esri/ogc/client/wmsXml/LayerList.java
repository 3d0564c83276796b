/*
 * Models one node of the WMS layer tree: a layer keeps its children in the layer array, so the
 * whole tree hangs off the root that Capability holds. SRSs accumulate across calls to setSRS,
 * while the boxes and child layers are replaced on each set.
 */
package com.esri.ogc.client.wmsXml;

import com.esri.ogc.client.ogcWmsXml.BoundingBox;
import com.esri.ogc.client.wfsXml.LatLongBoundingBox;
import java.util.Vector;

/**
 * A WMS layer: its name (none for a group), title, SRSs, boxes and the layers under it.
 */
public class LayerList {

   private String name;
   private String title;
   /**
    * Starts empty, so getSRS never returns null, even before any setter runs.
    */
   private Vector SRS = new Vector();
   private LatLongBoundingBox latLonBoundingBox;
   /**
    * Empty arrays, so loops over boxes or children work on a leaf; both setters store whatever
    * array they are given.
    */
   private BoundingBox[] boundingBox = new BoundingBox[0];
   private LayerList[] layer = new LayerList[0];

   public LayerList() {
   }

   public void setName(String name){
      this.name = name;
   }

   public String getName(){
      return this.name;
   }

   public void setTitle(String title){
      this.title = title;
   }

   public String getTitle(){
      return this.title;
   }

   /**
    * Each call adds the SRSs given.
    */
   public void setSRS(Vector SRS){
      // Appends rather than replaces: two calls, each with EPSG:4326, leave that code in the
      // vector twice.
      this.SRS.addAll(SRS);
   }

   public Vector getSRS(){
      return this.SRS;
   }

   public void setLatLonBoundingBox(LatLongBoundingBox latLonBoundingBox){
      this.latLonBoundingBox = latLonBoundingBox;
   }

   public LatLongBoundingBox getLatLonBoundingBox(){
      return this.latLonBoundingBox;
   }

   public void setBoundingBox(BoundingBox[] boundingBox){
      this.boundingBox = boundingBox;
   }

   public BoundingBox[] getBoundingBox(){
      return this.boundingBox;
   }

   public void setLayer(LayerList[] layer){
      this.layer = layer;
   }

   public LayerList[] getLayer(){
      return this.layer;
   }
}
