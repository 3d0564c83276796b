/*
 * XmlInputStream built on a pull parser. The constructor detects the encoding, wraps the bytes in
 * a reader and advances to the first node, so a stream that was built successfully is already
 * positioned on a node. nextNode moves forward and caches the node type, the start tag and the
 * text content. The getters only read that cached state, so tag and attribute queries describe the
 * most recent start tag. Object unmarshalling is handed to the mapping registry, which is passed
 * this stream to read from.
 */
package com.esri.axl.marshal;

import com.esri.axl.indiana.xpp.StartTag;
import com.esri.axl.indiana.xpp.XmlPullParser;
import com.esri.axl.indiana.xpp.XmlPullParserException;
import com.esri.axl.mapping.XmlMappingRegistry;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * This class implements an XMLInputStream interface using the
 * XMLParser.
 */
public class XmlInputStreamImpl  extends BaseXmlStream implements XmlInputStream
{
    private   XmlPullParser    _parser;
    /**
     * Value last returned by the parser's next(), compared against the XmlNodeType constants.
     */
    private   byte             _nodeType;
    /**
     * A single object that is overwritten on every START node. Values read from it describe only
     * the latest start tag.
     */
    private   StartTag         _startTag;
    /**
     * Text of the last content node read. Other node types leave it unchanged.
     */
    private   String           _content;
    /**
     * When true, nextNode refuses to leave a start tag that still has an attribute nobody read.
     */
    private   boolean          _checkingAttributes;
    private   String           _encoding;


    public  void   setCheckAttributes(boolean flag)
    {
	_checkingAttributes = flag;
    }


    public  boolean isNamespaceAware()
    {
        return _parser.isNamespaceAware();
    }


    public  XmlInputStreamImpl(InputStream is, XmlMappingRegistry xmr) 
	 throws UnMarshallingException
    {
	 this(is,xmr, true);
    }
    
    public  String   getEncoding()
    {
        return _encoding;
    }
    
    /**
     * namespaceAware switches on both namespace processing and prefix reporting in the parser.
     * isNamespaceAware and getStartTagURI depend on this setting.
     */
    public  XmlInputStreamImpl(InputStream is, XmlMappingRegistry xmr, boolean namespaceAware) 
	 throws UnMarshallingException
    {
	super(xmr);
	
	_startTag = new StartTag();
     	_nodeType = 0;
	_checkingAttributes = false;

	try {
	    _parser = new XmlPullParser();
	    _parser.setNamespaceAware(namespaceAware);
	    _parser.setNamespacePrefixes(namespaceAware);

	    XmlEncodedInputStream          xis = new XmlEncodedInputStream(is);
	    // Input without a single byte is rejected; the encoding check above has waited for the
	    // first bytes. This failure, like any other here, surfaces as the generic "Could not
	    // create input stream".
	    if (xis.available() <= 0)
	        throw new UnMarshallingException("Could not read input stream");
	    // InputStreamReader throws UnsupportedEncodingException for an encoding name it does not
	    // recognise, including one taken from the declaration. That exception lands in the catch
	    // below.
	    InputStreamReader              isr = new InputStreamReader(xis, xis.getEncoding());

	    _encoding = xis.getEncoding();
	    _parser.setInput(isr); 
	    _registry = xmr;

	    // Moves to the first node so that getNodeType is meaningful straight after construction.
	    nextNode();
	}
	catch (Exception e) {
	    e.printStackTrace();
	    throw new UnMarshallingException("Could not create input stream");
	}
    }
    

    /**
     * Create a namespace aware stream using the given default namespace.
     */
    public  XmlInputStreamImpl(InputStream is, XmlMappingRegistry xmr, String defaultns) 
	 throws UnMarshallingException
    {
	super(xmr);
	
	_startTag = new StartTag();
     	_nodeType = 0;
	_checkingAttributes = false;

	try {
	    _parser = new XmlPullParser();
	    _parser.setNamespaceAware(true);
	    _parser.setNamespacePrefixes(true);
	    // Unprefixed names resolve to defaultns. This constructor is always namespace aware.
	    _parser.setDefaultNamespace(defaultns);

	    XmlEncodedInputStream          xis = new XmlEncodedInputStream(is);
	    if (xis.available() <= 0)
	        throw new UnMarshallingException("Could not read input stream");
	    InputStreamReader              isr = new InputStreamReader(xis, xis.getEncoding());


	    _encoding = xis.getEncoding();
	    _parser.setInput(isr); 
	    _registry = xmr;

	    nextNode();
	}
	catch (Exception e) {
	    e.printStackTrace();
	    throw new UnMarshallingException("Could not create input stream");
	}
    }




    public void setMapping(XmlMappingRegistry registry)
    {
	_registry = registry;
    }

    public XmlMappingRegistry getMapping()
    {
	return _registry;
    }

    public Object   unMarshal(Class candidateClass) throws UnMarshallingException
    {
        // Looks up the mapping by the class's fully qualified name and lets the registry read from
        // the current position of this stream.
        return _registry.unMarshalByClass(candidateClass.getName(), this);
    }

