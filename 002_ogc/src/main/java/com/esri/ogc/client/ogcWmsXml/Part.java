/*
 * Holds the name of a part, null until setName is called.
 */
package com.esri.ogc.client.ogcWmsXml;

public class Part {
	
	private String name;
	
	public Part() {		
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

}
