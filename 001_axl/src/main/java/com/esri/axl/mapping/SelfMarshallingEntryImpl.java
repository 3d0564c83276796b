package com.esri.axl.mapping;

import com.esri.axl.marshal.MarshallingException;
import com.esri.axl.marshal.SelfMarshalling;
import com.esri.axl.marshal.UnMarshallingException;
import com.esri.axl.marshal.XmlInputStream;
import com.esri.axl.marshal.XmlNodeType;
import com.esri.axl.marshal.XmlOutputStream;

/**
  Self marshalling mapping entry.
*/

public class SelfMarshallingEntryImpl
  extends BaseXmlMappingEntry
{
//
// Constructors
//
  public SelfMarshallingEntryImpl(String className, XmlMappingRegistry registry)
  {
    // The class named here must implement SelfMarshalling. marshalObject casts the object to it.
    super(className, registry);
  }
//
// Marshaller methods
//
  /**
    Use the “self” strategy to marshal the object into the output stream.
  */
  public void
  marshalObject(Object obj, XmlOutputStream xmlos)
    throws MarshallingException
  {
    ((SelfMarshalling)obj).marshal(xmlos);
  }
  /**
    Use the “self” strategy to unmarshal the object from the input stream.
    Returns the unmarshaled object.
  */
  public Object
  unMarshalObject(XmlInputStream xmlin)
    throws UnMarshallingException
  {
    SelfMarshalling obj = null;
    try
    {
      // The entry class needs a public no-argument constructor and must implement SelfMarshalling.
      // Any failure, including a failed cast, becomes an UnMarshallingException without the
      // original cause.
      obj = (SelfMarshalling)this.getEntryClass().newInstance();
    }
    catch (Exception ex)
    {
      throw new UnMarshallingException(xmlin, "Error creating new instance of class " + _className);
    }
    // The new object reads its own content from the current stream position.
    obj.unMarshal(xmlin);
    return obj;
  }
//
// SelfMarshalling methods
//
  /**
    Unmarshal the XML tag of the class:
      |<class name="com.esri.ArcScene.Graphics.D3.PolyLine" method="self"/>|
  */

  public void
  unMarshal(XmlInputStream xmlin)
    throws UnMarshallingException
  {
    // The class element must be empty: after its start tag the next node has to be the end tag.
    xmlin.nextNode();
    if (xmlin.getNodeType() != XmlNodeType.END)
      throw new UnMarshallingException(xmlin, "Unmatched class tag in class " + _className);
    // Leaves the stream after the class end tag.
    xmlin.nextNode();
  }
  /**
    Marshal the XML tag of the class:
      |<class name="com.esri.ArcScene.Graphics.D3.PolyLine" method="self"/>|
  */

  public void
  marshal(XmlOutputStream xmlos)
    throws MarshallingException
  {
    xmlos.writeStartTag(xmlos.getMapping().getMappingFileURI(), "class");
    xmlos.writeAttribute(xmlos.getMapping().getMappingFileURI(), "name", _className);
    xmlos.writeAttribute(xmlos.getMapping().getMappingFileURI(), "method", "self");
    xmlos.writeEndTag();
  }
}
