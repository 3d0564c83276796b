/*
 * Holds one BasePointsArray under the name linearRing, kept by reference and null until set.
 */
package com.esri.ogc.client.gml;

import com.esri.mo.cs.geom.BasePointsArray;

public class OuterBoundary {

	private BasePointsArray linearRing;

	public void setLinearRing(BasePointsArray linearRing){
		this.linearRing = linearRing;
	}
	
	public BasePointsArray getLinearRing(){
		return this.linearRing;
	}
}
