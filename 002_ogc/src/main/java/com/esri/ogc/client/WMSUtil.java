/*
 * WMSUtil has two roles. Its static methods build OGC WMS requests: GetCapabilities and GetMap as
 * query-string URLs, and the same two as XML POST bodies. Its instance methods put WMS and WFS
 * layers, and features loaded from GML files, into a map, and write a selected layer's features
 * out as GML. The shared state is the map, the table of contents and the legend last clicked in
 * it, which a listener registered by setToc keeps up to date for saveFeaAsGML to read. A map must
 * be supplied through the constructor or setMap before the layer methods are used, and the menu
 * actions come from an OGCAction built at construction.
 */
package com.esri.ogc.client;

import com.esri.cc.comp.OGCPlugin;
import com.esri.mo.cs.geom.BasePolygon;
import com.esri.mo.cs.geom.BasePolyline;
import com.esri.mo.cs.geom.Envelope;
import com.esri.mo.data.feat.BaseDataID;
import com.esri.mo.data.feat.BaseFeature;
import com.esri.mo.data.feat.BaseFields;
import com.esri.mo.data.feat.BaseMemoryFeatureClass;
import com.esri.mo.data.feat.BaseSpatialFilter;
import com.esri.mo.data.feat.Cursor;
import com.esri.mo.data.feat.Dataset;
import com.esri.mo.map.dpy.BaseFeatureLayer;
import com.esri.mo.map.dpy.FeatureLayer;
import com.esri.mo.map.dpy.GroupLayer;
import com.esri.mo.map.dpy.Layer;
import com.esri.mo.map.dpy.LayerInfo;
import com.esri.mo.map.draw.BaseSimpleRenderer;
import com.esri.mo.map.draw.Renderer;
import com.esri.mo.map.draw.SampleColorSchemes;
import com.esri.mo.map.img.BaseImageServerLayer;
import com.esri.mo.ui.bean.Legend;
import com.esri.mo.ui.bean.Map;
import com.esri.mo.ui.bean.Toc;
import com.esri.mo.ui.bean.TocAdapter;
import com.esri.mo.ui.bean.TocEvent;
import com.esri.ogc.client.service.FeaToGML;
import com.esri.ogc.client.service.LocalGml;
import com.esri.ogc.viewer.OGCAction;

import java.awt.Component;
import java.io.IOException;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
* Utilities to access WMS
*
* 
*/
public class WMSUtil implements OGCPlugin {

	/**
	 * Target map for every layer operation; the no-argument constructor leaves it null, in which
	 * case AddWMSLayer returns false while AddWFSLayer, displayGML and saveFeaAsGML dereference
	 * it.
	 */
	private Map map;

	/**
	 * One listener instance, attached to the Toc in setToc, whose only job is to copy each clicked
	 * legend into _legend.
	 */
	private TocMouseAdapter tocMouseAdapter = new TocMouseAdapter();
	/**
	 * Created in the constructor with this utility as its argument; getOGCMenuActions hands out
	 * its actions.
	 */
	OGCAction action;
	
	/**
	 * Set only by setToc; saveFeaAsGML reads its selected legends when no legend has been clicked
	 * yet.
	 */
	Toc _toc;
	/**
	 * Last legend clicked in the Toc; saveFeaAsGML uses it in place of the legend passed in.
	 */
	Legend _legend;
	
