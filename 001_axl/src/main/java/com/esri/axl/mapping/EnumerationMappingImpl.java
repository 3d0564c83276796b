/*
 * Maps enumeration values to the strings used for them in XML, stored as two parallel string
 * arrays where index i pairs _values[i] with _strings[i]. unMarshal fills the arrays from an
 * "enumeration" mapping-file entry and its "enum" children, and marshal writes the same entry
 * back. The lookup methods depend on those arrays, so unMarshal must run before any conversion.
 * Each lookup scans the pairs in order and returns the partner of the first match, or null when
 * nothing matches.
 */
package com.esri.axl.mapping;

import com.esri.axl.marshal.MarshallingException;
import com.esri.axl.marshal.UnMarshallingException;
import com.esri.axl.marshal.XmlInputStream;
import com.esri.axl.marshal.XmlNodeType;
import com.esri.axl.marshal.XmlOutputStream;

import java.util.HashMap;
import java.util.Vector;

/**
  Class that maps enumeration values to string values.
*/

public class EnumerationMappingImpl
  implements EnumerationMapping
{
//
// Constructor
//
	public EnumerationMappingImpl(String name, XmlMappingRegistry registry)
	{
		// Registers this instance with the registry at construction; unMarshal later replaces the
		// name with the entry's "name" attribute.
		_enumerationName = name;
		registry.addEnumeration(this);
	}

  public String
  getName()
  {
    return _enumerationName;
  }
//
// EnumerationMapping methods
//
  /**
    Get the enumeration class name.
  */
  public String
  getClassName()
  {
    return _className;
  }
  /**
    Get the string from the value.
  */
  public String
  valueToString(String value)
  {
    // If values repeat, the first pair wins. A null value matches nothing, so it yields null.
    for (int i=0; i<_strings.length; i++)
    {
      if (_values[i].equals(value))
        return _strings[i];
    }
    return null;
  }
  /**
    Get the value from the string.
  */
  public String
  stringToValue(String string)
  {
    for (int i=0; i<_strings.length; i++)
    {
      // Any "cins" value other than "false" turns on case-insensitive matching. For example, "RED"
      // then finds the stored string "red".
      if (_caseins == null)
      {
        if (_strings[i].equals(string))
          return _values[i];
      }
      else
      {
        if (_strings[i].equalsIgnoreCase(string))
          return _values[i];
      }
    }
    return null;
  }
//
// SelfMarshalling methods
//
  /**
    Read the mapping file entry for the enumeration class.
  */
  public void
  unMarshal(XmlInputStream xmlin)
    throws UnMarshallingException
  {
    _enumerationName = xmlin.getAttributeValue("name");
    _className       = xmlin.getAttributeValue("class");
    _caseins         = xmlin.getAttributeValue("cins");
    // "false" becomes null, so a missing attribute and "false" mean the same thing, and marshal
    // leaves the attribute out in both cases.
    if (_caseins != null && _caseins.equals("false"))
      _caseins = null;
    // The "Aliases" property maps class names to replacement names; a class with no alias is kept
    // as written.
    HashMap aliases = (HashMap)xmlin.getPropertySet().getProperty("Aliases");
    if (aliases != null && aliases.containsKey(_className))
      _className = (String)aliases.get(_className);
    // Moves past the enumeration start tag to its first child.
    xmlin.nextNode();

    // Temporary storage for values and strings
    Vector values  = new Vector();
    Vector strings = new Vector();
    String enumString;
    String enumValue;
    // Reads consecutive "enum" children and stops at the first node that is not an "enum" start
    // tag.
    while(xmlin.getNodeType() == XmlNodeType.START && xmlin.getStartTag().equals("enum"))
    {
      enumString = xmlin.getAttributeValue("string");
      enumValue  = xmlin.getAttributeValue("value");
      if (enumString == null)
        throw new UnMarshallingException(xmlin, "Attribute 'string' not given for enum");
      if (enumValue == null)
        throw new UnMarshallingException(xmlin, "Attribute 'value' not given for enum");
      values.add(enumValue);
      strings.add(enumString);
      // Each "enum" is treated as an empty element, so exactly two advances pass it.
      xmlin.nextNode(); // past start tag
      xmlin.nextNode(); // past end tag
    }
    // The two vectors always grow together, so one size fits both arrays.
    _values  = new String[values.size()];
    _strings = new String[values.size()];
    for (int i=0; i<strings.size(); i++)
    {
      _values[i]  = (String)values.get(i);
      _strings[i] = (String)strings.get(i);
    }
    values.clear();
    strings.clear();
    values  = null;
    strings = null;
    // After the "enum" children the stream must be at the enumeration end tag; any other child
    // element fails here.
    if (xmlin.getNodeType() != XmlNodeType.END)
      throw new UnMarshallingException(xmlin, "Unmatched enumeration tag in enumeration:" + _enumerationName);
    xmlin.nextNode();
  }
  /**
    Write the mapping file entry for the enumeration.
  */

  public void
  marshal(XmlOutputStream xmlos)
    throws MarshallingException
  {
    xmlos.writeStartTag(xmlos.getMapping().getMappingFileURI(), "enumeration");
    xmlos.writeAttribute(xmlos.getMapping().getMappingFileURI(), "name",   _enumerationName);
    xmlos.writeAttribute(xmlos.getMapping().getMappingFileURI(), "class",  _className);
    if (_caseins != null)
      xmlos.writeAttribute(xmlos.getMapping().getMappingFileURI(), "cins",   _caseins);
    // Writes one empty "enum" per pair in array order, which unMarshal reads back in the same
    // order.
    for (int i=0; i<_strings.length; i++)
    {
      xmlos.writeStartTag(xmlos.getMapping().getMappingFileURI(), "enum");
      xmlos.writeAttribute(xmlos.getMapping().getMappingFileURI(), "string", _strings[i]);
      xmlos.writeAttribute(xmlos.getMapping().getMappingFileURI(), "value",  _values[i]);
      xmlos.writeEndTag();
    }
    xmlos.writeEndTag();
  }
//
// Data members
//
  private String _enumerationName;
	private String _className;
  private String[] _values;
	private String[] _strings;
  private String _caseins;
}
