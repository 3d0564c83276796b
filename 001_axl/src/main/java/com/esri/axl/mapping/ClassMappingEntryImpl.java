/*
 * Maps one Java class to XML: it reads the class's <class> entry from a mapping file, joins it to
 * a base/derived hierarchy, and then writes object instances to XML and reads them back. After
 * unMarshal fills the field lists, model group, match info and optional constructor,
 * linkBaseClass, setContentFlags and moveElementClassFields settle inheritance, content flags and
 * where each field belongs. Marshalling writes attributes, then unknown fields, then content, then
 * element fields (directly or through the model group), and each list combines inherited and local
 * fields. Unmarshalling follows the same order. It either creates the object first or, in
 * constructor mode, collects field values, invokes the constructor and assigns those values
 * afterwards.
 */
package com.esri.axl.mapping;

import com.esri.axl.marshal.FieldAccessor;
import com.esri.axl.marshal.MarshallingException;
import com.esri.axl.marshal.UnMarshallingException;
import com.esri.axl.marshal.XmlInputStream;
import com.esri.axl.marshal.XmlName;
import com.esri.axl.marshal.XmlNodeType;
import com.esri.axl.marshal.XmlOutputStream;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Inherited fields are not copied into this entry's lists; the field iterators and getContentField
 * reach them through _extendsClass on each call.
 */
public class ClassMappingEntryImpl extends BaseXmlMappingEntry implements ClassMapping 
{
	/**
	 * Base class name from the extends attribute, after any alias replacement; linkBaseClass
	 * resolves it into _extendsClass.
	 */
	private String _extendsName;
	private ClassMapping _extendsClass;
	private ComplexClassConstructor _constructor; // non null if using constructor mode
	private Vector _derivedClasses; // of type ClassMapping
	private ClassMatchInfo _classMatchInfo;  // match info read from the mapping file
	/**
	 * Set only by addDerivedClass, when a derived class that is not an element class has
	 * attributes, elements or content.
	 */
	private boolean _bDerivedElements = false, _bDerivedContent= false, _bDerivedAttributes = false;
	/**
	 * Filled by setContentFlags; they stay false until it runs.
	 */
	private boolean _bElements, _bContent, _bAttributes;
	/**
	 * Set through setHasIncrementalFields; hasIncrementalFields also consults the base chain.
	 */
	private boolean _bHasIncrementalFields = false;

	protected Vector _attributeFields; // attributes in declared order (Vector of FieldMapping)
	protected Vector _elementFields; // Vector of FieldMapping
	private Vector _unknownFields; // fields that are neither attribute, element nor content fields
	private ModelGroup _modelGroup; // either a xs:sequence, xs:all or xs:choice
	protected XmlName _elementName; // element name given in the mapping file

	private FieldMapping _contentField; // pointer to content field
	protected boolean _bIsElementClass; // class can appear in a start element


    /**
     * Starts with empty field lists; unMarshal and the linking steps fill in the rest.
     */
    public ClassMappingEntryImpl(String className, XmlMappingRegistry reg) {
        super(className, reg);
		_attributeFields = new Vector();
		_elementFields = new Vector();
		_unknownFields = new Vector();
    }

	public ComplexClassConstructor getComplexConstructor()
	{
		return _constructor;
	}


	public boolean isElementClass() {return _bIsElementClass;}

	/**
	 * An explicit element name takes precedence over the tag from the match info; attribute-only
	 * classes have no start tag.
	 */
	public XmlName getStartTag() { 
		if (!_bIsElementClass) return null;
		if (_elementName != null) return _elementName;
		if (_classMatchInfo == null) return null;
		return _classMatchInfo.getStartTag();
	}

	/**
	 * Passes the base class's attribute iterator before the local one, and the base does the same,
	 * so the whole chain is covered.
	 */
	public Iterator attributeFields()
	{
		if (_extendsClass != null)
			return new CombinedIterator(_extendsClass.attributeFields(), _attributeFields.iterator() );
		else
			return _attributeFields.iterator();
	}

