/*
 * Bean for a WSDL HTTP binding, holding its verb string, null until set.
 */
package com.esri.ogc.client.ogcWmsXml;

/**
 * WSDL HTTP binding: its verb.
 */
public class HttpBinding {

   private String verb;

   public HttpBinding() {
   }

   public void setVerb(String verb){
      this.verb = verb;
   }

   public String getVerb(){
      return this.verb;
   }
}
