package com.esri.ogc.client;

import com.esri.mo.axl.map.WorkspaceElement;
import com.esri.mo.cs.geom.Envelope;
import com.esri.mo.data.feat.FeatureClass;
import com.esri.mo.data.feat.MapDataset;
import com.esri.mo.data.feat.Workspace;
import com.esri.mo.map.dpy.BaseLayerSource;
import com.esri.mo.map.dpy.BaseWorkspaceLayerSource;
import com.esri.mo.map.dpy.Layer;
import com.esri.mo.map.dpy.LayerInfo;
import com.esri.ogc.client.ogcWfsXml.FeatureType;
import com.esri.ogc.client.ogcWfsXml.OgcWfsCapabilities;
import com.esri.ogc.client.service.FeatureTypeDesc;
import com.esri.ogc.client.service.OgcCapability;
import com.esri.ogc.client.service.OgcHttpConnection;
import com.esri.ogc.client.service.WFSServiceProxy;
import com.esri.ogc.client.wfsXml.Wfs_Capabilities;
import com.sun.xml.tree.XmlDocument;

import java.io.IOException;

/**
 * The WFSServer class defines a layer source that represents a particular WFS service.
 *
 *
 */
public class WFSServer extends BaseWorkspaceLayerSource
{
  
  private WFSWorkspaceImpl workspace = null;
  private WFSServiceProxy serviceProxy = null;
  private OgcWfsCapabilities ogcWfsCapabilities = null;
  private Wfs_Capabilities wfsCapabilities = null;

  private WFSServiceProxy serviceProxyCopy = null;

  // keep it for creating layer
  private OgcCapability capability;
  private String serverURL;
  private String serviceName;
  private String version;

  /**
   * Returns the workspace object of this layer.
   * @return the workspace.
   */
  public Workspace getWorkspace()
  {
    return workspace;
  }
  /**
   * Converts this layer source to AXL.
   * @param xmldoc an XML document.
   * @return always <code>null</code>.
   */
  public WorkspaceElement toAXL( XmlDocument xmldoc ) throws java.io.IOException
  {
    return null;
  }

  /**
   * Returns a WFS layer source instance for the specified server, service and version.
   * Subsequent calls for the same connection will return the layer source
   * held in memory for that connection.
   * @param strServerURL the URL of the WFS server.
   * @param strServiceName the name of the service.
   * @param strVersion the requested WFS version.
   * @return the layer source represented by the connection.
   * @throws IOException if the connection fails for any reason.
   */
  static public WFSServer getLayerSource( String strServerURL,String strServiceName, String strVersion ) throws IOException
  {
    // The key joins class name, URL, service and version, so each distinct combination gets its
    // own registered layer source.
    String connection = WFSServer.class.getName() + ":" + strServerURL + ":" + strServiceName + ":" + strVersion;
    WFSServer wfsserver = null;
    wfsserver = ( WFSServer ) BaseLayerSource.findLayerSource( connection );
    // Only a miss builds a new server, which connects and loads metadata first. If that throws,
    // nothing is registered.
    if ( wfsserver == null )
    {
      wfsserver = new WFSServer( strServerURL, strServiceName, strVersion );
      wfsserver.setConnection( connection );
      BaseLayerSource.insertLayerSource( wfsserver );
    }
    return wfsserver;
  }

  //
  // Constructors ====================================
  //
  /**
   * Constructs a new instance of the WFS layer source and populates the layer
   * info array.
   * @param strServerURL the URL of the WFS server.
   * @param strServiceName the name of the service.
   * @param strVersion the requested WFS version.
   */
  private WFSServer( String strServerURL, String strServiceName, String strVersion ) throws IOException
  {
    this.serverURL = strServerURL;
    this.serviceName = strServiceName;
    this.version = strVersion;

    // Construction fails with whatever refresh throws, so no half-built server is returned.
    refresh();
  }

