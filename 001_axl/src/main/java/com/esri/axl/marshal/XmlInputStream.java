package com.esri.axl.marshal;

/**
 * This interface represents a stream from which XML can be read.
 */
public interface XmlInputStream  extends XmlStream
{
    /**
     * When on, nextNode throws if the start tag being left still has an attribute that was never
     * read.
     */
    public void setCheckAttributes(boolean flag);
    public boolean isNamespaceAware();

  /**
   * Unmarshal entire object tree rooted at current position.
   */
   Object  unMarshal(Class candidateClass)
      throws UnMarshallingException;

   /**
    * True once the end of the document has been reached.
    */
   boolean atEnd();
   
   void    close() throws UnMarshallingException;

  /**
   * Return the current node type.
   */
   byte    getNodeType()  throws UnMarshallingException;

  /**
   * Move to next node.
   */
   void    nextNode() throws UnMarshallingException;

  /**
   * Return the start tag.
   */
   String  getStartTag()  throws UnMarshallingException;

  /**
   * Return the start tag URI.
   */
   String  getStartTagURI()  throws UnMarshallingException;

  /**
   * If this is a start tag, disgard past end tag.
   */
   void disgardPastEndTag()  throws UnMarshallingException;

   /**
    * Looks up by qualified name and by local name, as the start tag resolves them.
    */
   String  getAttributeValue(String qName, String localName)
      throws UnMarshallingException;
    
   String  getAttributeValue(String name)  throws UnMarshallingException;

  String   getAttributeValue(XmlName name) throws UnMarshallingException;

   /**
    * Index-based accessors range from 0 to getAttributeCount() - 1 of the current start tag.
    */
   String  getAttributeValue(int index) throws UnMarshallingException;

   String  getAttributeURI(int index) throws UnMarshallingException;

   String  getAttributeName(int index) throws UnMarshallingException;

   int     getAttributeCount() throws UnMarshallingException;


  /**
   * Return the characters associated with this node.
   */
   String  getContent()  throws UnMarshallingException;

  /**
   * Set a skip marker at the current location.
   */
   void    setMarker();

   void    gotoMarker();
   

   /**
    * Used to place parse errors in UnMarshallingException messages.
    */
   int  getLineNumber ();
   
   int  getColumnNumber();
}
