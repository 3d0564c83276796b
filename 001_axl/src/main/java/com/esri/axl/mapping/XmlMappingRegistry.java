package com.esri.axl.mapping;

import com.esri.axl.marshal.MarshallingException;
import com.esri.axl.marshal.SelfMarshalling;
import com.esri.axl.marshal.UnMarshallingException;
import com.esri.axl.marshal.XmlInputStream;
import com.esri.axl.marshal.XmlOutputStream;

import java.util.Iterator;

/*
  This class manages the ClassMappings, simple type
  mappings, and enumeration mappings used when
  serializing and deserializing individual objects.

  The AXL mapping file provides type, class, and enumeration
  mapping information used during the mapping process.
*/

public interface XmlMappingRegistry
  extends SelfMarshalling
{
  /**
    Add a ClassMapping, mapping the entry className to
    this entry.
  */
	public void
	add(XmlMappingEntry entry);
  /**
    Get the XmlMappingEntry for class className.
  */
	public XmlMappingEntry
	get(String className);
  /**
    Unmarshal the object from the stream using the class
    name.
  */
  public Object
	unMarshalByClass(String className, XmlInputStream xmlin)
    throws UnMarshallingException;
  /**
    Marshal the object using the mapping for its class.
  */
  public void
	marshalByClass(Object obj, XmlOutputStream xmlos)
    throws MarshallingException;
	/**
    Return an iterator of the class entries.
  */
	public Iterator
	classEntries();
  /**
    Clear the registry.
  */
  public void
  clear();
  /**
    Add a field reference stored in field.
  */
	public void
	addReference(FieldMapping field);
  /**
    Get the field entry in the map file that has the ref name.
  */
	public FieldMapping
  getReference(String ref);
  /**
    Get an iterator of field references.
  */
	public Iterator
	fieldReferences();
  /**
    Get an iterator for the enumerations mapped
    in this map file.
  */
	public Iterator
	enumerations();
	/**
    Get the enumeration mapping for enumerationName.
	*/
  public com.esri.axl.mapping.EnumerationMapping
  getEnumeration(String enumerationName);
  /**
    Add the enumeration to this registry.
  */
	public void
	addEnumeration(EnumerationMapping enumerationEntry);
//
// SimpleType Mappings
//
  /**
    Iterate through the simple type mapping file
    information.
  */
	public Iterator
	simpleTypes();
  /**
    Return the SimpleTypeMarshaller for simpleTypeName.
  */
	public SimpleTypeMarshaller
	getSimpleType(String simpleTypeName);
  /**
    Adds a new simple type entry to this registry.
  */
	public void
	addSimpleType(SimpleTypeMarshaller typeEntry);
//
// Introspection namespaces
//
  /**
    Get the introspection namespace URI.
  */
  public String
  getIntrospectionNamespaceURI();
  /**
    Set the introspection namespace URI.
  */
  public void
  setIntrospectionNamespaceURI(String namespaceURI);
//
// URI information
//
  /**
    Get the list of URIs known to this registry.
  */
  public String[]
  getAllURIs();
  /**
    The namespace that defines the XML mapping file elements.
  */
  public String
  getMappingFileURI();

/**
 * Counterpart of getAllURIs(). Whether a URI added twice is stored twice depends on the
 * implementation.
 */
public void
addURI(String namespace);
};
