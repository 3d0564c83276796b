package com.esri.ogc.client.service;

import com.esri.axl.mapping.XmlMappingRegistry;
import com.esri.axl.mapping.XmlMappingRegistryImpl;
import com.esri.axl.marshal.XmlInputStream;
import com.esri.axl.marshal.XmlInputStreamImpl;
import com.esri.mo.data.feat.BaseFields;
import com.esri.ogc.client.ogcWfsXml.FeatureType;
import com.esri.ogc.client.ogcWfsXml.OgcWfsCapabilities;
import com.esri.ogc.client.wfsXml.Wfs_Capabilities;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Proxy for a WFS that fetches the capabilities document once at construction and sends
 * DescribeFeatureType and GetFeature requests as XML POST bodies.
 */
public class WFSServiceProxy extends OGCServiceProxy {
  /**
   * Declare member variable for services connection.
   */
  private OgcHttpConnection httpConnection = null;
  private Wfs_Capabilities wfsCapabilities = null;
  private OgcCapability capability = null;
  private OgcWfsCapabilities ogcWfsCapabilities = null;

  private PrintWriter writer = null;
  private  InputStream responseStream = null;

  private String mappingFile = null;
  private String serviceVersion = null;
  private boolean supportVersion = false;
  private String realVersion;

  public WFSServiceProxy(OgcHttpConnection con,String version) throws IOException
  {
	super(con);
    httpConnection = con;
    if(version.equals(""))
      serviceVersion = "1.0.0";
    else
      serviceVersion = version;
    
    // Versions are compared as strings, character by character, so "0.0.9" compares above "0.0.15"
    // and is not fetched. Anything else, such as "1.1.0", leaves supportVersion false and
    // capability null.
    if(serviceVersion.compareTo("0.0.15") <=0 || serviceVersion.equals("1.0.0")){
      
      try {
        capability = this.fetchCapabilities(serviceVersion);
        // The version the server reports replaces the requested one.
        serviceVersion = capability.getVersion();
         supportVersion = true;
      }catch(Exception e) {
        supportVersion = false;
        capability = null;
      }
    }
    
  }
  public String getVersion() throws IOException
  {
    return serviceVersion;
  }

  public boolean isSupportVersion() throws IOException {

    return supportVersion;
  }

  /**
   * The argument is ignored; this returns the document cached by the constructor.
   */
  public OgcCapability getCapabilities(String version) throws IOException {
    return capability;
  }

  private OgcCapability fetchCapabilities(String version) throws IOException
  {

    String service = httpConnection.getServiceName();
    String url = "";
    // Parameters are appended straight to the base URL, so it must already end with "?" or "&".
    if(service.equals(""))
      url = httpConnection.getURL()+"Version="+version+"&Request=getcapabilities";
    else{
      if(service == null)
        url = httpConnection.getURL()+"Version="+version+"&Request=getcapabilities";
      else
        url = httpConnection.getURL()+"servicename=" + service+"&Version="+ version+ "&Request=getcapabilities";
    }

    URL l_url = new URL(url);
    HttpURLConnection connection = (HttpURLConnection) l_url.openConnection();
    connection.setRequestMethod("GET");
    connection.setDoInput(true);
    connection.setDoOutput(true);
    connection.setUseCaches(false);
    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

    responseStream = connection.getInputStream();

    StringBuffer outBuf = new StringBuffer();
    String inputLine;
    BufferedReader br = new BufferedReader(new InputStreamReader(responseStream, "UTF-8"));
    // readLine drops line breaks, so each line gets its break back.
    while ((inputLine = br.readLine()) != null) {
      outBuf.append(inputLine).append('\n');
    }
    br.close();
    byte[] outBytes = outBuf.toString().getBytes("UTF-8");

    // one copy is used to detect the real version, the other to unmarshal
    ByteArrayInputStream sb_in1 = new ByteArrayInputStream(outBytes);
    ByteArrayInputStream sb_in2 = new ByteArrayInputStream(outBytes);

    // The version read from the WFS_Capabilities root, not the requested one, selects the mapping
    // file and the target class.
    FindRealVersion findRealVersion = new FindRealVersion(sb_in1,"WFS_Capabilities");
    realVersion = findRealVersion.getRealVersion();
    version = realVersion;

    serviceVersion = version;
    // Must run before unMarshalling, which reads the mappingFile field.
    mappingFile = loadMappingFile(version);
    capability = unMarshalling(sb_in2, version);

    return capability;
  }

