/*
 * Binds one property of a mapped Java class to XML as an attribute, as text content or as one or
 * more child elements, and converts its values in both directions. The binding is set up either by
 * unMarshal, which reads a field element of a mapping document, or by the second constructor from
 * reflected accessors, and marshal writes the binding back in the same attribute form. On output,
 * marshalElementFields reads the value through a getter found by reflection and either writes it
 * as a string or hands each object to the stream; on input, unMarshalField or
 * unMarshalElementFields parses the value and assignFieldObject passes it to the setter. The type
 * code, field class, String constructor, getter, setter and field class mapping are resolved on
 * first use and then cached, so the configuration must be complete before any of them is asked
 * for.
 */
package com.esri.axl.mapping;

import com.esri.axl.marshal.FieldAccessor;
import com.esri.axl.marshal.MarshallingException;
import com.esri.axl.marshal.UnMarshallingException;
import com.esri.axl.marshal.XmlInputStream;
import com.esri.axl.marshal.XmlName;
import com.esri.axl.marshal.XmlNodeType;
import com.esri.axl.marshal.XmlOutputStream;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

public class FieldMappingImpl implements FieldMapping {

  /**
   * The name comes from the optional reference attribute; unMarshalField stores every value it
   * produces, null included, in the stream's property set under this name.
   */
  public String getReferenceName() {
    return _referenceName;
  }

  /**
   * Set when the class attribute names a simple type known to the mapping; its stringToObject and
   * objectToString then replace the String constructor and toString for every conversion of this
   * field.
   */
  private SimpleTypeMarshaller _simpleType;
  private String _fieldName;
  private String _fieldClassName;
  /**
   * For the eight primitive names this is the primitive class itself (for example int.class), set
   * by setType; otherwise Class.forName loads it. For array fields it is the component class, and
   * getActualFieldClass builds the array class from it.
   */
  private Class _fieldClass;
  private String _referenceName;
  /**
   * A name containing a dot, such as "pkg.Setters.setColor", selects a static method on that class
   * that takes the owning object first and the value second.
   */
  private String _fieldSetMethodName;
  private Method _fieldSetMethod;
  /**
   * True after a set child with ignore="true"; assignFieldObject then returns before looking up
   * any method, so a missing setter is not an error.
   */
  private boolean _bSetIsIgnored;
  private String _fieldGetMethodName;
  private Method _fieldGetMethod;
  private boolean _bGetIsIgnored;
  private String _collectionClassName;
  private Class _collectionClass;
  private ClassMapping _containingClassMapping;
  private boolean _bIsArray;
  private boolean _bIsPrimitive;
  private boolean _bIsNullable;
  private boolean _bIsOptional;
  private boolean _bIsIgnored;
  /**
   * Lets getFieldClassMapping query the registry only once, even when that lookup found nothing
   * and _fieldClassMapping stayed null.
   */
  private boolean _bClassMappingWasChecked;
  /**
   * Set by incremental="index": the getter takes an int, and each call passes the next count kept
   * in the FieldAccessor.
   */
  private boolean _isIndexed;
  /**
   * Set by incremental="iterator": the getter returns an Iterator that is stored in the
   * FieldAccessor and advanced one item per call.
   */
  private boolean _isIterator;
  private XmlName _xmlName;
  /**
   * Stays null when the mapping gives none of element, attribute or content="true"; such a field
   * is then treated as an element only if its class mapping is an element class.
   */
  private XmlPart _part;
  private ClassMapping _fieldClassMapping;
  private EnumerationMapping _enumMapping;
  /**
   * Both bounds start at 1. An aliased collection or "array" raises the maximum to
   * Integer.MAX_VALUE, optional or nillable lower the minimum to 0, and explicit minOccurs and
   * maxOccurs attributes, read last, override both.
   */
  private int _minOccurs;
  private int _maxOccurs;
  /**
   * Set only by setValueEachOccurrence and never cleared here; it makes getOccurrenceValue hand
   * out one item per call instead of the whole value.
   */
  private boolean _bValueEachOccurrence;

  /**
   * Starting state before unMarshal reads a field element: _type of -1 means the type code is not
   * yet resolved, and the field counts as required (not optional, not nullable), unlike the
   * reflective constructor, which marks fields optional.
   */
  public FieldMappingImpl(ClassMapping aContainingClassMapping) {
    _containingClassMapping = aContainingClassMapping;

    _type = -1;
    _bIsNullable = false;
    _bIsOptional = false;
    _default = null;
    _part = null;
    _bClassMappingWasChecked = false;
    _bSetIsIgnored = false;
    _bGetIsIgnored = false;
    _minOccurs = 1;
    _maxOccurs = 1;
  }

  public String getFieldName() {
    return _fieldName;
  }

  public XmlName getXmlName() {
    return _xmlName;
  }

  /**
   * Without a set child naming a method, the name is derived and cached, for example "color" to
   * "setColor". Unlike the getter name, it is produced even when the setter is ignored.
   */
  public String getSetMethodName() {
    if (_fieldSetMethodName == null) {
      _fieldSetMethodName =
          "set"
              + Character.toUpperCase(_fieldName.charAt(0))
              + _fieldName.substring(1);
    }
    return _fieldSetMethodName;
  }

  /**
   * Returns null for an ignored getter, so callers check _bGetIsIgnored before resolving the
   * method; otherwise "width" gives "getWidth" unless a get child named another method.
   */
  public String getGetMethodName() {
    if (_bGetIsIgnored) {
      return null;
    }
    if (_fieldGetMethodName == null) {
      _fieldGetMethodName = getAutoGetMethodName();
    }
    return _fieldGetMethodName;
  }

  private String getAutoGetMethodName() {
    return "get" + getAutoMethodName();
  }

  private String getAutoSetMethodName() {
    return "set" + getAutoMethodName();
  }

  /**
   * Only the first character changes case: "xMin" becomes "XMin". An empty field name makes
   * charAt(0) throw.
   */
  private String getAutoMethodName() {
    return Character.toUpperCase(_fieldName
    .charAt(0))
    + _fieldName.substring(1);
  }

  public boolean isAttribute() {
    return _part == XmlPart.ATTRIBUTE;
  }

  public boolean isContent() {
    return _part == XmlPart.CONTENT;
  }

  public boolean isElement() {
    return _part == XmlPart.ELEMENT;
  }

  /**
   * Fields without an explicit element part still count as elements when their class mapping is an
   * element class; with no class mapping they do not.
   */
  private boolean isReallyElement() {
    if (_part == XmlPart.ELEMENT) {
      return true;
    }
    else {
      if (getFieldClassMapping() == null) {
        return false;
      }
      if (getFieldClassMapping().isElementClass()) {
        return true;
      }
      return false;
    }
  }

  /**
   * Resolves the setter once and caches it. A name with no dot is an instance method on the entry
   * class taking the actual field class; a dotted name such as "util.Setters.setColor" is a static
   * method setColor on util.Setters taking (entry class, actual field class). getMethod matches
   * parameter types exactly, so a setter declared with a supertype, or with a boxed type for a
   * primitive field, is not found.
   */
  private Method getSetMethod() throws NoSuchMethodException {
    if (_fieldSetMethod == null) {
      String classMethodName = getSetMethodName();
      int lastDot = classMethodName.lastIndexOf('.');
      ClassMapping classMapping = getContainingClassMapping();
      Class enclosingClass = null;
      try {
        enclosingClass = classMapping.getEntryClass();
      }
      catch (ClassNotFoundException e) {
        throw new NoSuchMethodException("Class not found: "
            + classMapping.getClassName());
      }
      boolean staticMethod;
      if (lastDot == -1) {
        staticMethod = false;
      }
      else {
        staticMethod = true;
        try {
          enclosingClass =
              Class.forName(classMethodName.substring(0, lastDot));
        }
        catch (ClassNotFoundException e) {
          throw new NoSuchMethodException("Class not found: "
              + classMethodName.substring(0, lastDot));
        }
        classMethodName = classMethodName.substring(lastDot + 1);
      }
      // Two slots for the static form, (owner, value); one slot for the instance form, (value).
      Class[] paramList;
      if (staticMethod) {
        paramList = new Class[2];
      }
      else {
        paramList = new Class[1];
      }
      Class fieldClass = null;
      try {
        // For arrays and collections this is the array or collection class, not the item class,
        // because the setter receives the whole container.
        fieldClass = getActualFieldClass();
      }
      catch (ClassNotFoundException e) {
        throw new NoSuchMethodException("Class not found: "
            + getFieldClassName());
      }
      if (staticMethod) {
        try {
          paramList[0] = getContainingClassMapping().getEntryClass();
        }
        catch (ClassNotFoundException e) {
          throw new NoSuchMethodException("Class not found: "
              + getContainingClassMapping().getClassName());
        }
        paramList[1] = fieldClass;
      }
      else {
        paramList[0] = fieldClass;
      }
      try {
        _fieldSetMethod = enclosingClass.getMethod(classMethodName, paramList);
      }
      catch (NoSuchMethodException e) {
        throw new NoSuchMethodException("Field set method not found for field "
            + _fieldName + " in class "
            + getContainingClassMapping().getClassName());
      }
    }
    return _fieldSetMethod;
  }

