package com.esri.ogc.client.service;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Finds the version a server answered with: the version attribute of the root element of the
 * given name (any prefix), or null when the root has another name.
 */
public class FindRealVersion {

	private String realVersion;

	public FindRealVersion(InputStream in, String rootElementName) throws IOException {
		try {
			XMLInputFactory factory = XMLInputFactory.newInstance();
			factory.setProperty(XMLInputFactory.IS_NAMESPACE_AWARE, Boolean.FALSE);
			factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
			XMLStreamReader reader = factory.createXMLStreamReader(in);
			while (reader.next() != XMLStreamConstants.START_ELEMENT)
				;
			String name = reader.getLocalName();
			if (name.substring(name.indexOf(':') + 1).equals(rootElementName))
				realVersion = reader.getAttributeValue(null, "version");
			reader.close();
		} catch (XMLStreamException e) {
			throw new IOException("Not a capabilities document: " + e.getMessage());
		}
	}

	public String getRealVersion() {
		return realVersion;
	}
}
