/*
 * Wraps the Iso19119 identification object of the service metadata.
 */
package com.esri.ogc.client.ogcWmsXml;

public class ServiceMetadata {

	private Iso19119 iso19119;
	
	public void setIso19119(Iso19119 identification) {
		this.iso19119 = identification;
	}

	public Iso19119 getIso19119() {
		return iso19119;
	}

}