	public Iterator unknownFields()
	{
		if (_extendsClass != null)
			return new CombinedIterator( _extendsClass.unknownFields(), _unknownFields.iterator() );
		else
			return _unknownFields.iterator();
	}

	public Iterator elementFields()
	{
		if (_extendsClass != null)
			return new CombinedIterator( _extendsClass.elementFields(), _elementFields.iterator() );
		else
			return _elementFields.iterator();
	}

	/**
	 * Combines the three lists in the order attribute, unknown, element; the content field is not
	 * part of it.
	 */
	public Iterator allFields()
	{
		return new CombinedIterator(attributeFields(), unknownFields(), elementFields());
	}

	/**
	 * A local content field hides any inherited one; otherwise the search continues up the base
	 * chain and ends in null.
	 */
	public FieldMapping getContentField()
	{
		if (_contentField == null)
		{
			if (_extendsClass != null)
				return _extendsClass.getContentField();
			else
				return null;
		}
		return _contentField;
	}

	public String extendsClassName() { return _extendsName; }

	/**
	 * Because the iterators include inherited fields, these flags cover base classes only if
	 * linkBaseClass has already set _extendsClass. The registry argument is not used.
	 */
	void setContentFlags(XmlMappingRegistry reg)
	{
		// set possible contents
		if (attributeFields().hasNext()) _bAttributes = true;
	 	if (getContentField() != null)  _bContent = true;
		if (elementFields().hasNext())  _bElements = true;
	}


	/**
	 * Resolves the extends name through the registry and registers this entry with the base, so
	 * that the base's matches can later try this class first.
	 */
	void linkBaseClass(XmlMappingRegistry reg)
	{
		ClassMapping mapping;
		if (_extendsName != null)
		{
			mapping = (ClassMapping)reg.get(_extendsName);
			if (mapping == null)
			{
				System.out.println("");
			}
			_extendsClass = mapping;
			mapping.addDerivedClass(this);
		}
	}

	/**
	 * Moves every unknown field whose field type maps to an element class into the element list.
	 * The index advances only when nothing is removed, because a removal shifts the next field
	 * into slot i: for [a, b] with a moved, b is then examined at index 0.
	 */
	void moveElementClassFields(XmlMappingRegistry reg)
	{
		ClassMapping classMapping;
		FieldMappingImpl field;
		for (int i = 0; i < _unknownFields.size(); )
		{
			field = (FieldMappingImpl)_unknownFields.get(i);
			classMapping = field.getFieldClassMapping(); 
			if (classMapping.isElementClass()) 
			{
				_elementFields.add(field);
				_unknownFields.remove(i);
			}
			else
			{
				i++;
			}
		}
	}


	/**
	 * Writes obj in the order attributes, unknown fields, content, element fields. An element
	 * class opens and closes its own start tag. Otherwise, if the stream reports no overwritten
	 * start tag, nothing is opened and no end tag is written; if it reports one, an empty start
	 * tag is written and later closed.
	 */
	public void marshalObject(Object obj, XmlOutputStream os) throws MarshallingException
	{
		Iterator it;
		boolean bOverwritten = false;

		if (isElementClass())
			os.writeStartTag(getStartTag());
		else
		{
			if (!os.hasOverwrittenStartTag())
				bOverwritten = true;
			else
				os.writeStartTag("", "");
		}

		// base class values go first
		
		// attributes must be written first
		it = attributeFields();
		FieldMapping field;
		while (it.hasNext())
		{
			field = (FieldMapping)it.next();
			field.marshalFieldObject(obj, os);
		}
		it = unknownFields();
		while (it.hasNext())
		{
			field = (FieldMapping)it.next();
			field.marshalFieldObject(obj, os);
		}

		field = getContentField(); // returns either base field or local field
		if (field != null) field.marshalFieldObject(obj, os);

		if (_modelGroup == null)
		{
			it = elementFields();
			while (it.hasNext())
			{
				field = (FieldMapping)it.next();
				field.marshalFieldObject(obj, os);
			}
		}
		else
		{
			// With incremental fields the model groups work on a FieldAccessor taken from the
			// stream instead of obj, and it is handed back once all element fields are written.
			if (this.hasIncrementalFields())
			{
				FieldAccessor fa = os.allocateFieldAccessor(obj);
				marshalElementFields(fa, os, true);
				os.freeFieldAccessor(fa);
			}
			else
				marshalElementFields(obj, os, false);
		}

		if (!bOverwritten)
			os.writeEndTag();
	}