  /**
   * Creates a layer for the specified layer info object. The layer info may
   * be of any type defined by the implementing class. Only specific layer
   * info types may be used to construct a layer.
   *
   * @param linfo a layer info object for which to create a layer.
   * @return the newly constructed layer.
   * @throws IllegalArgumentException if the specified layer info is not
   * a supported layer info object.
   */
  protected Layer createLayer( LayerInfo linfo )
  {
    if ( linfo == null )
    {
      throw new IllegalArgumentException();
    }
    else
    {
      MapDataset dataset = linfo.getDataset();
      if ( dataset instanceof FeatureClass )
      {
        // Any info holding a FeatureClass is assumed to be a WFSLayerInfoImpl; other types fail
        // the cast.
        WFSLayerInfoImpl wfslinfo = ( WFSLayerInfoImpl ) linfo;

        Layer layer = null;

        // An IOException while building the layer results in a null return, not an exception.
        try{
            layer = ( Layer ) wfslinfo.createLayer();
        }
        catch(IOException ioe){
        }
        return layer;
      }
      else
      {
        throw new IllegalArgumentException();
      }
    }
  }

  public OgcCapability getCapability(){
    return capability;
  }

  public WFSServiceProxy getWFSServiceProxy(){
    return serviceProxy;
  }

  /**
   * Returns the same proxy as getWFSServiceProxy.
   */
  public WFSServiceProxy getWFSServiceProxy2(){
    return serviceProxy;
  }

  public String getServerURL(){
    return serverURL;
  }

  public String getServiceName(){
    return serviceName;
  }

  /*
   * refreshes the metadata and the WFSLayerInfoImpl objects
   */
  public synchronized void refresh() throws NullPointerException,IOException
  {
    // Every refresh creates a new workspace. Feature classes built earlier keep the workspace they
    // were given.
    workspace = new WFSWorkspaceImpl( this );

    OgcHttpConnection con = new OgcHttpConnection( serverURL, serviceName );
    System.out.println("&&&&& 1. test :" +serverURL );
    System.out.println("&&&&& 2. test :" +serviceName );
    System.out.println("&&&&& 3. test :" +version );
    con.createConnection();
    //create a service according to the connection
    serviceProxy = new WFSServiceProxy( con, version );

    // When the service reports support, its version replaces the requested one for all later
    // requests.
    if(serviceProxy.isSupportVersion()){
	version = serviceProxy.getVersion();
    }

    //get Capabilities
    FeatureType[] ft = null;
    // The capabilities result type decides which feature type list is read and which object
    // getCapability exposes.
    if(serviceProxy.getCapabilities(version) instanceof OgcWfsCapabilities){
         ogcWfsCapabilities = (OgcWfsCapabilities)serviceProxy.getCapabilities(version);
         ft = ogcWfsCapabilities.getContentMetadata().getFeatureTypeList().getFeatureType();

         capability = ogcWfsCapabilities;
    }
    else{
	wfsCapabilities = (Wfs_Capabilities)serviceProxy.getCapabilities(version);
	ft = wfsCapabilities.getFeatureTypeList().getFeatureType();

	capability = wfsCapabilities;
    }

    //get Describe All
    FeatureTypeDesc[] fdAll = null;
    fdAll = serviceProxy.describeAllFeatureType(serviceName,version);

    // Old layer infos are cleared only after capabilities and descriptions are read, so an earlier
    // failure keeps the previous list.
    super.clearLayerInfo();

    // Feature types and descriptions are paired by index. Both arrays must list the same types in
    // the same order, and ft must be at least as long as fdAll.
    for ( int i = 0; i < fdAll.length; i++ )
    {
	WFSLayerInfoImpl  linfo = new WFSLayerInfoImpl( ft[i], fdAll[i], this);
	final int units = 0;
    	linfo.setMapUnit( units );
    	super.addLayerInfo( linfo );
    }

    // The full extent is recomputed from the newly added layer infos.
    Envelope layerSourceEnvelope = super.calcFullExtent();
    super.setFullExtent( layerSourceEnvelope );

  }

}
