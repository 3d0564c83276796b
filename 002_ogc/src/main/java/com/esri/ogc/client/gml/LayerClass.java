/*
 * A BasicElement that keeps, in order, every value passed to setFields, plus one Shape; getFields
 * reads those values back through a cursor that only moves forward.
 */
package com.esri.ogc.client.gml;

import com.esri.ogc.client.ogcWfsSchema.BasicElement;

import java.util.Vector;

public class LayerClass extends BasicElement {
	
		
		private String fields;
		private String fieldName;
		private Vector fieldsVec = new Vector();
		/**
		 * The cursor is never reset. Once every stored value has been read, the next getFields
		 * call throws ArrayIndexOutOfBoundsException.
		 */
		private int fieldIndex = 0;
		private Shape shape;
		
	
		public void setFields(String fields){
			this.fields = fields;
			fieldsVec.add(fields);
				
		}
	
		// Each call returns the next stored field value.
		public String getFields(){
			
			String value = (fieldsVec.get(fieldIndex).toString());
			fieldIndex++;
			return value;
		}
	
		public void setShape(Shape shape){
			this.shape = shape;
		}
	
		public Shape getShape(){
			return shape;
		}
		
		public Vector getFieldsVec(){
			
			// Returns the live list, so changes the caller makes here change what getFields reads.
			return fieldsVec;
			
		}
}
