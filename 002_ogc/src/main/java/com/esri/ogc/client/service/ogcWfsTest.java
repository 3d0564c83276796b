/*
 * Connects to a WFS at the URL given as the first argument, or else a default, and asks for its
 * capabilities at version 0.0.13. It prints the version, the update sequence and the name of the
 * first feature type. It then describes all feature types of world1 at version 0.0.15 and prints
 * each one's name, geometry type and shape column.
 */
package com.esri.ogc.client.service;

import com.esri.ogc.client.ogcWfsXml.OgcWfsCapabilities;

public class ogcWfsTest {
	public static void main(String[] args)	{
		try	{
			String serviceName = "wfs_world";
			String version = "0.0.13";

			String urlString = args.length > 0 ? args[0] : "http://ogcserver.example:81/ogc/com.esri.ogc.wfs.WFSServlet?";

			System.out.println(urlString);

//	1. make a http request to get capabilities of the wfs
			OgcHttpConnection connection = new OgcHttpConnection(urlString, serviceName);
			// The connection is created before it is handed to the proxy that uses it.
			connection.createConnection();

			WFSServiceProxy wfsService = new WFSServiceProxy(connection, version);
			OgcWfsCapabilities ogcWfsCap = (OgcWfsCapabilities)wfsService.getCapabilities(version);

			System.out.println(ogcWfsCap.getVersion());
			System.out.println(ogcWfsCap.getUpdateSequence());
		    // Only index 0 is printed. An empty list or a null link in the chain ends the run in
		    // the catch.
		    System.out.println(ogcWfsCap.getContentMetadata().getFeatureTypeList().getFeatureType()[0].getName());
 			// This call uses its own service name and version, separate from the serviceName and
 			// version used above.
 			FeatureTypeDesc[] fd = wfsService.describeAllFeatureType("world1", "0.0.15");

			for(int i=0; i<fd.length; i++)	{
				System.out.println("**** Result: " + fd[i].getFeatureName());
				System.out.println("**** Result GeoType: " + fd[i].getGeoType());
				System.out.println("**** Result Geo field: " + fd[i].getShapeColumnName());
			}


		}catch(Exception e) {
			System.out.println("Exception from main: " + e.getMessage());
			}
	}
}