  /**
   * Gets the FeatureTypeDescription of all Feature Types of a WFS. This operation sends a HTTP post
   * request to a WFS with the DescribeFeatureType request. The parameter serviceName represents
   * the service name of the WFS, version represents the version of the WFS.
   * @param serviceName The service name of the WFS.
   * @param version The version of the WFS.
   * @return The descriptions of all Feature Types of the WFS.
   */
  public FeatureTypeDesc[] describeAllFeatureType(String serviceName, String version)
    throws IOException {

      String service;
      String url;
      OgcHttpConnection con;
      String allTypeName = "";
      FeatureType[] ft = null;
      // Only "0.0.15" reuses the cached document. Other versions refetch, which also overwrites
      // serviceVersion, mappingFile and capability.
      if(version.equals("0.0.15")){
        ogcWfsCapabilities = (OgcWfsCapabilities)capability;
        ft = ogcWfsCapabilities.getContentMetadata().getFeatureTypeList().getFeatureType();
      }
      else{
        wfsCapabilities = (Wfs_Capabilities)this.fetchCapabilities(version);
        ft = wfsCapabilities.getFeatureTypeList().getFeatureType();
      }

      service = httpConnection.getServiceName();
      url = httpConnection.getURL();

      // With a service name, the connection is rebuilt with servicename appended to the URL.
      con = new OgcHttpConnection(url, service);
      if(!service.equals("")){
        url = url+"servicename="+ service;
        con = new OgcHttpConnection(url, service);
      }
      con.createConnection();
      writer = con.getChannel();

      // One element per feature type, e.g. "<TypeName>a</TypeName><TypeName>b</TypeName>".
      for(int i = 0 ; i < ft.length ; i++)
        allTypeName += "<TypeName>"+ft[i].getName()+"</TypeName>";
      
      String request = "<DescribeFeatureType version=\"1.0.0\" service=\"WFS\" outputFormat=\"XMLSCHEMA\">"+allTypeName+"</DescribeFeatureType>";
      sendRequest(request);
      // The response is read only after sendRequest has closed the writer.
      responseStream = getResponse(con.getOgcConnection());

      AllFeatureTypeDesc allFea = new AllFeatureTypeDesc(responseStream);
      allFea.parse();

      return allFea.getAllFeaturesDesc();
  }

  
  /**
   * Closes the writer, so each channel carries exactly one request, and writer must be reset from
   * a new connection before the next call.
   */
  public void sendRequest(String request) throws IOException{
    writer.write(request);
    writer.flush();
    writer.close();
  }
  
  /**
   *  Get the response of one certain HTTP POST request.
   */

  public InputStream getResponse(HttpURLConnection connection) throws IOException {

    responseStream = connection.getInputStream();
    return responseStream;
  }
  
  /**
   * Selects the mapping file according to the version of the WFS Capabilities
   * document of a WFS.
   * @param version The version of a WFS.
   */
  
  public String loadMappingFile(String version) throws IOException{

    // Ranges are lexicographic, e.g. "0.0.11" gives wfsMapping13 and "0.0.9" gives wfsMapping100.
    // A version above "1.0.0" matches no branch and keeps the previous mappingFile.
    if(version.equals("0.0.10") ||(version.compareTo("0.0.10")<0))
      mappingFile = "ogc_ext_config/wfsMapping10.xml";
    else
      if(version.equals("0.0.13") || version.equals("0.0.14") || ((version.compareTo("0.0.10")>0)&&(version.compareTo("0.0.13")<0)))
        mappingFile = "ogc_ext_config/wfsMapping13.xml";
      else
        if(version.equals("0.0.15") || ((version.compareTo("0.0.13")>0)&&(version.compareTo("0.0.15")<0)))
          mappingFile = "ogc_ext_config/wfsMapping15.xml";
        else
          if(version.equals("1.0.0") || ((version.compareTo("0.0.15")>0)&&(version.compareTo("1.0.0")<0)))
            mappingFile = "ogc_ext_config/wfsMapping100.xml";
    return mappingFile;
  }
  
