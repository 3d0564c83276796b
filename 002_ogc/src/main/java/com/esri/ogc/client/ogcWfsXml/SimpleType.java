/*
 * Names a simple type and carries one Restriction with its base, Pattern and Enumeration array;
 * this package's Schema holds SimpleType objects in an array.
 */
package com.esri.ogc.client.ogcWfsXml;

public class SimpleType {

   public SimpleType() {
   }

   private String name;

   public void setName(String name){
      this.name = name;
   }

   public String getName(){
      return this.name;
   }

   private Restriction restriction;

   public void setRestriction(Restriction restriction){
      this.restriction = restriction;
   }

   public Restriction getRestriction(){
      return this.restriction;
   }
}
