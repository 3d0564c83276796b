package com.esri.axl.mapping;

import com.esri.axl.marshal.SelfMarshalling;

/**
  A named table that pairs the strings written in XML with the
  values given to the Java field.
*/
public interface EnumerationMapping
  extends SelfMarshalling
{
  public String
  getName();

  /**
    Get the Java class of the enumeration values.
  */
  public String
  getClassName();

  /**
    Get the XML string for a value, or null when the value is not in the table.
  */
  public String
  valueToString(String value);

  /**
    Get the value for an XML string, or null when the string is not in the table.
  */
  public String
  stringToValue(String string);
};
