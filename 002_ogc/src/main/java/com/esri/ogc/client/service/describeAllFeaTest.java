/*
 * Asks a service named world1 for the descriptions of all its feature types. For each type it
 * prints the name and geometry type, then the name and type of every field. Any exception prints
 * only its message.
 */
package com.esri.ogc.client.service;

import com.esri.mo.data.feat.Field;

public class describeAllFeaTest 
{
	public static void main(String[] args)
	{
     	try
     	{
			/********  TEST OF THE WFSServiceProxy class  *********************/
			String urlString = args.length > 0 ? args[0] : "http://wfs-server.example/servlet/com.esri.ogc.wfs.WFSServlet?";
         	String serviceName="world1";
	     	String version="0.0.15";
	     	OgcHttpConnection connection = new OgcHttpConnection (urlString,serviceName);
	     	connection.createConnection();

	     	WFSServiceProxy wfsService = new WFSServiceProxy(connection,version);


         	// describe all feature types of your service
	     	FeatureTypeDesc[] fdAll = wfsService.describeAllFeatureType( serviceName,version );

         	for (int j = 0; j < fdAll.length; j++)
         	{
				System.out.println("****** LAYERNAME = "+ fdAll[j].getFeatureName());
				System.out.println("****** geoType = "+ fdAll[j].getGeoType());

				// Each description supplies its fields as a fields object, and getFields turns
				// that into an array.
				Field[] fs = (fdAll[j].getFeatureFields()).getFields();
			 	for (int i =0; i< fs.length; i++)
				{
					System.out.println("name = "+ fs[i].getName());
					System.out.println("type = "+ fs[i].getType());
				}	
        	}
		}
		catch (Exception e)
		{
			System.out.println(e.getMessage());
		}	
	}
}
