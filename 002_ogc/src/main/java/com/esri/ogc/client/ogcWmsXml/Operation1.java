/*
 * Holds one named operation with an HttpOperation, an Input1, an Output1 and a Fault1 array, each
 * stored and returned as set with no checks.
 */
package com.esri.ogc.client.ogcWmsXml;

public class Operation1 {
	
	private HttpOperation httpOperation;
	private String name;	
	private Input1 input1;	
	private Output1 output1;	
	private Fault1[] fault1;	

	public Operation1() {		
	}


	public void setHttpOperation(HttpOperation httpOperation) {
		this.httpOperation = httpOperation;
	}


	public HttpOperation getHttpOperation() {
		return httpOperation;
	}


	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}


	public void setInput1(Input1 input1) {
		this.input1 = input1;
	}


	public Input1 getInput1() {
		return input1;
	}


	/**
	 * The parameter is named output but fills the output1 field, which getOutput1 reads.
	 */
	public void setOutput1(Output1 output) {
		this.output1 = output;
	}


	public Output1 getOutput1() {
		return output1;
	}


	/**
	 * Stores the caller's array reference, not a copy.
	 */
	public void setFault1(Fault1[] fault1) {
		this.fault1 = fault1;
	}


	public Fault1[] getFault1() {
		return fault1;
	}

}
