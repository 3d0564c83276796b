/*
 * Holds one Extension reference, linking a ComplexType to the Extension and its Sequence; it is
 * null until set.
 */
package com.esri.ogc.client.ogcWfsSchema;

public class ComplexContent {

   public ComplexContent() {
   }

   private Extension extension;

   public void setExtension(Extension extension){
      this.extension = extension;
   }

   public Extension getExtension(){
      return this.extension;
   }
}
