package com.esri.axl.marshal;

import com.esri.axl.mapping.XmlMappingRegistry;

/**
 * Shared functionality between an output and input stream.
 */
public interface XmlStream
	{
	/**
	 * Gets the encoding assigned to this stream.
	 * 
	 * @return The encoding string.
	 */
	public String getEncoding();
	
	/**
	 * Properties for this stream that are user-created and/or application specific.
	 * 
	 * @return a PropertySet with pre-defined key/value pairs.
	 */
	public PropertySet getPropertySet();

	/**
	 * Sets the mapping registry to use when converting objects from Java to XML.
	 * 
	 * @param mapping The application's mapping.
	 */
	void setMapping(XmlMappingRegistry mapping);
	
	/**
	 * Gets the mapping registry to use when converting objects from Java to XML.
	 * 
	 * @return The current mapping
	 */
	XmlMappingRegistry getMapping();

	/**
	 * Gets the full URI for the specified prefix.
	 * @param prefix    The prefix, for example "arcxml".
	 * @return The full URI
	 */
	public String getNamespaceURI(String prefix);

	}
