/*
 * Holds a style URL as a format string and an online resource string; unlike the OnlineResource
 * class in this package, the resource here is a plain string.
 */
package com.esri.ogc.client.ogcWmsXml;

public class StyleURL {

	private String format;	
	private String onlineResource;	

	public StyleURL() {
	}


	public void setFormat(String format) {
		this.format = format;
	}


	public String getFormat() {
		return format;
	}


	public void setOnlineResource(String onlineResource) {
		this.onlineResource = onlineResource;
	}


	public String getOnlineResource() {
		return onlineResource;
	}

}
