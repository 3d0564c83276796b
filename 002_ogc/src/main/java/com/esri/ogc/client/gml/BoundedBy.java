/*
 * Holds one Envelope as a bounding box; it is null until setBox is called.
 */
package com.esri.ogc.client.gml;

import com.esri.mo.cs.geom.Envelope;

public class BoundedBy {

	private Envelope box;
	
	public void setBox(Envelope box){
		this.box = box;
	}
	
	public Envelope getBox(){
		return box;
	}
}
