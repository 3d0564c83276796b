/*
 * Wraps one BasicElement as a feature entry, kept by reference and null until set.
 */
package com.esri.ogc.client.gml;

import com.esri.ogc.client.ogcWfsSchema.BasicElement;

public class FeatureMember{

	private BasicElement basicElement;

	public void setBasicElement(BasicElement basicElement){
		this.basicElement = basicElement;
	}
	
	public BasicElement getBasicElement(){
		return basicElement;
	}
}
