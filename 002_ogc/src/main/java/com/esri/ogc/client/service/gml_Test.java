/*
 * Reads a GML point document into a BaseMultiPoint through the registry from
 * config/point_mapping_moj.xml and prints its first point. It then writes the multipoint back out
 * with gml as the default namespace. The input and output paths come from the first two arguments,
 * or else from defaults.
 */
package com.esri.ogc.client.service;

import com.esri.axl.mapping.XmlMappingRegistry;
import com.esri.axl.mapping.XmlMappingRegistryImpl;
import com.esri.axl.marshal.XmlInputStream;
import com.esri.axl.marshal.XmlInputStreamImpl;
import com.esri.axl.marshal.XmlOutputStream;
import com.esri.axl.marshal.XmlOutputStreamImpl;
import com.esri.axl.marshal.XmlStream;
import com.esri.mo.cs.geom.BaseMultiPoint;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class gml_Test {
	public static void main(String[]args) {
		try{
	        String _encoding = "UTF-8";
		    String mapping = "config/point_mapping_moj.xml";
			XmlMappingRegistry l_base_registry = new XmlMappingRegistryImpl(new FileInputStream(mapping), true);

			System.out.println("**** 1.here ****");
			InputStream in =  new FileInputStream(args.length > 0 ? args[0] : "config/pointTest.xml");

			XmlInputStream inputStream = new XmlInputStreamImpl(in, l_base_registry,true);
			((XmlStream)inputStream).setMapping(l_base_registry);

			// Attribute checking is off for this reader, and the registry is set again on it
			// through the XmlStream cast before unMarshal.
			inputStream.setCheckAttributes(false);

			System.out.println("**** 2.here ****");
			BaseMultiPoint multiPoint = (BaseMultiPoint)inputStream.unMarshal(BaseMultiPoint.class);
			// Index 0 is read before the input stream is closed. The printed text is whatever
			// toString gives for that point.
			System.out.println("******* Start point of line: " + multiPoint.getPoint(0));

			inputStream.close();

			// The default output path is shared with gmlTest.
			OutputStream out = new FileOutputStream(args.length > 1 ? args[1] : "config/output_line.xml");
			XmlOutputStream outputStream = new XmlOutputStreamImpl(out, l_base_registry, _encoding);
			outputStream.setNamespaceURI("http://www.opengis.net/gml", "");
			// The multipoint's class has no element of its own; its points go inside gml:MultiPoint,
			// as a feature's _SHAPE_ field writes them.
			outputStream.overwriteStartTag("http://www.opengis.net/gml", "MultiPoint");
			// The start-tag override and the namespace binding are both set on the stream before
			// marshal is called.
			outputStream.marshal(multiPoint);
			outputStream.close();
			} catch(Exception ex)	{
				ex.printStackTrace();
		}
	}
}
