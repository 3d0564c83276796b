/*
 * Holds an elementFormDefault string, an array of this package's SimpleType and one SimpleType1
 * from the ogcWmsXml package; Types wraps one instance. This class shares its simple name with the
 * Schema in ogcWfsSchema, so imports must pick the right package.
 */
package com.esri.ogc.client.ogcWfsXml;

import com.esri.ogc.client.ogcWmsXml.SimpleType1;

public class Schema {

   public Schema() {
   }

   private String elementFormDefault;

   public void setElementFormDefault(String elementformDefault){
      this.elementFormDefault = elementformDefault;
   }

   public String getElementFormDefault(){
      return this.elementFormDefault;
   }

   private SimpleType[] simpleType;

   public void setSimpleType(SimpleType[] simpleType){
      this.simpleType = simpleType;
   }

   public SimpleType[] getSimpleType(){
      return this.simpleType;
   }

  private SimpleType1 simpleType1;

   public void setSimpleType1(SimpleType1 simpleType1){
      this.simpleType1 = simpleType1;
   }

   public SimpleType1 getSimpleType1(){
      return this.simpleType1;
   }
}
