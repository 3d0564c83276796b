package com.esri.ogc.client.service;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Reads the capabilities of a WMS through a connection that holds the whole GetCapabilities URL.
 * The document is fetched once, with GET, and kept.
 */
public class GetWMSService extends WMSServiceProxy {

	private byte[] document;

	public GetWMSService(OgcHttpConnection con) {
		super(con);
	}

	private ByteArrayInputStream document() throws IOException {
		if (document == null) {
			_con.setRequest("GET");
			InStreamToString in = new InStreamToString(_con.getOgcConnection().getInputStream());
			document = in.getOutString().getBytes("UTF-8");
		}
		return new ByteArrayInputStream(document);
	}

	/**
	 * The version the server answered with.
	 */
	public String getRealVersion() throws IOException {
		return new FindRealVersion(document(), "WMT_MS_Capabilities").getRealVersion();
	}

	public OgcCapability getCapabilities(String version) throws IOException {
		loadMappingFile(version);
		return unMarshalling(document(), version);
	}
}
