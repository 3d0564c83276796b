package com.esri.ogc.client.service;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Prepares a WMS capabilities document for reading: drops its DOCTYPE declaration, so that no
 * DTD is fetched or expanded.
 */
public class FilterWMSCap {

	private InputStream in;

	public FilterWMSCap(InputStream in) {
		this.in = in;
	}

	public InputStream filtedCap() throws IOException {
		String doc = new InStreamToString(in).getOutString();
		doc = doc.replaceFirst("<!DOCTYPE[^\\[>]*(\\[[^\\]]*\\])?\\s*>", "");
		return new ByteArrayInputStream(doc.getBytes("UTF-8"));
	}
}
