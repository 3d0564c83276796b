/*
 * Holds a contact's voice and facsimile numbers as free strings; neither is validated, and each
 * stays null until its setter runs.
 */
package com.esri.ogc.client.ogcWmsXml;

public class Phone {
	
	private String voice;	
	private String facsimile;	


	public void setVoice(String voice) {
		this.voice = voice;
	}


	public String getVoice() {
		return voice;
	}


	public void setFacsimile(String facsimile) {
		this.facsimile = facsimile;
	}

	public String getFacsimile() {
		return facsimile;
	}

}
