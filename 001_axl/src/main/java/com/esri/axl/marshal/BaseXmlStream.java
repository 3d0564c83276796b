/*
 * Base for the XML streams. It holds the mapping registry that turns objects into XML and back,
 * and a per-stream property set that callers can use to pass named values through marshalling.
 */
package com.esri.axl.marshal;

import com.esri.axl.mapping.XmlMappingRegistry;
import com.esri.axl.mapping.XmlMappingRegistryImpl;

public abstract class BaseXmlStream implements XmlStream
{
	protected XmlMappingRegistry _registry;
	private PropertySet _propertySet;

    /**
     * Builds a new registry from the given string. The other constructor shares the caller's
     * registry instance instead.
     */
    public BaseXmlStream (String registry)
    {
	_propertySet = new PropertySetImpl();
	_registry = new XmlMappingRegistryImpl(registry);
    }

    public BaseXmlStream (XmlMappingRegistry registry)
    {
	_propertySet = new PropertySetImpl();
	_registry = registry;
    }

    public PropertySet getPropertySet()
    {
	return _propertySet;
    }
    
    public void setMapping(XmlMappingRegistry registry)
    {
	_registry = registry;
    }

    public XmlMappingRegistry getMapping()
    {
	return _registry;
    }

}