  /**
   * Resolves the getter once and caches it. Instance form: no parameters, or (int) when indexed.
   * Static dotted form: (entry class) or (entry class, int). The return type plays no part in the
   * lookup.
   */
  private Method getGetMethod() throws NoSuchMethodException {
    if (_fieldGetMethod == null) {
      String classMethodName = getGetMethodName();
      int lastDot = classMethodName.lastIndexOf('.');
      ClassMapping classMapping = getContainingClassMapping();
      Class enclosingClass = null;
      try {
        enclosingClass = classMapping.getEntryClass();
      }
      catch (ClassNotFoundException e) {
        throw new NoSuchMethodException("Class not found: "
            + classMapping.getClassName());
      }
      try {
        // Run only to fail early with a clear message when the field class cannot be loaded; its
        // result is not used in the lookup.
        getActualFieldClass();
      }
      catch (ClassNotFoundException e) {
        throw new NoSuchMethodException("Class not found: "
            + getFieldClassName());
      }
      // A null parameter list is treated by getMethod as an empty one, which selects a no-argument
      // getter.
      Class[] paramList = null;
      if (lastDot == -1) {
        if (_isIndexed) {
          paramList = new Class[1];
          paramList[0] = Integer.TYPE;
        }
      }
      else {
        try {
          enclosingClass =
              Class.forName(classMethodName.substring(0, lastDot));
        }
        catch (ClassNotFoundException e) {
          throw new NoSuchMethodException("Class not found: "
              + classMethodName.substring(0, lastDot));
        }
        classMethodName = classMethodName.substring(lastDot + 1);
        if (_isIndexed) {
          paramList = new Class[2];
          paramList[1] = Integer.TYPE;
        }
        else {
          paramList = new Class[1];
        }
        try {
          paramList[0] = getContainingClassMapping().getEntryClass();
        }
        catch (ClassNotFoundException e) {
          throw new NoSuchMethodException("Class not found: "
              + classMapping.getClassName());
        }
      }
      try {
        _fieldGetMethod = enclosingClass.getMethod(classMethodName, paramList);
      }
      catch (NoSuchMethodException e) {
        throw new NoSuchMethodException("Get method not found for field "
            + _fieldName + " in class " + classMapping.getClassName());
      }
    }
    return _fieldGetMethod;
  }

  /**
   * Decides whether the current start tag belongs to this field: by comparing URI and local name
   * when the field has an XML name, or else by letting the field class mapping match the tag,
   * which may also accept a derived class.
   */
  public boolean usesElement(XmlInputStream aStream)
      throws UnMarshallingException {
    if (_xmlName != null) {
      return _xmlName.isEqual(aStream.getStartTagURI(), aStream.getStartTag());
    }
    else {
      if (getFieldClassMapping() == null) {
        return false;
      }
      return _fieldClassMapping.matches(aStream) != null;
    }
  }

  private ClassMapping findClassMapping(XmlInputStream aStream)
      throws UnMarshallingException {
    return getFieldClassMapping().matches(aStream);
  }

  /**
   * Element fields yield a class only when the tag matches, and null ends the repeat loops in
   * unMarshalField. Attribute fields yield the field class without looking at the stream.
   * Otherwise the class comes from whichever mapping matches the current tag, so a derived class
   * can be chosen per occurrence.
   */
  private Class findClass(XmlInputStream aStream)
      throws UnMarshallingException {
    if (isElement()) {
      if (_xmlName.isEqual(aStream.getStartTagURI(), aStream.getStartTag())) {
        return getFieldClass();
      }
      else {
        return null;
      }
    }
    if (isAttribute()) {
      return getFieldClass();
    }
    ClassMapping classMapping = findClassMapping(aStream);
    if (classMapping == null) {
      return null;
    }
    try {
      return classMapping.getEntryClass();
    }
    catch (ClassNotFoundException e) {
      throw new UnMarshallingException(aStream, "Class not found for class: "
          + classMapping.getClassName());
    }
  }

  /**
   * Gives the start tag for an item's runtime class when the field has no XML name; null means no
   * mapping fits and no tag override is requested.
   */
  private XmlName findTag(Class aClass) throws MarshallingException {
    ClassMapping classMapping = findMapping(aClass, getFieldClassMapping());
    if (classMapping == null) {
      return null;
    }
    return classMapping.getStartTag();
  }

  /**
   * Depth-first search through derived class mappings with an exact class comparison, so the first
   * mapping whose entry class equals aClass wins, and a subclass without a mapping of its own
   * yields null.
   */
  private ClassMapping findMapping(Class aClass, ClassMapping aClassMapping)
      throws MarshallingException {
    try {
      if (aClassMapping.getEntryClass() == aClass) {
        return aClassMapping;
      }
    }
    catch (ClassNotFoundException e) {
      throw new MarshallingException("Class not found for class: "
          + aClassMapping.getClassName());
    }
    Vector dc = aClassMapping.derivedClasses();
    if (dc != null) {
      for (int i = 0; i < dc.size(); i++) {
        ClassMapping mapping = findMapping(aClass, (ClassMapping) dc.get(i));
        if (mapping != null) {
          return mapping;
        }
      }
      return null;
    }
    else {
      return null;
    }
  }

  public String getFieldClassName() {
    return _fieldClassName;
  }

  /**
   * getFieldType runs first so that primitive names set _fieldClass to, say, int.class, because
   * Class.forName("int") cannot load it. Any failure returns null without caching, so the next
   * call tries again.
   */
  public Class getFieldClass() {
    if (_fieldClass == null) {
      try {
        getFieldType();
        if (_fieldClass == null) {
          _fieldClass = Class.forName(getFieldClassName());
        }
      }
      catch (Exception ex) {
        return null;
      }
    }
    return _fieldClass;
  }

  /**
   * Primitive fields already have their wrapper's (String) constructor from setConstructor; other
   * fields need a public constructor taking one String, for example java.lang.Integer for the
   * value "42".
   */
  private Constructor getSimpleConstructor() throws UnMarshallingException {
    if (_simpleConstructor == null) {
      Class[] paramList = new Class[1];
      paramList[0] = String.class;
      try {
        _simpleConstructor = getFieldClass().getConstructor(paramList);
      } catch (Exception e) {
        throw new UnMarshallingException("Could not find constructor for field "
            + getFieldName() + " for class " + getFieldClassName());
      }
    }
    return _simpleConstructor;
  }

  public String getCollectionClassName() {
    return _collectionClassName;
  }

  /**
   * Returns null both when no collection attribute was given and for "array", which marks a Java
   * array rather than naming a class.
   */
  private Class getCollectionClass() throws ClassNotFoundException {
    if (getCollectionClassName() == null) {
      return null;
    }
    if (isArray()) {
      return null;
    }
    if (_collectionClass == null) {
      _collectionClass = Class.forName(getCollectionClassName());
    }
    return _collectionClass;
  }

  /**
   * A collection class that cannot be loaded counts as no collection, so the field then takes the
   * single-value paths.
   */
  public boolean isCollection() {
    try {
      return getCollectionClass() != null;
    }
    catch (Exception e) {
      return false;
    }
  }

