/*
 * Downloads a WMS capabilities document from a URL and SAX-parses it, collecting the name and
 * title of each Layer element as WMSLayer entries in a Vector. The handler's flags carry state
 * between callbacks. inLayer is set at a Layer start and cleared at Style or once a layer is
 * added. inNameOrTitle is set while inside a Name or Title of that layer, characters appends text
 * to the pending value, and the end of a Name or Title adds the layer once both values are
 * present. Construct, call parse, then read getLayers.
 */
package com.esri.ogc.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class WMSCapability extends DefaultHandler {
	
	private Vector layers;
	private boolean inLayer;
	private boolean inNameOrTitle; 
	private String currentTagName;
	
	public static void main(String[] argv) {
		WMSCapability wmscap = new WMSCapability();
		wmscap.parse(argv.length > 0 ? argv[0] : "http://wmt.jpl.nasa.gov/cgi-bin/wmt.cgi?WMTVER=1.0&request=capabilities");
		wmscap.displayLayerName();
	}
	
	/**
	 * getLayers is null until parse(URL) has run, so parse must come first.
	 */
	public void displayLayerName(){
		WMSLayer l;
			Vector al = getLayers();
			for(int i=0;i<al.size();i++){
				l = (WMSLayer)al.elementAt(i); 
				
				System.out.println("layer "+i+", name = "+l.getName()+" , title = "+l.getTitle());
			}

	}
	
	/**
	 * A malformed URL only prints its message, and the layers from any earlier parse are kept.
	 */
	public void parse(String strUrl){
		try{
			URL url = new URL(strUrl);
			parse(url);
		}
		catch(MalformedURLException mue){
			System.err.println(mue.getMessage());
		}
		
	}
		
	
	/**
	 * Each call starts a new Vector and reuses the one reader. On a SAX or IO failure the message
	 * is printed, and layers added before the failure remain.
	 */
	public void parse(URL url){
		try{
			layers = new Vector();
			xmlReader.setContentHandler( this );
			xmlReader.setErrorHandler(new myErrorHandler(System.out));
			try (InputStream is = url.openStream()) {
				xmlReader.parse(new InputSource(is));
			}
		} 
		catch( SAXException se ) {
			System.err.println( se.getMessage() );
		} catch( IOException ioe ) {
			System.err.println( ioe.getMessage() );
		}
	}
	
    /**
     * Warnings are printed, while errors and fatal errors are rethrown as SAXException, which
     * stops the parse and lands in parse's catch.
     */
    private static class myErrorHandler implements ErrorHandler {
		private PrintStream out;
		
		public myErrorHandler(PrintStream out) {
		    this.out = out;
		}
		
		private String formatParseError(SAXParseException spe) {
		    String systemId = spe.getSystemId();
		    if (systemId == null) {
				systemId = "null";
		    } 
		    String info = ("URI=" + systemId + " Line=" + spe.getLineNumber() + ":" + spe.getMessage());
		    
		    return info;
		}
	    
		public void warning(SAXParseException spe) throws SAXException {
		    out.println("Warning: " + formatParseError(spe));
		}
		
		public void error(SAXParseException spe) throws SAXException {
		    String message = "Error: " + formatParseError(spe);
		    throw new SAXException(message);
		}
		
		public void  fatalError(SAXParseException spe) throws SAXException {
		    String message = "Fatal Error: " + formatParseError(spe);
		    throw new SAXException(message);
		}
	
    }
	
	
	public WMSCapability() {
	
		// Namespace awareness makes the reader fill localName, which every handler method compares
		// against.
		SAXParserFactory spf = SAXParserFactory.newInstance();
		spf.setNamespaceAware(true);
		try {
			// These features stop the parser from loading external entities or the external DTD; a
			// parser that rejects them keeps its defaults.
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (Exception ex) {
			// parser does not support these features; continue with its defaults
		}
		SAXParser saxParser;
		try {
			saxParser = spf.newSAXParser();
			xmlReader = saxParser.getXMLReader();
			
		} catch (Exception ex) {
		    System.out.println(ex);
			// Failing to create a parser ends the whole JVM.
			System.exit(1);
		}
	}
	
	 public void endElement(String uri, String localName, String qName) throws SAXException {
		if (localName.equalsIgnoreCase("LAYER")){
			inLayer = false;
			inNameOrTitle = false;
		}
		
		if (localName.equalsIgnoreCase("NAME") || localName.equalsIgnoreCase("TITLE")){
			// A layer is added once both values are whole, in either order.
			if (inNameOrTitle && currentLayerName != null && currentLayerTitle != null){
				addLayer(currentLayerName, currentLayerTitle);
			}
			inNameOrTitle = false;
		}
	}
	
	public void startElement(String namespaceURI, String localName, String rawName, Attributes atts) throws SAXException {
	
	    m_curElement = localName;
	    // Clearing inLayer at Style keeps a style's own Name and Title from being taken as the
	    // layer's.
	    if (localName.equalsIgnoreCase("STYLE")){
		    inLayer = false;
		    inNameOrTitle = false;
		}
		else if (localName.equalsIgnoreCase("LAYER")) {
			System.out.println("Hit LAYER");
			inLayer = true;
			currentLayerName  = null;
			currentLayerTitle = null;
			inNameOrTitle = false;
		}else if (inLayer){ //either TITLE or NAME
		    if (localName.equalsIgnoreCase("NAME") || localName.equalsIgnoreCase("TITLE")) {
		        currentTagName = localName.toUpperCase();
		        // Each Name or Title element starts its value afresh.
		        if (currentTagName.equals("NAME")) currentLayerName = null; else currentLayerTitle = null;
				inNameOrTitle = true;
			}else
				inNameOrTitle = false;
		}
	}
	
	public void characters(char[] ch, int start, int length) {
		if (inNameOrTitle ) { //have to deal with TITLE & NAME among layers
			// A value may come in several pieces, for example around an entity reference.
			if (currentTagName.equalsIgnoreCase("NAME")) {
				currentLayerName  = (currentLayerName == null ? "" : currentLayerName) + new String(ch, start, length );
				System.out.println("capture layer name = _"+currentLayerName+"_");
			}else if (currentTagName.equalsIgnoreCase("TITLE")) {
				currentLayerTitle  = (currentLayerTitle == null ? "" : currentLayerTitle) + new String(ch, start, length );
				System.out.println("capture layer title = _"+currentLayerTitle+"_");
			}
			

		}
	}
	
	/**
	 * New layers start hidden. Clearing inLayer ignores further Name or Title elements until the
	 * next Layer start.
	 */
	private void addLayer(String name, String title){
		System.out.println("Adding _"+name+"_,_"+title+"_");
		layers.addElement(new WMSLayer(name, title, false));
		inLayer = false;
		inNameOrTitle = false;
		currentLayerName  = null;
		currentLayerTitle = null;

			
	}
	
	public Vector getLayers(){
		return  layers;
	}
	
	
	private String currentLayerName = null;
	private String currentLayerTitle = null;
	
	
	private XMLReader xmlReader = null;
	
    /**
     * Holds the local name of the most recently started element.
     */
    public String m_curElement  = null;
	
}
