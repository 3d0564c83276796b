/*
 * Acts as an image layer source for a WMS server: it reads the server's capabilities, builds one
 * layer info for each named layer with its extent, and turns each map tile into a GetMap URL.
 * Instances are cached by a connection key through findLayerSource and insertLayerSource, so
 * callers should obtain them from getLayerSource. The constructor calls pingServer and then
 * refresh. refresh sets the version, srs, format and mapUrl fields that getImageURL reads later,
 * so a tile URL is only well formed once a refresh has succeeded.
 */
package com.esri.ogc.client;

import com.esri.mo.axl.map.WorkspaceElement;
import com.esri.mo.cs.geom.Envelope;
import com.esri.mo.map.dpy.LayerInfo;
import com.esri.mo.map.img.BaseImageLayerSource;
import com.esri.mo.map.img.BaseImageServerLayer;
import com.esri.mo.map.img.ImageLayer;
import com.esri.mo.map.img.ServerImage;
import com.esri.mo.map.img.SubLayerSnapshot;
import com.esri.mo.map.img.Tile;
import com.esri.ogc.client.ogcWmsXml.BoundingBox;
import com.esri.ogc.client.service.GetWMSService;
import com.esri.ogc.client.service.OgcHttpConnection;
import com.esri.ogc.client.wmsXml.LayerList;
import com.esri.ogc.client.wmsXml.Wms_Capabilities;
import com.sun.xml.tree.XmlDocument;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Vector;

public class WMSServer extends BaseImageLayerSource {
    private String serverUrl;
    private String serviceName;
    private String version;
    private String srs;
    private String format;
    private String mapUrl;

    /**
     * Returns the cached source for this URL, service and version, or creates and registers one.
     * With URL U, service S and version V, the key is "com.esri.ogc.client.WMSServer:U:S:V", so
     * the same arguments always reach the same instance. A new instance gets a cache limit of 5.
     */
    public static WMSServer getLayerSource(String strServerURL,
        String strServiceName, String strVersion)
        throws ConnException,IOException{
        String connection =
            WMSServer.class.getName() + ":" +
            strServerURL + ":" +
            strServiceName + ":" + strVersion;

        WMSServer wmsserver = null;

        wmsserver = (WMSServer) findLayerSource(connection);

        if (wmsserver == null) {
            wmsserver = new WMSServer( strServerURL ,
                                       strServiceName ,
                                                strVersion,5) ;
            wmsserver.setConnection(connection) ;
            insertLayerSource(wmsserver) ;
        }

        return wmsserver;
    }

    private WMSServer(String strServerURL, String strVSP, String strVersion,
        int nCacheLimit)throws ConnException,IOException{
        super(strServerURL + ":" + strVSP + ":" +
            strVersion, nCacheLimit);

        serverUrl=strServerURL;


        // An empty or null service name leaves serviceName null, and the query builders receive
        // that null.
        if(strVSP!=null && strVSP.length()>0)
          serviceName=strVSP;

        version =strVersion;

        // 1.1.1 is only the starting request version. refresh replaces it with the version the
        // server reports.
        if(version==null || version.length()==0)
          version="1.1.1";
        // The server is pinged first, so an unreachable server fails with ConnException before any
        // capabilities parsing is attempted.
        pingServer();
        refresh();
    }

    //-----------------------------------------------------------------------------------
    /*!
        Connect to server to see if it is available, if not throw an exception.
    */
    //-----------------------------------------------------------------------------------
    public void pingServer()throws ConnException{
      // Success means only that the connection opened. Any exception, including a malformed URL,
      // is turned into a ConnException with no cause attached.
      String strURL=WMSUtil.generateCapabillityQueryString(serverUrl,
            serviceName,version);

      try{
        URL l_url = new URL(strURL);
        HttpURLConnection connection = (HttpURLConnection)l_url.openConnection();
        connection.connect();
      }
      catch(Exception e){
        throw new ConnException();
      }
    }

