/*
 * Holds a coordinate string exactly as given, with no parsing or checks.
 */
package com.esri.ogc.client.gml;

public class LinearRing {

	private String coordinates;

	public void setCoordinates(String coordinates){
		this.coordinates = coordinates;
	}
	
	public String getCoordinates(){
		return coordinates;
	}
}
