/*
 * Holds a urlEncoded string and one MimeContent from the ogcWmsXml package for an Operation1. The
 * MimeContent is reached only through setMimeContent0 and getMimeContent0.
 */
package com.esri.ogc.client.ogcWfsXml;

import com.esri.ogc.client.ogcWmsXml.MimeContent;

public class Input1 {

   public Input1() {
   }

   private String urlEncoded;

   public void setUrlEncoded(String urlEncoded){
      this.urlEncoded = urlEncoded;
   }

   public String getUrlEncoded(){
      return this.urlEncoded;
   }

   private MimeContent mimeContent;

   public void setMimeContent0(MimeContent mimeContent){
      this.mimeContent = mimeContent;
   }

   public MimeContent getMimeContent0(){
      return this.mimeContent;
   }
}
