/*
 * Stand-in for the third-party pull parser com.esri.axl.indiana.xpp, which is not in the tree and
 * not served. Only what com.esri.axl.marshal.XmlInputStreamImpl calls; see the README.
 */
package com.esri.axl.indiana.xpp;

/**
 * A well-formedness or reading error of the XmlPullParser stand-in.
 */
public class XmlPullParserException extends Exception
{
    public XmlPullParserException(String msg)
    {
	super(msg);
    }
}
