/*
 * Error raised while writing XML. Its message always starts with "MarshallingException: ".
 */
package com.esri.axl.marshal;

public class MarshallingException extends Exception
{
  /**
   * Constructor
   */
    public MarshallingException(String msg)
    {
      super("MarshallingException: " + msg);
    }
}
