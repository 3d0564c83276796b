/*
 * Names a service and holds its ports as an array, returned as the same reference the caller
 * supplied.
 */
package com.esri.ogc.client.ogcWmsXml;

public class Service {
	
	private String name;
	private Port[] port;
	
	
	public void setName(String name) {
		this.name = name;
	}


	public String getName() {
		return name;		
	}


	public void setPort(Port[] port) {
		this.port = port;		
	}


	public Port[] getPort() {
		return port;
	}

}