	/**
	 * Reads an object whose start tag is current. A constructor that uses element fields sends the
	 * whole job to unMarshalObjectConstruct. Otherwise the object is created either before its
	 * attribute and unknown fields are read (no constructor, or one without parameters) or after
	 * (constructor with parameters). The children are then read into it up to the end tag, which
	 * is consumed.
	 */
	public Object unMarshalObject(XmlInputStream is) throws UnMarshallingException
	{
		Iterator it;
		Vector unMarshalledObjects = null;  // pairs of FieldMapping and fieldObject instances
		
		if (_constructor != null && _constructor.usesElementFields())
		{
			return unMarshalObjectConstruct(is);
		}

		Object ret = null;
		// base class values go first
		if (_constructor != null && _constructor.getParameterCount() != 0)
		{
			unMarshalledObjects = new Vector(); // pairs of FieldMapping and fieldObject instances
			// attributes must be read first
			Object fieldObject;
			Object[] parameters = new Object[_constructor.getParameterCount()];
			int index;
			// Pass 0 reads attribute fields and pass 1 unknown fields. Each value goes into its
			// constructor slot if it has one, and is kept as a field/value pair either way.
			for (int j = 0; j < 2; j++)
			{
				if (j == 0) it = attributeFields();
				else it = unknownFields();
				FieldMapping field;
				while (it.hasNext())
				{
					field = (FieldMapping)it.next();
					fieldObject = field.unMarshalField(is);
					unMarshalledObjects.add(field);
					unMarshalledObjects.add(fieldObject);
					index = _constructor.getParameterOrder(field);
					if (index != -1) parameters[index] = fieldObject;
				}
			}
			ret = _constructor.invoke(parameters, is);
			// assign all fields read for the constructor
			for (int i = 0; i < unMarshalledObjects.size(); i++)
			{
				FieldMapping field = (FieldMapping)unMarshalledObjects.get(i++);
				field.assignFieldObject(ret, unMarshalledObjects.get(i));
			}

		}
		else
		{
			// Without a constructor entry the class needs an accessible no-argument constructor;
			// the three reflection failures become UnMarshallingExceptions naming the class.
			if (_constructor == null)
			{
				try { ret = getEntryClass().newInstance(); }
				catch (java.lang.ClassNotFoundException e)
				{
					throw new UnMarshallingException(is, "Class " + getClassName() + " not found");
				}
				catch (InstantiationException e)
				{
					throw new UnMarshallingException(is, "Could not create object instance of class: " + getClassName());
				}
				catch (IllegalAccessException e)
				{
		 			throw new UnMarshallingException(is, "Could not access (access is private or package private) constructor for class " + getClassName());
				}
			}
			else
				ret = _constructor.invoke(null, is);
			FieldMapping fm;
			
			it = attributeFields();
			while (it.hasNext())
			{
				fm = (FieldMapping)it.next();
				fm.assignFieldObject(ret, fm.unMarshalField(is));
			}
			it = unknownFields();
			while (it.hasNext())
			{
				fm = (FieldMapping)it.next();
				fm.assignFieldObject(ret, fm.unMarshalField(is));
			}
		}

		// An attribute-only class owns no child nodes or end tag, so the stream stays where it is
		// for the enclosing object.
		if (!isElementClass()) return ret;
		// Moves past the start tag to the first child, character data or the end tag.
		is.nextNode();
		if (_modelGroup == null)
		{
			FieldMapping field;
			Object fieldObject = null;

			// Reads children until the end tag, which is skipped below. Character content goes to
			// the content field, local or the base class's.
			while (is.getNodeType() != XmlNodeType.END)
			{
				if (is.getNodeType() == XmlNodeType.CONTENT)
				{
					if (getContentField() == null) throw new UnMarshallingException(is, "Could not find field for content: " + is.getContent() + " inside class " + getClassName());
					getContentField().unMarshalFieldObject(ret, is);
				}
				else
				{	
					field = findElementField(is);
					if (field == null) throw new UnMarshallingException(is, "Could not find field for tag: " + is.getStartTag() + " inside class " + getClassName());
					field.unMarshalFieldObject(ret, is);
				
				}
			}
		}
		else
		{
			// Passes the object itself in non-incremental mode, so the model groups assign values
			// straight into ret.
			unMarshalElementFields(ret, is, false);
			// After the model group, only the end tag may follow. A START node is a child start tag
			// that no field accepted.
			if (is.getNodeType() != XmlNodeType.END)
			{
				if (is.getNodeType() == XmlNodeType.START)  throw new UnMarshallingException(is, "Could not find field for tag: " + is.getStartTag() + " inside class " + getClassName());
				else
					throw new UnMarshallingException(is, "Could not find end tag : " + getStartTag().getName() + " inside class " + getClassName());
			}
		}
		is.nextNode(); // go past end tag
		return ret;
	}

