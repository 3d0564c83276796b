/*
 * Describes a port by a name, a binding string and a PortAddress, each set independently and
 * returned unchanged.
 */
package com.esri.ogc.client.ogcWmsXml;

public class Port {
	
	private String name;
	private String binding;
	private PortAddress address;	


	public void setName(String name) {
		this.name = name;
	}

	public String getBinding() {
		return binding;
	}

	public void setBinding(String binding) {
		this.binding = binding;
	}

	public String getName() {
		return name;
	}


	/**
	 * The location string sits one level down, so callers read it as getAddress().getLocation().
	 */
	public void setAddress(PortAddress portAddress) {
		this.address = portAddress;
	}

	public PortAddress getAddress() {
		return address;
	}

}