	/**
	 * The version picks the parameters: 1.0.0/1.0.1 send WMTVER, 1.0.5/1.0.6 send VERSION and
	 * SERVICE, and 1.1.0/1.1.1/1.1.12 send VERSION, WMTVER and SERVICE, all with
	 * REQUEST=capabilities; any other or missing version sends only REQUEST=GetCapabilities.
	 * Example: "srv/wms", no vendor parameter, "1.1.1" gives
	 * "srv/wms?VERSION=1.1.1&WMTVER=1.1.1&SERVICE=WMS&REQUEST=capabilities".
	 */
	public static String generateCapabillityQueryString(String strServerURL, 
		String strVendorSpecificParameter, String strVersion) { 
		
        String strCapabilityQS           = "";
		String strVendorSpecificParameterQS = "";
		String strVersionQS              = "";
		String strExceptionQS            = "";
		String strServiceQS              = "";
		String strRequestQS              = "";	
		
		// The vendor parameter is inserted verbatim, with a trailing & so the next parameter can
		// follow it directly.
		if (strVendorSpecificParameter != null && strVendorSpecificParameter.length() > 0) {
			strVendorSpecificParameterQS = strVendorSpecificParameter + "&";		
		}

	    if (strVersion != null && strVersion.length() > 0) {
			if (strVersion.compareTo("1.0.0") == 0 || strVersion.compareTo("1.0.1") == 0) {
				strVersionQS    = "WMTVER=" + strVersion + "&";
				strRequestQS    = "REQUEST=capabilities";
			}else if (strVersion.compareTo("1.0.5") == 0 || strVersion.compareTo("1.0.6") == 0) {
				strVersionQS    = "VERSION=" + strVersion + "&";
				strServiceQS    = "SERVICE=WMS&";
				strRequestQS    = "REQUEST=capabilities";
			}else if (strVersion.compareTo("1.1.0") == 0 || strVersion.compareTo("1.1.1") == 0 ||
			  		  strVersion.compareTo("1.1.12") == 0) {
				strVersionQS    = "VERSION=" + strVersion + "&" + "WMTVER=" + strVersion + "&";
				strServiceQS    = "SERVICE=WMS&";
				strRequestQS    = "REQUEST=capabilities";
			}else {
				strRequestQS    = "REQUEST=GetCapabilities";			
			}
		}else {
				strRequestQS    = "REQUEST=GetCapabilities";		
		}
					  	
        // If the URL contains '?' at the end, the parameters are appended directly; if the '?' is
        // followed by existing parameters, an '&' is inserted first; with no '?', one is added.
        // Example: "srv/wms?map=a" becomes "srv/wms?map=a&...".
        if (strServerURL.indexOf("?") > 0) {
			if (strServerURL.indexOf("?") == strServerURL.length()-1) {
		        strCapabilityQS = strServerURL + strVendorSpecificParameterQS + strVersionQS + 
                               strExceptionQS + strServiceQS + strRequestQS;
			}else {
		        strCapabilityQS = strServerURL + "&" + strVendorSpecificParameterQS + strVersionQS + 
                               strExceptionQS + strServiceQS + strRequestQS;		
			}
		}else {
		    strCapabilityQS = strServerURL + "?" + strVendorSpecificParameterQS + strVersionQS + 
                               strExceptionQS + strServiceQS + strRequestQS;
		}
		
		// Every generated capabilities URL is echoed to standard output.
		System.out.println("GetCapabilities Request : " + strCapabilityQS);		
	    return strCapabilityQS;
	}	
	
