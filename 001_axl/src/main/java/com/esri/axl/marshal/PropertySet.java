/*
 * Named-value store that is attached to a stream and queried by name.
 */
package com.esri.axl.marshal;

public interface PropertySet
{
	void addProperty(String name, Object property);
	Object getProperty(String name);
	boolean hasProperty(String name);
}
