package com.esri.axl.marshal;

import com.esri.axl.mapping.XmlMappingRegistry;

/**
 * This interface represents a stream to which XML can be written.
 */
public interface XmlOutputStream extends XmlStream
{
  /**
   * Wrie the startTag and overwrite the attribute mappings.
   */
   void  overwriteStartTag(String uri, String startTag)   
         throws MarshallingException;

  /**
   * Wrie the startTag and overwrite the attribute mappings.
   */
   void  overwriteStartTag(XmlName startTag)   
         throws MarshallingException;

  /**
   * Is the startTag has been overwritten?
   */
   boolean  hasOverwrittenStartTag();

  /**
   * Write a start tag.
   */
   void writeStartTag(String uri, String startTag)   
         throws MarshallingException;

  /**
   * Write a start tag.
   */
   void writeStartTag(XmlName startTag)   
         throws MarshallingException;

  /**
   * Write an end tag.
   */
   void writeEndTag()   
         throws MarshallingException;

  /**
   * Close a stream.
   */
   void  close()   
         throws MarshallingException;
    
  /**
   * Marshal entire object tree rooted at current position.
   */
   void  marshal(Object root) 
         throws MarshallingException;

   /**
    * The URI is turned into the prefix bound on this stream.
    */
   void writeAttribute(String uri, String name, String value) 
        throws MarshallingException;

   void writeAttribute(String name, String value) 
        throws MarshallingException;

    /**
     * Writes the namespace declarations needed by the current start tag's attributes.
     */
    void writeAttributeNamespaces() 
        throws MarshallingException;
        	
   /**
    * A null URI in the name writes the attribute unprefixed.
    */
   void writeAttribute(XmlName name, String value) 
        throws MarshallingException;

  /**
   * Set the current stream mapping.
   */
   void  setMapping(XmlMappingRegistry xmlmapping);

  /**
   * Get the current mapping.
   */
   XmlMappingRegistry  getMapping();

  /**
   * Write characters associted with a given node.
   */
   void writeContent(String value) 
        throws MarshallingException;

   void  setIndent(boolean flag);

   /**
    * Returns null when the URI is unbound and an empty string for the default namespace;
    * XmlName.getPrefixedName relies on both.
    */
   String  getNamespacePrefix(String uri);
   
   /**
    * Binds a prefix so later writes of the URI can resolve it.
    */
   void    setNamespaceURI(String prefix, String uri);

  /**
   * Set a mark
   */
   void setMarker();
   
  /**
   * Truncate to previous mark.
   */
   void clearLastMarker() throws MarshallingException;

  /**
   * Truncate to previous mark.
   */
   void gotoAndClearLastMarker();

  /**
   * Return a new field accessor.
   */
   FieldAccessor  allocateFieldAccessor(Object object);

  /**
   * Release an accessor.
   */
   void  freeFieldAccessor(FieldAccessor xfa);

    /**
     * Get headerLine
     */
    public String getHeader();

    /**
     * Set headerLine
     */
    public void setHeader(String header);

}