	// Builds a WMS GetMap request URL.
	public static String generateMapQueryString(String strServerUrl, 
		String strVendorSpecificParameter, double xmin, 
		double ymin, double xmax, double ymax, String strLayers, 
		String strStyles, String strSrs, String strWidth,
        String strHeight, String strFormat, String strTransparent, 
		String strBgcolor, String strExceptions, String strSld, 
		String strVersion) {
		
		// A missing version is treated as 1.1.1, so such requests get VERSION=1.1.1 and the
		// 1.1-style default exception format.
		if (strVersion == null || strVersion.length() == 0) {
			strVersion = "1.1.1";
		}
		
		String strVersionQS              = "";
		String strExceptionsQS           = "";
		String strServiceQS              = "";
		String strRequestQS              = "";
		String strMapQS                  = "";
		String strVendorSpecificParameterQS  = "";
		
		if (strVendorSpecificParameter != null && strVendorSpecificParameter.length() > 0) {
			strVendorSpecificParameterQS = strVendorSpecificParameter + "&";		
		}

	    // 1.0.0/1.0.1 use WMTVER and REQUEST=Map with default exceptions SE_XML; 1.0.5/1.0.6 use
	    // VERSION, GetMap and SE_XML; 1.1.x use VERSION, GetMap and application/vnd.ogc.se_xml;
	    // unknown versions always use the 1.1 MIME type, ignoring strExceptions. No SERVICE
	    // parameter is sent.
	    if (strVersion != null && strVersion.length() > 0) {
			if (strVersion.compareTo("1.0.0") == 0 || strVersion.compareTo("1.0.1") == 0) {
				strVersionQS    = "WMTVER=" + strVersion + "&";
				if(strExceptions != null && strExceptions.length() != 0){
					//user sets his own exception type.
					strExceptionsQS = "EXCEPTIONS=" + strExceptions + "&";
				} else {
					//use default exception type.
					strExceptionsQS = "EXCEPTIONS=SE_XML&";
				}
				strRequestQS    = "REQUEST=Map";
			}else if (strVersion.compareTo("1.0.5") == 0 || strVersion.compareTo("1.0.6") == 0) {
				strVersionQS    = "VERSION=" + strVersion + "&";
				// Set exceptions parameter.
				if(strExceptions != null && strExceptions.length() != 0){
					strExceptionsQS = "EXCEPTIONS=" + strExceptions + "&";
				} else {
					strExceptionsQS = "EXCEPTIONS=SE_XML&";
				}				
				strRequestQS    = "REQUEST=GetMap";
			}else if (strVersion.compareTo("1.1.0") == 0 || strVersion.compareTo("1.1.1") == 0 ||
			  		  strVersion.compareTo("1.1.12") == 0) {
				strVersionQS    = "VERSION=" + strVersion + "&";
				// Set exceptions parameter.
				if(strExceptions != null && strExceptions.length() != 0){
					strExceptionsQS = "EXCEPTIONS=" + strExceptions + "&";
				} else {
					strExceptionsQS = "EXCEPTIONS=application/vnd.ogc.se_xml&";
				}				
				strRequestQS    = "REQUEST=GetMap";
			}else {
				strVersionQS    = "VERSION=" + strVersion + "&";
				strExceptionsQS = "EXCEPTIONS=application/vnd.ogc.se_xml&";
				strRequestQS    = "REQUEST=GetMap";			
			}
			
		}else {
				strVersionQS    = "VERSION=" + strVersion + "&";
				strExceptionsQS = "EXCEPTIONS=application/vnd.ogc.se_xml&";
				strRequestQS    = "REQUEST=GetMap";		
		}
		
		// Values are concatenated without URL encoding, and a null argument becomes the literal
		// text "null" in the request, because Java string concatenation turns null into "null".
		String strLayersQS = "LAYERS=" + strLayers + "&";
		String strSrsQS    = "SRS=" + strSrs + "&";
		String strStylesQS = "STYLES=" + strStyles + "&";
		// Uses Java's double-to-string form, so a bounding box of -180, -90, 180, 90 is written as
		// "-180.0,-90.0,180.0,90.0".
		String strBbox     = xmin+","+ymin+","+xmax+","+ymax;
		String strBboxQS   = "BBOX=" + strBbox + "&";
		String strWidthQS  = "WIDTH=" + strWidth + "&";
        String strHeightQS = "HEIGHT=" + strHeight + "&";
        String strFormatQS = "FORMAT=" + strFormat + "&";	
		String strTransparentQS = "TRANSPARENT=" + strTransparent + "&";
		String strBgcolorQS = "BGCOLOR=" + strBgcolor + "&";
		// the SLD parameter is only sent when one is given
		String strSldQS = "";
		if(strSld != null && strSld.length() > 0) {
			strSldQS = "SLD=" + strSld + "&";
			// Whenever an SLD is sent, the SLD version is fixed at 0.7.1.
			strSldQS = strSldQS + "SLDVersion=0.7.1&";
		}
		
        // Unlike the capabilities builder, a URL ending in '&' is also used as-is, so a base URL
        // that already carries parameters and ends in '&' gets no second separator.
        if (strServerUrl.indexOf("?") > 0) {
			if (strServerUrl.indexOf("?") == strServerUrl.length()-1 || 
			    strServerUrl.indexOf("&") == strServerUrl.length()-1) {
		        strMapQS = strServerUrl;
			}else {
		        strMapQS = strServerUrl + "&";		
			}
		}else {
		    strMapQS = strServerUrl + "?";
		}
		// REQUEST comes last and is the only parameter without a trailing '&'. Example tail:
		// "...BGCOLOR=0xFFFFFF&EXCEPTIONS=application/vnd.ogc.se_xml&REQUEST=GetMap".
		strMapQS = strMapQS + strVendorSpecificParameterQS + strVersionQS + strLayersQS + 
                               strSrsQS + strStylesQS + strBboxQS + strWidthQS + strHeightQS + strFormatQS +
							   strTransparentQS + strBgcolorQS + strExceptionsQS + strSldQS + strRequestQS;
				
		return strMapQS;		
	}	

