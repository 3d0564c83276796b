/*
 * Turns one feature into two local files: an XML schema describing its fields, and a GML feature
 * collection holding its attribute values and geometry. The constructor keeps the feature, its
 * name and its field list for every later call. writeSchemaToFile opens and closes its own file.
 * The GML file is built by three calls that share the writer field: createGMLFile opens it and
 * writes the header, writeFeatureToFile appends one featureMember, and writeEnd closes the
 * collection and the file. addPoints formats each coordinate list, and main runs this path against
 * a feature service for the first feature it gets back.
 */
package com.esri.ogc.client.service;

import com.esri.mo.cs.geom.BasePolygon;
import com.esri.mo.cs.geom.BasePolyline;
import com.esri.mo.cs.geom.MultiPoint;
import com.esri.mo.cs.geom.Path;
import com.esri.mo.cs.geom.PointCollection;
import com.esri.mo.cs.geom.Ring;
import com.esri.mo.data.feat.BaseFeature;
import com.esri.mo.data.feat.BaseFields;
import com.esri.mo.data.feat.Fields;
import com.esri.ogc.client.gml.Features;

import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Vector;

/**
 * writes a BaseFeature as GML, and its schema, to local files
 */
public class WriteToGML
{
	/**
	 * a BaseFeature including fields and geometry
	 */
	private BaseFeature feature;
	/**
	 * Element name in the schema; in the GML each space becomes an underscore before it is used as
	 * the tag wrapping a feature.
	 */
	private String featureName;
	/**
	 * Always a bare newline, whatever the platform's own line ending is.
	 */
	private String lineSeparator = "\n";
	/**
	 * Shared by every write method; writeSchemaToFile also reassigns and closes it, so it must not
	 * run between createGMLFile and writeEnd.
	 */
	private FileWriter writer;
	private Fields fields;
	/**
	 * Holds the points of the ring, path or multipoint being written at the moment.
	 */
	private PointCollection points;

	/**
	 * The feature's field list is read once here and reused by every write method.
	 */
	public WriteToGML ( BaseFeature bf, String name)
	{
		this.feature = bf;
		this.featureName = name;
	    this.fields = this.feature.getFields();
	}

	public void writeSchemaToFile() throws IOException
	{
		// The path is relative to the working directory, so FileWriter throws IOException if
		// ogc_ext_config is missing there; an existing file is overwritten.
		writer = new FileWriter ("ogc_ext_config/schemaOut_client.xml");
		String schema =   "<?xml version=\"1.0\" encoding=\"utf-8\" ?>\n" +
						  lineSeparator +
                          "<schema targetNamespace=\"http://www.esri.com/WFS\"" +
                          " xmlns:xsd=\"http://www.w3.org/2000/XMLSchema\"" +
                          " xmlns:gml=\"http://www.opengis.net/gml\"" +
						  " xmlns:wfs=\"http://www.esri.com/WFS\">" +
						  lineSeparator +
						  "<import namespace=\"http://www.opengis.net/gml\" schemaLocation=\"feature.xsd\" />" +
						  lineSeparator +
                          "<element name=\"Features\" type=\"wfs:featuresType\" substitutionGroup=\"gml:_FeatureCollection\" />" +
                          lineSeparator +
                          "<complexType name=\"featuresType\"><complexContent><extension base=\"gml:AbstractFeatureCollectionType\" />" +
                          lineSeparator +
                          "</complexContent></complexType>";

		// For the name "cities" this declares element cities of type wfs:citiesType, which the
		// complexType written next defines.
		schema = schema + lineSeparator + "<element name=\"" + featureName + "\" type=\"wfs:" + featureName + "Type\" substitutionGroup=\"gml:_Feature\" />";

		schema = schema + lineSeparator + "<complexType name=\"" + featureName + "Type\">\n"  + "<complexContent><extension base=\"gml:AbstractFeatureType\">\n"  + "<sequence>";
		
		System.out.println(feature.getGeometry());

		// Covers every field, the shape field included, so the geometry gets an element in the
		// sequence too.
		for (int i  =0; i< fields.getNumFields(); i++)
  		{
     		// Any field type other than the three tested keeps this empty string, giving type="".
     		String type = "";
     		// field type codes: 12 = string, 4 = integer, -98 = geometry
     		if (fields.getField(i).getType() == Types.VARCHAR )
        	{
           		type = "string";
        	}
        	else if (fields.getField(i).getType() == Types.INTEGER)
       		{
           		type = "integer";
			}
			else if (fields.getField(i).getType() == -98 )
			{	
				// The property type follows this one feature's geometry class: a polygon gives the
				// multipolygon type, a polyline the multilinestring type, anything else the
				// multipoint type.
				if (feature.getGeometry() instanceof BasePolygon)
					type = "gml:MultiPolygonPropertyType";
				else if (feature.getGeometry() instanceof BasePolyline)
					type = "gml:MultiLineStringPropertyType";
				else
					type = "gml:MultiPointPropertyType";
			}	
					
			// Field names go in unchanged here, whereas writeFeatureToFile replaces '#' with '_'
			// in its element names.
			schema = schema + lineSeparator + "<element name=\"" + fields.getField(i).getName() +  "\" type=\"" + type +   "\"/>";
		}
		schema = schema + lineSeparator + "</sequence>\n" +
                          "</extension></complexContent></complexType></schema>";
		writer.write(schema);
		writer.close();
	}

