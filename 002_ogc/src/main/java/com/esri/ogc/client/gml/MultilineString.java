/*
 * Pairs an array of LineStringMember entries with an SRS string; the array is kept by reference
 * and both stay null until set.
 */
package com.esri.ogc.client.gml;

public class MultilineString {

	private LineStringMember[] lineStringMember;
	private String srs;

	public void setLineStringMember(LineStringMember[] lineStringMember){
		this.lineStringMember = lineStringMember;
	}
	
	public LineStringMember[] getLineStringMember(){
		return lineStringMember;
	}
	
	public void setSrs(String srs){
		this.srs = srs;
	}
	
	public String getSrs(){
		return srs;
	}
	
}