  public boolean isArray() {
    return _bIsArray;
  }

  /**
   * True only for the eight primitive names handled by setType; a failed wrapper constructor
   * lookup reports false.
   */
  public boolean isPrimitive() {
    try {
      getFieldType();
    }
    catch (NoSuchMethodException e) {
      return false;
    }
    return _type != OBJECT_TYPE;
  }

  public ClassMapping getContainingClassMapping() {
    return _containingClassMapping;
  }

  /**
   * Result FALSE means a required value was null.
   */
  public void marshalFieldObject(Object aEntryInstance, XmlOutputStream aStream)
      throws MarshallingException {
    int marshalResult = marshalElementFields(aEntryInstance, aStream, false);
    if (marshalResult == TriState.FALSE) {
      throw new MarshallingException("Null value not allowed for field "
          + getFieldName() + " in class " + getContainClassName());
    }
  }

  /**
   * The parsed value, possibly null, goes straight to the setter.
   */
  public void unMarshalFieldObject(Object aEntryInstance,
      XmlInputStream aStream) throws UnMarshallingException {
    Object unMarshalResult = unMarshalField(aStream);
    assignFieldObject(aEntryInstance, unMarshalResult);
  }

  /**
   * A static setter is called with (owner, value) and a null receiver, and an instance setter on
   * the owner with (value). Each reflection failure becomes an UnMarshallingException with a fixed
   * message, so an exception thrown inside the setter is reported only as "Set method threw an
   * exception."
   */
  public void assignFieldObject(Object aEntryInstance, Object aFieldObject)
      throws UnMarshallingException {
    if (_bSetIsIgnored) {
      return;
    }
    if (isIgnored()) {
      return;
    }
    Method m;
    try {
      m = getSetMethod();
    }
    catch (NoSuchMethodException e) {
      e.printStackTrace();
      System.out.println(e.getMessage());
      throw new UnMarshallingException(e.getMessage());
    }
    Object[] paramList;
    Object receiver;
    if (Modifier.isStatic(m.getModifiers())) {
      paramList = new Object[2];
      paramList[0] = aEntryInstance;
      paramList[1] = aFieldObject;
      receiver = null;
    }
    else {
      paramList = new Object[1];
      paramList[0] = aFieldObject;
      receiver = aEntryInstance;
    }
    try {
      m.invoke(receiver, paramList);
    }
    catch (java.lang.IllegalAccessException e) {
      throw new UnMarshallingException("Non-public set method.");
    }
    catch (java.lang.IllegalArgumentException e) {
      throw new UnMarshallingException("Illegal argument invoking set method.");
    }
    catch (java.lang.reflect.InvocationTargetException e) {
      throw new UnMarshallingException("Set method threw an exception.");
    }
  }

  /**
   * Chooses one of four paths by the field's part: attribute value, text content, a whole
   * unmarshal of the field class, or one or more matching child elements. The last path checks
   * occurrence bounds.
   */
  public Object unMarshalField(XmlInputStream aStream)
      throws UnMarshallingException {
    Object result = null;
    if (isAttribute()) {
      String fieldValue = aStream.getAttributeValue(_xmlName);
      // A missing attribute uses the default string as if it had been present. Without a default,
      // nullable fields give null, optional ones give null, and only a field that is neither
      // raises an error.
      if (fieldValue == null) {
        if (hasDefault()) {
          result = unMarshalString(aStream, getDefault());
        }
        else if (!isNullable()) {
          if (!isOptional()) {
            throw new UnMarshallingException(aStream, "Attribute tag <"
                + _xmlName.getName() + "> not present for field "
                + getFieldName() + " in class "
                + getContainingClassMapping().getClassName());
          }
          else {
            result = null;
          }
        }
      }
      else {
        result = unMarshalString(aStream, fieldValue);
      }
    }
    else if (isContent()) {
      String content = null;
      // Content is read only when the current node is CONTENT. Any other node leaves content null,
      // so the default and optional rules apply.
      if (aStream.getNodeType() == XmlNodeType.CONTENT) {
        content = aStream.getContent();
      }
      if (content == null) {
        if (hasDefault()) {
          result = unMarshalString(aStream, getDefault());
        }
        else if (!isNullable()) {
          if (!isOptional()) {
            throw new UnMarshallingException(aStream,
                "Content not present for field " + getFieldName()
                    + " in class "
                    + getContainingClassMapping().getClassName());
          }
          else {
            result = null;
          }
        }
      }
      else {
        result = unMarshalString(aStream, content);
      }
      // The stream moves past the text node only when it was on one, so a field whose content was
      // missing leaves the next node for the following field.
      if (aStream.getNodeType() == XmlNodeType.CONTENT) {
        aStream.nextNode();
      }
    }
    else if (!isReallyElement()) {
      // Reached for fields whose class mapping is not an element class; the stream unmarshals the
      // field class from its current position.
      result = aStream.unMarshal(getFieldClass());
    }
    else {
      Class fieldClass = findClass(aStream);
      if (fieldClass != null) {
        if (isArray() || isCollection()) {
          java.util.Vector v = null;
          int count = 0;
          // Repeated children are read while the next tag still maps to a class and the stream
          // sits on a start tag. Each item is counted before it is read, so with maxOccurs 3 a
          // fourth matching sibling throws on its turn rather than being read.
          if (isArray()) {
            v = new java.util.Vector();
            while (fieldClass != null) {
              count++;
              if (count > getMaxOccurs()) {
                throw new UnMarshallingException(aStream,
                    "Too many elements (exceeded maxOccurs) for field "
                        + getFieldName() + " in class "
                        + getContainClassName());
              }
              v.add(aStream.unMarshal(fieldClass));
              if (aStream.getNodeType() != XmlNodeType.START) {
                break;
              }
              fieldClass = findClass(aStream);
            }
            if (count < getMinOccurs()) {
              throw new UnMarshallingException(aStream,
                  "Not enough elements (less than minOccurs) for field "
                      + getFieldName() + " in class " + getContainClassName());
            }
            // The array is created with the field class as component, so for an int field
            // Array.set unboxes each Integer into an int slot.
            Object collectionInstance =
                Array.newInstance(getFieldClass(), v.size());
            for (int i = 0; i < v.size(); i++) {
              Array.set(collectionInstance, i, v.get(i));
            }
            result = collectionInstance;
          }
          else {
            Collection c;
            try {
              // The collection class needs a public no-argument constructor; any failure to create
              // it is reported as one error.
              c = (Collection) getCollectionClass().newInstance();
            }
            catch (Exception e) {
              throw new UnMarshallingException(aStream,
                  "Error instantiating collection class.");
            }
            while (fieldClass != null) {
              count++;
              if (count > getMaxOccurs()) {
                throw new UnMarshallingException(aStream,
                    "Too many elements (exceeded maxOccurs) for field "
                        + getFieldName() + " in class "
                        + getContainClassName());
              }
              c.add(aStream.unMarshal(fieldClass));
              if (aStream.getNodeType() != XmlNodeType.START) {
                break;
              }
              fieldClass = findClass(aStream);
            }
            if (count < getMinOccurs()) {
              throw new UnMarshallingException(aStream,
                  "Not enough elements (less than minOccurs) for field "
                      + getFieldName() + " in class " + getContainClassName());
            }
            result = c;
          }
        }
        else {
          result = aStream.unMarshal(fieldClass);
        }
      }
      else if (0 < getMinOccurs()) {
        throw new UnMarshallingException(aStream,
            "Not enough elements (less than minOccurs) for field "
                + getFieldName() + " in class " + getContainClassName());
      }
    }
    // The value is published under the reference name even when null.
    if (_referenceName != null) {
      aStream.getPropertySet().addProperty(_referenceName, result);
    }
    return result;
  }

