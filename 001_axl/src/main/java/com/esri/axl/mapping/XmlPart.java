package com.esri.axl.mapping;

/**
 * XmlPart provides an enumerated type to define what part of xml 
 * representation a given class-field is to be placed, e.g. an  
 * attribute, element, or content
 */
public class XmlPart
{
	/** String representation of enumaration type*/
	private String _string;

	/** Enumerated type for attribute */
	public static final XmlPart ATTRIBUTE = new XmlPart("attribute");
	
	/** Enumerated type for element */
	public static final XmlPart ELEMENT = new XmlPart("element");
	
	/** Enumerated type for element content */
	public static final XmlPart CONTENT = new XmlPart("content");
	
	/**
	 * Hidden constructor
	 */
	private XmlPart(String string)
	{
		// The constructor is private, so only the three constants exist and parts can be compared
		// with ==.
		_string = string;
	}

	/**
	 * Given the string for the enumerated type, return the enumeration.  This is
	 * useful for methods/processes that handle their attribute values as strings
	 */
	public static XmlPart getPart(String string)
	{
		// Matching is case-sensitive and an unknown string returns null. A null argument throws
		// NullPointerException.
		if (string.equals("attribute"))
			return ATTRIBUTE;
		else if (string.equals("element"))
			return ELEMENT;
		else if (string.equals("content"))
			return CONTENT;
		else
			return null;
	}

	public String getString()
	{
		return _string;
	}
}
