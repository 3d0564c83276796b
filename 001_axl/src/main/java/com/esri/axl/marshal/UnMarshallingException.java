package com.esri.axl.marshal;

public class UnMarshallingException  extends Exception
{
  /**
   * Constructor
   */
    public UnMarshallingException(String msg)
    {
      super(msg);
    }

  /**
   * Constructor with Xml Input Stream
   */
    public UnMarshallingException(XmlInputStream xis, String msg)
    {
      // Appends the current parser line, e.g. "Invalid value in line 12.".
      super(msg + " in line " + xis.getLineNumber() + ".");
    }
}