	/**
	 * Leaves map null; call setMap before using the layer methods.
	 */
	public WMSUtil () {
		this(null);
	}
	/**
	 * instance initialization
	 * @param   map
	 */
	public WMSUtil (Map map) {
	  	this.map = map; 
	    // The action is built after the map is assigned and receives this instance, which
	    // getOGCPlugin and getOGCMenuActions later expose.
	    action = new OGCAction(this);
	}	
	/**
	 * connectWFS
	 * @param  strServerURL
	 * @param  strServiceName
	 * @param  strVersion
	 * @return the WFS layer source
	 */
	public WFSServer connectWFS(String strServerURL, String strServiceName, String strVersion)	throws NullPointerException,	IOException { 
        
		WFSServer wfsserver = null;
        // Any exception raised while connecting propagates unchanged to the caller.
        wfsserver  = WFSServer.getLayerSource(strServerURL, strServiceName, strVersion);

		return wfsserver;
	}
	/**
	 * AddWFSLayer
	 * @param  wfsserver
	 * @param  strFeatureType
	 * @return false if the layer could not be added
	 */
	public boolean AddWFSLayer(WFSServer wfsserver, String strFeatureType) { 
		// A null server yields false without touching the map.
		if (wfsserver != null) {
           LayerInfo[] layerinfo = wfsserver.getLayerInfo();
           LayerInfo linfo = null;
		   // Feature types are matched against dataset names ignoring case, and the first match
		   // wins; if none matches, the method returns false and the map is unchanged.
		   for (int i=0; i< layerinfo.length; i++) {
		       if (((Dataset)layerinfo[i].getDataset()).getName().compareToIgnoreCase(strFeatureType) == 0) {
			       linfo = layerinfo[i];
			       break;
	           }
		   }
		   if (linfo == null) {
			   return false;
		   }
	   	   Layer wfslayer = wfsserver.getLayer(linfo);
		   if (wfslayer == null) {
			   return false;
           }
		   // The layer is made visible, added to the map's top-level layer set (cast to
		   // GroupLayer) and then redrawn.
		   wfslayer.setVisible(true);
		   ((GroupLayer)map.getLayerset()).addLayer(wfslayer);
		   map.redraw();
		   return true;
        }
        return false;
  }
	/**
	 * AddWMSLayer
	 * @param strUrl
	 * @return false if the layer could not be added
	 */
	
	public boolean AddWMSLayer(String strUrl, String servicename, String version) throws ConnException, IOException {
		WMSServer wmsserver = null;
		Layer[] l=null;
		BaseImageServerLayer layer=null;
		// Without a map, returns false before any server contact.
		if(map != null)
		{
			try {
				wmsserver = WMSServer.getLayerSource(strUrl, servicename, version);
				// Called inside the try, so an exception from getVersion is reported and wrapped
				// the same way as one from getLayerSource; its return value is not used.
				wmsserver.getVersion();
			}
			catch (ConnException ce) {
				// Connection failures reach the caller. Any other failure is printed here and
				// reaches it as an IOException.
				throw ce;
			}
			catch (Exception e) {
				System.out.println("******** Exception for WMS:" + e.getMessage());
				e.printStackTrace();
				throw new IOException(e.toString());
			}			
			// Only the first layer the server returns is used; the map extent is set to its
			// source's preferred extent before the layer is added, and no redraw is requested
			// here.
			l= wmsserver.getLayers();
			layer=(BaseImageServerLayer) l[0];
			map.setExtent(l[0].getLayerSource().getPreferredExtent());
			
			((GroupLayer)map.getLayerset()).addLayer(layer);
			return true;
		} else	{
			return false;
		}
	}

