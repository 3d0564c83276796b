/*
 * Named holder for two more strings, type and substitutionGroup. Both are kept as plain text with
 * no parsing or checks, and Sequence collects Element instances in an array.
 */
package com.esri.ogc.client.ogcWfsSchema;

public class Element extends BasicElement {

   public Element() {
   }

   private String type;

   public void setType(String type){
      this.type = type;
   }

   public String getType(){
      return this.type;
   }

   private String substitutionGroup;

   public void setSubstitutionGroup(String substitutionGroup){
      this.substitutionGroup = substitutionGroup;
   }

   public String getSubstitutionGroup(){
      return this.substitutionGroup;
   }
}
