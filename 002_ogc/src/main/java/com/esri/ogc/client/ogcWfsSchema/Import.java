/*
 * Holds two independent strings, a schema location and a namespace, stored exactly as given
 * without checks. Schema keeps a single instance through setImport and getImport.
 */
package com.esri.ogc.client.ogcWfsSchema;

public class Import {

   public Import() {
   }

    private String schemaLocation;

   public void setSchemaLocation(String schemaLocation){
      this.schemaLocation = schemaLocation;
   }

   public String getSchemaLocation(){
      return this.schemaLocation;
   }

   private String namespace;

   public void setNamespace(String namespace){
      this.namespace = namespace;
   }

   public String getNamespace(){
      return this.namespace;
   }
}