	/**
	* Generate WMS GetCapabilities post message
	* @param strVendorSpecificParameter String of Vendor parameters
	* @param strVersion String the version of WMS
	* @param strOptionalSection String of optional section
	* @return String of Post Message xml to GetCapabilities.
	*/
	public static String generateCapabillityPostMessage(
		String strVendorSpecificParameter, String strVersion, String strOptionalSection) { 
		
		// Used when strVersion is null or empty.
		String capVersion         = "1.2.0";
		StringBuffer sbCapabilityPMXML = new StringBuffer("");
		
		sbCapabilityPMXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
		sbCapabilityPMXML.append("<ogc:GetCapabilities xmlns:ogc=\"http://www.opengis.net/ows\"");
		if (strVersion != null && strVersion.length() > 0) {
			capVersion = strVersion;
		}
		sbCapabilityPMXML.append(" version=\""+capVersion+"\"");
		// The vendor text is appended directly after the version attribute with no separator, so
		// it must bring its own leading space and attribute syntax.
		if (strVendorSpecificParameter != null && strVendorSpecificParameter.length() > 0) {
			sbCapabilityPMXML.append(strVendorSpecificParameter);
		}
		// With a section name, the element is left open and holds a Section child, e.g. "Service"
		// gives <Section>/OGC_Capabilities/Service</Section>; without one, the element closes
		// itself.
		if (strOptionalSection != null && strOptionalSection.length() > 0) {
			sbCapabilityPMXML.append(" >\n"+
								"<Section>/OGC_Capabilities/"+
								strOptionalSection+"</Section>\n"+
								"</ogc:GetCapabilities>\n");
		}else{
			sbCapabilityPMXML.append(" />\n");
		}
		
		return sbCapabilityPMXML.toString();
	}	
	
