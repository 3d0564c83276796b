package com.esri.axl.mapping;

import com.esri.axl.marshal.MarshallingException;
import com.esri.axl.marshal.UnMarshallingException;
import com.esri.axl.marshal.XmlInputStream;
import com.esri.axl.marshal.XmlName;
import com.esri.axl.marshal.XmlOutputStream;

import java.util.Iterator;
import java.util.Vector;

/**
 * A ClassMapping is an XmlMappingEntry that also implements the
 * ClassMatching interface.
 *
 */
public interface ClassMapping extends XmlMappingEntry, ClassMatching {
    /**
     * Returns an Iterator of FieldMappings that are marshalled from attributes.
     *
     * @return Attribute FieldMappings
     */
    public Iterator attributeFields();

    /**
     * Returns an iterator of FieldMappings that are marshalled from elements.
     *
     * @return Element FieldMappings
     */
    public Iterator elementFields();

    /**
     * Returns an iterator of all FieldMappings in the class mapping. <strong>Note:</strong>
     * all derived fields are not included.
     *
     * @return FieldMappings
     */
    public Iterator allFields();

    /**
     * Returns all unknown and extra FieldMappings
     *
     * @return Unknown and extra fields
     */
    public Iterator unknownFields();

    /**
     * Returns the field mapping marshalled from content.
     *
     * @return Content field
     */
    public FieldMapping getContentField();

    /**
     * Returns the name of the class this classMapping extends.
     *
     * @return The extends class
     */
    public String extendsClassName();

    /**
     * Return a Vector of classMappings that have this classMapping as a base class.
     *
     * @return Derived classes
     */
    public Vector derivedClasses();

    /**
     * Adds a derivedClass to the classMapping
     *
     * @param derivedClass This class mapping is added to the list of derived
     * classes.
     */
    public void addDerivedClass(ClassMapping derivedClass);

    /**
     * Returns true if the class mapping has attributes.
     *
     * @return True if has attributes, false otherwise
     */
    public boolean hasAttributes();

    /**
     * Returns true if the class mapping has elements.
     *
     * @return True if has elements, false otherwise
     */
    public boolean hasElements();

    /**
     * Returns true if the class mapping has content.
     *
     * @return True if has content, false otherwise
     */
    public boolean hasContent();

    /**
     * Returns true if any derived ClassMapping has elements.
     *
     * @return True if derived has elements, false otherwise
     */
    public boolean hasDerivedElements();

    /**
     * Returns true if a derived ClassMapping has content.
     *
     * @return True if has derived content, false otherwise
     */
    public boolean hasDerivedContent();

    /**
     * Returns true if a derived ClassMapping has attributes.
     *
     * @return True if derived has attibutes, false otherwise
     */
    public boolean hasDerivedAttributes();

    /**
     * Returns the XmlName of the tag that should start the marshalling/unmarshalling
     * of this ClassMapping.
     *
     * @return Start Tag.
     */
    public XmlName getStartTag();

    /**
     * Returns true if it's an ElementClass.
     *
     * @return True if it an ElementClass, false otherwise
     */
    public boolean isElementClass();

    /**
     * Returns the ComplexClassConstructor for this ClassMapping.
     *
     * @return The ComplexClassConstructor for this class.
     */
    public ComplexClassConstructor getComplexConstructor();

    /**
     * Add a field to the ClassMapping.
     *
     * @param fm FieldMapping to be added to the ClassMapping.
     */
    public void addField(FieldMapping fm);

    /**
     * Unmarshalfields which are elements.
     *
     * @param javaObject Java object to set values on
     * @param xmlIS XML stream to unmarshal from
     *
     * @throws UnMarshallingException
     */
    public void unMarshalElementFields(Object javaObject, XmlInputStream xmlIS, boolean mandatory)
            throws UnMarshallingException;

    /**
     * Marshalfields which are elements.
     *
     * @param javaObject Java object to read values from
     * @param xmlOS XML stream to marshal to
     *
     * @throws MarshallingException
     */
    public void marshalElementFields(Object javaObject, XmlOutputStream xmlOS, boolean bAddNS)
            throws MarshallingException;

    /**
     * Reports whether this class mapping has been marked as having incremental fields.
     */
    public boolean hasIncrementalFields();
    
    /**
     * Takes no argument, so through this interface the flag can only be switched on, never
     * cleared.
     */
    public void setHasIncrementalFields();
}
