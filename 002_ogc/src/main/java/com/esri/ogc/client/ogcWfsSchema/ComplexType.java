/*
 * Named holder that adds one ComplexContent to the inherited name, forming the top of the path
 * ComplexType to ComplexContent to Extension to Sequence to Element.
 */
package com.esri.ogc.client.ogcWfsSchema;

public class ComplexType extends BasicElement {

   private ComplexContent complexContent;

   public ComplexType(){
   }

   public void setComplexContent(ComplexContent complexContent){
      this.complexContent = complexContent;
   }

   public ComplexContent getComplexContent(){
      return this.complexContent;
   }
}