  /**
   * Writes this binding back as a field element in the mapping namespace. An enumeration is
   * written in place of a class, and a simple type by its own name rather than the Java class it
   * resolved to.
   */
  public void marshal(XmlOutputStream aStream) throws MarshallingException {
    aStream.writeStartTag(aStream.getMapping().getMappingFileURI(), "field");
    aStream.writeAttribute("name", _fieldName);
    if (_enumMapping != null) {
      aStream.writeAttribute("enumeration", _enumMapping.getName());
    }
    else {
      if (_simpleType == null) {
        aStream.writeAttribute("class", _fieldClassName);
      }
      else {
        aStream.writeAttribute("class", _simpleType.getName());
      }
    }
    if (_collectionClassName != null) {
      aStream.writeAttribute("collection", _collectionClassName);
    }
    if (isOptional()) {
      aStream.writeAttribute("optional", "true");
    }
    if (isNullable()) {
      aStream.writeAttribute("nillable", "true");
    }
    if (hasDefault()) {
      aStream.writeAttribute("default", _default);
    }
    // Both bounds are written every time, so reading the element back restores them from these
    // attributes, whatever the collection attribute yields.
    aStream.writeAttribute("minOccurs", Integer.toString(_minOccurs));
    aStream.writeAttribute("maxOccurs", Integer.toString(_maxOccurs));
    if (isAttribute()) {
      aStream.writeAttribute("attribute", _xmlName.getPrefixedName(aStream));
    }
    else if (isElement()) {
      aStream.writeAttribute("element", _xmlName.getPrefixedName(aStream));
    }
    else if (isContent()) {
      aStream.writeAttribute("content", "true");
    }

    // A set or get child appears only when the accessor is ignored or its name differs from the
    // derived one; getSetMethodName and getGetMethodName fill the name fields that are written
    // next.
    if (_bSetIsIgnored) {
      aStream.writeStartTag(aStream.getMapping().getMappingFileURI(), "set");
      aStream.writeAttribute("ignore", "true");
      aStream.writeEndTag();
    }
    else if (!getAutoSetMethodName().equals(getSetMethodName())) {
      aStream.writeStartTag(aStream.getMapping().getMappingFileURI(), "set");
      aStream.writeAttribute("method", _fieldSetMethodName);
      aStream.writeEndTag();
    }
    if (_bGetIsIgnored) {
      aStream.writeStartTag(aStream.getMapping().getMappingFileURI(), "get");
      aStream.writeAttribute("ignore", "true");
      aStream.writeEndTag();
    }
    else if (!getAutoGetMethodName().equals(getGetMethodName())) {
      aStream.writeStartTag(aStream.getMapping().getMappingFileURI(), "get");
      aStream.writeAttribute("method", _fieldGetMethodName);
      aStream.writeEndTag();
    }
    aStream.writeEndTag();
  }

  /**
   * Looks up the registry entry for the field class name once. The message for a missing entry is
   * printed only for fields that are neither content nor attribute; an entry that is not a
   * ClassMapping leaves the result null.
   */
  public ClassMapping getFieldClassMapping() {
    if (!_bClassMappingWasChecked) {
      XmlMappingEntry mappingEntry =
          _containingClassMapping.getRegistry().get(_fieldClassName);
      if (mappingEntry == null) {
        if (!isContent() && !isAttribute()) {
          System
              .out
              .println("Could not find registry entry for class "
                  + _fieldClassName);
        }
      }
      if (mappingEntry instanceof ClassMapping) {
        _fieldClassMapping = (ClassMapping) mappingEntry;
      }
      _bClassMappingWasChecked = true;
    }
    return _fieldClassMapping;
  }

  /**
   * Reads one field element of a mapping document into this object and leaves the stream after its
   * end tag. The order of reads matters: optional and nillable lower minOccurs to 0 before
   * explicit minOccurs and maxOccurs override. For example collection="array" optional="true"
   * gives bounds 0 and Integer.MAX_VALUE, and adding minOccurs="2" makes the minimum 2.
   */
  public void unMarshal(XmlInputStream aStream) throws UnMarshallingException {
    _minOccurs = 1;
    _maxOccurs = 1;
    HashMap aliasMap =
        (HashMap) aStream.getPropertySet().getProperty("Aliases");
    HashMap simpleTypeMap =
        (HashMap) aStream.getPropertySet().getProperty("SimpleTypes");
    _fieldName = aStream.getAttributeValue("name");
    if (_fieldName == null) {
      throw new UnMarshallingException(aStream,
          "Field name not given.");
    }
    // An enumeration stands in for the class attribute, and the field then takes the enumeration's
    // Java class name.
    _fieldClassName = aStream.getAttributeValue("class");
    if (_fieldClassName == null) {
      String enumName = aStream.getAttributeValue("enumeration");
      if (enumName == null) {
        throw new UnMarshallingException(aStream,
            "Field needs to be enumeration or class.  Field name: "
                + _fieldName);
      }
      else {
        _enumMapping = aStream.getMapping().getEnumeration(enumName);
        if (_enumMapping == null) {
          throw new UnMarshallingException(aStream,
              "Could not find enumeration: " + enumName);
        }
        _fieldClassName = _enumMapping.getClassName();
      }
    }
    // A simple type name resolves to its Java class; the alias table is consulted only when the
    // name is not a simple type.
    _simpleType = aStream.getMapping().getSimpleType(_fieldClassName);
    if (_simpleType != null) {
      _fieldClassName = _simpleType.getClassName();
    }
    else {
      if (aliasMap != null && aliasMap.containsKey(_fieldClassName)) {
        _fieldClassName = (String) (aliasMap.get(_fieldClassName));
      }
    }
    _collectionClassName = aStream.getAttributeValue("collection");
    _bIsArray = false;
    // A collection name that is neither an alias key nor "array" is kept as a class name, and its
    // maxOccurs stays 1 unless the attribute sets it.
    if (_collectionClassName != null) {
      if (aliasMap != null && aliasMap.containsKey(_collectionClassName)) {
        _collectionClassName =
            (String) (aliasMap.get(_collectionClassName));
        _maxOccurs = Integer.MAX_VALUE;
      }
      else if (_collectionClassName.equals("array")) {
        _bIsArray = true;
        _maxOccurs = Integer.MAX_VALUE;
      }
    }
    _default = aStream.getAttributeValue("default");
    String boolStr = aStream.getAttributeValue("optional");
    if (boolStr != null) {
      if (boolStr.equals("true")) {
        _bIsOptional = true;
        _minOccurs = 0;
      }
      else if (boolStr.equals("false")) {
        _bIsOptional = false;
      }
      else {
        throw new UnMarshallingException(aStream,
            "Bad value for attribute 'optional'");
      }
    }
    else {
      _bIsOptional = false;
    }
    // Fields with a reference are registered with the mapping.
    _referenceName = aStream.getAttributeValue("reference");
    if (_referenceName != null) {
      aStream.getMapping().addReference(this);
    }
    String nilStr = aStream.getAttributeValue("nillable");
    if (nilStr != null) {
      if (nilStr.equals("true")) {
        _bIsNullable = true;
        _minOccurs = 0;
      }
      else if (nilStr.equals("false")) {
        _bIsNullable = false;
      }
      else {
        throw new UnMarshallingException(aStream,
            "Bad value for attribute 'nillable'");
      }
    }
    else {
      _bIsNullable = false;
    }
    nilStr = aStream.getAttributeValue("minOccurs");
    if (nilStr != null) {
      // Integer.parseInt throws NumberFormatException on a non-numeric value, which is not wrapped
      // in an UnMarshallingException.
      _minOccurs = Integer.parseInt(nilStr);
    }
    nilStr = aStream.getAttributeValue("maxOccurs");
    if (nilStr != null) {
      _maxOccurs = Integer.parseInt(nilStr);
    }

    String incS = aStream.getAttributeValue("incremental");
    _isIndexed = false;
    _isIterator = false;
    if (incS != null) {
      if (incS.equals("index")) {
        _isIndexed = true;
        getContainingClassMapping().setHasIncrementalFields();
      }
      else if (incS.equals("iterator")) {
        _isIterator = true;
        getContainingClassMapping().setHasIncrementalFields();
      }
      else {
        throw new UnMarshallingException(aStream,
            "Bad value for attribute 'incremental'");
      }
    }

    // Element takes priority over attribute, and attribute over content; content counts only with
    // the exact value "true".
    String tagStr = aStream.getAttributeValue("element");
    if (tagStr != null) {
      _part = XmlPart.ELEMENT;
      _xmlName = new XmlName(aStream, tagStr);
      // With a namespace-aware stream an element name must carry a namespace URI.
      if (_xmlName.getURI() == null && aStream.isNamespaceAware()) {
        throw new UnMarshallingException(aStream, "Element has no namespace: "
            + _xmlName.getName());
      }
    }
    else {
      tagStr = aStream.getAttributeValue("attribute");
      if (tagStr != null) {
        _part = XmlPart.ATTRIBUTE;
        _xmlName = new XmlName(aStream, tagStr);
      }
      else {
        tagStr = aStream.getAttributeValue("content");
        if (tagStr != null) {
          if (tagStr.equals("true")) {
            _part = XmlPart.CONTENT;
          }
        }
      }
    }
    // Each set or get child is read as a start tag followed at once by its end tag, so two
    // nextNode calls skip past it; children with other names are skipped the same way, and the
    // final nextNode consumes the field's end tag.
    aStream.nextNode();
    while (aStream.getNodeType() == XmlNodeType.START) {
      if (aStream.getStartTag().equals("set")) {
        // A set child without a method attribute leaves the name null, so the derived name is used
        // later.
        _fieldSetMethodName = aStream.getAttributeValue("method");
        String ignoreS = aStream.getAttributeValue("ignore");
        if (ignoreS != null) {
          if (ignoreS.equals("true")) {
            _bSetIsIgnored = true;
          }
        }
      }
      if (aStream.getStartTag().equals("get")) {
        _fieldGetMethodName = aStream.getAttributeValue("method");
        String ignoreS = aStream.getAttributeValue("ignore");
        if (ignoreS != null) {
          if (ignoreS.equals("true")) {
            _bGetIsIgnored = true;
          }
        }
      }
      aStream.nextNode();
      aStream.nextNode();
    }
    aStream.nextNode();
  }

