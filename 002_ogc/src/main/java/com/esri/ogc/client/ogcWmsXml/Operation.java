/*
 * Mutable holder for one named operation with its input, its output and an array of faults, filled
 * through setters and read back as stored.
 */
package com.esri.ogc.client.ogcWmsXml;

public class Operation {
	
	private String name;	
	private Input input;	
	private Output output;	
	private Fault[] fault;	

	public Operation() {		
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}


	public void setInput(Input input) {
		this.input = input;
	}


	public Input getInput() {
		return input;
	}


	public void setOutput(Output output) {
		this.output = output;
	}


	public Output getOutput() {
		return output;
	}


	/**
	 * Keeps the caller's array reference, so later changes to that array show through getFault.
	 */
	public void setFault(Fault[] fault) {
		this.fault = fault;
	}


	public Fault[] getFault() {
		return fault;
	}

}