	/**
	 * Recurses to the base class first so inherited elements come before local ones. Only
	 * TriState.FALSE from the model group fails; any other result is accepted. A class without a
	 * model group writes nothing here.
	 */
	public void marshalElementFields(Object obj, XmlOutputStream os, boolean bIncremental) throws MarshallingException
	{
		if (_extendsClass != null) _extendsClass.marshalElementFields(obj, os, bIncremental);
		if (_modelGroup != null)
		{
			boolean bOk = _modelGroup.marshalElementFields(obj, os, bIncremental) != TriState.FALSE;
			if (!bOk) throw new MarshallingException("Could not write element fields for class " + getClassName());
		}
	}

	/**
	 * The target is either the object being filled (non-incremental) or, from
	 * unMarshalObjectConstruct, the Vector of field/value pairs (incremental). Base class groups
	 * are read before the local one, and a FALSE result is reported against the current start tag.
	 */
	public void unMarshalElementFields(Object fieldAccessor, XmlInputStream is, boolean bIncremental) throws UnMarshallingException
	{
		if (_extendsClass != null) _extendsClass.unMarshalElementFields(fieldAccessor, is, bIncremental);
		if (_modelGroup != null)
		{
			boolean bOk = _modelGroup.unMarshalElementFields(fieldAccessor, is, bIncremental) != TriState.FALSE;
			if (!bOk) throw new UnMarshallingException(is,  "<" + is.getStartTag() + "> does not match mapping file");
		}
	}

