/*
 * Bean for WSDL MIME content, holding its type and the name of its part as strings, both null
 * until set.
 */
package com.esri.ogc.client.ogcWmsXml;

/**
 * WSDL MIME content: its type and part.
 */
public class MimeContent {

   private String type;
   private String part;

   public MimeContent() {
   }

   public void setType(String type){
      this.type = type;
   }

   public String getType(){
      return this.type;
   }

   public void setPart(String part){
      this.part = part;
   }

   public String getPart(){
      return this.part;
   }
}
