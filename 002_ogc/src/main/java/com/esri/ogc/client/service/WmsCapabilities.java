/*
 * Holds a WMS version string and a service name, each with its own setter and getter. Both stay
 * null until they are set.
 */
package com.esri.ogc.client.service;

public class WmsCapabilities
{
    private String version;
    private String service;

    public WmsCapabilities() {
  }
  
    public void setVersion(String version){
      this.version = version;
    }

    public String getVersion(){
      return version;
    }

    public void setService(String service){
      this.service = service;
    }

    public String getService(){
      return service;
    }
}
