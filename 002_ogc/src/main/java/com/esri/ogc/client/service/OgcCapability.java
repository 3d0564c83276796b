package com.esri.ogc.client.service;

/**
 * Common base of the parsed capabilities documents of WMS and WFS servers.
 */
public abstract class OgcCapability {

	public OgcCapability() {
	}

	/**
	 * The version of the capabilities document.
	 */
	public abstract String getVersion();
}
