/*
 * Converts objects of a mapped simple type to and from strings by calling static methods named in
 * a "simpleType" mapping-file entry through reflection. unMarshal reads the type name, the class
 * and the two fully qualified method names. On first use, objectToString and stringToObject
 * resolve their method name, cache the Method, and invoke it statically with the stream and the
 * value. marshal writes the same entry back, and the constructor registers the instance with the
 * registry.
 */
package com.esri.axl.mapping;

import com.esri.axl.marshal.MarshallingException;
import com.esri.axl.marshal.UnMarshallingException;
import com.esri.axl.marshal.XmlInputStream;
import com.esri.axl.marshal.XmlNodeType;
import com.esri.axl.marshal.XmlOutputStream;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public class SimpleTypeMarshallerImpl
  implements SimpleTypeMarshaller
{
//
// Constructor
//
	public SimpleTypeMarshallerImpl(String name, XmlMappingRegistry registry)
	{
		_simpleTypeName = name;
		registry.addSimpleType(this);
	}

  public String
  getName()
  {
    return _simpleTypeName;
  }
//
// SimpleTypeMarshaller methods
//
	public String
	getClassName()
  {
    return _className;
  }
	public String
	objectToString(XmlOutputStream xmlos, Object obj)
    throws MarshallingException
  {
    // The method is looked up only once. The cached Method serves every later call.
    if (this._toStringMethod == null)
    {
      if (this._toStringMethodName == null)
        throw new MarshallingException("Simple type toString() method not found for: " + this.getName());
      // Splits the name at its last dot. For example, "com.ArcGis.geom.Point.ptToString" gives
      // class "com.ArcGis.geom.Point" and method "ptToString". A name with no dot is rejected.
      int index = this._toStringMethodName.lastIndexOf('.');
      if (index != -1)
      {
        String clsName = this._toStringMethodName.substring(0, index);
        String methodName  = this._toStringMethodName.substring(index+1);
        // The target must be a public method taking exactly (XmlOutputStream, Object), since
        // getMethod finds only public methods with that exact signature.
        Class[] parmTypes = { XmlOutputStream.class,
                              Object.class
                            };
        Class cls = null;
        try
        {
          cls = Class.forName(clsName);
        }
        catch (ClassNotFoundException ex)
        {
          throw new MarshallingException("Class not found: " + clsName);
        }
        try
        {
          this._toStringMethod = cls.getMethod(methodName, parmTypes);
        }
        catch (NoSuchMethodException ex)
        {
          throw new MarshallingException("Simple Type toString method not found.  SimpleType: " + this._className);
        }
      }
      else
        throw new MarshallingException("Simple type toString() method not found for: " + this.getName());
    }

    Object[] constructorParmValues = new Object[] { xmlos, obj };
    String str;
    try
    {
       // The receiver is null, so the target must be static; the result is cast to String.
       str = (String)this._toStringMethod.invoke(null, constructorParmValues);
    }
    catch (IllegalAccessException ex)
    {
      throw new MarshallingException("Non-public constructor.  Cannot create new instance of class ");
    }
    catch (IllegalArgumentException ex)
    {
      throw new MarshallingException("Invalid parameter for class constructor ");
    }
    catch (InvocationTargetException ex)
    {
      throw new MarshallingException("The underlying constructor threw an exception: ");
    }
		return str;
  }

	public Object
	stringToObject(XmlInputStream xmlin, String str)
    throws UnMarshallingException
  {
    // Uses the same lazy lookup and caching as objectToString, but with parameters
    // (XmlInputStream, String).
    if (this._fromStringMethod == null)
    {
      if (this._fromStringMethodName == null)
        throw new UnMarshallingException(xmlin, "Simple type fromString() method not found for: " + this.getName());
      int index = this._fromStringMethodName.lastIndexOf('.');
      if (index != -1)
      {
        // For example, "com.ArcGis.geom.Point.ptFromString" splits into class
        // "com.ArcGis.geom.Point" and method "ptFromString".
        String clsName = this._fromStringMethodName.substring(0, index);
        String methodName  = this._fromStringMethodName.substring(index+1);
        Class[] parmTypes = { XmlInputStream.class,
                              String.class
                            };
        Class cls = null;
        try
        {
          cls = Class.forName(clsName);
        }
        catch (ClassNotFoundException ex)
        {
          throw new UnMarshallingException(xmlin, "Class not found: " + clsName);
        }
        try
        {
          this._fromStringMethod = cls.getMethod(methodName, parmTypes);
        }
        catch (NoSuchMethodException ex)
        {
          throw new UnMarshallingException(xmlin, "Simple Type fromString() method not found.  SimpleType: " + this._simpleTypeName);
        }
      }
      else
        throw new UnMarshallingException(xmlin, "Simple type fromString() method not found for: " + this.getName());
    }

    Object[] constructorParmValues = new Object[] { xmlin, str };
    Object obj;
    try
    {
       obj = this._fromStringMethod.invoke(null, constructorParmValues);
    }
    catch (IllegalAccessException ex)
    {
      throw new UnMarshallingException(xmlin, "Non-public constructor.  Cannot create new instance of class ");
    }
    catch (IllegalArgumentException ex)
    {
      throw new UnMarshallingException(xmlin, "Invalid parameter for class constructor ");
    }
    catch (InvocationTargetException ex)
    {
      // An UnMarshallingException thrown by the converter itself is rethrown unchanged, so its
      // message reaches the caller. Any other exception from the converter is replaced by a
      // generic one.
      if (ex.getTargetException() != null &&
          ex.getTargetException() instanceof UnMarshallingException)
        throw (UnMarshallingException)ex.getTargetException();
      else
        throw new UnMarshallingException(xmlin, "The underlying constructor threw an exception: ");
    }
		return obj;
  }
//
// SelfMarshalling methods
//
  /**
    Read the XML information for the simpletype

    <simpleType name="Point" class="com.ArcGis.geom.Point">
      <toString method="com.ArcGis.geom.Point.ptToString" />
      <fromString method="com.ArcGis.geom.Point.ptFromString" />
    </simpleType>
  */
  public void
  unMarshal(XmlInputStream xmlin)
    throws UnMarshallingException
  {
    _simpleTypeName = xmlin.getAttributeValue("name");
    _className = xmlin.getAttributeValue("class");
    // The "Aliases" property can swap the class name for a mapped replacement.
    HashMap aliases = (HashMap)xmlin.getPropertySet().getProperty("Aliases");
    if (aliases != null && aliases.containsKey(_className))
      _className = (String)aliases.get(_className);
    xmlin.nextNode();
    // Reads every child element in any order. Unknown tags are skipped, and a repeated tag
    // overwrites the earlier method name.
    while(xmlin.getNodeType() == XmlNodeType.START)
    {
      if (xmlin.getStartTag().equals("toString"))
        this._toStringMethodName = xmlin.getAttributeValue("method");
      else if (xmlin.getStartTag().equals("fromString"))
        this._fromStringMethodName = xmlin.getAttributeValue("method");
      // Each child is treated as an empty element, so one advance passes its start tag and one
      // passes its end tag.
      xmlin.nextNode();
      xmlin.nextNode();
    }
    // After the children the stream must be at the simpleType end tag.
    if (xmlin.getNodeType() != XmlNodeType.END)
      throw new UnMarshallingException(xmlin, "Unmatched simpleTypes tag in simpleType:" + _simpleTypeName);
    xmlin.nextNode();
  }
  /**
    Write the following entry to the mapping file:
  
    <simpleType name="Point" class="com.ArcGis.geom.Point">
      <toString method="com.ArcGis.geom.Point.ptToString" />
      <fromString method="com.ArcGis.geom.Point.ptFromString" />
    </simpleType>

  */

  public void
  marshal(XmlOutputStream xmlos)
    throws MarshallingException
  {
    xmlos.writeStartTag(xmlos.getMapping().getMappingFileURI(), "simpleType");
    xmlos.writeAttribute(xmlos.getMapping().getMappingFileURI(), "name",   _simpleTypeName);
    xmlos.writeAttribute(xmlos.getMapping().getMappingFileURI(), "class",  _className);
    // Writes "toString" before "fromString". unMarshal accepts them in either order.
    xmlos.writeStartTag(xmlos.getMapping().getMappingFileURI(), "toString");
    xmlos.writeAttribute(xmlos.getMapping().getMappingFileURI(), "method", this._toStringMethodName);
    xmlos.writeEndTag();
    xmlos.writeStartTag(xmlos.getMapping().getMappingFileURI(), "fromString");
    xmlos.writeAttribute(xmlos.getMapping().getMappingFileURI(), "method", this._fromStringMethodName);
    xmlos.writeEndTag();
    xmlos.writeEndTag();
  }
//
// Data members
//
  private String _simpleTypeName;
	private String _className;
	private String _toStringMethodName;
	private String _fromStringMethodName;
  /**
   * Holds the resolved converter methods, which stay null until the first conversion resolves
   * them.
   */
  private Method _toStringMethod;
  private Method _fromStringMethod;
}
