/*
 * Sends a WFS GetFeature request by HTTP POST and reads the GML response into Features objects.
 * The response is read after a class mapping for LayerClass is built from an inline XML string and
 * added to the registry loaded from config/wfs_GML_mapping.xml. It then prints the attribute
 * values of the first feature and the start point of the first ring of its first polygon. The
 * service URL is the first argument, or else a default. Each failure prints only its message.
 */
package com.esri.ogc.client.service;

import com.esri.axl.mapping.ClassMappingEntryImpl;
import com.esri.axl.mapping.XmlMappingRegistry;
import com.esri.axl.mapping.XmlMappingRegistryImpl;
import com.esri.axl.marshal.XmlInputStream;
import com.esri.axl.marshal.XmlInputStreamImpl;
import com.esri.mo.cs.geom.Curve;
import com.esri.ogc.client.gml.Features;
import com.esri.ogc.client.gml.LayerClass;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class gml_umarshall {
	public static void main(String[]args)	{
		String urlString = args.length > 0 ? args[0] : "http://wfsdev.example/servlet/com.esri.ogc.wfs.WFSServlet?";

		try{
			URL l_url = new URL(urlString);

			HttpURLConnection soapConnection = (HttpURLConnection) l_url.openConnection();

					soapConnection.setRequestMethod("POST");

					soapConnection.setDoInput(true);

					// setDoOutput(true) is required before getOutputStream can be used to send the
					// POST body.
					soapConnection.setDoOutput(true);
					soapConnection.setUseCaches(false);

					soapConnection.setRequestProperty("Content-Type","application/xml");

					PrintWriter out1 = new java.io.PrintWriter(soapConnection.getOutputStream());

					// The query names 13 properties of type country, and the filter keeps features
					// whose shape lies inside a box from x = -180 to 180 and y = -90 to about 83.6
					// in EPSG:4326.
					String request = "<GetFeature><Query typeName=\"country\"><PropertyName>FIPS_CNTRY</PropertyName>"+
						"<PropertyName>GMI_CNTRY</PropertyName>"+
						"<PropertyName>CNTRY_NAME</PropertyName>"+
						"<PropertyName>SOVEREIGN</PropertyName>"+
						"<PropertyName>POP_CNTRY</PropertyName>"+
						"<PropertyName>SQKM_CNTRY</PropertyName>"+
						"<PropertyName>SQMI_CNTRY</PropertyName>"+
						"<PropertyName>CURR_TYPE</PropertyName>"+
						"<PropertyName>CURR_CODE</PropertyName>"+
						"<PropertyName>LANDLOCKED</PropertyName>"+
						"<PropertyName>COLOR_MAP</PropertyName>"+
						"<PropertyName>#ID#</PropertyName>"+
						"<PropertyName>#SHAPE#</PropertyName>"+
						"</Query>"+
						"<Filter>"+
						"<Inside><PropertyName>#SHAPE#</PropertyName>"+
						"<gml:Box srsName=\"EPSG:4326\"><coordinates>-180.0,-90.0 180.0,83.6235961914063</coordinates></gml:Box>"+
						"</Inside>"+
						"</Filter>"+
						"</GetFeature>";

					out1.write(request);
					out1.flush();
					// The body is flushed and closed before getInputStream, so the whole request
					// has gone out before the response is awaited.
					out1.close();

				    // The response stream is opened here but not read until unMarshal below. The
				    // mapping file and the added entry are read in between.
				    InputStream is = soapConnection.getInputStream();

					//---- 1. BEGIN UNMARSHALLING GML FEATURES
			XmlMappingRegistry l_base_registry = new XmlMappingRegistryImpl(new FileInputStream("config/wfs_GML_mapping.xml"));
			// The mapping maps my:country to LayerClass as a subclass of BasicElement. Each of the
			// twelve attribute elements (FIPS_CNTRY through _ID_) feeds the one field named fields
			// as optional string content. my:_SHAPE_ fills the shape field as a Shape.
			System.out.println("******* 1. After load mapping file.");

            //dynamically add a mapping entry for the layer class
            String newClass1 = "<class xmlns:mx=\"http://www.opengis.net/gml\" " +
               "xmlns:my=\"http://www.arcxml.net/efs\" name=\"com.esri.ogc.client.gml.LayerClass\" " +
               "extends=\"com.esri.ogc.client.ogcWfsSchema.BasicElement\" element=\"my:country\">" +
               	"<sequence>" +
               "<element name=\"my:FIPS_CNTRY\"><field name=\"fields\" class=\"java.lang.String\" content=\"true\" optional=\"true\"/></element>"+
				"<element name=\"my:GMI_CNTRY\"><field name=\"fields\" class=\"java.lang.String\" content=\"true\" optional=\"true\"/></element>"+
				"<element name=\"my:CNTRY_NAME\"><field name=\"fields\" class=\"java.lang.String\" content=\"true\" optional=\"true\"/></element>"+
				"<element name=\"my:SOVEREIGN\"><field name=\"fields\" class=\"java.lang.String\" content=\"true\" optional=\"true\"/></element>"+
				"<element name=\"my:POP_CNTRY\"><field name=\"fields\" class=\"java.lang.String\" content=\"true\" optional=\"true\"/></element>"+
				"<element name=\"my:SQKM_CNTRY\"><field name=\"fields\" class=\"java.lang.String\" content=\"true\" optional=\"true\"/></element>"+
				"<element name=\"my:SQMI_CNTRY\"><field name=\"fields\" class=\"java.lang.String\" content=\"true\" optional=\"true\"/></element>"+
				"<element name=\"my:CURR_TYPE\"><field name=\"fields\" class=\"java.lang.String\" content=\"true\" optional=\"true\"/></element>"+
				"<element name=\"my:CURR_CODE\"><field name=\"fields\" class=\"java.lang.String\" content=\"true\" optional=\"true\"/></element>"+
				"<element name=\"my:LANDLOCKED\"><field name=\"fields\" class=\"java.lang.String\" content=\"true\" optional=\"true\"/></element>"+
				"<element name=\"my:COLOR_MAP\"><field name=\"fields\" class=\"java.lang.String\" content=\"true\" optional=\"true\"/></element>"+
				"<element name=\"my:_ID_\"><field name=\"fields\" class=\"java.lang.String\" content=\"true\" optional=\"true\"/></element>"+
				"<field name=\"shape\" class=\"com.esri.ogc.client.gml.Shape\" element=\"my:_SHAPE_\"/>"+

                "</sequence>" +
               "</class>" ;
            // The mapping text is turned into UTF-8 bytes so it can be parsed by the same
            // XmlInputStreamImpl as any other XML.
            ByteArrayInputStream stream = new ByteArrayInputStream(newClass1.getBytes("UTF-8"));
            XmlInputStream istream = new XmlInputStreamImpl(stream, l_base_registry);
            // The entry is created empty for the LayerClass name, filled by unMarshal from the
            // inline text, and only then added to the registry.
            ClassMappingEntryImpl entry = new ClassMappingEntryImpl("com.esri.ogc.client.gml.LayerClass",l_base_registry);
            entry.unMarshal(istream);
            l_base_registry.add(entry);
			// The entry is already in the registry before this reader parses the response, so
			// my:country elements can be mapped to LayerClass.
			XmlInputStream inputStream = new XmlInputStreamImpl(is,l_base_registry, true);
			inputStream.setCheckAttributes(false);

			Features features = (Features)inputStream.unMarshal(Features.class);

			// Only the first feature member is used. An empty array throws
			// ArrayIndexOutOfBoundsException, which the last catch reports.
			LayerClass lc = (LayerClass)(features.getFeatureMember()[0].getBasicElement());

			// getFieldsVec is called on every pass and gives the values collected through the
			// fields mapping.
			for(int i=0; i<lc.getFieldsVec().size(); i++){
				System.out.println(lc.getFieldsVec().get(i));
			}
			// The first ring of the first polygon member is cast to Curve to get its start point.
			// Any null link in this chain ends the run in the general catch.
			System.out.println("**** test1:"+((Curve)lc.getShape().getMultiPolygon().getPolygonMember()[0].getPolygon().getRing(0)).getStartPoint());

			// The reader is closed only on success.
			inputStream.close();


		}	catch(MalformedURLException e)	{
			System.out.println("URLexception: " + e.getMessage());
		}catch(IOException err)	{
			System.out.println("ioexception: " + err.getMessage());
		}catch(Exception ge)	{
			System.out.println("exception: " + ge.getMessage());
		}
	}
}
