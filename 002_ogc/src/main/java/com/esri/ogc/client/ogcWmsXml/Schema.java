/*
 * Holds a schema's elementFormDefault setting, an array of SimpleType definitions and one
 * ComplexType, each set and read separately.
 */
package com.esri.ogc.client.ogcWmsXml;

public class Schema {
	
	private String elementFormDefault;
	private SimpleType[] simpleType;
	private ComplexType complexType;
	
	
	public void setElementFormDefault(String elementformDefault) {
		this.elementFormDefault = elementformDefault;
	}


	public String getElementFormDefault() {
		return elementFormDefault;
	}


	/**
	 * Stores the caller's array itself; a null array and an empty one are both kept exactly as
	 * given.
	 */
	public void setSimpleType(SimpleType[] simpleType) {
		this.simpleType = simpleType;
	}
	

	public SimpleType[] getSimpleType() {
		return simpleType;
	}


	public void setComplexType(ComplexType complexType) {
		this.complexType = complexType;
	}


	public ComplexType getComplexType() {
		return complexType;
	}

}
