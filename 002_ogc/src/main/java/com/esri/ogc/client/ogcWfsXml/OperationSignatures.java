/*
 * Wraps the Definitions object that OgcWfsCapabilities reaches through getOperationSignatures; it
 * is null until set.
 */
package com.esri.ogc.client.ogcWfsXml;

public class OperationSignatures {

   public OperationSignatures() {
   }

  private Definitions definitions;

   public void setDefinitions(Definitions definitions){
      this.definitions = definitions;
   }

   public Definitions getDefinitions(){
      return this.definitions;
   }
}
