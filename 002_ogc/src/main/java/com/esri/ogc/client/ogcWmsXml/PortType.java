/*
 * Names a port type and holds exactly one Operation; a second setOperation call replaces the first
 * rather than adding to it.
 */
package com.esri.ogc.client.ogcWmsXml;

public class PortType {

	private String name;	
	private Operation operation;	


	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}


	public void setOperation(Operation operation) {
		this.operation = operation;
	}


	public Operation getOperation() {
		return operation;
	}

}
