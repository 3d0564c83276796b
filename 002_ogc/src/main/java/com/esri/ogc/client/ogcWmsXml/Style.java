/*
 * Holds a style's name, title, abstract text and one LegendURL, each set and read separately with
 * no checks.
 */
package com.esri.ogc.client.ogcWmsXml;

public class Style {

	private String name;	
	private String title;	
	private LegendURL legendURL;
	/**
	 * Holds the abstract text; a field cannot be named abstract, which is a Java keyword.
	 */
	private String abstractr;	
	
	public Style() {
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}


	public void setTitle(String title) {
		this.title = title;
	}


	public String getTitle() {
		return title;
	}


	public void setLegendURL(LegendURL legendURL) {
		this.legendURL = legendURL;
	}


	public LegendURL getLegendURL() {
		return legendURL;
	}


	public void setAbstractr(String abstractr) {
		this.abstractr = abstractr;
	}


	public String getAbstractr() {
		return abstractr;
	}

}
