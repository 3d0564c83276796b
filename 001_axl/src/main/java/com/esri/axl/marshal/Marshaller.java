/*
 * Contract for writing a whole object tree as XML and rebuilding one from an input stream.
 */
package com.esri.axl.marshal;

public interface  Marshaller
{
   void   marshalObject  (Object root, XmlOutputStream os)
       throws MarshallingException;

   Object unMarshalObject(XmlInputStream is)
       throws UnMarshallingException;
}
