/*
 * Buffered stream that works out the character encoding from the leading bytes before any reader
 * consumes them. The constructor fills the buffer, checks it for a byte order mark or an XML
 * declaration, and then rewinds so the caller reads every byte from the start. A small scanner
 * (get, skip, readname, readstring) works only on the raw buffer, sharing the getpos and ch
 * fields.
 */
package com.esri.axl.marshal;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class XmlEncodedInputStream extends java.io.BufferedInputStream
{
 
    public  XmlEncodedInputStream(InputStream in) throws IOException
    {
	super(in, 8192);
        // The mark is what makes the later reset legal. read() forces the buffer to fill so that
        // buf holds the leading bytes, and reset puts the consumed byte back.
        mark(32);
	read();
	selectEncoder();
	reset();
    }
    
    public  String   getEncoding()
    {
	return _encoding;
    }

    /**
     * Detect the encoding from a byte order mark or the XML declaration.
     */
    private void selectEncoder()
    {
        byte  b0  = buf[0];
	byte  b1  = buf[1];
	byte  b2  = buf[2];
	byte  b3  = buf[3];
	
	if ((b0 & 0xFF) == 0xFE && (b1 & 0xFF) == 0xFF) {
	    _encoding   = "UTF-16";
	}
	else if ((b0 & 0xFF) == 0xFF && (b1 & 0xFF) == 0xFE) {
	    _encoding   = "UTF-16";
	}
	else if ((b0 & 0xFF) == 0x3C && (b1 & 0xFF) == 0x00 &&
		 (b2 & 0xFF) == 0x00 && (b3 & 0xFF) == 0x00) {
	    _encoding   = "UTF-32LE";
	}
	else {
	    _encoding   = parseEncoding();
	}
    }
    
    int getpos = 0;
    int ch;

    /**
     * Reads from buf, not from the underlying stream. Running past the end of the array yields -1,
     * which every scanning loop treats as end of input.
     */
    private void  get()
    {
	try {
	    ch = buf[getpos++];
	}
	catch (ArrayIndexOutOfBoundsException ae) {
	    ch = -1;
	}
    }

    private void  skip()
    {
	while (ch != -1 && ch <= 32)
	    get();
    }
    
    private String readname()
    {
        skip();

	StringBuffer buff = new StringBuffer();

	while (
	    (ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') ||
	    (ch >= '0' && ch <= '9') || ch==':' || ch=='_' ||
	    ch == '-'
	) {
	    buff.append((char) ch);
	    get();
	}
	
	skip();
         
	return buff.toString();
    }
    
    private String readstring()
    {
        skip();
	StringBuffer buff = new StringBuffer();
	
	if (ch==0x27 || ch==0x22) {
	    int  term = ch;
	    get();
	    
	    while (ch != -1 && ch != term) {
	        buff.append((char) ch);
		get();
	    }
	    
	    if (ch==term)
	        get();
		
	    skip();
	}

	return buff.toString();
    }
    
    private String parseEncoding()
    {
        getpos = 0;
        get();
	skip();
	
	// The two get calls step over '<' and the character after it, so readname starts at the
	// declaration name. Example: <?xml version="1.0" encoding="ISO-8859-1"?> reads xml, then
	// version="1.0", then returns ISO-8859-1. Anything else falls back to UTF-8.
	if (ch=='<') {
	    get();
	    get();
	    
	    String key = readname();

	    if (key.equalsIgnoreCase("xml")) {
		while (ch != -1 &&
		      ( (ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') )
		) {
		    key = readname();
		    
		    if (ch!='=')
			break;
			
		    get();
		    String  value = readstring();

		    if (key.equalsIgnoreCase("encoding") && !value.equals(""))
			return value;
		}
	    }
	}
	
	return "UTF-8";
    }


    private String _encoding;
}
