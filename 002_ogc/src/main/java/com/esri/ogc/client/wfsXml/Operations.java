package com.esri.ogc.client.wfsXml;

/**
 * The operations allowed on feature types.
 */
public class Operations {

   private boolean query;

   public Operations() {
   }

   public void setQuery(boolean query){
      this.query = query;
   }

   public boolean getQuery(){
      return this.query;
   }
}
