package com.esri.axl.marshal;

/**
 * Type definitions for XML node types.
 *
 */
public class XmlNodeType
{
    /**
     * getNodeType returns one of these; 0 is only the state before the first node is read.
     */
    public static final  byte  END_DOCUMENT  = 1;
    public static final  byte  START         = 2;
    public static final  byte  END           = 3;
    public static final  byte  CONTENT       = 4;
}
