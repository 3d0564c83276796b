/*
 * Holds a multipoint and its SRS as two strings, stored without parsing; both are null until set.
 */
package com.esri.ogc.client.gml;

public class MultiPoint {

	private String multiPoint, srs;

	public void setSrs(String srs){
		this.srs = srs;
	}
	
	public String getSrs(){
		return srs;
	}
	public void setMultiPoint(String multiPoint){
		this.multiPoint = multiPoint;
	}
	
	public String getMultiPoint(){
		return multiPoint;
	}
	
}
