package com.esri.axl.mapping;

import com.esri.axl.marshal.MarshallingException;
import com.esri.axl.marshal.SelfMarshalling;
import com.esri.axl.marshal.UnMarshallingException;
import com.esri.axl.marshal.XmlInputStream;
import com.esri.axl.marshal.XmlOutputStream;

/**
 * Converts between objects and strings through two static methods named in the mapping file as a
 * class name plus a method name. The implementation looks them up with the parameter types
 * (XmlOutputStream, Object) and (XmlInputStream, String).
 */
public interface SimpleTypeMarshaller
  extends SelfMarshalling
{
	/**
	 * Fully qualified name of the class this simple type converts, after any alias from the
	 * "Aliases" property has been applied.
	 */
	public String
	getClassName();

  /**
    Get the simple type name.
  */
  public String
  getName();
  /**
    Convert the object to a string using the static
    method named in the mapping file.
    The name of the class and the static method name
    is given:
      com.ArcGis.geom.Point.ptToString
  */
	public String
	objectToString(XmlOutputStream xmlos, Object obj)
    throws MarshallingException;
  /**
    Convert the string to an object using the static
    method named in the mapping file.
    The name of the class and the static method name
    is given:
      com.ArcGis.geom.Point.ptFromString
  */
	public Object
	stringToObject(XmlInputStream xmlin, String str)
    throws UnMarshallingException;
};
