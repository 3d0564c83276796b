package com.esri.axl.mapping;

import com.esri.axl.marshal.Marshaller;
import com.esri.axl.marshal.SelfMarshalling;

/**
 * Each entry is both the Marshaller for objects of its class and SelfMarshalling, so it reads and
 * writes its own mapping-file element.
 */
public interface XmlMappingEntry
  extends Marshaller, SelfMarshalling
{
	/**
	 * Fully qualified class name. getEntryClass() resolves it and can throw
	 * ClassNotFoundException.
	 */
	public String
	getClassName();
	/**
		Use this method to get the Class of the
		XML mapping entry.   
		For example, if the XML mapping entry is for the class
		com/esri/ArcScene/D3/Scene, this method returns
		Class instance of a com/esri/ArcScene/D3/Scene class.  This
		class can be used to instantiate instances of
		com.esri.ArcScene.D3.Scene.
  */
	public Class
	getEntryClass()
    throws ClassNotFoundException;
	/**
		Get the registry that holds this entry.
	*/
  public XmlMappingRegistry
  getRegistry();
  /**
   * Lets an entry be attached to a registry other than the one passed to its constructor.
   */
  public void
  setRegistry(XmlMappingRegistry reg);
};