	/**
	* Generate WMS GetMap post message
	* @param strVendorSpecificParameter String Vendor parameters
	* @param strVersion String WMS vestion
	* @param xmin double for bounding box, from left
	* @param ymin double for bounding box, from top
	* @param xmax double for bounding box, to right
	* @param ymax double for bounding box, to bottom
	* @param strLayers String of corresponding layers seperated by ,
	* @param strStyles String of corresponding styles of layers, seperated by ,
	* @param strSrs String of spatial references
	* @param iWidth int of output width
	* @param iHeight int of output height
	* @param strFormat String of output format
	* @param strTransparent String for output transparent
	* @param strExceptions String for exception format
	* @param strSLDVersion String for XML schema version
	* @return String Post Message XML to getMap.
	*/
	public static String generateMapPostMessage(
		String strVendorSpecificParameter,	String strVersion,
		double  xmin, double ymin, double xmax,	double ymax,
		String strLayers, String strStyles, String strSrs, int iWidth,
        int iHeight, String strFormat, String strTransparent,
		String strExceptions, String strSLDVersion ) {
		
		// Defaults applied when an argument is null, empty or, for the size, not positive.
		String mapVersion  = "1.2.0";
		String sldVersion  = "0.7.2";
		String srsName   = "http://www.opengis.net/gml/srs/epsg.xml#4326";
		String exceptionsName = "application/vnd.ogc.se+xml";

		String formatName = "image/jpeg";
		String transparent = "false";
		StringTokenizer layers;
		StringTokenizer styles;
		int width = 500;
		int height = 400;
 		
		StringBuffer sbMapPMXML = new StringBuffer("");

		sbMapPMXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
		sbMapPMXML.append("<ogc:GetMap xmlns:ogc=\"http://www.opengis.net/ows\"");
		sbMapPMXML.append(" xmlns:gml=\"http://www.opengis.net/gml\"");
		sbMapPMXML.append(" xmlns:env=\"http://www.w3.org/2001/09/soap-envelope\"");
		sbMapPMXML.append(" env:encodingStyle=\"http://www.w3.org/2001/09/soap-encoding\"");
		if (strVersion != null && strVersion.length() > 0) {
			mapVersion = strVersion;
		}
		sbMapPMXML.append(" version=\""+mapVersion+"\"");
		if (strVendorSpecificParameter != null && strVendorSpecificParameter.length() > 0) {
			sbMapPMXML.append(strVendorSpecificParameter);
		}
		sbMapPMXML.append(" >\n");
		// SLD version 0.7.0 produces a StyledLayerDescriptor element with no version attribute;
		// any other given version, or the 0.7.2 default, is written as the attribute.
		if (strSLDVersion != null && strSLDVersion.length() > 0) {
			sldVersion = strSLDVersion;
			if(sldVersion.equals("0.7.0")){
				sbMapPMXML.append("  <StyledLayerDescriptor >\n");
			}else{
				sbMapPMXML.append("  <StyledLayerDescriptor version=\""+sldVersion+"\" >\n");
			}
		}else{
			sbMapPMXML.append("  <StyledLayerDescriptor version=\""+sldVersion+"\" >\n");
		}
		// Layer/style pairs are written only when both lists are non-empty; tokens are paired in
		// order and the loop stops at the shorter list, so "a,b,c" with "s1,s2" gives two
		// NamedLayers: a/s1 and b/s2.
		if(strLayers != null && strLayers.length() > 0 && strStyles != null && strStyles.length() > 0 ) {
			layers = new StringTokenizer(strLayers,",");
			styles = new StringTokenizer(strStyles,",");
			// For 0.7.0 and 0.7.1 the names go in name attributes; for every other SLD version
			// they go in Name child elements.
			if(sldVersion.equals("0.7.0") || sldVersion.equals("0.7.1")){
				// SLD 0.7.0 / 0.7.1: names as attributes
				while(layers.hasMoreTokens() && styles.hasMoreTokens()){
					sbMapPMXML.append(" <NamedLayer name=\""+layers.nextToken()+"\" >\n");
					sbMapPMXML.append("  <NamedStyle name=\""+styles.nextToken()+"\" />\n");
					sbMapPMXML.append("  </NamedLayer>\n");
				}
			}else{
				// later SLD versions: names as <Name> elements
				while(layers.hasMoreTokens() && styles.hasMoreTokens()){
					sbMapPMXML.append(" <NamedLayer> <Name>"+layers.nextToken()+"</Name>\n");
					sbMapPMXML.append("  <NamedStyle> <Name>"+styles.nextToken()+"</Name></NamedStyle>\n");
					sbMapPMXML.append("  </NamedLayer>\n");
				}
			}
		}
		sbMapPMXML.append("  </StyledLayerDescriptor>\n");
		
		if (strSrs != null && strSrs.length() > 0) {
			srsName = strSrs;
		}
		// The box is written as two gml:coord corners: (xmin, ymin) first, then (xmax, ymax).
		sbMapPMXML.append("<BoundingBox srsName=\""+srsName+"\">\n");
		sbMapPMXML.append("<gml:coord><gml:X>"+String.valueOf(xmin)+"</gml:X>");
		sbMapPMXML.append("<gml:Y>"+String.valueOf(ymin)+"</gml:Y></gml:coord>\n");
		sbMapPMXML.append("<gml:coord><gml:X>"+String.valueOf(xmax)+"</gml:X>");
		sbMapPMXML.append("<gml:Y>"+String.valueOf(ymax)+"</gml:Y></gml:coord>\n");
		sbMapPMXML.append("</BoundingBox>\n");

		// A width or height of zero or less falls back to 500 by 400.
		if (iWidth > 0) {
			width = iWidth;
		}
		if (iHeight > 0) {
			height = iHeight;
		}
		if (strFormat != null && strFormat.length() > 0) {
			formatName = strFormat;
		}
		if (strTransparent != null && strTransparent.length() > 0) {
			transparent = strTransparent;
		}	
		sbMapPMXML.append("<Output>\n<Format>"+formatName+"</Format>\n");
		sbMapPMXML.append(" <Transparent>"+transparent+"</Transparent>\n");
		sbMapPMXML.append(" <Size>\n<Width>"+String.valueOf(width)+
							"</Width>\n");
		sbMapPMXML.append(" <Height>"+String.valueOf(height)+
							"</Height></Size>\n");
		sbMapPMXML.append("</Output>\n");
		if (strExceptions != null && strExceptions.length() > 0) {
			exceptionsName = strExceptions;
		}
		// The default exceptions value, application/vnd.ogc.se+xml, is used when none is given.
		sbMapPMXML.append("<Exceptions>"+exceptionsName+"</Exceptions>\n");
		sbMapPMXML.append("</ogc:GetMap>\n");
		return sbMapPMXML.toString();
	}
	
