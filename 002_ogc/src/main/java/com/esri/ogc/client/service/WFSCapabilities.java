/*
 * Fetches a WFS capabilities document for the URL of the connection given at construction. Each
 * call to getWFSCapabilities opens a fresh OgcHttpConnection to that URL, and getLayerList makes
 * another such call.
 */
package com.esri.ogc.client.service;

import com.esri.ogc.client.wfsXml.FeatureTypeList;
import com.esri.ogc.client.wfsXml.Wfs_Capabilities;

public class WFSCapabilities {
	
	private String serviceName;
	private String version;
	private Wfs_Capabilities capabilities;
	private OgcHttpConnection ogcConnection;
	
	public WFSCapabilities( OgcHttpConnection con,String serviceName,String version){
		this.serviceName = serviceName;
		this.version = version;
		ogcConnection = con;
	}
	
	public Wfs_Capabilities getWFSCapabilities() {
		
		try {
			String urlString = ogcConnection.getURL();
			OgcHttpConnection connection = new OgcHttpConnection(urlString, serviceName);
			connection.createConnection();

			WFSServiceProxy wfsService = new WFSServiceProxy(connection,version);
		
			capabilities = (Wfs_Capabilities) wfsService.getCapabilities(version);
		} catch (Exception e) {
			System.out.println("Exception from main: " + e.getMessage());
		} finally {

			// Returning from finally also discards any exception not caught above.
			return capabilities;
		}
	}
	
	public FeatureTypeList getLayerList(){
		
		return getWFSCapabilities().getFeatureTypeList();
	}
	
}
