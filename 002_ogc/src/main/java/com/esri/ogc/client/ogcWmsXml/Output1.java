/*
 * Holds one MimeContent for an output, stored by setMimeContent1 and null before that call.
 */
package com.esri.ogc.client.ogcWmsXml;

public class Output1 {
	
	private MimeContent mimeContent1;	
	
	public Output1() {		
	}

	public void setMimeContent1(MimeContent mimeContent) {
		this.mimeContent1 = mimeContent;
	}

	public MimeContent getMimeContent1() {
		return mimeContent1;
	}

}
