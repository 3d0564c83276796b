/*
 * PropertySet backed by a HashMap. Adding under an existing name replaces the old value.
 */
package com.esri.axl.marshal;

import java.util.HashMap;

public class PropertySetImpl implements PropertySet
{
	private HashMap _propertySet;

    public PropertySetImpl ()
    {
	_propertySet = new HashMap(4);
    }

    public void addProperty(String name, Object property)
    {
	_propertySet.put(name,property);
    }

    public Object getProperty(String name)
    {
	return _propertySet.get(name);
    }

    /**
     * getProperty returns null both for a missing name and for a stored null, so use this method
     * to tell the two apart.
     */
    public boolean	hasProperty(String name)
    {
	return _propertySet.containsKey(name);
    }

}
