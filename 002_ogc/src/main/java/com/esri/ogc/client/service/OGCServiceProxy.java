package com.esri.ogc.client.service;

import java.io.IOException;

/**
 * Base of the proxies of OGC services: holds the connection the requests go through.
 */
public abstract class OGCServiceProxy implements ServiceProxy {

	private OgcHttpConnection connection;

	public OGCServiceProxy(OgcHttpConnection con) {
		connection = con;
	}

	public OgcHttpConnection getConnection() {
		return connection;
	}

	/**
	 * The capabilities document of the service, parsed for the version.
	 */
	public abstract OgcCapability getCapabilities(String version) throws IOException;
}
