package com.esri.axl.mapping;

import com.esri.axl.marshal.Marshaller;
import com.esri.axl.marshal.MarshallingException;
import com.esri.axl.marshal.UnMarshallingException;
import com.esri.axl.marshal.XmlInputStream;
import com.esri.axl.marshal.XmlNodeType;
import com.esri.axl.marshal.XmlOutputStream;

/**
  Class that marshals objects of a class using another
  class (Marshaller) to do the work.
*/

public class HelperMarshallingEntryImpl
  extends BaseXmlMappingEntry
{
//
// Constructors
//
  public HelperMarshallingEntryImpl(String className, XmlMappingRegistry registry)
  {
    // No helper class is named here, so getMarshaller cannot create one. marshalObject and
    // unMarshalObject then throw the helper error.
    super(className, registry);
  }
  /**
    Use class className and marshaller class helpername to marshal
    and unmarshal className objects.
  */
  public HelperMarshallingEntryImpl(String className, String helpername, XmlMappingRegistry registry)
  {
    super(className, registry);
    _helperClassName = helpername;
  }
  /**
    Use class entryClass and marshaller helperClass to marshal
    and unmarshal entryClass objects.
  */
  public HelperMarshallingEntryImpl(Class entryClass, Class helperClass, XmlMappingRegistry registry)
  {
    super(entryClass.getName(), registry);
    _helperClassName = helperClass.getName();
  }
//
// Marshaller methods
//
  /**
    Get the helper Marshaller instance from the helper class.
  */
  private void
  getMarshaller()
  {
    // The helper is created once and cached. It needs a public no-argument constructor and must
    // implement Marshaller. Any failure is swallowed and leaves _marshaller null, so the next call
    // tries again and callers report the error.
    if (_marshaller == null)
    {
      try
      {
        Class helperClass = Class.forName(_helperClassName);
        _marshaller = (Marshaller)helperClass.newInstance();
      }
      catch (Exception ex)
      {
        //
        // ignore
        //
      }
    }
  }
  /**
    Marshal the object into the output stream.
  */
  public void
  marshalObject(Object obj, XmlOutputStream xmlos)
    throws MarshallingException
  {
    // The helper is created on first use, so a bad helper class name only shows up here, as a
    // MarshallingException.
    getMarshaller();
    if (_marshaller == null)
      throw new MarshallingException("Helper Marshaller error. Helper class:" + _helperClassName + "  Entry Class:" + _className);
    _marshaller.marshalObject(obj, xmlos);
  }
  /**
    Unmarshal the object from the input stream.
    Returns the object.
  */
  public Object
  unMarshalObject(XmlInputStream xmlin)
    throws UnMarshallingException
  {
    getMarshaller();
    if (_marshaller == null)
      throw new UnMarshallingException(xmlin, "Helper Marshaller error. Helper class:" + _helperClassName + "  Entry Class:" + _className);
    return _marshaller.unMarshalObject(xmlin);
  }
//
// SelfMarshalling methods
//
  /**
    Unmarshal the data:

    <class name="com.esri.ArcScene.Graphics.D3.PolyLine" method="helper" helperClass="com.esri.ArcScene.Graphics.D3.PolyLineMarshaller"/>

    Skips to the end of the class tag.
  */
  public void
  unMarshal(XmlInputStream xmlin)
    throws UnMarshallingException
  {
    // The class element is expected to be empty. Step past its start tag and require the end tag
    // at once.
    xmlin.nextNode();
    if (xmlin.getNodeType() != XmlNodeType.END)
      throw new UnMarshallingException(xmlin, "Unmatched class tag in class:" + _className);
    // Leaves the stream after the class end tag.
    xmlin.nextNode();
  }
  /**
    Write the following entry to the mapping file:
  
    <class name="com.esri.ArcScene.Graphics.D3.PolyLine" method="helper" helperClass="com.esri.ArcScene.Graphics.D3.PolyLineMarshaller"/>

  */

  public void
  marshal(XmlOutputStream xmlos)
    throws MarshallingException
  {
    xmlos.writeStartTag(xmlos.getMapping().getMappingFileURI(), "class");
    xmlos.writeAttribute(xmlos.getMapping().getMappingFileURI(), "name", _className);
    xmlos.writeAttribute(xmlos.getMapping().getMappingFileURI(), "method", "helper");
    xmlos.writeAttribute(xmlos.getMapping().getMappingFileURI(), "helperClass", _helperClassName);
    xmlos.writeEndTag();
  }
//
// Data members
//
  /**
    The helper Marshaller instance.
  */
  private Marshaller _marshaller;
  /**
    The class name of the helper Marshaller.
  */
  private String _helperClassName;
}
