/*
 * Holds one pattern value string, set and read with no checks.
 */
package com.esri.ogc.client.ogcWmsXml;

public class Pattern {

	private String value;
	
	
	public void setValue(String value) {
		this.value = value;
	}


	public String getValue() {
		return value;
	}

	
}