	/**
	 * Replaces any earlier content, so each run writes one whole document. The writer stays open for
	 * writeFeatureToFile and is closed only by writeEnd, so call this first.
	 */
	public void createGMLFile() throws IOException
	{
		writer = new FileWriter ("ogc_ext_config/gmlOut_client.xml", false);
        String gml = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>\n";

		// The root element's schemaLocation lists namespace and location pairs, separated by
		// spaces.
		gml = gml + "<gml:featureCollection xmlns=\"http://www.arcxml.net/efs\"" +
					" xmlns:gml=\"http://www.opengis.net/gml\" "+
					"xmlns:xsi=\"http://www.w3.org/2000/10/XMLSchema-instance\" "+
					"xsi:schemaLocation=\"http://www.arcxml.net/efs C:\\data\\wfs.xsd "+
					"http://www.esri.com/gml/feature.xsd\" >\n";
		writer.write(gml);
	}

	/**
	 * writer must already be open from createGMLFile, or the write at the end throws
	 * NullPointerException; each call adds one more featureMember.
	 */
	public void writeFeatureToFile() throws IOException
	{
		String gml = "";
		// A feature name such as "Water Bodies" becomes the tag <Water_Bodies>.
		gml = gml + "<gml:featureMember>\n" +
					"<" + featureName.replace(' ', '_') + ">\n";

		// all fields except the last one, which holds the shape
		for(int i = 0;  i<fields.getNumFields()-1; i++)
		{
			// Value i pairs with field i. '&' is escaped first so the entities added by the later
			// replacements are not escaped again; "a<b" becomes "a&lt;b", and a null value is
			// written as "null".
			gml = gml + 
				"<"+ fields.getField(i).getName().replace('#','_') +">"+ String.valueOf(feature.getValue(i)).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") +	"</" + fields.getField(i).getName().replace('#','_') + ">";
		}
		// The shape element is named from getShapeField, with '#' replaced by '_', rather than
		// from the loop's field list.
		gml = gml + "<" + feature.getShapeField().getName().replace('#','_') + ">";
		if (feature.getGeometry() instanceof BasePolygon)
		{
			gml = gml + "<gml:MultiPolygon>\n";
         	BasePolygon polygon = (BasePolygon)(feature.getGeometry());
			Ring[] rings = polygon.getRings();

           	// Each ring becomes its own polygonMember with that ring as the outer boundary, so a
           	// polygon of two rings yields two Polygon elements.
           	for (int i=0; i < rings.length; i++)
			{
	          	points = ((Path)rings[i]).getPoints();
          		gml=gml + "<gml:polygonMember>\n" +
               			"<gml:Polygon><gml:outerBoundaryIs>\n" + 
						"<gml:LinearRing>\n" +
						"<gml:coordinates decimal=\".\" cs=\",\" ts=\" \">" ;
 				gml = addPoints(gml, points ) ;
	
          		gml=gml+ "\n</gml:coordinates>\n</gml:LinearRing>\n</gml:outerBoundaryIs>\n</gml:Polygon>\n</gml:polygonMember>\n" ;
			}   
    		gml=gml + "</gml:MultiPolygon>\n" ;

		}
		else if (feature.getGeometry() instanceof BasePolyline)
		{
			BasePolyline polyline = (BasePolyline)(feature.getGeometry());
			Path[] paths = polyline.getPaths();
			
	    	gml= gml + "<gml:MultiLineString>" ;
	   		for (int i=0; i < paths.length; i++)
			{
				gml= gml + "<gml:lineStringMember>\n" +
						   "<gml:LineString>\n"+
						   "<gml:coordinates decimal=\".\" cs=\",\" ts=\" \">" ;
	           	points = paths[i].getPoints();
				gml = addPoints( gml, points);
	
				gml=gml+ "\n</gml:coordinates>\n</gml:LineString>\n</gml:lineStringMember>";
			}
			gml = gml + "</gml:MultiLineString>";
		}
		else
		{
			gml = gml + "<gml:MultiPoint>";
			// Geometry that is neither polygon nor polyline must be a MultiPoint, or this cast
			// throws ClassCastException; its coordinates go straight inside MultiPoint with no
			// coordinates element.
			MultiPoint mp = (MultiPoint)feature.getGeometry();
			points = mp.getPoints();
			gml = addPoints(gml, points);
			gml = gml + "</gml:MultiPoint>";
		}

		gml = gml + "</" +  feature.getShapeField().getName().replace('#','_') + ">";
		gml = gml + "</" + featureName.replace(' ', '_') +"></gml:featureMember>\n";
		writer.write(gml);
	}	
	
		
	/**
	 * After this closes the writer, a further writeFeatureToFile throws IOException because the
	 * stream is closed.
	 */
	public void writeEnd() throws IOException
	{
		String gml = "";
		gml = gml+ "</gml:featureCollection>";
		writer.write(gml);
		writer.close();
	}

