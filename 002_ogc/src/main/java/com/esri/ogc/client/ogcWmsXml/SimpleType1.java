/*
 * Holds the name of a simple type, set and read unchanged.
 */
package com.esri.ogc.client.ogcWmsXml;

public class SimpleType1{
	
	private String name;
	private String base;
	
	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

}
