/*
 * Holds an array of Element, stored by reference and not copied, so an Extension can list the
 * elements it carries.
 */
package com.esri.ogc.client.ogcWfsSchema;

public class Sequence {

   public Sequence() {
   }

   private Element[] element;

   public void setElement(Element[] element){
      this.element = element;
   }

   public Element[] getElement(){
      return this.element;
   }
}
