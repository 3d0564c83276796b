/*
 * Pairs a namespace URI with a local name, to match names read from XML and to write them. isEqual
 * and equals compare against another URI and name, treating "*" as a wildcard name.
 * getPrefixedName turns the pair into a prefixed name using an output stream's namespace bindings.
 */
package com.esri.axl.marshal;

public class XmlName
{
    private String        _uri;
    private String        _name;
    
    public XmlName()
    {
    }
    
    public XmlName(String uri, String name)
    {
        _uri    = uri;
        _name   = name;
    }    
 
    public XmlName(XmlStream xis, String qname)
    {
	// Example: "p:item" gives the URI bound to p and the name item, while "item" uses the URI
	// bound to the empty prefix.
	_uri    = Utils.getURIFromRawName(xis, qname);
        _name   = Utils.getLocalNameFromRawName(qname);
    }  
          
    public boolean       equals(Object obj)
    {
        XmlName  xmlName = (XmlName) obj;
	return isEqual(xmlName.getURI(), xmlName.getName());
    }
      
    public boolean  isEqual(String uri, String name)
    {
        // A "*" name matches any URI as well as any name.
        if (_name.equals("*"))			// wildcard match
	    return true;
	
	if (!name.equals(_name))
	    return false;
	    
	// A null URI matches only another null URI, so an unqualified name never equals a namespaced
	// one.
	if (uri == null) {
	    if (_uri == null)
	        return true;
	    else
	        return false;
	}
	else if (!uri.equals(_uri))
	    return false;
	else
	    return true;	    
    }
            
    public String	getName()
    {
	return _name;
    }
    
    public String	getURI()
    {
        return _uri;
    }

    public void	 	setName(String name)
    {
	_name = name;
    }
    
    public void	 	setURI(String uri)
    {
        _uri = uri;
    }
    
    public String       getPrefixedName(XmlOutputStream xos)
        throws MarshallingException
    {
        return getPrefixedName(xos, _uri, _name);
    }    
    
    public static String getPrefixedName(XmlOutputStream xos, XmlName xn)
        throws MarshallingException 
    {
        return getPrefixedName(xos, xn.getURI(), xn.getName());
    }    
    
    public static String getPrefixedName(XmlOutputStream xos, String uri, String name)
        throws MarshallingException 
    {
        // Example: with the URI bound to prefix p and the name item, the result is p:item. A null
        // URI or an empty prefix gives the bare name, and an unbound URI throws.
        if (uri == null)
	    return name;
	    
	String prefix = xos.getNamespacePrefix(uri);
	if (prefix == null)
            throw new MarshallingException("Prefix for namespace URI < " + 
	                                   uri + " > not found.");

        if (prefix.equals(""))
	    return name;

	StringBuffer buff = new StringBuffer();

	buff.append(prefix);
	buff.append(':');
	buff.append(name);

	return buff.toString();
    }
    
}
