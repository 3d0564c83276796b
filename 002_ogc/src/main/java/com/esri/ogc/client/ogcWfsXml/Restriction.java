/*
 * Holds a base string, one Pattern and an array of Enumeration, both from the ogcWmsXml package,
 * for a SimpleType. The Pattern is a single object, while enumerations come as an array stored by
 * reference. All three fields are null until set.
 */
package com.esri.ogc.client.ogcWfsXml;

import com.esri.ogc.client.ogcWmsXml.Enumeration;
import com.esri.ogc.client.ogcWmsXml.Pattern;

public class Restriction {

   public Restriction() {
   }

   private String base;

   public void setBase(String base){
      this.base = base;
   }

   public String getBase(){
      return this.base;
   }

   private Pattern pattern;

   public void setPattern(Pattern pattern){
      this.pattern = pattern;
   }

   public Pattern getPattern(){
      return this.pattern;
   }

    private Enumeration[] enumeration;

   public void setEnumeration(Enumeration[] enumeration){
      this.enumeration = enumeration;
   }

   public Enumeration[] getEnumeration(){
      return this.enumeration;
   }
}
