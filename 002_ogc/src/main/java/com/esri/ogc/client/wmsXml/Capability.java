package com.esri.ogc.client.wmsXml;

import java.util.Vector;

/**
 * The requests a WMS answers, the formats of its exceptions and its root layer.
 */
public class Capability {

   private Request request;
   private Vector exception = new Vector();
   private LayerList layer;

   public Capability() {
   }

   public void setRequest(Request request){
      this.request = request;
   }

   public Request getRequest(){
      return this.request;
   }

   /**
    * Each call adds the formats given.
    */
   public void setException(Vector exception){
      this.exception.addAll(exception);
   }

   public Vector getException(){
      return this.exception;
   }

   public void setLayer(LayerList layer){
      this.layer = layer;
   }

   public LayerList getLayer(){
      return this.layer;
   }
}
