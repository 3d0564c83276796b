/*
 * Stand-in for the third-party pull parser com.esri.axl.indiana.xpp, which is not in the tree and
 * not served. Only what com.esri.axl.marshal.XmlInputStreamImpl calls, handed on to the JDK's
 * StAX parser (javax.xml.stream); see the README.
 */
package com.esri.axl.indiana.xpp;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;

import javax.xml.stream.Location;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLResolver;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * A pull parser whose next() gives the node codes of com.esri.axl.marshal.XmlNodeType:
 * END_DOCUMENT (1, kept once reached), START (2), END (3) and CONTENT (4, all
 * adjacent character data in one node). Comments, processing instructions and
 * the DOCTYPE are skipped; an external DTD is never fetched.
 */
public class XmlPullParser
{
    public static final byte END_DOCUMENT = 1;
    public static final byte START_TAG    = 2;
    public static final byte END_TAG      = 3;
    public static final byte CONTENT      = 4;

    private boolean          _namespaceAware = true;
    private String           _defaultNamespace;
    private XMLStreamReader  _reader;
    private boolean          _pending;		// the reader's current event is not yet handed out
    private byte             _type;
    private String           _content;
    private int              _line = 1;
    private int              _column = 1;

    public XmlPullParser()
    {
    }

    public boolean isNamespaceAware()
    {
	return _namespaceAware;
    }

    public void setNamespaceAware(boolean flag)
    {
	_namespaceAware = flag;
    }

    /**
     * Declarations are not reported among the attributes in either mode.
     */
    public void setNamespacePrefixes(boolean flag)
    {
    }

    public void setDefaultNamespace(String uri)
    {
	_defaultNamespace = uri;
    }

    public void setInput(Reader in) throws XmlPullParserException, IOException
    {
	PushbackReader reader = new PushbackReader(in);
	int c = reader.read();
	if (c != -1 && c != '\uFEFF')
	    reader.unread(c);

	XMLInputFactory factory = XMLInputFactory.newInstance();
	factory.setProperty(XMLInputFactory.IS_NAMESPACE_AWARE, Boolean.valueOf(_namespaceAware));
	factory.setProperty(XMLInputFactory.IS_COALESCING, Boolean.TRUE);
	factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
	factory.setXMLResolver(new XMLResolver() {
	    public Object resolveEntity(String publicID, String systemID, String baseURI, String namespace)
	    {
		return new ByteArrayInputStream(new byte[0]);
	    }
	});
	try {
	    _reader = factory.createXMLStreamReader(reader);
	}
	catch (XMLStreamException e) {
	    throw new XmlPullParserException(e.getMessage());
	}
	_pending = false;
	_type = 0;
    }

    public byte next() throws XmlPullParserException, IOException
    {
	if (_type == END_DOCUMENT)
	    return _type;
	try {
	    StringBuffer text = null;
	    while (true) {
		int event = _pending ? _reader.getEventType() : _reader.next();
		_pending = false;
		switch (event) {
		case XMLStreamConstants.CHARACTERS:
		case XMLStreamConstants.CDATA:
		case XMLStreamConstants.SPACE:
		case XMLStreamConstants.ENTITY_REFERENCE:
		    if (text == null) {
			text = new StringBuffer();
			keepLocation();
		    }
		    text.append(_reader.getText());
		    continue;
		case XMLStreamConstants.COMMENT:
		case XMLStreamConstants.PROCESSING_INSTRUCTION:
		    continue;
		}
		if (text != null) {
		    // the event after the text is handed out by the next call
		    _pending = true;
		    _content = text.toString();
		    return _type = CONTENT;
		}
		switch (event) {
		case XMLStreamConstants.START_ELEMENT:
		    keepLocation();
		    return _type = START_TAG;
		case XMLStreamConstants.END_ELEMENT:
		    keepLocation();
		    return _type = END_TAG;
		case XMLStreamConstants.END_DOCUMENT:
		    return _type = END_DOCUMENT;
		}
	    }
	}
	catch (XMLStreamException e) {
	    throw new XmlPullParserException(e.getMessage());
	}
    }

    public void readStartTag(StartTag tag) throws XmlPullParserException
    {
	tag.clear();
	if (_type != START_TAG)
	    throw new XmlPullParserException("Not on a start tag");
	String uri = null;
	if (_namespaceAware) {
	    uri = emptyToNull(_reader.getNamespaceURI());
	    if (uri == null && emptyToNull(_reader.getPrefix()) == null)
		uri = _defaultNamespace;
	}
	tag.setName(uri, localName(_reader.getLocalName()));
	for (int i = 0; i < _reader.getAttributeCount(); i++) {
	    String local = _reader.getAttributeLocalName(i);
	    String prefix = emptyToNull(_reader.getAttributePrefix(i));
	    if (!_namespaceAware && (local.equals("xmlns") || "xmlns".equals(prefix)))
		continue;
	    String raw = prefix == null ? local : prefix + ":" + local;
	    String attUri = _namespaceAware ? emptyToNull(_reader.getAttributeNamespace(i)) : null;
	    tag.addAttribute(attUri, localName(local), raw, _reader.getAttributeValue(i));
	}
    }

    public String readContent() throws XmlPullParserException
    {
	return _content;
    }

    public boolean whitespaceContent()
    {
	for (int i = 0; i < _content.length(); i++) {
	    char c = _content.charAt(i);
	    if (c != ' ' && c != '\t' && c != '\n' && c != '\r')
		return false;
	}
	return true;
    }

    /**
     * On a start tag, reads on to its matching end tag.
     */
    public void skipSubTree() throws XmlPullParserException, IOException
    {
	int level = 1;
	while (level > 0) {
	    byte type = next();
	    if (type == START_TAG)
		level++;
	    else if (type == END_TAG)
		level--;
	    else if (type == END_DOCUMENT)
		throw new XmlPullParserException("Unexpected end of document");
	}
    }

    public int getLineNumber()
    {
	return _line;
    }

    public int getColumnNumber()
    {
	return _column;
    }

    /**
     * The URI bound to the prefix ("" for the default) where the parser stands, else null;
     * always null when the parser is not namespace-aware.
     */
    public String prefix2Namespace(String prefix)
    {
	if (!_namespaceAware || _reader == null)
	    return null;
	String uri = emptyToNull(_reader.getNamespaceContext().getNamespaceURI(prefix));
	if (uri == null && prefix.length() == 0)
	    return _defaultNamespace;
	return uri;
    }

    private String localName(String name)
    {
	int s = name.indexOf(':');
	return s == -1 ? name : name.substring(s + 1);
    }

    private static String emptyToNull(String s)
    {
	return s == null || s.length() == 0 ? null : s;
    }

    private void keepLocation()
    {
	Location loc = _reader.getLocation();
	if (loc.getLineNumber() > 0) {
	    _line = loc.getLineNumber();
	    _column = loc.getColumnNumber();
	}
    }
}
