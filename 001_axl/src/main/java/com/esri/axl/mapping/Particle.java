package com.esri.axl.mapping;

import com.esri.axl.marshal.MarshallingException;
import com.esri.axl.marshal.SelfMarshalling;
import com.esri.axl.marshal.UnMarshallingException;
import com.esri.axl.marshal.XmlInputStream;
import com.esri.axl.marshal.XmlOutputStream;

public interface Particle
  extends SelfMarshalling
{
  /**
    Same value as Integer.MAX_VALUE.
  */
  public static int UNBOUNDED = Integer.MAX_VALUE;

	/**
	 * getMaxOccurs() can return UNBOUNDED for no upper limit.
	 */
	public int
	getMinOccurs();

	public int
	getMaxOccurs();

  public boolean
  isModelGroup();

  public boolean
  isElement();
  /**
    Marshal the field or particle as an XML element.
  */
  public int
  marshalElementFields(Object obj, XmlOutputStream xmlos, boolean marshalEmpty)
    throws MarshallingException;

  /**
   * Returns the same codes as marshalElementFields: TriState.TRUE handled, FALSE unhandled,
   * MAYBE absent but allowed.
   */
  public int
  unMarshalElementFields(Object obj, XmlInputStream xmlin, boolean marshalEmpty)
    throws UnMarshallingException;

	public String
	getParticleName();

  public String
	getName();

  public String
	getDescriptiveName();
 
};