  /**
   * Returns the field's count before incrementing it, so successive calls give 0, 1, 2; the field
   * is registered in the accessor on first use. Without an accessor every call returns 0.
   */
  private Integer getAndIncrementCount(Object o, boolean useAccessor) {
    if (useAccessor) {
      FieldAccessor acc = (FieldAccessor) o;
      int index = acc.getFieldIndex(this);
      if (index == -1) {
        index = acc.addField(this, null);
      }
      int result = acc.getCount(index);
      acc.incrementCount(index);
      return new Integer(result);
    }
    else {
      return new Integer(0);
    }
  }

  /**
   * Uses the simple type's conversion when there is one, otherwise the object's own toString.
   */
  private String objectToString(XmlOutputStream os, Object o)
      throws MarshallingException {
    if (_simpleType == null) {
      return o.toString();
    }
    else {
      return _simpleType.objectToString(os, o);
    }
  }

  /**
   * Builds the attribute or content text for the field's value. Arrays and collections become
   * their items joined by single spaces, each item passed through the enumeration mapping, so
   * int[]{1,2,3} gives "1 2 3". A null value returns null, which the caller treats as missing.
   */
  private String getFieldAsString(XmlOutputStream os, Object target,
      boolean useAccessor) throws MarshallingException {
    if (useAccessor) {
      ((FieldAccessor) target).getObject();
    }
    int type;
    try {
      type = getFieldType();
    }
    catch (NoSuchMethodException e) {
      throw new MarshallingException(
          "Error getting field type and constructor for field "
              + getFieldName() + " in class " + getContainClassName());
    }
    if (isArray()) {
      StringBuffer result = new StringBuffer();
      Object val = getOccurrenceValue(target, useAccessor);
      if (val == null) {
        return null;
      }
      // Arrays of objects can be cast to Object[]; primitive arrays need the typed branches below.
      if (!isPrimitive()) {
        Object[] arr = (Object[]) val;
        if (arr.length > 0) {
          result.append(valueToString(objectToString(os, arr[0])));
        }
        for (int i = 1; i < arr.length; i++) {
          result.append(" ");
          result.append(valueToString(objectToString(os, arr[i])));
        }
      }
      else {
        switch (type) {
          case DOUBLE_TYPE:
            double[] doubleArr = (double[]) val;
            if (doubleArr.length > 0) {
              result.append(valueToString(Double.toString(doubleArr[0])));
            }
            for (int i = 1; i < doubleArr.length; i++) {
              result.append(" ");
              result.append(valueToString(Double.toString(doubleArr[i])));
            }
            break;
          case INTEGER_TYPE:
            int[] intArr = (int[]) val;
            if (intArr.length > 0) {
              result.append(valueToString(Integer.toString(intArr[0])));
            }
            for (int i = 1; i < intArr.length; i++) {
              result.append(" ");
              result.append(valueToString(Integer.toString(intArr[i])));
            }
            break;
          case SHORT_TYPE:
            short[] shortArr = (short[]) val;
            if (shortArr.length > 0) {
              result.append(valueToString(Short.toString(shortArr[0])));
            }
            for (int i = 1; i < shortArr.length; i++) {
              result.append(" ");
              result.append(valueToString(Short.toString(shortArr[i])));
            }
            break;
          case LONG_TYPE:
            long[] longArr = (long[]) val;
            if (longArr.length > 0) {
              result.append(valueToString(Long.toString(longArr[0])));
            }
            for (int i = 1; i < longArr.length; i++) {
              result.append(" ");
              result.append(valueToString(Long.toString(longArr[i])));
            }
            break;
          case FLOAT_TYPE:
            float[] floatArr = (float[]) val;
            if (floatArr.length > 0) {
              result.append(valueToString(Float.toString(floatArr[0])));
            }
            for (int i = 1; i < floatArr.length; i++) {
              result.append(" ");
              result.append(valueToString(Float.toString(floatArr[i])));
            }
            break;
          default:
            // boolean, char and byte arrays
            for (int i = 0; i < Array.getLength(val); i++) {
              if (i > 0) {
                result.append(" ");
              }
              result.append(valueToString(String.valueOf(Array.get(val, i))));
            }
            break;
        }
      }
      return result.toString();
    }
    else if (isCollection()) {
      Collection c = (Collection) getOccurrenceValue(target, useAccessor);
      if (c == null) {
        return null;
      }
      else {
        StringBuffer result = new StringBuffer();
        Object eo;
        if (c != null) {
          Iterator iter = c.iterator();
          if (iter.hasNext()) {
            result.append(valueToString(objectToString(os, iter.next())));
          }
          while (iter.hasNext()) {
            eo = iter.next();
            result.append(" ");
            result.append(valueToString(objectToString(os, eo)));
          }
        }
        return result.toString();
      }
    }
    else {
      Object val = getOccurrenceValue(target, useAccessor);
      if (val == null) {
        return null;
      }
      else {
        // A Double returned for a field whose class is not double is written as a truncated long,
        // so 2.9 becomes "2"; the Float check below does the same for float values.
        if (val.getClass() == Double.class
            && getFieldClass() != Double.class
            && getFieldClass() != double.class) {
          Double d = (Double) val;
          return valueToString(Long.toString(d.longValue()));
        }
        if (val.getClass() == Float.class
            && getFieldClass() != Float.class
            && getFieldClass() != float.class) {
          Float f = (Float) val;
          return valueToString(Long.toString(f.longValue()));
        }
        return valueToString(objectToString(os, val));
      }
    }
  }

  /**
   * Translates an XML string into the stored value string of an enumeration field; a string the
   * enumeration does not know is an error. Fields without an enumeration pass through unchanged.
   */
  private String stringToValue(String s) throws UnMarshallingException {
    if (_enumMapping == null) {
      return s;
    }
    else {
      String value = _enumMapping.stringToValue(s);
      if (value == null) {
        throw new UnMarshallingException(
            "Not a valid string for enumeration " + _enumMapping.getName()
                + " :" + s);
      }
      else {
        return value;
      }
    }
  }

  /**
   * The reverse of stringToValue, applied to every value written for an enumeration field.
   */
  private String valueToString(String s) throws MarshallingException {
    if (_enumMapping == null) {
      return s;
    }
    else {
      String value = _enumMapping.valueToString(s);
      if (value == null) {
        throw new MarshallingException(
            "Not a valid value for enumeration " + _enumMapping.getName()
                + " :" + s);
      }
      else {
        return value;
      }
    }
  }

