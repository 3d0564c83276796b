/*
 * Wraps the ogcWfsXml Schema, which Definitions reaches through getTypes.
 */
package com.esri.ogc.client.ogcWfsXml;

public class Types {

   public Types() {
   }

   private Schema schema;

   public void setSchema(Schema schema){
     this.schema = schema;
   }

   public Schema getSchema(){
      return this.schema;
   }
}
