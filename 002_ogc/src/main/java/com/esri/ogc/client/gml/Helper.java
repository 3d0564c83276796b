/*
 * Marshaller that writes nothing when marshalling. When unmarshalling, it never reads the stream;
 * it prints a trace line and returns a new, empty LayerClass.
 */
package com.esri.ogc.client.gml;

import com.esri.axl.marshal.Marshaller;
import com.esri.axl.marshal.MarshallingException;
import com.esri.axl.marshal.UnMarshallingException;
import com.esri.axl.marshal.XmlInputStream;
import com.esri.axl.marshal.XmlOutputStream;

public class Helper implements Marshaller {

    public void marshalObject(Object object, XmlOutputStream stream)
	throws MarshallingException {
	
    }


    public Object unMarshalObject(XmlInputStream stream)
	throws UnMarshallingException {
	
		System.out.println("###### have executed help unmarshall");

	    // Each call makes a fresh object, so no state carries over from one call to the next.
	    return new LayerClass();

    }

}
