/*
 * Wraps a single Definitions object, null until setDefinitions is called and returned unchanged by
 * getDefinitions.
 */
package com.esri.ogc.client.ogcWmsXml;

public class OperationSignatures {
	
	private Definitions definitions;	

	public OperationSignatures() {	
	}

	public void setDefinitions(Definitions definitions) {
		this.definitions = definitions;
	}

	public Definitions getDefinitions() {
		return definitions;
	}

}
