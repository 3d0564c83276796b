/*
 * Base holder for one name string, inherited by Element and ComplexType; the name is null until
 * setName runs.
 */
package com.esri.ogc.client.ogcWfsSchema;

public class BasicElement {

   private String name;

   public BasicElement() {
   }

   public void setName(String name){
      this.name = name;
   }

   public String getName(){
      return this.name;
   }
}
