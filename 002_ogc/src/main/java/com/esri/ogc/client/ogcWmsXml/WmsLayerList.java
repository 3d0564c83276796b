/*
 * Wraps a single LayerList, stored by setLayerList and returned unchanged.
 */
package com.esri.ogc.client.ogcWmsXml;

public class WmsLayerList {

	private LayerList layerList;
	
	public void setLayerList(LayerList layerList) {
		this.layerList = layerList;
	}

	public LayerList getLayerList() {
		return layerList;
	}

}
