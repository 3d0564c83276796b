/*
 * Pairs a base string with a Sequence, so a ComplexContent can reach the Element array held by
 * that Sequence; both fields stay null until set.
 */
package com.esri.ogc.client.ogcWfsSchema;

public class Extension {

   public Extension() {
   }

   private String base;

   public void setBase(String base){
      this.base = base;
   }

   public String getBase(){
      return this.base;
   }

   private Sequence sequence;

   public void setSequence(Sequence sequence){
      this.sequence = sequence;
   }

   public Sequence getSequence(){
      return this.sequence;
   }
}