	/**
	 * Constructor mode with element fields reads every value before the object exists. Attribute
	 * fields and child nodes are gathered as field/value pairs, and the constructor's slots are
	 * filled from the pairs that have a parameter index. The object is then created and every
	 * gathered pair is also assigned to it. Slots with no matching field stay null.
	 */
	private Object unMarshalObjectConstruct(XmlInputStream is) throws UnMarshallingException
	{
		Iterator it;
		Vector unMarshalledObjects = new Vector(); // pairs of FieldMapping and fieldObject instances
		Object fieldObject;

		// attributes must be read first
		FieldMapping field;
		it = attributeFields();
		while (it.hasNext())
		{
			field = (FieldMapping)it.next();
			fieldObject = field.unMarshalField(is);
			unMarshalledObjects.add(field);
			unMarshalledObjects.add(fieldObject);
		}

		// get all element fields
		is.nextNode();  // may point to start tag or char data

		if (_modelGroup == null)
		{
			while (is.getNodeType() != XmlNodeType.END)
			{
				if (is.getNodeType() == XmlNodeType.CONTENT)
				{
					if (getContentField() == null) throw new UnMarshallingException(is, "Could not find field for content: " + is.getContent() + " inside class " + getClassName());
					fieldObject = getContentField().unMarshalField(is);
					unMarshalledObjects.add(getContentField());
					unMarshalledObjects.add(fieldObject);
				}
				else
				{	
					field = findElementField(is);
					if (field == null) throw new UnMarshallingException(is, "Could not find field for tag: " + is.getStartTag());
					fieldObject = field.unMarshalField(is);
					unMarshalledObjects.add(field);
					unMarshalledObjects.add(fieldObject);
				}
			}
		}
		else
		{
			// Incremental mode makes the model groups add their values to the pair Vector instead
			// of assigning them.
			unMarshalElementFields(unMarshalledObjects, is, true);
			if (is.getNodeType() != XmlNodeType.END)
			{
				if (is.getNodeType() == XmlNodeType.START)  throw new UnMarshallingException(is, "Could not find field for tag: " + is.getStartTag() + " inside class " + getClassName());
				else 
					throw new UnMarshallingException(is, "Could not find end tag : " + getStartTag().getName() + " inside class " + getClassName());

			}
		
		}
		
		// build parameter lists; fields may not match declared parameter list
		Object[] parameters = new Object[_constructor.getParameterCount()];
		int index;
		// Steps over the pairs with j on each field; getParameterOrder returns -1 for a field the
		// constructor does not take, so that value is only assigned afterwards.
		for (int j = 0; j < unMarshalledObjects.size(); j += 2) 
		{
			field = (FieldMapping)unMarshalledObjects.get(j);
			index = _constructor.getParameterOrder(field);
			if (index != -1) parameters[index] = unMarshalledObjects.get(j+1);
		}

		// create object
		Object ret = _constructor.invoke(parameters, is);

		
		// now assign all fields determined by constructor.
		for (int i = 0; i < unMarshalledObjects.size(); )
		{
			field = (FieldMapping)unMarshalledObjects.get(i++);
			field.assignFieldObject(ret, unMarshalledObjects.get(i++));
		}

		// Consumes the end tag, leaving the stream after this object.
		is.nextNode();
		return ret;
	}



