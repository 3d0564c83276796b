package com.esri.axl.marshal;

public class Utils
{
  private static String EMPTY_STRING = new String();


  public static String toString(double i)
  {
    return Double.toString(i);
  }


    public static double parsedouble(String f, String value, XmlInputStream xis)
	throws UnMarshallingException
   {
        double  d;
        
        // The two infinity spellings are matched exactly and case-sensitively before general
        // parsing.
        if (value.equals("Infinity")) 
            d =  Double.POSITIVE_INFINITY;
        else if (value.equals("-Infinity")) 
            d =  Double.NEGATIVE_INFINITY;
        else {
	    try {
	        d =  Double.parseDouble(value);
	    } catch (NumberFormatException nfe) {
		String  msg = "Invalid double parameter '";
		msg += value;
		msg += "' for field ";
		msg += f;
		// The message names the field and the bad text, and carries the current line number.
		throw new UnMarshallingException(xis, msg);
	    }
	}
	
	return d;
    }



  /**
   * Extract the prefix from a qualified name.
   * <p>
   */
  static public String getPrefixFromRawName (String qName)
  {
    // Only the first colon splits: "gml:point" gives "gml". A name without a colon gives an empty
    // string, not null.
    int  s = qName.indexOf(':');
    if (s != -1)
      return qName.substring(0, s);
    return EMPTY_STRING;
  }

  /**
   * Return the URI for a given qualified name.
   * <p>
   */
  static public String getURIFromRawName (XmlStream xis, String qName)
  {
    int  s = qName.indexOf(':');
    if (s != -1)
      return xis.getNamespaceURI(qName.substring(0, s));
    // An unprefixed name resolves through the default namespace, looked up with the empty prefix.
    return xis.getNamespaceURI("");
  }

  /**
   * Return the local name for a given qualified name.
   * <p>
   */
  static public String getLocalNameFromRawName (String qName)
  {
    int  s = qName.indexOf(':');
    // "gml:point" gives "point"; a name without a colon is returned unchanged.
    if (s != -1)
      return qName.substring(s + 1, qName.length());
    return qName;
  }
  
  /**
   * Construct a Raw name from a URI and local name
   */
  static public String makeRawName(XmlOutputStream xos, 
		                   String uri, String local)
  {
      return Utils.makeRawName(xos.getNamespacePrefix(uri), local);
  }
  
  static public String makeRawName(String prefix, String local)
  {
      // A null or empty prefix means the default namespace, so the local name is written bare.
      if (prefix == null || prefix.equals(EMPTY_STRING))
	 return local;
      else {
	 StringBuffer buff = new StringBuffer(prefix);
	 buff.append(':');
	 buff.append(local);
	 return buff.toString();
      }
  }

  /** 
   * Parse an occurs integer; "unbounded" maps to Integer.MAX_VALUE,
   * null or unparsable values yield the default.
   */
  static public int    parseOccursInteger(String value, int defaultValue)
  {
      if (value == null)
          return defaultValue;
	 
      if (value.equals("unbounded"))
          return Integer.MAX_VALUE;
	 
      // Negative numbers are returned as parsed; text that is not an integer falls through to the
      // default.
      try {
          return Integer.parseInt(value);
      } catch (NumberFormatException nfe) {
      }

      return defaultValue;
  }

}
