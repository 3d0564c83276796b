/*
 * Declares the single accessor for a service's OgcHttpConnection.
 */
package com.esri.ogc.client.service;

public interface ServiceProxy {
	
	public OgcHttpConnection getConnection();
}
