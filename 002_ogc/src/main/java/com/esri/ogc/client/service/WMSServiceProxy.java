/*
 * Turns a WMS Capabilities XML stream into a capability object and keeps the connection it was
 * built with in _con for subclasses. Callers must run loadMappingFile with the document's version
 * before unMarshalling, because unMarshalling opens whatever file path the mappingFile field
 * holds. The version string then chooses both the mapping file and the class that the filtered
 * stream is unmarshalled into.
 */
package com.esri.ogc.client.service;

import com.esri.axl.mapping.XmlMappingRegistry;
import com.esri.axl.mapping.XmlMappingRegistryImpl;
import com.esri.axl.marshal.XmlInputStream;
import com.esri.axl.marshal.XmlInputStreamImpl;
import com.esri.ogc.client.ogcWmsXml.OgcWmsCapabilities;
import com.esri.ogc.client.wmsXml.Wms_Capabilities;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * This class unmarshalls information from a WMS Capabilities XML document.
 */

public abstract class WMSServiceProxy extends OGCServiceProxy
{
  protected OgcHttpConnection _con; 
  private Wms_Capabilities wmsCapabilities = null;
  private OgcWmsCapabilities ogcWmsCapabilities = null;
  private OgcCapability capability = null;
  private String mappingFile = null;

  public WMSServiceProxy(OgcHttpConnection con)
  {
	super(con);
	_con = con;
  }

  /**
   * Selects the mapping file according to the version of the WMS Capabilities
   * document.
   * @param version The version of a WMS.
   */
  public String loadMappingFile(String version) throws IOException{

    // Versions are compared as plain strings, character by character, not as numbers. For example,
    // "1.0.10" sorts below "1.0.5" because '1' is less than '5', so it gets wmsMapping105. Any
    // version above "1.1.1", "1.1.12" among them, gets wmsMapping111.
    if(version.equals("1.0.0") || (version.compareTo("1.0.0") < 0))
      mappingFile = "ogc_ext_config/wmsMapping100.xml";
    else
      if(version.equals("1.0.5") ||((version.compareTo("1.0.0") > 0) && (version.compareTo("1.0.5") < 0)))
        mappingFile = "ogc_ext_config/wmsMapping105.xml";
      else
        if(version.equals("1.1.0") ||((version.compareTo("1.0.5") > 0) && (version.compareTo("1.1.0") < 0)))
          mappingFile = "ogc_ext_config/wmsMapping110.xml";
        else
          if(version.equals("1.1.1"))
            mappingFile = "ogc_ext_config/wmsMapping111.xml";
          else if(version.compareTo("1.1.1")>0)
            mappingFile = "ogc_ext_config/wmsMapping111.xml";
    return mappingFile;
  }

  public OgcCapability unMarshalling(InputStream in,String version) throws IOException{

    try{
      // mappingFile is whatever the last loadMappingFile call set, so it stays null if that method
      // was never called.
      FileInputStream mappingIn = new FileInputStream(mappingFile);
      XmlMappingRegistry registry = new XmlMappingRegistryImpl(mappingIn,false);
      mappingIn.close();
      // The raw response goes through FilterWMSCap first, and only its filtered stream reaches the
      // unmarshaller.
      FilterWMSCap cap = new FilterWMSCap(in);
      InputStream filtedIn = cap.filtedCap();
      XmlInputStream inputStream = new XmlInputStreamImpl(filtedIn, registry, false);

      inputStream.setCheckAttributes(false);

      if(version.equals("1.0.5") || version.equals("1.0.0") || version.equals("1.1.0") || version.equals("1.1.1"))
        wmsCapabilities = (Wms_Capabilities) inputStream.unMarshal(Wms_Capabilities.class);
      else if(version.equals("1.1.12"))
          ogcWmsCapabilities = (OgcWmsCapabilities) inputStream.unMarshal(OgcWmsCapabilities.class);

      inputStream.close();
    } catch(Exception ex) {
      // Errors are printed and passed on to the caller.
      ex.printStackTrace();
      System.out.println("**** exception from WMSServiceProxy:" + ex.getMessage());
      throw new IOException(ex.toString());
    }
    	// For any version not named here nothing is unmarshalled, and the capability field is
    	// returned. This class never assigns that field, so the result is null.
    	if(version.equals("1.0.5") || version.equals("1.0.0") || version.equals("1.1.0") || version.equals("1.1.1"))
          return wmsCapabilities;
        else if(version.equals("1.1.12"))
          return ogcWmsCapabilities;
        else
          return capability;
  }
}
