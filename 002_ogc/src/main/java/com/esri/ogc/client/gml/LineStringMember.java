/*
 * Holds one LinearRing under the name lineString; it is null until set.
 */
package com.esri.ogc.client.gml;

public class LineStringMember {

	private LinearRing lineString;

	public void setLineString(LinearRing lineString){
		this.lineString = lineString;
	}
	
	public LinearRing getLineString(){
		return lineString;
	}
}
