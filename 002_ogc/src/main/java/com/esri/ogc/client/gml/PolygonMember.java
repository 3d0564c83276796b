/*
 * Holds one BasePolygon, kept by reference and null until set.
 */
package com.esri.ogc.client.gml;

import com.esri.mo.cs.geom.BasePolygon;

public class PolygonMember {

	private BasePolygon polygon;

	public void setPolygon(BasePolygon polygon){
		this.polygon = polygon;
	}
	
	public BasePolygon getPolygon(){
		return polygon;
	}
}