  private void setFieldAsString(XmlInputStream aStream,
      Object aEntryInstance, String s) throws UnMarshallingException {
    assignFieldObject(aEntryInstance, unMarshalString(aStream, s));
  }

  /**
   * Turns attribute or content text into the field's value: a scalar wrapper or object, an array,
   * or a collection. Primitive scalars come back boxed, and Method.invoke unboxes them when the
   * setter is called.
   */
  private Object unMarshalString(XmlInputStream aStream, String s)
      throws UnMarshallingException {
    int type;
    try {
      type = getFieldType();
    }
    catch (NoSuchMethodException e) {
      throw new UnMarshallingException(aStream,
          "Error getting field type and constructor for field "
              + getFieldName() + " in class " + getContainClassName());
    }
    if ((!isArray()) && (!isCollection())) {
      String s2 = stringToValue(s);
      Object val = null;
      // The exact strings "Infinity" and "-Infinity" become infinite values here; every other
      // string goes through stringToObject.
      if (type == DOUBLE_TYPE || type == FLOAT_TYPE) {
        if (s2.equals("Infinity")) {
          switch (type) {
            case DOUBLE_TYPE:
              val = new Double(Double.POSITIVE_INFINITY);
              break;
            case FLOAT_TYPE:
              val = new Float(Float.POSITIVE_INFINITY);
              break;
          }
        }
        if (s2.equals("-Infinity")) {
          switch (type) {
            case DOUBLE_TYPE:
              val = new Double(Double.NEGATIVE_INFINITY);
              break;
            case FLOAT_TYPE:
              val = new Float(Float.NEGATIVE_INFINITY);
              break;
          }
        }
      }
      if (val == null) {
        val = stringToObject(aStream, s2);
      }
      return val;
    }
    else {
      int numItems = -1;
      Object val = null;
      Object finalArr = null;
      Object[] paramList = new Object[1];
      Object paramVal = null;
      if (isArray()) {
        // Items are split on single spaces. A text with no tokens yields null for an array, while
        // the collection branch returns an empty collection.
        StringTokenizer st = new StringTokenizer(s, " ");
        int count = st.countTokens();
        if (count == 0) {
          return null;
        }
        else {
          finalArr = Array.newInstance(getFieldClass(), count);
        }
      }
      else {
        try {
          val = (Collection) getCollectionClass().newInstance();
        }
        catch (Exception e) {
          throw new UnMarshallingException(aStream,
              "Error instantiating collection class.");
        }
      }
      StringTokenizer st = new StringTokenizer(s, " ");
      while (st.hasMoreTokens()) {
        // numItems starts at -1 and is raised before use, so the first token fills index 0.
        numItems++;
        // Each token, not the whole text, goes through the enumeration mapping.
        String s2 = stringToValue(st.nextToken());
        if (isArray()) {
          if (!isPrimitive()) {
            paramList[0] = stringToObject(aStream, s2);
            Array.set(finalArr, numItems, paramList[0]);
          }
          else {
            switch (type) {
              case DOUBLE_TYPE:
                double doubleVal;
                if (s2.equals("Infinity")) {
                  doubleVal = Double.POSITIVE_INFINITY;
                }
                else if (s2.equals("-Infinity")) {
                  doubleVal = Double.NEGATIVE_INFINITY;
                }
                else {
                  try {
                    doubleVal = Double.parseDouble(s2);
                  }
                  catch (NumberFormatException ex) {
                    throw new UnMarshallingException(aStream,
                        "Invalid double parameter '" + s2 + "' for field "
                            + getFieldName() + " in class "
                            + getContainClassName());
                  }
                }
                Array.setDouble(finalArr, numItems, doubleVal);
                break;
              case INTEGER_TYPE:
                int intVal;
                try {
                  intVal = Integer.parseInt(s2);
                }
                catch (NumberFormatException ex) {
                  throw new UnMarshallingException(aStream,
                      "Invalid integer parameter '" + s2 + "' for field "
                          + getFieldName() + " in class "
                          + getContainClassName());
                }
                Array.setInt(finalArr, numItems, intVal);
                break;
              case FLOAT_TYPE:
                float floatVal;
                if (s2.equals("Infinity")) {
                  floatVal = Float.POSITIVE_INFINITY;
                }
                else if (s2.equals("-Infinity")) {
                  floatVal = Float.NEGATIVE_INFINITY;
                }
                else {
                  try {
                    floatVal = Float.parseFloat(s2);
                  }
                  catch (NumberFormatException ex) {
                    throw new UnMarshallingException(aStream,
                        "Invalid parameter '" + s2 + "' for field "
                            + getFieldName() + " in class "
                            + getContainClassName());
                  }
                }
                Array.setFloat(finalArr, numItems, floatVal);
                break;
              // Accepts "true" or "false" in any case, and "1" or "0".
              case BOOLEAN_TYPE:
                boolean boolVal;
                if (s2.equalsIgnoreCase("true") || s2.equals("1")) {
                  boolVal = true;
                }
                else if (s2.equalsIgnoreCase("false") || s2.equals("0")) {
                  boolVal = false;
                }
                else {
                  throw new UnMarshallingException(aStream,
                      "Invalid boolean parameter '" + s2 + "' for field "
                          + getFieldName() + " in class "
                          + getContainClassName());
                }
                Array.setBoolean(finalArr, numItems, boolVal);
                break;
              case SHORT_TYPE:
                short shortVal;
                try {
                  shortVal = Short.parseShort(s2);
                }
                catch (NumberFormatException ex) {
                  throw new UnMarshallingException(aStream,
                      "Invalid parameter '" + s2 + "' for field "
                          + getFieldName() + " in class "
                          + getContainClassName());
                }
                Array.setShort(finalArr, numItems, shortVal);
                break;
              case LONG_TYPE:
                long longVal;
                try {
                  longVal = Long.parseLong(s2);
                }
                catch (NumberFormatException ex) {
                  throw new UnMarshallingException(aStream,
                      "Invalid long parameter '" + s2 + "' for field "
                          + getFieldName() + " in class "
                          + getContainClassName());
                }
                Array.setLong(finalArr, numItems, longVal);
                break;
              // Arrays of char and byte reach this branch and are rejected.
              default:
                throw new UnMarshallingException(aStream,
                    "Unsupported array field type in field " + getFieldName()
                        + " in class " + getContainClassName());
            }
          }
        }
        else if (isCollection()) {
          paramVal = stringToObject(aStream, s2);
          ((Collection) val).add(paramVal);
        }
      }
      if (isArray()) {
        return finalArr;
      }
      else {
        return val;
      }
    }
  }

  /**
   * Without a simple type, the field class's String constructor builds the value. A parse failure
   * inside it, for example Integer("12x"), arrives as an InvocationTargetException and is reported
   * as an invalid parameter.
   */
  private Object stringToObject(XmlInputStream aStream, String s)
      throws UnMarshallingException {
    if (_simpleType != null) {
      return _simpleType.stringToObject(aStream, s);
    }
    else {
      Object[] paramList = new Object[1];
      paramList[0] = s;
      try {
        return getSimpleConstructor().newInstance(paramList);
      }
      catch (InstantiationException ex) {
        throw new UnMarshallingException(aStream,
            "Error creating new instance of field " + getFieldName()
                + " in class " + getContainClassName());
      }
      catch (IllegalAccessException ex) {
        throw new UnMarshallingException(
            aStream,
            "Non-public constructor.  Cannot create new instance of field "
                + getFieldName() + " in class " + getContainClassName());
      }
      catch (IllegalArgumentException ex) {
        throw new UnMarshallingException(aStream, "Invalid parameter '" + s
            + "' for field " + getFieldName() + " in class "
            + getContainClassName());
      }
      catch (InvocationTargetException ex) {
        throw new UnMarshallingException(aStream, "Invalid parameter '" + s
            + "' for field " + getFieldName() + " in class "
            + getContainClassName());
      }
    }
  }

  private String getContainClassName() {
    return getContainingClassMapping().getClassName();
  }

