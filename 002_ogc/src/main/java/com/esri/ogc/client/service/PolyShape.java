package com.esri.ogc.client.service;

import java.util.ArrayList;

/**
 * The <code>PolyShape</code> class holds the vertex lists of a polygon shape.
 *
 */
public abstract class PolyShape {
	
	/**
	 * Parallel lists of Double that subclasses must create. Index i in both lists is one vertex.
	 */
	protected ArrayList xpoints;
	protected ArrayList ypoints;

	public void addPoint(double x, double y){
		xpoints.add(new Double(x));
		ypoints.add(new Double(y));
	}
	
	/**
	 * Needs at least one point; replaces the last vertex in place.
	 */
	public void setLastPoint(double x, double y){
		int s = xpoints.size();
		xpoints.set(s-1, new Double(x));
		ypoints.set(s-1, new Double(y));
	}
	
}
