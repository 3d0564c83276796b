/*
 * Holds a single message string for an output, null until set.
 */
package com.esri.ogc.client.ogcWmsXml;

public class Output {

	private String message;
	
	public Output() {		
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

}