    /**
     * Builds a GetMap URL for the tile's proposed image, using its envelope, pixel size and
     * visible sublayers. Every layer info in the snapshot must be a WMSLayerInfoImpl, or the cast
     * throws ClassCastException.
     */
    public synchronized URL getImageURL(Tile tile) throws IOException {
        ServerImage image = tile.getProposedImage();
        Envelope extent = image.getEnvelope();

        String strWidth = String.valueOf((image.getSize().getWidth()));
        String strHeight = String.valueOf((image.getSize().getHeight()));
        SubLayerSnapshot sls = image.getSnapshot();
        String strLayerList = "";

        for (int i = 0; i < sls.size(); i++) {
            WMSLayerInfoImpl layerinfo=(WMSLayerInfoImpl)sls.getLayerInfo(i);
            layerinfo.getDataset();
            
            // Visible layer IDs are joined with commas in snapshot order. For example, IDs a, b
            // and c with c hidden give "a,b".
            if (sls.isVisible(i)) {
                strLayerList = strLayerList.length() > 0 ? 
                    strLayerList + "," + layerinfo.getLayerID() : 
                    strLayerList + layerinfo.getLayerID();
            }
        }
		// Encodes the list as one query value, so "a,b" becomes "a%2Cb".
		strLayerList = URLEncoder.encode(strLayerList);

        // The transparency, background color and exception format are fixed here. srs, format and
        // mapUrl come from the last refresh.
        String strURL = WMSUtil.generateMapQueryString(mapUrl,serviceName,
			extent.getMinX(), extent.getMinY(), extent.getMaxX(),
			extent.getMaxY(), strLayerList, "", srs , strWidth, strHeight, format, "TRUE", "0xFFFFFF", "xml",
            "", version);

        System.err.println("URL : " + strURL);

        URL urlResult = new URL(strURL);

        return urlResult;
    }

    /**
     * Always returns null, so this source produces no workspace element.
     */
    public WorkspaceElement toAXL(XmlDocument xmldoc) throws IOException {
        return null;
    }
    
    /**
     * Group layers are marked changeable, unlike the default group the superclass creates.
     */
    protected BaseImageServerLayer createGroupLayer() {
        BaseImageServerLayer group = super.createGroupLayer();
        group.setCanChange(true) ;
        return group;
    }

    protected ImageLayer createImageLayer(LayerInfo linfo) {
        ImageLayer ilayer = super.createImageLayer(linfo);
        return ilayer;
    }

    /**
     * Depth-first walk that appends each layer with a non-empty name before its children and
     * returns how many were appended; a null or empty array adds nothing and returns 0.
     */
    public synchronized int getFlattenLayer(com.esri.ogc.client.wmsXml.LayerList[] layers, ArrayList al) {
        int result = 0;
        if (layers == null) {
            return 0;
        }
        if (layers.length == 0) {
            return 0;
        }
        for (int i = 0; i < layers.length; i++) {
            com.esri.ogc.client.wmsXml.LayerList lyr = layers[i];
            if (lyr.getName() != null && lyr.getName().length() > 0) {
                al.add(lyr);
                result++;
            }
            // Children are visited even when the parent has no name, so named layers under unnamed
            // group layers are still collected.
            result += getFlattenLayer(lyr.getLayer(), al);
        }
        return result;
    }

