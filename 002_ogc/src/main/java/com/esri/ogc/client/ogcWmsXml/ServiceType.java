/*
 * Holds a service type's name split into two strings, its value and its namespace, each set
 * separately and null until set.
 */
package com.esri.ogc.client.ogcWmsXml;

public class ServiceType {
	
	private String nameValue;	
	private String nameNameSpace;	

	public ServiceType() {
	}


	public void setNameValue(String nameValue) {
		this.nameValue = nameValue;
	}


	public String getNameValue() {
		return nameValue;
	}


	public void setNameNameSpace(String nameNameSpace) {
		this.nameNameSpace = nameNameSpace;
	}


	public String getNameNameSpace() {
		return nameNameSpace;
	}

}
