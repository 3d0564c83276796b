/*
 * Looks up the Water_Bodies feature type of a service, fetches features inside a bounding box, and
 * prints details of each one. For every feature it prints all field names and types, the name of
 * field 12, the x of the first ring's start point, and the first two values. A failure at any step
 * prints its message.
 */
package com.esri.ogc.client.service;

import com.esri.mo.cs.geom.BasePolygon;
import com.esri.mo.cs.geom.Curve;
import com.esri.mo.data.feat.BaseFeature;
import com.esri.mo.data.feat.BaseFields;
import com.esri.mo.data.feat.Fields;
import com.esri.ogc.client.gml.Features;

import java.awt.geom.Point2D;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

public class cub_feaTest 
{
	public static void main(String[] args)
	{
     	try
     	{
			/********  TEST OF THE WFSServiceProxy class  *********************/
			String urlString = args.length > 0 ? args[0] : "http://wfs-server.example/servlet/com.esri.ogc.wfs.WFSServlet?";
         	String serviceName = "namibia";
	     	String version="0.0.15";
	     	String shapeField="";
	 		BaseFields fields=null;

	     	OgcHttpConnection connection = new OgcHttpConnection (urlString,serviceName);
	     	connection.createConnection();

	     	WFSServiceProxy wfsService = new WFSServiceProxy(connection,version);


         	// describe all feature types of your service
	     	FeatureTypeDesc[] ftd = wfsService.describeAllFeatureType( serviceName, version );
			FeatureTypeDesc ft_layer=null;

			System.out.println("1.************** get here ******************");
         	for (int i=0; i<ftd.length; i++)
	     	{
		 		System.out.println("2.#### layer info = "+ftd[i].getFeatureName());
		     	// The type is matched as "Water_Bodies" with an underscore, but the stream and the
		     	// feature parser below are given "Water Bodies" with a space.
		     	if (ftd[i].getFeatureName().equalsIgnoreCase("Water_Bodies"))
		     	{
		      		fields=ftd[i].getFeatureFields();
			 		System.out.println("3.#### geo field name = "+ftd[i].getShapeColumnName());
			 		shapeField=ftd[i].getShapeColumnName();
			 		ft_layer = ftd[i];
		    	}
	     	}

	     	// The filter names the shape property "#SHAPE#".
	     	String wfsFilter = "<Filter><Inside><PropertyName>#SHAPE#</PropertyName>"+
		 						"<gml:Box srsName=\"EPSG:4326\"><coordinates>-96.53022113480337,27.9748123905015"+
								" -88.2662689610389,35.763342611798976"+
								"</coordinates></gml:Box></Inside></Filter>";

			InputStream is = wfsService.getFeatureStream(5,"Water Bodies",wfsFilter,fields);
			System.out.println("1. ************** get here ******************");
		 	WFSFeature_new wfsFeature = new WFSFeature_new(is,ft_layer.getFeatureFields(),"Water Bodies");
			Features features = wfsFeature.unMarshalling(); 
			wfsFeature.generateWFSFeatures(features);
			Vector fs = wfsFeature.getWFSFeatures();
			Enumeration vfs = fs.elements();

			while (vfs.hasMoreElements())
			{
				BaseFeature bf = (BaseFeature)vfs.nextElement();

				Fields ff = bf.getFields();
				for (int i = 0; i < ff.getNumFields(); i++)
				{

					System.out.println("******* field name = "+ff.getField(i).getName());
					System.out.println("******* field name = "+ff.getField(i).getType());
					
				}
				// Index 12 needs at least thirteen fields, or this throws.
				System.out.println("***** "+bf.getFields().getField(12).getName());
			// The cast needs polygon geometry; the next line reads the start point of ring 0,
			// which must exist.
			BasePolygon bp = (BasePolygon)(bf.getGeometry());
System.out.println("&&&&&&" +((Point2D.Double)(((Curve)bp.getRing(0)).getStartPoint())).getX());
System.out.println("&&&&&&" +bf.getValue(0));
System.out.println("&&&&&&" +bf.getValue(1));
			}
			// Printed only after every feature has been handled without an exception.
			System.out.println(" 3. main here");
		}
		catch (Exception e)
		{
			System.out.println("Exception from main: "+e.getMessage());
		}
	}
}
