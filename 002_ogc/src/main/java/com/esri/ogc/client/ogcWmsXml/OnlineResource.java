/*
 * Plain data holder for an online resource: a linkage object, a protocol string and a function
 * code, each set and read on its own.
 */
package com.esri.ogc.client.ogcWmsXml;

public class OnlineResource {
	
	private Linkage linkage;	
	private String protocol;	
	private FunctionCode functionCode;	

	/**
	 * Leaves all three fields null until their setters are called.
	 */
	public OnlineResource() {		
	}


	public void setLinkage(Linkage linkage) {
		this.linkage = linkage;
	}

	public Linkage getLinkage() {
		return linkage;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public String getProtocol() {
		return protocol;
	}


	public void setFunctionCode(FunctionCode functionCode) {
		this.functionCode = functionCode;
	}


	public FunctionCode getFunctionCode() {
		return functionCode;
	}

}
