/*
 * Reads a WMS capabilities document from a local file into a WmsCapabilities object through the
 * registry from config/httpsMapping.xml, and prints its version. The path is the first argument,
 * or else a default. Nothing is caught, so any exception leaves main with its stack trace.
 */
package com.esri.ogc.client.service;

import com.esri.axl.mapping.XmlMappingRegistry;
import com.esri.axl.mapping.XmlMappingRegistryImpl;
import com.esri.axl.marshal.XmlInputStream;
import com.esri.axl.marshal.XmlInputStreamImpl;

import java.io.FileInputStream;
import java.io.InputStream;

public class httpsTest {
	public static void main(String[]args) throws Exception {
		    //---- 1. BEGIN UNMARSHALLING oWMS CAPABILITIES
			String mapping = "config/httpsMapping.xml";
			XmlMappingRegistry l_base_registry = new XmlMappingRegistryImpl(new FileInputStream(mapping), false);

			System.out.println("**** 1.here ****");
			InputStream in =  new FileInputStream(args.length > 0 ? args[0] : "config/https.xml");

			XmlInputStream inputStream = new XmlInputStreamImpl(in, l_base_registry,false);
			inputStream.setCheckAttributes(false);
			WmsCapabilities wmsCapability = (WmsCapabilities)inputStream.unMarshal(WmsCapabilities.class);
			System.out.println("**** version = " + wmsCapability.getVersion());
			inputStream.close();
			// The reader is closed, then the underlying file stream is closed as well.
			in.close();
	}
}