    /**
     * Reloads everything from the capabilities document. It negotiates the version, picks the SRS
     * and image format, resolves the GetMap base URL, seeds the extent from the root layer, and
     * adds a layer info for each named layer. Finally it applies the union of all extents as the
     * default extent.
     */
    public synchronized void refresh() 
        throws NullPointerException, IOException {
        // The min and max start at opposite extremes, so the first real coordinate always replaces
        // them in Math.min and Math.max.
        double xmin=Double.MAX_VALUE;
        double ymin=Double.MAX_VALUE;
        double xmax=-Double.MAX_VALUE;
        double ymax=-Double.MAX_VALUE;
        Envelope extent = null;
        String strURL=WMSUtil.generateCapabillityQueryString(serverUrl,
            serviceName,version);
        // Existing layer infos are cleared first, so a repeated refresh does not duplicate layers.
        clearLayerInfo();
        OgcHttpConnection connection=new OgcHttpConnection(strURL, "");
        connection.createConnection();
        GetWMSService wmsService=new GetWMSService(connection);
        // The negotiated version is used for the request and then replaced by the version in the
        // returned document.
        version=wmsService.getRealVersion();

        Wms_Capabilities wmsCap=(Wms_Capabilities)wmsService.getCapabilities(version);
        version=wmsCap.getVersion();
        com.esri.ogc.client.wmsXml.LayerList wll;

        com.esri.ogc.client.wmsXml.LayerList[] layers;

        wll = wmsCap.getCapability().getLayer();
        layers = wll.getLayer();
        // EPSG:4326 is taken when the root layer lists it. Otherwise srs is left at the last
        // listed entry, and an empty list leaves its previous value.
        Vector srsVec = wmsCap.getCapability().getLayer().getSRS();
        for (int i = 0; i < srsVec.size(); i++) {
            srs = (String) srsVec.get(i);
            if (srs.equalsIgnoreCase("EPSG:4326")){
                break;
            }
        }
        Vector formatVec =
            wmsCap.getCapability().getRequest().getMap().getFormat110();
        // The first PNG, JPEG or GIF format wins. If none is listed, format ends up as the last
        // listed format.
        for (int j = 0; j < formatVec.size(); j++) {
            format = (String)formatVec.get(j);
            if (format.equalsIgnoreCase("image/png") || format.equalsIgnoreCase("image/jpeg")
                || format.equalsIgnoreCase("image/gif") ) {
                break;
            }
        }

        // Version 1.1.1 documents carry the GetMap address as an href. Other versions are read
        // through the alternate online resource accessor.
        if (version.equals("1.1.1")) {
            mapUrl = wmsCap.getCapability().getRequest().getMap().getDcpType().
                getHTTP().getGet().getOnlineResource().getHref() ;
        } else {
            mapUrl = wmsCap.getCapability().getRequest().getMap().getDcpType()
                .getHTTP().getGet().getOnlineResource100();

        }
        mapUrl = mapUrl.trim();
        System.err.println("&&&&&&&& url = " + mapUrl);
        // A trailing "?" is needed so the map query builder can append parameters directly.
        if (!mapUrl.endsWith("?")) {
            mapUrl += "?";
        }
        // Seeds the extent from the root layer. With EPSG:4326 that is its lat/lon box. With any
        // other SRS the loop overwrites the values on each pass, so only the last bounding box in
        // the array counts.
        if (srs.equals("EPSG:4326")) {
            if (wll.getLatLonBoundingBox() != null) {
                xmin = wll.getLatLonBoundingBox().getMinx();
                ymin = wll.getLatLonBoundingBox().getMiny();
                xmax = wll.getLatLonBoundingBox().getMaxx();
                ymax = wll.getLatLonBoundingBox().getMaxy();
            }
        }
        else {
           if (wll.getBoundingBox() != null) {
               BoundingBox[] boundingBoxArray = wll.getBoundingBox();
               for (int i = 0; i < boundingBoxArray.length; i++) {
                   BoundingBox boundingBox = boundingBoxArray[i];
                   xmin = boundingBox.getMinx();
                   ymin = boundingBox.getMiny();
                   xmax = boundingBox.getMaxx();
                   ymax = boundingBox.getMaxy();
               }
           }
        }
        ArrayList alFlatLayers = new ArrayList();
        getFlattenLayer(layers, alFlatLayers);
        // Every entry from getFlattenLayer has a non-empty name, so each pass takes the first
        // branch.
        for (int i = 0; i < alFlatLayers.size(); i++) {
                com.esri.ogc.client.wmsXml.LayerList lyr =
                    (com.esri.ogc.client.wmsXml.LayerList)alFlatLayers.get(i);
                if (lyr.getName() != null && lyr.getName().length() > 0) {
                    // A layer with its own lat/lon box widens the running union and keeps that box
                    // as its own extent. Values beyond ±180 or ±90 are only printed, not clamped.
                    if (lyr.getLatLonBoundingBox() != null) {
                        xmin=Math.min(lyr.getLatLonBoundingBox().getMinx(),
                                      xmin);
                        if (xmin < -180) {
                            System.out.println("xmin = " + xmin + "layer = " +
                                lyr.getName());
                        }
                        ymin=Math.min(lyr.getLatLonBoundingBox().getMiny(),
                                      ymin);
                        if (ymin < -90) {
                         System.out.println("ymin = " + ymin + "layer = " +
                                    lyr.getName());
                        }
                        xmax=Math.max(lyr.getLatLonBoundingBox().getMaxx(),
                            xmax);
                        if (xmax > 180) {
                            System.out.println("xmax = " + xmax + "layer = " +
                                lyr.getName());
                        }
                        ymax=Math.max(lyr.getLatLonBoundingBox().getMaxy(),
                            ymax);
                        if (ymax > 90) {
                            System.out.println("ymax = " + ymax + "layer = " +
                                lyr.getName());
                        }
                        // Envelope takes a corner plus a width and height. A box from -10,-5 to
                        // 20,15 therefore becomes (-10, -5, 30, 20).
                        extent = new Envelope(lyr.getLatLonBoundingBox().getMinx(),
                                              lyr.getLatLonBoundingBox().getMiny(),
                                              lyr.getLatLonBoundingBox().getMaxx() -
                                              lyr.getLatLonBoundingBox().getMinx(),
                                              lyr.getLatLonBoundingBox().getMaxy() -
                                              lyr.getLatLonBoundingBox().getMiny());
                    }
                    else {
                        // A layer without a lat/lon box gets the union accumulated so far. That
                        // union depends on how many earlier layers had boxes.
                        extent = new Envelope(xmin, ymin, xmax - xmin, ymax - ymin);
                    }

                    WMSLayerInfoImpl layerinfo = new WMSLayerInfoImpl(
                                     lyr.getName(), lyr.getTitle(), this, extent);
                    layerinfo.setMapUnit(0);
                    addLayerInfo(layerinfo);
                }
                else{
                    break;
                }                
        }


        Envelope totalExtent=null;
        // A default extent is applied only when the root layer has child layers. It covers the
        // root seed plus every layer box seen.
        if(layers.length>0){
          totalExtent=new Envelope(xmin,ymin,(xmax-xmin),(ymax-ymin));
          applyDefaultExtent(totalExtent);
        }

    }
	
	/**
	 * Fills the layer list from a WMSCapability parse instead of the GetWMSService path. The
	 * layers get no extents, and the default extent is the whole world: corner -180,-90 with width
	 * 360 and height 180.
	 */
	private synchronized void loadLayersFromCapability()throws IOException{
      String strURL=WMSUtil.generateCapabillityQueryString(serverUrl,
          serviceName,version);

	  clearLayerInfo();

      WMSCapability wmscap=new WMSCapability();
      wmscap.parse(strURL);
      clearLayerInfo();
      for(int i=0;i<wmscap.getLayers().size();i++){
        WMSLayer wmslayer=(WMSLayer)wmscap.getLayers().get(i);
        WMSLayerInfoImpl layerinfo=new WMSLayerInfoImpl(
           wmslayer.getName(),wmslayer.getTitle(),this,null);
        layerinfo.setMapUnit(0);
        addLayerInfo(layerinfo);
      }
      applyDefaultExtent(new Envelope(-180, -90, 360, 180)) ;
	}
    
    /**
     * Returns the version reported by the server after a successful refresh, not necessarily the
     * one the caller passed in.
     */
    public String getVersion(){
      return version;
    }
}