  /**
   * Type codes produced by setType and used by the array switches; OBJECT_TYPE covers every class
   * name that is not one of the eight primitive names.
   */
  private static final int DOUBLE_TYPE = 0;

  private static final int INTEGER_TYPE = 1;

  private static final int SHORT_TYPE = 2;

  private static final int LONG_TYPE = 3;

  private static final int CHAR_TYPE = 4;

  private static final int BYTE_TYPE = 5;

  private static final int BOOLEAN_TYPE = 6;

  private static final int FLOAT_TYPE = 7;

  private static final int OBJECT_TYPE = 8;

  /**
   * -1 until getFieldType resolves it.
   */
  private int _type;

  /**
   * Filled by setConstructor for primitives or by getSimpleConstructor for other classes.
   */
  private Constructor _simpleConstructor;

  /**
   * setType assigns _type before its constructor lookup, so even a failed lookup leaves the code
   * set and later calls return it without trying again.
   */
  private int getFieldType() throws NoSuchMethodException {
    if (_type == -1) {
      setType(getFieldClassName());
    }
    return _type;
  }

  /**
   * Maps a primitive name to its code, its primitive class and its wrapper's String constructor;
   * "int" gives INTEGER_TYPE, int.class and Integer(String). Any other name, "java.lang.Integer"
   * included, becomes OBJECT_TYPE and leaves _fieldClass to getFieldClass.
   */
  private void setType(String aClassName) throws NoSuchMethodException {
    if (aClassName.equals("double")) {
      _type = DOUBLE_TYPE;
      _fieldClass = Double.TYPE;
      setConstructor(Double.class);
    }
    else if (aClassName.equals("long")) {
      _type = LONG_TYPE;
      _fieldClass = Long.TYPE;
      setConstructor(Long.class);
    }
    else if (aClassName.equals("int")) {
      _type = INTEGER_TYPE;
      _fieldClass = Integer.TYPE;
      setConstructor(Integer.class);
    }
    else if (aClassName.equals("boolean")) {
      _type = BOOLEAN_TYPE;
      _fieldClass = Boolean.TYPE;
      setConstructor(Boolean.class);
    }
    else if (aClassName.equals("byte")) {
      _type = BYTE_TYPE;
      _fieldClass = Byte.TYPE;
      setConstructor(Byte.class);
    }
    else if (aClassName.equals("char")) {
      _type = CHAR_TYPE;
      _fieldClass = Character.TYPE;
      setConstructor(Character.class);
    }
    else if (aClassName.equals("float")) {
      _type = FLOAT_TYPE;
      _fieldClass = Float.TYPE;
      setConstructor(Float.class);
    }
    else if (aClassName.equals("short")) {
      _type = SHORT_TYPE;
      _fieldClass = Short.TYPE;
      setConstructor(Short.class);
    }
    else {
      _type = OBJECT_TYPE;
    }
  }

  private void setConstructor(Class aWrapperClass) throws NoSuchMethodException {
    Class[] paramList = new Class[1];
    paramList[0] = String.class;
    _simpleConstructor = aWrapperClass.getConstructor(paramList);
  }

  public boolean isNullable() {
    return _bIsNullable;
  }

  public boolean isIgnored() {
    return _bIsIgnored;
  }

  public boolean isSetIgnored() {
    return _bSetIsIgnored;
  }

  public boolean isGetIgnored() {
    return _bGetIsIgnored;
  }

  /**
   * Resolves the setter first, so a missing method surfaces here as NoSuchMethodException.
   */
  public boolean isSetStatic() throws NoSuchMethodException {
    return Modifier.isStatic(getSetMethod().getModifiers());
  }

  public boolean isGetStatic() throws NoSuchMethodException {
    return Modifier.isStatic(getGetMethod().getModifiers());
  }

  public boolean hasDefault() {
    return _default != null;
  }

  private String _default;

  public String getDefault() {
    return _default;
  }

  public boolean isOptional() {
    return _bIsOptional;
  }

  /**
   * Gives the parameter or return type the accessors use. Array classes are loaded by their binary
   * names, "[Lcom.x.Foo;" for objects or "[I" for int; isPrimitive runs first so that _type is
   * resolved before the switch reads it.
   */
  public Class getActualFieldClass() throws ClassNotFoundException {
    Class fieldClass = null;
    if (isArray()) {
      String classStr = null;
      if (!isPrimitive()) {
        classStr = "[L" + getFieldClassName() + ";";
      }
      else {
        switch (_type) {
          case DOUBLE_TYPE:
            classStr = "[D";
            break;
          case FLOAT_TYPE:
            classStr = "[F";
            break;
          case CHAR_TYPE:
            classStr = "[C";
            break;
          case BOOLEAN_TYPE:
            classStr = "[Z";
            break;
          case BYTE_TYPE:
            classStr = "[B";
            break;
          case SHORT_TYPE:
            classStr = "[S";
            break;
          case INTEGER_TYPE:
            classStr = "[I";
            break;
          case LONG_TYPE:
            classStr = "[J";
            break;
        }
      }
      fieldClass = Class.forName(classStr);
    }
    else if (isCollection()) {
      fieldClass = getCollectionClass();
    }
    else {
      fieldClass = getFieldClass();
    }
    return fieldClass;
  }

  /**
   * Builds a binding from accessors found by reflection. Both method arguments must be non-null
   * because their names are copied. Elements are named by the upper-cased field name ("width" to
   * "WIDTH"), and attributes by the name with a lower-case first letter ("Width" to "width"). The
   * field ends up optional but not nullable, because the later assignment overrides the first.
   */
  public FieldMappingImpl(ClassMapping aContainingClassMapping,
      String aFieldName, Method aGetMethod, Method aSetMethod,
      Class aFieldClass, Class aCollectionClass, boolean bIsArray,
      boolean isElement, String aNS) {
    _containingClassMapping = aContainingClassMapping;
    _type = -1;
    _bIsNullable = true;
    _bIsOptional = true;
    _default = null;
    _part = null;
    _bClassMappingWasChecked = false;
    _bSetIsIgnored = false;
    _bGetIsIgnored = false;
    _fieldName = aFieldName;

    _fieldClass = aFieldClass;
    _fieldClassName = aFieldClass.getName();
    if (aCollectionClass != null) {
      _collectionClassName = aCollectionClass.getName();
      _collectionClass = aCollectionClass;
    }
    else if (bIsArray) {
      _collectionClassName = "array";
    }
    _bIsArray = bIsArray;
    _bIsNullable = false;
    if (isElement) {
      _xmlName = new XmlName(aNS, aFieldName.toUpperCase());
      _part = XmlPart.ELEMENT;
    }
    else {
      _xmlName =
          new XmlName(aNS, Character.toLowerCase(aFieldName
              .charAt(0))
              + aFieldName.substring(1));
      _part = XmlPart.ATTRIBUTE;
    }
    _fieldGetMethod = aGetMethod;
    _fieldSetMethod = aSetMethod;
    // The method names are taken from the given methods, so marshal writes a set or get child only
    // when they differ from the derived names.
    _fieldGetMethodName = aGetMethod.getName();
    _fieldSetMethodName = aSetMethod.getName();
    _minOccurs = 1;
    if (bIsArray) {
      _maxOccurs = Integer.MAX_VALUE;
    }
    else {
      _maxOccurs = 1;
    }
  }

  public int getMinOccurs() {
    return _minOccurs;
  }

  public int getMaxOccurs() {
    return _maxOccurs;
  }

  /**
   * A field is a single particle, never a group of particles.
   */
  public boolean isModelGroup() {
    return false;
  }

  /**
   * Marks a field of an element wrapper that repeats, so that each occurrence takes a value of
   * its own.
   */
  void setValueEachOccurrence() {
    _bValueEachOccurrence = true;
  }

