/*
 * Reads an XML schema file into a Schema object through the mapping registry loaded from
 * config/wfsSchemaMapping.xml, and prints its import location and the name of each basic element.
 * For some elements it also prints the types of the fields in their extension sequence. It then
 * writes the schema back out with the same registry, and writes that registry itself as XML to a
 * second file. The input and two output paths come from the first three arguments, or else from
 * defaults.
 */
package com.esri.ogc.client.service;

import com.esri.axl.mapping.XmlMappingRegistry;
import com.esri.axl.mapping.XmlMappingRegistryImpl;
import com.esri.axl.marshal.XmlInputStream;
import com.esri.axl.marshal.XmlInputStreamImpl;
import com.esri.axl.marshal.XmlOutputStream;
import com.esri.axl.marshal.XmlOutputStreamImpl;
import com.esri.ogc.client.ogcWfsSchema.BasicElement;
import com.esri.ogc.client.ogcWfsSchema.ComplexType;
import com.esri.ogc.client.ogcWfsSchema.Element;
import com.esri.ogc.client.ogcWfsSchema.Schema;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class describe_Test {
	public static void main(String[]args) {
		try{
	        String _encoding = "UTF-8";
	        String mapping = "config/wfsSchemaMapping.xml";
			// One registry serves both the read and the first write, so both use the same
			// class-to-element rules.
			XmlMappingRegistry l_base_registry = new XmlMappingRegistryImpl(new FileInputStream(mapping), false);

			System.out.println("**** 1.here ****");
			InputStream in =  new FileInputStream(args.length > 0 ? args[0] : "config/describeResult.xsd");

			System.out.println("**** 2.here ****");
			XmlInputStream inputStream = new XmlInputStreamImpl(in, l_base_registry,false);
			inputStream.setCheckAttributes(false);
			Schema schema = (Schema)inputStream.unMarshal(Schema.class);
			// getImport() is dereferenced directly: if it is null, the NullPointerException ends
			// the run in the catch below and nothing is written.
			System.out.println("**** unmarshalling result: **** location = " + schema.getImport().getSchemaLocation());

			inputStream.close();

			BasicElement[] element = schema.getBasicElement();
			ComplexType ct = new ComplexType();
			for(int i=0; i < element.length; i++)	{
				System.out.println("**** unmarshalling result: **** element = " + element[i].getName());
				// The test selects odd indices from 3 up, so with 6 elements only i = 3 and i = 5
				// are cast. A ClassCastException there aborts the rest of the run, including both
				// writes.
				if(i%2 != 0 && i>1) {
					ct = (ComplexType)element[i];
					// Each getter in the chain must return non-null, or the run stops the same
					// way.
					Element[] el = ct.getComplexContent().getExtension().getSequence().getElement();
					for(int j=0; j < el.length; j++)	{
						System.out.println("**** unmarshalling result: **** field = " + el[j].getType());
					}
				}
			}

//			 write out to the xml file
			OutputStream out = new FileOutputStream(args.length > 1 ? args[1] : "d:/devuser/sample-project-files/arcXmlClass/src/config/output_wms_syncl.xml");
			XmlOutputStream outputStream = new XmlOutputStreamImpl(out, l_base_registry, _encoding);
			// Binds the namespace to the empty prefix for this stream before marshal is called.
			outputStream.setNamespaceURI("http://www.esri.com/OgcCapabilities", "");
			outputStream.marshal(schema);

			// The registry comes from the output stream after marshal. It is written through a new
			// empty registry, with mapping-file elements under the "map" prefix.
			XmlMappingRegistry reg = outputStream.getMapping();
			OutputStream writer2 = new FileOutputStream(args.length > 2 ? args[2] : "d:/devuser/sample-project-files/arcXmlClass/src/config/registry_wfs15.xml");
			 XmlOutputStream mappingStream = new XmlOutputStreamImpl(writer2, new XmlMappingRegistryImpl(), _encoding);
			 mappingStream.setNamespaceURI("http://www.esri.com/OgcCapabilities", "");
			 mappingStream.setNamespaceURI(XmlMappingRegistryImpl.MAPPING_FILE_URI, "map");
			 mappingStream.marshal(reg);
			 mappingStream.close();
			 // The mapping stream is closed before the schema output stream.
			 outputStream.close();
			} catch(Exception ex)	{
				// Any failure ends main at that step and prints a stack trace.
				ex.printStackTrace();
		}
	}
}
