package com.esri.axl.marshal;

/**
 * This interface allows a class to be self-serializable using custom
 * marshal/unMarshal methods.
 */
public interface SelfMarshalling
{
    /**
     * Marshal this object to an XmlOutputStream.
     */
     void marshal(XmlOutputStream xos) throws MarshallingException;

    /**
     * UnMarshal this object from an XmlInputStream.
     */
     void unMarshal(XmlInputStream xis) throws UnMarshallingException;

}
