/*
 * Holds three separate geometry slots: a multipoint, a MultiPolygon, and a polyline stored as
 * multilineString. Each slot is null until set, and setting one does not clear the others, so more
 * than one can be filled at once.
 */
package com.esri.ogc.client.gml;

import com.esri.mo.cs.geom.BaseMultiPoint;
import com.esri.mo.cs.geom.BasePolyline;

public class Shape {

	private BaseMultiPoint multiPoint;
	private MultiPolygon multiPolygon;
	private BasePolyline multilineString;
	
	public void setMultiPoint(BaseMultiPoint multiPoint){
		this.multiPoint = multiPoint;
	}
	
	public BaseMultiPoint  getMultiPoint(){
		return multiPoint;
	}
	
	public void setMultiPolygon(MultiPolygon multiPolygon){
		this.multiPolygon = multiPolygon;
	}
	
	public MultiPolygon  getMultiPolygon(){
		return multiPolygon;
	}
	
	public void setMultilineString(BasePolyline multilineString){
		this.multilineString = multilineString;
	}
	
	public BasePolyline  getMultilineString(){
		return multilineString;
	}
}