  /**
   * The value to write. In a wrapper that repeats, each call is the next occurrence, counted in the
   * accessor: an array or collection attribute or content field gives its next item, as an array
   * or collection of one, and any other field its value to the first occurrence only. Incremental
   * fields give their next value themselves.
   */
  private Object getOccurrenceValue(Object target, boolean useAccessor)
      throws MarshallingException {
    if (!_bValueEachOccurrence || _isIndexed || _isIterator) {
      return invokeGetMethod(target, useAccessor);
    }
    // The counter advances before the getter runs. For an array attribute holding {7, 8}, the
    // first call returns [7], the second [8] and the third null.
    int item = getAndIncrementCount(target, useAccessor).intValue();
    Object val = invokeGetMethod(target, useAccessor);
    // Element fields and single values are returned whole at the first occurrence and as null
    // afterwards.
    if (val == null || isElement() || (!isArray() && !isCollection())) {
      return item == 0 ? val : null;
    }
    if (isArray()) {
      if (item >= Array.getLength(val)) {
        return null;
      }
      Object one = Array.newInstance(val.getClass().getComponentType(), 1);
      Array.set(one, 0, Array.get(val, item));
      return one;
    }
    // Copying into a Vector lets any Collection be read by position; the item comes back as a
    // Vector of one.
    Vector items = new Vector((Collection) val);
    return item < items.size() ? new Vector(items.subList(item, item + 1)) : null;
  }

  /**
   * Calls the getter on the object itself or on the one wrapped by the FieldAccessor. Indexed
   * getters receive the next per-field count. An iterator field calls its getter once, stores the
   * returned Iterator in the accessor, and later calls take one item each until it is exhausted,
   * when null is returned.
   */
  private Object invokeGetMethod(Object target, boolean useAccessor)
      throws MarshallingException {
    try {
      Object container;
      Iterator iter = null;
      FieldAccessor acc = null;
      int index = -1;
      if (useAccessor) {
        container = ((FieldAccessor) target).getObject();
        if (_isIterator) {
          acc = (FieldAccessor) target;
          index = acc.getFieldIndex(this);
          if (index != -1) {
            iter = acc.getIterator(index);
          }
        }
      }
      else {
        container = target;
      }
      if (iter == null) {
        Method m = getGetMethod();
        Object[] paramList;
        Object receiver;
        if (Modifier.isStatic(m.getModifiers())) {

          // A static getter takes the container object as its first argument.
          if (_isIndexed) {
            paramList = new Object[2];
            paramList[1] = getAndIncrementCount(target, useAccessor);
          }
          else {
            paramList = new Object[1];
          }
          paramList[0] = container;
          receiver = null;
        }
        else {
          if (_isIndexed) {
            paramList = new Object[1];
            paramList[0] = getAndIncrementCount(target, useAccessor);
          }
          else {
            paramList = null;
          }
          receiver = container;
        }
        if (!_isIterator) {
          return m.invoke(receiver, paramList);
        }
        else {
          try {
            iter = (Iterator) m.invoke(receiver, paramList);
          }
          catch (ClassCastException e) {
            throw new MarshallingException("Get method for field "
                + _fieldName + " should be of type Iterator.");
          }
          index = acc.addField(this, iter);
        }
      }
      acc.incrementCount(index);
      if (iter != null && iter.hasNext()) {
        return iter.next();
      }
      else {
        return null;
      }
    }

    catch (java.lang.IllegalAccessException e) {
      throw new MarshallingException("Non-public get method.");
    }
    catch (java.lang.IllegalArgumentException e) {
      throw new MarshallingException("Illegal argument invoking get method.");
    }
    catch (java.lang.reflect.InvocationTargetException e) {
      // A getter that throws is treated as returning null, so the field counts as having no value
      // instead of failing the marshal.
      return null;
    }
    catch (NoSuchMethodException e) {
      throw new MarshallingException(e.getMessage());
    }
  }

  /**
   * Return codes (TriState): FALSE means a required value is missing. TRUE means the field was
   * handled: written, or an attribute equal to its default. MAYBE means nothing was written and
   * that is allowed, either because the getter is ignored or because the value is null and may be.
   */
  public int marshalElementFields(Object target, XmlOutputStream aStream,
      boolean useAccessor) throws MarshallingException {
    if (_bGetIsIgnored) {
      return TriState.MAYBE;
    }
    if (isAttribute()) {
      String s = getFieldAsString(aStream, target, useAccessor);
      if (s == null) {
        if (isNullable()) {
          return TriState.MAYBE;
        }
        else if (isOptional()) {
          return TriState.MAYBE;
        }
        else {
          return TriState.FALSE;
        }
      }
      else {
        // An attribute equal to its default is not written but still counts as handled; for a
        // default of "0" and a value of "0", nothing is written.
        if (hasDefault() && s.equals(getDefault())) {
          return TriState.TRUE;
        }
        aStream.writeAttribute(_xmlName, s);
        return TriState.TRUE;
      }
    }
    else if (isContent()) {
      String s = getFieldAsString(aStream, target, useAccessor);
      if (s == null) {
        if (isNullable()) {
          return TriState.MAYBE;
        }
        else if (isOptional()) {
          return TriState.MAYBE;
        }
        else {
          return TriState.FALSE;
        }
      }
      else {
        aStream.writeContent(s);
        return TriState.TRUE;
      }
    }
    else {
      Object o = getOccurrenceValue(target, useAccessor);
      if (o == null) {
        // A missing element value is accepted when the field is nullable, optional or has
        // minOccurs 0.
        if (isNullable() || isOptional() || (getMinOccurs() == 0)) {
          return TriState.MAYBE;
        }
        else {
          return TriState.FALSE;
        }
      }
      else {
        XmlName startTag;
        if (isArray()) {
          // Array.get also reads arrays of a primitive type, boxing each item.
          Object[] arr = new Object[Array.getLength(o)];
          for (int i = 0; i < arr.length; i++) {
            arr[i] = Array.get(o, i);
          }
          for (int i = 0; i < arr.length; i++) {
            // Each item gets the field's own name as its start tag, or else the tag of the mapping
            // that fits the item's runtime class; if none fits, no override is requested before
            // the stream marshals the item.
            if (_xmlName != null) {
              startTag = _xmlName;
            }
            else {
              startTag = findTag(arr[i].getClass());
            }
            if (startTag != null) {
              aStream.overwriteStartTag(startTag);
            }
            aStream.marshal(arr[i]);
          }
          return TriState.TRUE;
        }
        else if (isCollection()) {
          Collection c = (Collection) o;
          for (Iterator iter = c.iterator(); iter.hasNext();) {
            Object itemObj = iter.next();
            if (_xmlName != null) {
              startTag = _xmlName;
            }
            else {
              startTag = findTag(itemObj.getClass());
            }
            if (startTag != null) {
              aStream.overwriteStartTag(startTag);
            }
            aStream.marshal(itemObj);
          }
          return TriState.TRUE;
        }
        else {
          if (_xmlName != null) {
            aStream.overwriteStartTag(_xmlName);
          }
          else {
            startTag = findTag(o.getClass());
            if (startTag != null) {
              aStream.overwriteStartTag(startTag);
            }
          }
          aStream.marshal(o);
          return TriState.TRUE;
        }
      }
    }
  }

  /**
   * Fields that are not elements are consumed at once, and element fields only when the current
   * tag is theirs. With bWriteTagName, aEntryInstance is a Vector that receives this mapping and
   * its parsed value as a pair instead of having a setter called. An absent element returns MAYBE
   * when minOccurs is 0 and FALSE otherwise.
   */
  public int unMarshalElementFields(Object aEntryInstance,
      XmlInputStream aStream, boolean bWriteTagName)
      throws UnMarshallingException {
    if (!isReallyElement() || usesElement(aStream)) {
      if (bWriteTagName) {
        Object fieldObject = unMarshalField(aStream);
        Vector vec = (Vector) aEntryInstance;
        vec.add(this);
        vec.add(fieldObject);
      }
      else {
        unMarshalFieldObject(aEntryInstance, aStream);
      }
      return TriState.TRUE;
    }
    else {
      if (getMinOccurs() == 0) {
        return TriState.MAYBE;
      }
      else {
        return TriState.FALSE;
      }
    }
  }

  public String getParticleName() {
    return FIELD_TAG;
  }

  public String getName() {
    return getFieldName();
  }

  /**
   * The particle name and the field name, joined by one space.
   */
  public String getDescriptiveName() {
    StringBuffer result = new StringBuffer();
    result.append(getParticleName());
    result.append(" ");
    result.append(getName());
    return result.toString();
  }

}
