/*
 * Holds one WMS layer's name and title from a capabilities document, plus a visibility flag that
 * starts as given and can be changed.
 */
package com.esri.ogc.client;

class WMSLayer {
	
	private String name;
	private String title;
	private boolean layerVisibility;

	public WMSLayer(String name, String title, boolean layerVisiblity){
		
		this.name = name;
		this.title = title;
		this.layerVisibility = layerVisiblity;
		
	}

	public String getName() {return this.name;}

	public String getTitle() {return this.title;}
	
	public boolean getLayerVisibility() { return this.layerVisibility; }
	
	public void setLayerVisibility(boolean visibility) { layerVisibility = visibility; }
	
}
