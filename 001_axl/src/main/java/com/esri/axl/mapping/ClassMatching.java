/*
 * Declares a lookup of the class mapping that matches an input stream's current position.
 */
package com.esri.axl.mapping;

import com.esri.axl.marshal.UnMarshallingException;
import com.esri.axl.marshal.XmlInputStream;

public interface ClassMatching 
{
	ClassMapping matches(XmlInputStream is) throws UnMarshallingException;
}