	/**
	 * Reads this class's <class> entry from a mapping file in this order: the extends, element and
	 * type attributes, an optional <match>, any mix of fields with at most one model group, an
	 * optional <constructor>, and finally the end tag. Any other child start tag fails.
	 */
	public void unMarshal(XmlInputStream is) throws UnMarshallingException 
	{
		FieldMappingImpl fm;

		_extendsName = is.getAttributeValue("extends");


		String tag = is.getAttributeValue("element");
		if (tag != null)
		{
			_elementName = new XmlName(is, tag);
			// A name without a namespace is accepted only when the stream is not namespace aware;
			// a namespaced name registers its URI with the mapping.
			if (_elementName.getURI() == null)
			{
				if (is.isNamespaceAware())
				{
					throw new UnMarshallingException(is, "Element has no namespace: " + _elementName.getName());
				}
			}
			else
			{
				is.getMapping().addURI(_elementName.getURI());
			}
			
		}
		else
			_elementName = null;

		tag = is.getAttributeValue("type");
		if (tag != null && tag.equals("attributes"))
			_bIsElementClass = false;  // class can never occur in a start tag, just as attributes
		else
			_bIsElementClass = true;  // class can occur in a start tag


		// see if a base class was renamed via an alias
		// look for Alias 'property' in is 
		HashMap aliases = null;
		// An alias replaces the base class name before it is looked up in linkBaseClass.
		aliases = (HashMap)is.getPropertySet().getProperty("Aliases");
		if (aliases != null && aliases.containsKey(_extendsName))
			_extendsName = (String)aliases.get(_extendsName);

		is.nextNode();

		// look for match info
		if (is.getNodeType() == XmlNodeType.START && is.getStartTag().equals ("match"))
		{
			_classMatchInfo = new ClassMatchInfo(this);
			_classMatchInfo.unMarshal(is);
		}
		
		// determine whether attribute, element, or content
		boolean bElement = false;

		// Element fields and a model group exclude each other: an element field after a group
		// fails, as does a group after an element field or a second group. Attribute, content and
		// unknown fields may appear anywhere in the run.
		while (is.getNodeType() == XmlNodeType.START && (is.getStartTag().equals("field") || is.getStartTag().equals("sequence") 
																|| is.getStartTag().equals("all") || is.getStartTag().equals("choice")))
		{
			if (is.getStartTag().equals("field"))
			{
				fm = new FieldMappingImpl(this);
				fm.unMarshal(is);
				if (fm.isAttribute())
				{
					_attributeFields.add(fm);
				}
				else if (fm.isElement())
				{
					if (_modelGroup != null)
					{
						throw new UnMarshallingException(is, "Element field is given outside a model group.");
					}
					bElement = true;
					_elementFields.add(fm);
				}
				else if (fm.isContent())
				{
					// A later content field replaces an earlier one.
					_contentField = fm;
				}
				else
				{
					_unknownFields.add(fm);				
				}
			}
			else if (is.getStartTag().equals("sequence")) 
			{
				if (bElement) throw new UnMarshallingException(is, "Element fields are given outside a model group.");
				if (_modelGroup != null) throw new UnMarshallingException(is, "Model Group has been previously defined.");
				_modelGroup = new SequenceModelGroup(this);
				_modelGroup.unMarshal(is);
			}
			else if (is.getStartTag().equals("all")) 
			{
				if (bElement) throw new UnMarshallingException(is, "Element fields are given outside a model group.");
				if (_modelGroup != null) throw new UnMarshallingException(is, "Model Group has been previously defined.");
				_modelGroup = new AllModelGroup(this);
				_modelGroup.unMarshal(is);
			}
			else if (is.getStartTag().equals("choice")) 
			{
				if (bElement) throw new UnMarshallingException(is, "Element fields are given outside a model group.");
				if (_modelGroup != null) throw new UnMarshallingException(is, "Model Group has been previously defined.");
				_modelGroup = new ChoiceModelGroup(this);
				_modelGroup.unMarshal(is);
			}
		}

		if (is.getNodeType() == XmlNodeType.START && is.getStartTag().equals ("constructor"))
		{
			_constructor = new ComplexClassConstructor(this);
			_constructor.unMarshal(is);
		}
	
		if (is.getNodeType() == XmlNodeType.START) throw new UnMarshallingException(is, "Unrecognizable tag in class " + this._className + ": <" + is.getStartTag() + ">");
		if (is.getNodeType() != XmlNodeType.END) throw new UnMarshallingException(is, "Unmatched class tag in class:" + this._className);
		is.nextNode();
		return;
	}

	/**
	 * Returns the first element field, in elementFields order, that accepts the current start tag,
	 * or null when none does.
	 */
	private FieldMapping findElementField(XmlInputStream is) throws UnMarshallingException
	{
		// finds ALL element fields
		Iterator it = elementFields();
		FieldMapping fm; 
		while (it.hasNext())
		{
			fm = (FieldMapping)it.next();
			if (fm.usesElement(is))  return fm;
		}
		return null;
	}