	/**
	 * Empty entry point.
	 */
	public static void main(String argv[]) {
	
	}
	
	/**
	* Get the first layer of the WMS layer source at the given URL.
	* @param strUrl  String The specified Live URL to test.
	* @return Layer the first layer of the service
	*/
	public static Layer getWMSLayer(String strUrl, String strVSP, String version) throws IOException {
	  // Any exception from getLayerSource is printed and rethrown as an IOException; the first
	  // layer is returned without being added to any map.
	  Layer[] l=null;
	  WMSServer wmsserver = null;
		
      try{
		wmsserver = WMSServer.getLayerSource(strUrl, strVSP, version);
      } catch (Exception e) {
		e.printStackTrace();
		throw new IOException(e.toString());
	  }
	    l= wmsserver.getLayers();
	    BaseImageServerLayer layer=(BaseImageServerLayer) l[0];
	    return layer;
	}
	/**
	 * this is for selected feature to save as GML file
	 * @param legend
	 * @param schema_file
	 * @param gml_file
	 */
	public void saveFeaAsGML(Legend legend, String schema_file, String gml_file) throws Exception { 
		// Whatever legend is passed in is replaced by _legend. If nothing has been clicked, the
		// first selected legend of _toc is used, which requires setToc to have been called; with
		// no selection the method returns without writing either file.
		FeaToGML      gml = null;
		System.err.println("Legend:" + _legend );
		legend =_legend;
		if(legend == null){
			List legendList = _toc.getSelectedLegends();
			if(legendList == null || legendList.size()==0)return;
			legend = (Legend)legendList.get(0);
		}
		FeatureLayer fLayer = null;
		System.out.println("********** name = "+ legend.getLayer().getName());
        // A legend whose parent layer is named "map" is looked up by name at the top level;
        // otherwise its parent group is found by name and the layer is taken by its index inside
        // that group.
        if ( ( (Layer) legend.getLayer().getParent()).getName().equalsIgnoreCase("map")) {
        	fLayer = (FeatureLayer)map.getLayer(((Layer)legend.getLayer()).getName());
        }
        else {
			GroupLayer gLayer = (GroupLayer)map.getLayer(((Layer) legend.getLayer().getParent()).getName());
         int id = gLayer.findLayer(legend.getLayer().getName());
         fLayer = (FeatureLayer)gLayer.layerAt(id);
		System.out.println((fLayer).getName());
		}
		BaseSpatialFilter qFilter = new BaseSpatialFilter();
		// The search uses a fixed envelope from (-200, -100) to (500, 200) with all of the class's
		// fields, so only features the search returns for that envelope reach the GML.
		Envelope fg = new Envelope(-200.0,-100.0,500.0,200.0);
		qFilter.setGeometry(fg);
		qFilter.setSubFields(fLayer.getFeatureClass().getFields());
		Cursor c =  fLayer.search(qFilter);
		// The cursor is handed to FeaToGML under the layer's name; the schema file is written
		// before the feature file.
		gml = new FeaToGML(c,((Layer)legend.getLayer()).getName());
		gml.writeSchemaToFile(schema_file);
		gml.writeFeatureToFile(gml_file);
    }
	/**
	* displays GML Schema and File
	* @param schema_file
	* @param gml_file
	* @return none.
	*/ 
	public void displayGML(String schema_file, String gml_file) throws IOException { 
		// The first feature's geometry sets the feature type and renderer for the whole class (1
		// for polyline, 2 for polygon, 0 otherwise); an empty feature vector makes get(0) throw
		// ArrayIndexOutOfBoundsException.
		Vector feaVector;
		BaseFields fields;
		int fid = 0;
        LocalGml localGml = null;
        
        localGml = new LocalGml(schema_file, gml_file);
        feaVector = localGml.getWFSFeature();
        fields = localGml.getFields();
		
		String name = localGml.getName();
        BaseFeature feature = (BaseFeature)feaVector.get(0);
	    BaseMemoryFeatureClass feaClass;
		Renderer renderer;
		
		// feature type codes: 0 = point, 1 = polyline, 2 = polygon
		if(feature.getGeometry() instanceof BasePolyline){	
			feaClass = new BaseMemoryFeatureClass(1, fields);	
			renderer = BaseSimpleRenderer.constructDefaultRenderer(new SampleColorSchemes(), 1 );
		}else if(feature.getGeometry() instanceof BasePolygon){	
			feaClass = new BaseMemoryFeatureClass(2, fields);	
			renderer = BaseSimpleRenderer.constructDefaultRenderer(new SampleColorSchemes(), 2 );
		}else{
			feaClass = new BaseMemoryFeatureClass(0, fields);	
			renderer = BaseSimpleRenderer.constructDefaultRenderer(new SampleColorSchemes(), 0 );
		}
		feaClass.setName(name);
        // Features receive sequential ids 0, 1, 2, ... keyed by the class name, in file order,
        // before being added.
        for( int i=0; i< feaVector.size(); i++ ) {
			feature = (BaseFeature) feaVector.get(i);
            BaseDataID id = new BaseDataID(feaClass.getName(), fid);
            feature.setDataID(id);
			feaClass.addFeature(feature);
			fid++;
        }
		// HelpLayer is cast to BaseFeatureLayer for the next two calls, so it must be one.
		Layer layer = new HelpLayer();
		layer.setVisible(true);
		((BaseFeatureLayer) layer).setFeatureClass(feaClass);
		((BaseFeatureLayer)layer).setRenderer(renderer);
        // add the feature layer to the map
		((GroupLayer)map.getLayerset()).addLayer(layer);
		map.redraw();	
    }
	/**
	 * Internal method to set Map object for this utility
	 * @param map
	 */
	public void setMap(Map map) {
	    this.map = map;
		// The map is cast to an AWT Component for printing, so a map that is not a Component
		// throws ClassCastException, and a null map throws NullPointerException at toString.
		System.out.println("Map:" + ((Component)this.map).toString());
	}
	/**
	 * Internal method to get the map object
	 * @return Map
	 */
	public Map getMap() {
	    return this.map;
	}
	public void setToc(Toc toc){
		_toc = toc;
		// Each call adds the same listener instance to the given Toc and replaces the stored Toc.
		_toc.addTocListener(tocMouseAdapter);
	}
	public Toc getToc(){
		return _toc;
	}
	/**
	 * Records each legend the user clicks so saveFeaAsGML can act on it later.
	 */
	final class TocMouseAdapter extends TocAdapter{
		public void click (TocEvent te){
			_legend = te.getLegend();
		}
	}
	/**
	* Internal method to create the OGCAction for the OGCPlugin to the MapViewer
	* @return Object[]
	*/
	public Object[] getOGCMenuActions() {
		// Delegates to the OGCAction built in the constructor.
		return (action.getOGCActions());
	}

	/**
	* Internal method to return the OGCPlugin object for the MapViewer
	* @return OGCPlugin
	*/
	public OGCPlugin getOGCPlugin() {
		// This utility instance is itself the plugin handed to the map viewer.
		return this;
	}
}
