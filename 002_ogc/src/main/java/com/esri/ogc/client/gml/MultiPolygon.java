/*
 * Holds an array of PolygonMember entries, kept by reference, not copied, and null until set.
 */
package com.esri.ogc.client.gml;

public class MultiPolygon {

	private PolygonMember[] polygonMember;

	public void setPolygonMember(PolygonMember[] polygonMember){
		this.polygonMember = polygonMember;
	}
	
	public PolygonMember[] getPolygonMember(){
		return polygonMember;
	}	
}
