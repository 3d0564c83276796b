/*
 * Holds the base string of a restriction, set and read unchanged.
 */
package com.esri.ogc.client.ogcWmsXml;

public class Restriction1 {

	private String base;
	
	
	public void setBase(String base) {
		this.base = base;
	}


	public String getBase() {
		return base;
	}

}
