/*
 * Contract for code that writes one field of an object to XML and reads that field back into the
 * object.
 */
package com.esri.axl.marshal;

public interface  FieldMarshaller
{
   void  marshalFieldObject   (Object object, XmlOutputStream xos)
       throws MarshallingException;

   void  unMarshalFieldObject (Object object, XmlInputStream  xis)
       throws UnMarshallingException;
}