	/**
	 * Builds on the text passed in and returns the longer string. Points (1.5, 2) and (3, 4)
	 * append "1.5,2.0 3.0,4.0 ", matching cs="," and ts=" ", with a trailing space.
	 */
	public String addPoints( String gml, PointCollection pc )
	{
    	double[] xs = pc.getX();
    	double[] ys = pc.getY();
			
		// Counts by xs, so ys must be at least as long.
		for (int i =0; i < xs.length; i++)
		{
			gml=gml + xs[i] + "," + ys[i] + " ";
		}
		return gml;
	}
	public static void main(String[] args)
	{
     	try
     	{
			/********  TEST OF THE WFSServiceProxy class  *********************/
			String urlString = args.length > 0 ? args[0] : "http://wfs-server.example/servlet/com.esri.ogc.wfs.WFSServlet?";
         	String serviceName = "";
	     	String version="0.0.15";
	     	String shapeField="";
	 		BaseFields fields=null;

	     	OgcHttpConnection connection = new OgcHttpConnection (urlString,serviceName);
	     	connection.createConnection();

	     	WFSServiceProxy wfsService = new WFSServiceProxy(connection,version);


         	// describe all feature types of your service
	     	FeatureTypeDesc[] ftd = wfsService.describeAllFeatureType( serviceName, version );
			FeatureTypeDesc ft_layer=null;

         	for (int i=0; i<ftd.length; i++)
	     	{
		     	// The match ignores case, and if several types match, the last one wins.
		     	if (ftd[i].getFeatureName().equalsIgnoreCase("cities"))
		     	{
		      		fields=ftd[i].getFeatureFields();
			 		shapeField=ftd[i].getShapeColumnName();
			 		ft_layer = ftd[i];
		    	}
	     	}

	     	// The Inside filter keeps features whose shape lies within the box given by two corner
	     	// coordinate pairs.
	     	String wfsFilter = "<Filter><Inside><PropertyName>_SHAPE_</PropertyName>"+
		 						"<gml:Box srsName=\"EPSG:4326\"><coordinates>-74.042304577117,40.68460874440004"+
								" -73.98188585980914,40.741551596414375"+
								"</coordinates></gml:Box></Inside></Filter>";

			// get the feature stream for the layer
			InputStream is = wfsService.getFeatureStream(5,"cities",wfsFilter,fields);

			// get the features
		 	WFSFeature_new wfsFeature = new WFSFeature_new(is,ft_layer.getFeatureFields(),"cities");
			// ft_layer stays null if no type was named cities; the exception that follows is
			// caught below.
			Features features = wfsFeature.unMarshalling(); 
			wfsFeature.generateWFSFeatures(features);
			Vector fs = wfsFeature.getWFSFeatures();
			Enumeration vfs = fs.elements();
			// Only the first feature is written; with none, nextElement throws
			// NoSuchElementException.
			BaseFeature bf = (BaseFeature)vfs.nextElement();

			// write it to file as GML
			WriteToGML wGML = new WriteToGML(bf,"cities");
			wGML.createGMLFile();
			wGML.writeFeatureToFile();
			wGML.writeEnd();
		}
		catch (Exception e)
		{
			// Every failure ends here as one printed message, which may be "null".
			System.out.println("exception from main "+e.getMessage());
		}
	}
}
