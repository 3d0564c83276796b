/*
 * Wraps one Schema object, null until setSchema is called.
 */
package com.esri.ogc.client.ogcWmsXml;

public class Types {
	
	private Schema schema;
	
	
	public void setSchema(Schema schema) {
		this.schema = schema;
	}


	public Schema getSchema() {
		return schema;
	}

}
