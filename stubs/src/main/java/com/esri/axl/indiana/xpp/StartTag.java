/*
 * Stand-in for the third-party pull parser com.esri.axl.indiana.xpp, which is not in the tree and
 * not served. Only what com.esri.axl.marshal.XmlInputStreamImpl calls; see the README.
 */
package com.esri.axl.indiana.xpp;

import java.util.ArrayList;

/**
 * A start tag as XmlPullParser.readStartTag fills it: the element's name and URI
 * and its attributes, each marked once it has been read.
 */
public class StartTag
{
    private String     _uri;
    private String     _localName;
    private ArrayList  _attributes = new ArrayList();	// of String[] { uri, local, raw, value }
    private ArrayList  _read = new ArrayList();		// of Boolean, one per attribute

    public void clear()
    {
	_uri = null;
	_localName = null;
	_attributes.clear();
	_read.clear();
    }

    void setName(String uri, String localName)
    {
	_uri = uri;
	_localName = localName;
    }

    void addAttribute(String uri, String localName, String rawName, String value)
    {
	_attributes.add(new String[] { uri, localName, rawName, value });
	_read.add(Boolean.FALSE);
    }

    public String getUri()
    {
	return _uri;
    }

    public String getLocalName()
    {
	return _localName;
    }

    public int getLength()
    {
	return _attributes.size();
    }

    /**
     * The index of the first attribute no getValue has read, else -1.
     */
    public int unreadAttribute()
    {
	return _read.indexOf(Boolean.FALSE);
    }

    public String getLocalName(int index)
    {
	return attribute(index)[1];
    }

    public String getURI(int index)
    {
	return attribute(index)[0];
    }

    public String getValue(int index)
    {
	_read.set(index, Boolean.TRUE);
	return attribute(index)[3];
    }

    /**
     * By qualified name; failing that, an unprefixed name matches a prefixed attribute by its
     * local name.
     */
    public String getValue(String qName)
    {
	for (int pass = 2; pass > 0; pass--) {
	    for (int i = 0; i < _attributes.size(); i++) {
		if (qName.equals(attribute(i)[pass]))
		    return getValue(i);
	    }
	}
	return null;
    }

    /**
     * By namespace URI and local name.
     */
    public String getValue(String uri, String localName)
    {
	for (int i = 0; i < _attributes.size(); i++) {
	    String[] att = attribute(i);
	    if (localName.equals(att[1]) && (uri == null ? att[0] == null : uri.equals(att[0])))
		return getValue(i);
	}
	return null;
    }

    private String[] attribute(int index)
    {
	return (String[]) _attributes.get(index);
    }
}
