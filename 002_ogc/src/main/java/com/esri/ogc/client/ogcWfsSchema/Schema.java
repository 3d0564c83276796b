/*
 * Top-level holder for one Import, a BasicElement array, a target namespace and a default string.
 * Each setter stores the given reference, so the array is shared with the caller and later changes
 * to it show through getBasicElement. Each field is null until its setter runs.
 */
package com.esri.ogc.client.ogcWfsSchema;

public class Schema {

   /**
    * Backs setImport and getImport; import is a reserved word in Java and cannot name a field.
    */
   private Import schemaImport;
   private Element[] element;
   private ComplexType[] complexType;
   private BasicElement[] basicElement;
   private String targetNamespace;
   /**
    * Backs setDefault and getDefault; default is a reserved word in Java and cannot name a field.
    */
   private String defaultValue;

   public Schema() {
   }

   public void setImport(Import schemaImport){
      this.schemaImport = schemaImport;
   }

   public Import getImport(){
      return this.schemaImport;
   }

   public void setBasicElement(BasicElement[] basicElement){
      this.basicElement = basicElement;
   }

   public BasicElement[] getBasicElement(){
      return this.basicElement;
   }

   public void setTargetNamespace(String targetNamespace){
      this.targetNamespace = targetNamespace;
   }

   public String getTargetNamespace(){
      return this.targetNamespace;
   }
 
   public void setDefault(String defaultValue){
      this.defaultValue = defaultValue;
   }

   public String getDefault(){
      return this.defaultValue;
   }
}
