package com.esri.axl.mapping;

import com.esri.axl.marshal.FieldMarshaller;
import com.esri.axl.marshal.SelfMarshalling;
import com.esri.axl.marshal.UnMarshallingException;
import com.esri.axl.marshal.XmlInputStream;
import com.esri.axl.marshal.XmlName;

/**
  FieldMapping interface.

  Defines methods that map a Java class field to an XMl element or attribute.

*/

public interface FieldMapping
  extends Particle, FieldMarshaller, SelfMarshalling
{
	/**
	 * Name of the class field that this entry maps.
	 */
	public String
	getFieldName();
  /**
    Return the "reference" name of the field.
    This is the optional name value in the mapping file that is
    used to share class field definitions between classes.
  */
  public String
  getReferenceName();
  /**
    Return the name of the "set" method that sets the
    field value.
  */
  public String
  getSetMethodName();

  /**
   * Mapping of the field's own class, as distinct from getContainingClassMapping().
   */
  public ClassMapping
  getFieldClassMapping();
  /**
    Return the name of the "get" method that
    gets the class field value.
  */
  public String
  getGetMethodName();
  /**
    Get the class name of the class field.
    This is the class of the field without any array or collection
    information.
    For a collection field, the class name is the class name of
    the objects contained in the collection, not the collection
    class name.

  */
	public String
	getFieldClassName();
  /**
    Get the XML tag used for marshalling and
    unmarshalling.
  */
  public XmlName
  getXmlName();

  public Class
  getFieldClass();

  /**
   * Unlike getFieldClass(), this can throw ClassNotFoundException, so it can fail at run time.
   */
  public Class
  getActualFieldClass()
    throws ClassNotFoundException;
  /**
    Return the name of the collection used by the field.
  */
  public String
  getCollectionClassName();

  /**
   * Mapping of the class that declares this field.
   */
  public ClassMapping
  getContainingClassMapping();
  /**
    Does the field use the current element of the input stream?
  */
  public boolean
	usesElement(XmlInputStream xmlin)
    throws UnMarshallingException;
  /**
    If the field can be a null object, the field is
    Nullable.
  */
	public boolean
	isNullable();
  /**
    If the field has a default value, hasDefault()
    returns true.
  */
	public boolean
	hasDefault();
  /**
    Return the default value of the field, if specified.
  */
	public String
	getDefault();
  /**
    If the field can be skipped during serialization, it
    is optional.
  */
	public boolean
	isOptional();
  /**
    A field that is ignored is not marshalled
    to XML.
  */
  public boolean
  isIgnored();
  /**
    Is the field an array?
  */
  public boolean
  isArray();
  /**
    Does the field use a collection?
  */
  public boolean
  isCollection();
  /**
    Unmarshals an object for the field.
  */
  public Object
  unMarshalField(XmlInputStream xmlin)
    throws UnMarshallingException;
  /**
    Assign the new field object value to the current field in the containing class.
  */
	public void
  assignFieldObject(Object classObject, Object fieldObject)
    throws UnMarshallingException;

  /**
   * isAttribute, isContent and isElement tell whether the field is carried as an XML attribute, as
   * element content, or as a child element.
   */
  public boolean
  isAttribute();

  public boolean
  isContent();

  public boolean
  isElement();

  /**
   * isSetIgnored and isGetIgnored are the per-direction flags for the field's set and get methods.
   * isIgnored covers the field as a whole.
   */
  public boolean
  isSetIgnored();

  public boolean
  isGetIgnored();
 /**
    Determine if this get method for this field is a static method.
  */
	public boolean
	isGetStatic()
    throws NoSuchMethodException;
  /**
    Determine if this set method for this field is a static method.
  */
	public boolean
	isSetStatic()
    throws NoSuchMethodException;
  /**
    Is the field of a primitive type?
  */
  public boolean
  isPrimitive();
//
// Constants
//
  /**
    XML tag identifying a field.
  */
  public static String FIELD_TAG = new String("field");
};
