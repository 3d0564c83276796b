/*
 * Bean for a WSDL HTTP operation, holding its location as a string that is null until set.
 */
package com.esri.ogc.client.ogcWmsXml;

/**
 * WSDL HTTP operation: its location.
 */
public class HttpOperation {

   private String location;

   public HttpOperation() {
   }

   public void setLocation(String location){
      this.location = location;
   }

   public String getLocation(){
      return this.location;
   }
}
