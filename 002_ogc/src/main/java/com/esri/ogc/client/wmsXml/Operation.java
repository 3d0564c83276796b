package com.esri.ogc.client.wmsXml;

import java.util.Vector;

/**
 * A WMS request: its formats and the addresses it is sent to.
 */
public class Operation {

   private Vector format110 = new Vector();
   private Format format;
   private DCPType dcpType;

   public Operation() {
   }

   /**
    * The formats as MIME types; each call adds the formats given.
    */
   public void setFormat110(Vector format110){
      this.format110.addAll(format110);
   }

   public Vector getFormat110(){
      return this.format110;
   }

   /**
    * The formats as the 1.0.0 form names them, one empty element each; they are added to the
    * MIME types of format110 too.
    */
   public void setFormat(Format format){
      this.format = format;
      String[] types = { format.getPNG(), format.getJPEG(), format.getGIF(), format.getGeoTIFF(), format.getGML1() };
      for (int i = 0; i < types.length; i++) {
         if (types[i] != null)
            format110.add(types[i]);
      }
   }

   public Format getFormat(){
      return this.format;
   }

   public void setDcpType(DCPType dcpType){
      this.dcpType = dcpType;
   }

   public DCPType getDcpType(){
      return this.dcpType;
   }
}