  public OgcCapability unMarshalling(InputStream in,String version) throws IOException{

    try{
      // Uses the mappingFile field, so loadMappingFile must have been called with the same
      // version.
      FileInputStream mappingIn = new FileInputStream(mappingFile);
      XmlMappingRegistry registry = new XmlMappingRegistryImpl(mappingIn);
      mappingIn.close();
      XmlInputStream  inputStream = new XmlInputStreamImpl(in, registry, true);
      inputStream.setCheckAttributes(false);

      // These versions map to Wfs_Capabilities; all others map to OgcWfsCapabilities. The returns
      // below repeat this split.
      if(version.equals("0.0.10") || version.equals("0.0.13") || version.equals("0.0.14") || version.equals("1.0.0")|| ((version.compareTo("0.0.10")>0)&&(version.compareTo("0.0.13")<0)))
        wfsCapabilities = (Wfs_Capabilities) inputStream.unMarshal(Wfs_Capabilities.class);
      else if(version.equals("0.0.15"))
        ogcWfsCapabilities = (OgcWfsCapabilities) inputStream.unMarshal(OgcWfsCapabilities.class);
      else
        ogcWfsCapabilities = (OgcWfsCapabilities) inputStream.unMarshal(OgcWfsCapabilities.class);

      // Skipped when unmarshalling throws.
      inputStream.close();
    }
    catch (Exception ex) {
      // Errors are printed and passed on to the caller.
      ex.printStackTrace();
      throw new IOException(ex.toString());
    }
      if(version.equals("0.0.10"))
        return wfsCapabilities;
      else if(version.equals("0.0.13") || version.equals("0.0.14") || version.equals("1.0.0")|| ((version.compareTo("0.0.10")>0)&&(version.compareTo("0.0.13")<0)))
        return wfsCapabilities;
      else if(version.equals("0.0.15"))
        return ogcWfsCapabilities;
      else
        return ogcWfsCapabilities;
  }

  /**
     * Gets the input stream of a feature type of the WFS data including selected
     * attributes information of the features.
     * @param maxFeatures The maximum number of features to request, or -1 for no limit.
     * @param typeName The name of the feature type.
     * @param filter The filter of the query, written inside its Query element.
     * @param fields A BaseFields object describe the selected attributes information of the feature
     *   type.
     * @return The response stream of the WFS for the GetFeature request.
     */
    public synchronized InputStream getFeatureStream(int maxFeatures,String typeName, String filter, BaseFields fields) throws IOException{

      String service;
      String url;
      OgcHttpConnection con;

      service = httpConnection.getServiceName();
      url = httpConnection.getURL();

      con = new OgcHttpConnection(url, service);
      if(!service.equals("")){
        url = url+"servicename="+ service;
        con = new OgcHttpConnection(url, service);
      }
      con.createConnection();

      writer = con.getChannel();
      
      String[] names = fields.getNames();
      StringBuffer sb = new StringBuffer("");
      int index;
      for(int i=0; i < names.length; i++)
      {
        // Qualified names keep only the text after the first dot, e.g. "roads.NAME" becomes "NAME"
        // and "a.b.c" becomes "b.c".
        index =  names[i].indexOf('.');
    	 if (index == -1) {
    		 sb.append("<PropertyName>").append(names[i]).append("</PropertyName>");
        }
    	 else
    	 {
    		 sb.append("<PropertyName>").append(names[i].substring(index+1)).append("</PropertyName>");
    	 }
       }
      String propName = sb.toString();


      String request = "";
      // Only -1 omits the maxFeatures attribute; 0 or other negatives are sent as given.
      if(maxFeatures != -1)
        request = "<GetFeature version=\"1.0.0\" service=\"WFS\" xmlns:gml=\"http://www.opengis.net/gml\" xmlns:ogc=\"http://www.opengis.net/ogc\" maxFeatures=\""+maxFeatures+"\">"+
                  "<Query typeName=\""+typeName+"\">" +
                  propName+filter+
                  "</Query></GetFeature>";
      else
        request = "<GetFeature version=\"1.0.0\" service=\"WFS\" xmlns:gml=\"http://www.opengis.net/gml\" xmlns:ogc=\"http://www.opengis.net/ogc\">" +
                  "<Query typeName=\""+typeName+"\">" +
                  propName+filter+
                  "</Query></GetFeature>";
      sendRequest(request);
      return getResponse(con.getOgcConnection());
  }
}
