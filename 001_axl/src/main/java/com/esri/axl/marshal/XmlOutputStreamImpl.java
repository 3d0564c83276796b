package com.esri.axl.marshal;

import com.esri.axl.mapping.XmlMappingRegistry;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Stack;

/**
 * Implementation of XmlOutputStream.  It is not expected that applications will use this class directly. 
 *
 */
public class XmlOutputStreamImpl extends BaseXmlStream implements XmlOutputStream
   {
   static private String _tabs;	// The indentation string, created in the constructor.

   private String       _encoding;        // The encoding
   private String       _overwriteStartTag;   // The start tag that will replace the current start tag.
   private Stack        _tagStack;    // The stack of open XML tags.
   private Stack        _freeAccessor;	    	//Stack of unused FieldAccessor objects
   private byte		    _lastState;
   private String		_startTag;
   private boolean      _bWroteFirstStartTag;
   private String		_header;
   private Stack        _markers;
   private Stack        _markedStates;	// The writer's state at each marker, restored by gotoAndClearLastMarker.
   private Writer       _outputStream;
   private boolean		_bIndent;
   private HashMap      _prefix2uri;  
   private HashMap      _uri2prefix;
   private boolean      _bWriteXmlns;

	public XmlOutputStreamImpl(OutputStream outputStream, XmlMappingRegistry mapping, String encoding)
		throws UnsupportedEncodingException
		{
		this(outputStream, mapping, encoding, true);
      }
    
	/**
	 * Constructor.
	 * 
	 * @param mapping The XmlMappingRegistry that maps Java classes to XML instance documents.  This is often pre-generated.
	 * @param encoding  Encoding to use
	 */
	public XmlOutputStreamImpl(OutputStream outputStream, XmlMappingRegistry mapping, String encoding, boolean bWriteXmlns)
		throws UnsupportedEncodingException
		{
		super(mapping);

		_header	= new String("<?xml version=\"1.0\"");
		
		// Create the array of tabs that will be used to indent
		StringBuffer tabs = new StringBuffer();
		
		for (int i = 0; i < 256; i++)
			{
			tabs.append('\t');
			}
			
		// The field is static but rebuilt by every constructor. It always holds the same 256 tabs.
		_tabs = new String(tabs);

		// Default to UTF-8 when no encoding is given.
		if ((encoding == null) || encoding.equals(""))
			_encoding = "UTF-8";
		else
			_encoding = encoding;
    
		_bWroteFirstStartTag = false;
        // OutputStreamWriter throws UnsupportedEncodingException for an unknown encoding name. The
        // same name is echoed into the XML header.
        _outputStream   = new OutputStreamWriter(outputStream, _encoding);

		_tagStack       = new Stack();
        _markers        = new Stack();
        _markedStates   = new Stack();
        _bIndent        = true;
        _prefix2uri		= new HashMap(10);
        _uri2prefix		= new HashMap(10);
        _freeAccessor   = new Stack();
        _bWriteXmlns=bWriteXmlns;

		}

	/******************************************************************************
	 * Gets the encoding in this stream.
	 ******************************************************************************/
	public String getEncoding()
      {
      return _encoding;
      }

	/******************************************************************************
	 * Gets the full URI for the specified prefix.
	 * 
	 * @param prefix    The prefix, for example "arcxml".
	 * 
	 * @return The full URI
	 ******************************************************************************/
	public String getNamespaceURI(String prefix)
		{
		return (String) _prefix2uri.get(prefix);
		}
    
	/******************************************************************************
	 * Gets the prefix assigned to the given URI.
	 * 
	 * @param uri   The full URI
	 * 
	 * @return The prefix, for example "arcxml"
	 ******************************************************************************/
	public String getNamespacePrefix(String uri)
		{
		return (String) _uri2prefix.get(uri);
		}

	/******************************************************************************
	 * Sets the XML namespace for the given URI and prefix.
	 * 
	 * @param uri   The full URI
	 * @param prefix    The prefix, for example "arcxml".  This is attached to each element found within the same namespace.
	 ******************************************************************************/
	public void setNamespaceURI(String uri, String prefix)
		{
		// Both directions are kept so prefixes and URIs can be looked up either way. The URI is
		// also added to the mapping so writeAttributeNamespaces declares it.
		_uri2prefix.put(uri, prefix);
		_prefix2uri.put(prefix, uri);
        getMapping().addURI(uri);
		}

	/******************************************************************************
	 * Assigns a tag to be written in place of the current start tag.
	 * 
	 * @param uri   URI namespace of the attribute.
	 * @param tag   The new start tag.
	 ******************************************************************************/
	public void overwriteStartTag(String uri, String tag)
                    throws MarshallingException 
                    {
		// The override applies to the next writeStartTag only, which consumes it and resets it to
		// null.
		_overwriteStartTag = XmlName.getPrefixedName(this, uri, tag);
		}

  	/******************************************************************************
  	 * Assigns a tag to be written in place of the current start tag.
  	 * 
  	 * @param the XmlName of the tag to overwrite.
  	 * @throws MarshallingException
  	 ******************************************************************************/
 	public void overwriteStartTag(XmlName     name)
                    throws MarshallingException 
                    {
		_overwriteStartTag = name.getPrefixedName(this);
		}

	/******************************************************************************
	 * Tests whether a startTag has been overwritten since the last call to writeStartTag
	 ******************************************************************************/
	public boolean hasOverwrittenStartTag()
		{
		if (_overwriteStartTag == null) 
			return false;
		else 
			return true;
		}

	/******************************************************************************
	 * Writes an XML start tag with the given name and namespace.
	 * 
	 * @param name  XmlName object representing the tag name to write
	 * @throws MarshallingException
	 ******************************************************************************/
	public void writeStartTag(XmlName name)
                    throws MarshallingException 
                    {
		if (name == null)
			writeStartTag("", "");
		else
			writeStartTag(name.getURI(), name.getName());
		}

   
	/******************************************************************************
	 * Writes a start tag to the output stream.  If there was a previous start tag
	 * written, it will now also be written.
	 * 
	 * @param the Namespace URI
	 * @param the start tag to write.
	 * @throws MarshallingException
	 ******************************************************************************/
	public void writeStartTag(String uri, String name)
                    throws MarshallingException 
                    {
		try 
			{
			// After writeEndTag _startTag is null, so a sibling start tag pushes nothing and stays
			// at the same depth.
			if (_startTag != null) 
				{
				// A pending parent tag is closed with ">\n" only while it is still open (state START).
				// In state CONTENT the '>' already went out with the content.
				if (_lastState == XmlNodeType.START) 
					{
					getOutputStream().write(">\n");
					}

				// Save! Now we're about to overwrite _startTag
				_tagStack.push(_startTag);
				}

			// If there is an overwrite specified, use it.            
			if (_overwriteStartTag != null) 
				{
				_startTag = _overwriteStartTag;
				_overwriteStartTag = null;
				}
			else 
				{
				// No overwrite, so just use the start tag that was passed in.
				_startTag = XmlName.getPrefixedName(this, uri, name);
				}

            // Write the header before the first start tag
			if ( !_bWroteFirstStartTag) 
				{
                // The header is written once, before the first start tag. The header text must not
                // end with "?>", since the encoding and the closing mark are appended here.
                getOutputStream().write(getHeader() + " encoding=\"" + _encoding + "\" ?>\n");
				}

            // Indent by the current nesting depth
			if (_bIndent)
				getOutputStream().write(_tabs.substring(0, _tagStack.size()));

			getOutputStream().write("<" + _startTag);

			// Namespace declarations go only on the first (root) start tag. URIs added through
			// setNamespaceURI after this point are never declared.
			if (_bWroteFirstStartTag == false) 
				writeAttributeNamespaces();

			// State START means the start tag's name is written but not its closing '>', so
			// attributes can still follow. Other states: CONTENT means '>' and content were written,
			// END means the last element was closed, and 0 is the initial state before any tag.
			_lastState = XmlNodeType.START;	// current start tag written but not ended
			}
		catch (Exception e) 
			{
			throw new MarshallingException("Error writing start tag: " + name);
			}
		}

	public void writeAttributeNamespaces()
		throws MarshallingException
		{
	    // The flag is set before the xmlns check, so the header and declarations are skipped later
	    // even when bWriteXmlns is false.
	    _bWroteFirstStartTag = true;
	    // Add the XML namespaces as attribute, but only if xmlns is true
	    if (!_bWriteXmlns)
	    	return;
	    	
	    String[]    uris = getMapping().getAllURIs();
	    for (int i = 0; i < uris.length; i++) 
		    {
		    String prefix = getNamespacePrefix(uris[i]);
		    try 
				{
				// Each mapped URI needs a prefix registered through setNamespaceURI. An
				// unregistered one gives a null prefix, whose NullPointerException is caught below
				// and reported as a MarshallingException.
				if (prefix.equals("")) 
					{
					getOutputStream().write(" xmlns=\""+uris[i]+"\"");
				    }
				else 
					{
					getOutputStream().write(" xmlns:" + prefix + "=\""+uris[i]+"\"");
				    }
			    }
			catch(Exception e) 
				{
				throw new MarshallingException("Error writing namespace prefixes: " + uris[i]);
			    }
		    }
		}
   
	/******************************************************************************
	 * Writes an XML element end tag.
	 *
	 * @throws MarshallingException
	 ******************************************************************************/
	public void writeEndTag()
                throws MarshallingException 
                { 
		String tag = _startTag;
		try 
			{
			// A start tag with no content and no children becomes an empty tag and pops nothing,
			// because it was never pushed.
			if (_lastState == XmlNodeType.START)  
				{
				// A start tag immediately followed by an ending tag gets treated as a unary/empty tag
				getOutputStream().write("/>\n");    
				} 
			else if (_lastState == XmlNodeType.CONTENT) 
				{
				// This element's start tag was written but not yet its ending, and preceeded
				// a single chunk of characters.  So write the end tag. 
				getOutputStream().write("</"+tag+">\n");
				} 
			else  
				{
				// Closing a parent whose children are done. With no open element the pop throws,
				// and that surfaces as a MarshallingException.
				tag = (String) _tagStack.pop();
                // Closing an enclosing element whose children have been written
				if (_bIndent) 
					{
					getOutputStream().write(_tabs.substring(0, _tagStack.size()));
					}
				getOutputStream().write("</"+tag+">\n");
			    }
			_lastState = XmlNodeType.END;	// last state completed a start and end tag
			// Clearing the pending tag keeps the next start tag from pushing an element that is
			// already closed.
			_startTag = null;
	        } 
		catch (Exception e) 
			{
			throw new MarshallingException("Error writing end tag: " + tag);
			}
		}

	/**
	 * Closes the stream.
	 * 
	 * @throws MarshallingException
	 */
	public void close() 
		throws MarshallingException
		{
        try 
			{
            // Only the main writer is closed. Text still held in open markers is not written.
            getOutputStream().close();
	        } 
		catch (Exception e) 
			{
			throw new MarshallingException("Error closing stream");
		    }
		}
        
	/******************************************************************************
	 * Marshals the given object to the XML output stream.  The object can be any object
	 * that is registered in the application mapping.
	 * 
	 * @param node    The Java object to write as XML.
	 ******************************************************************************/
	public void marshal(Object node) 
                throws MarshallingException 
                {
		getMapping().marshalByClass(node, this);
		}

	/******************************************************************************
	 * Writes an XML attribute with the specified name, namespace, and value.
	 * 
	 * @param uri   URI namespace of the attribute.
	 * @param name  Name of the attribute.
	 * @param value The attribute's value (which will be encoded as XML)
	 ******************************************************************************/
	public void writeAttribute(String uri, String name, String value) throws MarshallingException 
		{
		String fullName = XmlName.getPrefixedName(this, uri, name);

		try 
			{
			// Attributes go straight into the output, so this is only valid while a start tag is
			// open (state START), before any content or child.
			getOutputStream().write(" ");
			getOutputStream().write(fullName);
			getOutputStream().write("=\"");
			writeXmlString(value);
			getOutputStream().write("\"");
			}
		catch (Exception e) 
			{
			throw new MarshallingException("Error writing attribute: " + name);
		    }
		}

	/******************************************************************************
	 * Writes an attribute, but does not assign a namespace. 
	 * 
	 * Only the attribute name itself is written, without pre-pending the prefix associated with an attribute group.
	 * In case of a name that contains a prefix already (for example 'xmlns:xsi', used rarely) then the prefix 
	 * is taken from the attribute name itself and not guessed.
	 */
	public void writeAttribute(String name, String value)
		throws MarshallingException
		{
		try 
			{
			getOutputStream().write(" ");
			getOutputStream().write(name);
			getOutputStream().write("=\"");
			writeXmlString(value);
			getOutputStream().write("\"");
			}
		catch (Exception e) 
			{
			throw new MarshallingException("Error writing attribute: " + name);
		    }
		}
		
	public void writeAttribute(XmlName name, String value)
                    throws MarshallingException 
                    {
		writeAttribute(name.getURI(), name.getName(), value);
		}

	/******************************************************************************
	 * Writes a string of characters as element content.  The characters are
	 * XML-escaped before being written.
	 * 
	 * @param chars The characters to write within an element.
	 ******************************************************************************/
	public void writeContent(String chars) 
		throws MarshallingException
		{
		try 
			{
			// Content closes the pending start tag with '>' and no newline, so the text stays on
			// the tag's line and the end tag follows it directly.
			if (_lastState == XmlNodeType.START) 
				{
				getOutputStream().write(">");
				_lastState = XmlNodeType.CONTENT;
				}
			writeXmlString(chars);
			} 
		catch (IOException e) 
			{
			throw new MarshallingException("Error writing content: " + chars);
		    }
		}

	/**
	 * Writes characters in an XML-escaped form to prevent syntax errors.  Characters &, >, <, ' and " are 
	 * replaced. 
	 * 
	 * @param ptr The string to write.
	 * @throws IOException 
	 */
	private void writeXmlString(String ptr) 
		throws IOException 
		{
		// A null value writes nothing, so an attribute comes out as name="".
		if (ptr == null)
			return;

		Writer  os = getOutputStream();
		
		int	count = 0;
		int	prev = 0;

		while (count < ptr.length()) 
			{
			char c = ptr.charAt(count);
			switch (c)
				{
				case '\'':
				case '\"':
				case '&':
				case '<':
				case '>':
					// Plain text between special characters is written in one call. prev marks
					// where the unwritten run starts. For "a<b" this writes "a", then "&lt;", then
					// "b".
					if (prev != count)
						os.write(ptr, prev,count-prev);
					prev = count+1;
					break;
					
				default:
					break;
				}
				
			switch (c)
				{
				case '\'': os.write("&apos;");	break;
				case '\"': os.write("&quot;");	break;
				case '&':  os.write("&amp;");	break;
				case '<':  os.write("&lt;");break;
				case '>':  os.write("&gt;");	break;
				default:
					break;
				}
				
			count++;
		    }
            
		// Writes the plain tail after the last special character, or the whole string when there
		// was none.
		if (prev != ptr.length())
			os.write(ptr, prev, ptr.length()-prev);
		}


	/**
	 * Set the indent mode.  If indenting is on, tags are indented based on
	 * their relative depth within the document.  This makes the XML more readable.
	 * 
	 * @param bIndent   If trues, indent tags.
	 */
	public void setIndent(boolean bIndent)
		{
		this._bIndent = bIndent;
		}
    
	/******************************************************************************
	 * Sets a marker at the current end of the XML output.
	 * Pushes a StringWriter to the _markers stack; all output from now on will be redirected
	 * to the StringWriter until this StringWriter is cleared with
	 * 1) clearLastMarker(), which sends the buffer for this StringWriter to the preceding writer, or
	 * 2) gotoAndClearLastMarker, which discards the buffer valued of the StringWriter
	 * ******************************************************************************/
	public void setMarker() 
		{
        // Markers nest, and getOutputStream always writes to the newest one.
        _markers.push(new StringWriter());
        _markedStates.push(new Object[] {new Byte(_lastState), _startTag, _tagStack.clone(), Boolean.valueOf(_bWroteFirstStartTag)});
        }

	/**
	 * Write the contents of the last marker onto the current output stream.
	 * 
	 * @throws MarshallingException
	 */
	public void clearLastMarker() 
		throws MarshallingException
		{
        StringWriter    marker = (StringWriter) _markers.pop();
        _markedStates.pop();
        
        try 
			{
            // After the pop, getOutputStream is the next marker down or the main writer, so
            // buffered text moves one level down.
            getOutputStream().write(marker.getBuffer().toString());
	        } 
		catch (IOException exc) 
			{
			throw new MarshallingException("Java IO Error in writing XML to output stream");
		    }
		}

	/**
	 * Discards the last marker: the text written since it, and the open tags and state that text
	 * changed.
	 */
	public void gotoAndClearLastMarker() 
		{
        _markers.pop();
        Object[] state = (Object[]) _markedStates.pop();
        _lastState = ((Byte) state[0]).byteValue();
        _startTag = (String) state[1];
        _tagStack = (Stack) state[2];
        _bWroteFirstStartTag = ((Boolean) state[3]).booleanValue();
		}
    
    /**
     * Returns the output stream currently being used, which is the top of the 
     * marker stack if markers are set.  If no markers presently exist, this is the
     * main output stream.
     * 
     * @return Writer.
     */
	private Writer getOutputStream() 
		{
        if (_markers.size()==0)
            return _outputStream;
        else
            return (Writer) _markers.peek();
		}

    /**
     * Obtains a FieldAccessor with the given object.
     */
    public FieldAccessor allocateFieldAccessor(Object obj)
    	{
    	if (_freeAccessor.size() == 0)
    		return new FieldAccessor(obj);
    		
    	FieldAccessor fa = (FieldAccessor) _freeAccessor.pop();
    	fa.reset(obj);
    	return fa;
    	}

    /**
     * Returns the field accessor to be reused later.
     */
    public void freeFieldAccessor(FieldAccessor fa)
    	{
    	_freeAccessor.push(fa);
    	}

    public String getHeader() 
        {
        return _header;
        }
    
    public void setHeader(String header) 
        {
        // A null header throws NullPointerException here.
        this._header = header.toString();
        }
    
    }
