/*
 * Round-trips a GML file by reading it into a Features object through the registry from
 * config/wfs_GML_mapping.xml, then marshalling it back out. The gml namespace is the output's
 * default namespace. The input and output paths come from the first two arguments, or else from
 * defaults.
 */
package com.esri.ogc.client.service;

import com.esri.axl.mapping.XmlMappingRegistry;
import com.esri.axl.mapping.XmlMappingRegistryImpl;
import com.esri.axl.marshal.XmlInputStream;
import com.esri.axl.marshal.XmlInputStreamImpl;
import com.esri.axl.marshal.XmlOutputStream;
import com.esri.axl.marshal.XmlOutputStreamImpl;
import com.esri.axl.marshal.XmlStream;
import com.esri.ogc.client.gml.Features;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class gmlTest {
	public static void main(String[]args) {
		try{
	        String _encoding = "UTF-8";
		    String mapping = "config/wfs_GML_mapping.xml";
			XmlMappingRegistry l_base_registry = new XmlMappingRegistryImpl(new FileInputStream(mapping), true);

			System.out.println("**** 1.here ****");
			InputStream in =  new FileInputStream(args.length > 0 ? args[0] : "config/gmlTest.xml");

			XmlInputStream inputStream = new XmlInputStreamImpl(in, l_base_registry,true);
			((XmlStream)inputStream).setMapping(l_base_registry);

			// Attribute checking is turned off on the reader before unMarshal, so the setting
			// applies to this read.
			inputStream.setCheckAttributes(false);

			System.out.println("**** 2.here ****");
			Features features = (Features)inputStream.unMarshal(Features.class);

			inputStream.close();

			// The default output path is the same one gml_Test uses, so a run of either class
			// overwrites the other's result.
			OutputStream out = new FileOutputStream(args.length > 1 ? args[1] : "config/output_line.xml");
			XmlOutputStream outputStream = new XmlOutputStreamImpl(out, l_base_registry, _encoding);
			outputStream.setNamespaceURI("http://www.opengis.net/gml", "");
			outputStream.marshal(features);
			outputStream.close();

			} catch(Exception ex)	{
				// A failure at any step skips the rest, including closing the streams, and prints
				// a stack trace.
				ex.printStackTrace();
		}
	}
}