    public boolean  atEnd()
    {
        return (_nodeType == XmlNodeType.END_DOCUMENT);
    }

    /**
     * After close, any method that touches the parser or the start tag throws
     * NullPointerException, so close must be the last call.
     */
    public void     close() throws UnMarshallingException
    {
        _parser = null;
	_startTag.clear();
	_startTag = null;
    }

    public byte     getNodeType()  throws UnMarshallingException
    {
        return _nodeType;
    }
    
    private void resetAttributeCounts(StartTag tag)
    {

    }

    public void     nextNode() throws UnMarshallingException
    {
	// --------------------------------------------------
	// Check for unread attributes in this object.
	// --------------------------------------------------
	if (_checkingAttributes && 
	    _nodeType == XmlNodeType.START) {
	    // Only START nodes are checked. An unread attribute makes this throw before the parser
	    // advances, so the stream stays on that tag.
	    int  unreadAttributeIndex = _startTag.unreadAttribute();
	    if (unreadAttributeIndex != -1) {
		String msg = "Unread attribute '" + 
		    _startTag.getLocalName(unreadAttributeIndex) +
		    "' in tag '" + _startTag.getLocalName() + "'.";
		throw new UnMarshallingException(msg);
	    }
	}
	// --------------------------------------------------

        try {
	    // The node type is stored before the cases run, so END and END_DOCUMENT nodes also update
	    // getNodeType and atEnd.
	    switch(_nodeType = _parser.next()) {
	    case XmlNodeType.START:
		_parser.readStartTag(_startTag);
		resetAttributeCounts(_startTag);
		break;
	    case XmlNodeType.CONTENT:
	        _content  = _parser.readContent();
	        // Whitespace-only text is skipped by recursing, so callers see the node that follows.
	        // If that node is not content, _content still holds the whitespace.
	        if (_parser.whitespaceContent())
	            nextNode();
		break;
	    }
	}
	catch (XmlPullParserException xppe) {
	    xppe.printStackTrace();
	    throw new UnMarshallingException(xppe.getMessage());
	}
	catch (IOException ioe) {
	    // This form of the exception reports the parser's current line.
	    throw new UnMarshallingException(this, "I/O Exception");
	}
    }



    public String   getStartTag()    throws UnMarshallingException
    {
        return _startTag.getLocalName();
    }


    /**
     * Returns null whenever namespaces are off, whatever prefix the tag carries.
     */
    public String   getStartTagURI()     throws UnMarshallingException
    {
        if (isNamespaceAware())
	    return _startTag.getUri();
	else
	    return null;
    }




    public void disgardPastEndTag()      throws UnMarshallingException
    { 
	try {
	    // The cached node type and start tag are left as they were until the next call to
	    // nextNode.
	    _parser.skipSubTree();
	}
	catch (XmlPullParserException xppe) {
	    throw new UnMarshallingException(xppe.getMessage());
	}
	catch (IOException ioe) {
	    throw new UnMarshallingException(this, "I/O Exception");
	}
    }

    public String   getAttributeValue(String qName, 
                                      String localName)
      throws UnMarshallingException
    {
        return _startTag.getValue(qName, localName);
    }
    
    public String   getAttributeValue(String name)  
	 throws UnMarshallingException
    {
	return _startTag.getValue(name);
    }

    public String   getAttributeValue(XmlName name) 
        throws UnMarshallingException
    {
	// A null URI looks the attribute up by its plain name; otherwise the lookup uses both URI and
	// local name.
	if (name.getURI() == null)
	    return _startTag.getValue(name.getName());
	else
	    return _startTag.getValue(name.getURI(), name.getName());
    }


    public String    getAttributeValue(int index)
         throws UnMarshallingException
    {
        // This and the other index-based accessors read the cached start tag, so they describe the
        // last START node even while content or an end tag is current.
        return _startTag.getValue(index);
    }
    
    public String    getAttributeName(int index)
         throws UnMarshallingException
    {
        return _startTag.getLocalName(index);
    }

    public  String    getAttributeURI(int index)
         throws UnMarshallingException
    {
        return _startTag.getURI(index);
    }
    
    public   int     getAttributeCount() throws UnMarshallingException
    {
        return _startTag.getLength();
    }

    public String   getContent()
       throws UnMarshallingException
    {
        return _content;
    }
    
    public void     setMarker()
    {
    }
    
    public void     gotoMarker()
    {
    }
            
    public  int      getLineNumber() 
    {
        return _parser.getLineNumber();
    }
    
    public  int      getColumnNumber()
    {
        return _parser.getColumnNumber();
    }
    
    public  String       getNamespaceURI(String prefix)
    {
        // Utils.getURIFromRawName resolves prefixes through here, passing "" for unprefixed names,
        // and XmlName's qualified-name constructor relies on that.
        return _parser.prefix2Namespace(prefix);
    }
}
