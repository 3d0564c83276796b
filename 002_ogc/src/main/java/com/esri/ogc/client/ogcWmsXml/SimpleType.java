/*
 * Describes a named simple type whose restriction is the Restriction class imported from the
 * ogcWfsXml package, not a type of this package.
 */
package com.esri.ogc.client.ogcWmsXml;

import com.esri.ogc.client.ogcWfsXml.Restriction;

public class SimpleType{
	
	private String name;
	private Restriction restriction;
	private Restriction1 restriction1;
	
	
	public void setName(String name) {
		this.name = name;
	}


	public String getName() {
		return name;
	}


	public void setRestriction(Restriction restriction) {
		this.restriction = restriction;
	}


	public Restriction getRestriction() {
		return restriction;
	}

}
