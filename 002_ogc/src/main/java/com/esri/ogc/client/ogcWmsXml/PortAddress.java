/*
 * Holds the location string of a port address, null until set.
 */
package com.esri.ogc.client.ogcWmsXml;

public class PortAddress {

	private String location;
	
	
	public void setLocation(String location) {
		this.location = location;
	}


	public String getLocation() {
		return location;
	}

}