	/**
	 * Writes this entry back in the layout that unMarshal reads, giving the element fields through
	 * the model group when one exists. Local attribute and unknown fields are written, and the
	 * content field comes from getContentField.
	 */
	public void marshal(XmlOutputStream os) throws MarshallingException
	{
		os.writeStartTag(os.getMapping().getMappingFileURI(), "class");
		os.writeAttribute ("name", _className);
        if (_extendsName != null) os.writeAttribute ("extends", _extendsName);
        if (_elementName != null) os.writeAttribute ("element", XmlName.getPrefixedName(os, _elementName));
        if (!_bIsElementClass) os.writeAttribute("type", "attributes");

        if (_classMatchInfo != null) _classMatchInfo.marshal(os);


		for (FieldMapping field : (Vector<FieldMapping>)_attributeFields)
		{
			os.marshal(field);
		}
		for (FieldMapping field : (Vector<FieldMapping>)_unknownFields)
		{
			os.marshal(field);
		}

		FieldMapping field = getContentField(); // returns either base field or local field
		if (field != null) os.marshal(field);

		if (_modelGroup != null) _modelGroup.marshal(os);
		else
		for (FieldMapping elementField : (Vector<FieldMapping>)_elementFields)
		{
			os.marshal(elementField);
		}
	
		if (_constructor != null) _constructor.marshal(os);
		os.writeEndTag();
	}

    /**
     * Null until the first derived class is added.
     */
    public Vector derivedClasses() { return _derivedClasses; }
    /**
     * Inherited-content flags are raised only for derived classes that are not element classes.
     * They read the derived class's flags as they stand at the time of the call, so a derived
     * class whose setContentFlags has not run yet raises none.
     */
    public void addDerivedClass(ClassMapping derivedClass)
    {
    	if (_derivedClasses == null) _derivedClasses = new Vector(1);
    	_derivedClasses.add(derivedClass);
    	if (!derivedClass.isElementClass())
		{
    		if (derivedClass.hasAttributes()) setHasDerivedAttributes();
    		if (derivedClass.hasElements()) setHasDerivedElements();
    		if (derivedClass.hasContent()) setHasDerivedContent();
		}
    }
	public boolean hasAttributes() { return _bAttributes; }
	public boolean hasElements() { return _bElements; }
	public boolean hasContent() { return _bContent; }
	public boolean hasDerivedElements() { return _bDerivedElements; }
	public boolean hasDerivedContent() { return _bDerivedContent; }
	public boolean hasDerivedAttributes() { return _bDerivedAttributes; }

	private void setHasDerivedElements() { _bDerivedElements = true; }
	private void setHasDerivedAttributes() { _bDerivedAttributes = true; }
	private void setHasDerivedContent() { _bDerivedContent = true; }


	/**
	 * Derived classes are tried first, depth first, so the most specific matching subclass wins
	 * over this one. An element name, when given, decides alone; only without one is the match
	 * info consulted, and a class with neither never matches itself.
	 */
	public ClassMapping matches(XmlInputStream is) throws UnMarshallingException
	{
		ClassMapping ret;
		if (_derivedClasses != null)
		{
			for (int i = 0; i < _derivedClasses.size(); i++)
			{
				ret = ((ClassMapping)_derivedClasses.get(i)).matches(is);
				if (ret != null) return ret;
			}
		}
		if (_elementName != null && _elementName.isEqual(is.getStartTagURI(), is.getStartTag())) return this;
		else if (_elementName != null)
			return null;
		else if (_classMatchInfo != null && _classMatchInfo.matches(is))    return this;
		else 
			return null;
	}

	/**
	 * Adds the field straight to the local element list, whatever kind of field it is.
	 */
	public void addField(FieldMapping field)
	{
		_elementFields.add(field);
	}

	/**
	 * True if this class or any class up its base chain has been marked.
	 */
	public boolean hasIncrementalFields()
	{
		if (_bHasIncrementalFields) return true;
		if (_extendsClass != null) return _extendsClass.hasIncrementalFields();
		return false;
	}

	public void setHasIncrementalFields()
	{
		_bHasIncrementalFields = true;
	}

}
