/*
 * Mirrors ServiceMetadata with the Iso19119_intergraph identification type in place of Iso19119.
 */
package com.esri.ogc.client.ogcWmsXml;

public class ServiceMetadata_intergraph {

	private Iso19119_intergraph iso19119;
	
	public void setIso19119(Iso19119_intergraph identification) {
		this.iso19119 = identification;
	}

	public Iso19119_intergraph getIso19119() {
		return iso19119;
	}

}
