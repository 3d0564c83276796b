/*
 * Wraps a single srs string, null until setSrs is called and returned as stored.
 */
package com.esri.ogc.client.ogcWmsXml;

public class SRS {

	private String srs;
	
	public void setSrs(String srs) {
		this.srs = srs;
	}

	public String getSrs() {
		return srs;
	}

}
