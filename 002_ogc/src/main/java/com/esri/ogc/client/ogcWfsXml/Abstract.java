/*
 * Wraps one text string; setAbstract stores its argument, called name, and getAbstract returns it.
 */
package com.esri.ogc.client.ogcWfsXml;

public class Abstract {

   public Abstract() {
   }

   private String abstractText;

   public void setAbstract(String name){
      this.abstractText = name;
   }

   public String getAbstract(){
      return this.abstractText;
   }
}
