package com.esri.axl.mapping;

import com.esri.axl.marshal.MarshallingException;
import com.esri.axl.marshal.SelfMarshalling;
import com.esri.axl.marshal.UnMarshallingException;
import com.esri.axl.marshal.XmlInputStream;
import com.esri.axl.marshal.XmlInputStreamImpl;
import com.esri.axl.marshal.XmlNodeType;
import com.esri.axl.marshal.XmlOutputStream;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Implements the mapping registry which is the container for the main 
 * types of XML mapping entries and other bookkeeping classes and
 * methods used internally or by the API during the mapping process.
 */
public class XmlMappingRegistryImpl implements XmlMappingRegistry
{

	// add boolean to indicate if postprocessed called;  
	// if new entries added after then post process at that time
	private boolean _bBeenPostProcessed = false;

	/** Included class-mapping entries  */
	private HashMap _entries;

	/** Included field-references  */
	private HashMap _references;
	
	/** Included enumerations  */
	private HashMap _enumerations;

	/** Included simpleTypes  */
	private HashMap _simpleTypes;
	
	/** Default mapping file URI */
	private String _mappingFileURI;

	/** List of all valid/known url namespace strings */
	private Vector _allURIs;
	
	/** The default introspection namespace */
	private String _introspectionURI;

	/** Default mapping file URI */
	public static String MAPPING_FILE_URI = new String("http://mapping.example/ArcXML/Mapping");

	/**
	 * Create a mapping registry with no entries
	 */
	public XmlMappingRegistryImpl()
	{
		_entries = new HashMap();
		_references = new HashMap();
		_enumerations = new HashMap();
		_simpleTypes = new HashMap();
		_mappingFileURI = MAPPING_FILE_URI;
		_allURIs = new Vector();
		_introspectionURI = null;
	}

	/**
	 * Create a mapping registry with no entries but with the name of
	 * the default introspection namespace
	 */
	public XmlMappingRegistryImpl(String uri)
	{
		_entries = new HashMap();
		_references = new HashMap();
		_enumerations = new HashMap();
		_simpleTypes = new HashMap();
		_mappingFileURI = MAPPING_FILE_URI;
		_allURIs = new Vector();
		// A null uri throws NullPointerException here.
		_introspectionURI = uri.toString();
	}

	/**
	 * Create a mapping registry from an input stream
	 */
	public XmlMappingRegistryImpl(InputStream in) throws UnMarshallingException
	{
		this(in, true);
	}

	/**
	 * Create a mapping registry from an input stream
	 */
	public XmlMappingRegistryImpl(InputStream in, boolean bValidate) throws UnMarshallingException
	{
		super();
		_mappingFileURI = MAPPING_FILE_URI;
		_entries = new HashMap();
		_references = new HashMap();
		_enumerations = new HashMap();
		_simpleTypes = new HashMap();
		_allURIs = new Vector();
		// The stream is read immediately. The introspection namespace comes from the root
		// element's attribute and stays null if that attribute is absent.
		XmlInputStream xmlIn = new XmlInputStreamImpl(in, this, bValidate);
		unMarshal(xmlIn);
	}

	/**
	 * Get the XML namespace URI of the mapping file
	 */
	public String getMappingFileURI()
	{
		return _mappingFileURI;
	}

	/**
	 * Add a mapping entry to the registry.  The entry class name becomes the key.
	 */
	public void add(XmlMappingEntry entry)
	{
		// The class name is the key, so an entry with a class name already present replaces the
		// earlier one.
		entry.setRegistry(this);
		_entries.put(entry.getClassName(), entry);
		// After unMarshal has finished, a late entry gets all three post-processing passes at
		// once, because the bulk passes below will not run again.
		if (_bBeenPostProcessed)
		{
			if (entry instanceof ClassMappingEntryImpl)
			{
				((ClassMappingEntryImpl)entry).setContentFlags(this);
				((ClassMappingEntryImpl)entry).linkBaseClass(this);
				((ClassMappingEntryImpl)entry).moveElementClassFields(this);
			}
		}
	}

	/**
	 * Get a mapping entry given the class name
	 */
	public XmlMappingEntry get(String className)
	{
		return (XmlMappingEntry)_entries.get(className);
	}

	/**
	 * Marshal the contents of the registry to an output stream.  The resulting
	 * XML file is almost identical to the mapping file used to initialize the
	 * registry with the exception of the <import/> statements which are resolved/
	 * inserted when the registry is created.
	 */
	public void marshal(XmlOutputStream out) throws MarshallingException
	{
		// The order is simple types, then enumerations, then class entries. Within each group the
		// order follows HashMap iteration, not the order in the file. Imported entries are written
		// inline.
		out.writeStartTag(getMappingFileURI(), "mapping");
		if (getIntrospectionNamespaceURI() != null)
			out.writeAttribute("introspectionNamespace", getIntrospectionNamespaceURI());

		Collection collection = _simpleTypes.values();
		Iterator iter = collection.iterator();
		while (iter.hasNext())
		{
			SimpleTypeMarshaller simpleType = (SimpleTypeMarshaller)iter.next();
			simpleType.marshal(out);
		}

		collection = _enumerations.values();
		iter = collection.iterator();
		while (iter.hasNext())
		{
			EnumerationMapping enumeration = (EnumerationMapping)iter.next();
			enumeration.marshal(out);
		}

		collection = _entries.values();
		iter = collection.iterator();
		while (iter.hasNext())
		{
			XmlMappingEntry entry = (XmlMappingEntry)iter.next();
			entry.marshal(out);
		}
		out.writeEndTag();
	}

	/**
	 * Get an iterator over all mapping class entries in the registry
	 */
	public Iterator classEntries()
	{
		return _entries.values().iterator();
	}

	/**
	 * Unmarshal the mapping file from an input stream.  This method also handles
	 * imported files and class aliases
	 */
	public void unMarshal(XmlInputStream in) throws UnMarshallingException
	{
		FileInputStream fis = null;

		HashMap aliases = new HashMap();

		// Set the introspection Namespace
		setIntrospectionNamespaceURI(in.getAttributeValue("introspectionNamespace"));
		in.nextNode();

		// Loop through import file statements
		while (in.getNodeType() == XmlNodeType.START && in.getStartTag().equals("import"))
		{
			String fileName = in.getAttributeValue("fileName");

			// The import file name must be defined
			if (fileName == null)
				throw new UnMarshallingException(in, "File name undefined in mapping (import)");

			in.nextNode();

			try
			{
				fis = new FileInputStream(fileName);
			}
			catch (Exception ex)
			{
				throw new UnMarshallingException(in, "Import file not found:" + fileName);
			}

			// The imported file is parsed with validation on, and its own imports are resolved
			// recursively. Its entries were already post-processed against that registry and are
			// processed again against this one by the passes below.
			XmlMappingRegistry importRegistry;
			try
			{
				importRegistry = new XmlMappingRegistryImpl(fis);
			}
			finally
			{
				try { fis.close(); } catch (java.io.IOException ex) {}
			}
			// Add all mapping-entries to registry
			Iterator iter = importRegistry.classEntries();
			while (iter.hasNext())
			{
				// Recall all entries are hashed by name....
				add((XmlMappingEntry)iter.next());
			}
			
			// Add all the references that were created while importing.
			iter = importRegistry.fieldReferences();
			while (iter.hasNext())
			{
				addReference((FieldMapping)iter.next());
			}

			// Add all the enumerations for the imported mapping
			iter = importRegistry.enumerations();
			while (iter.hasNext())
			{
				addEnumeration((EnumerationMapping)iter.next());
			}

			
			// Add its simple types
			iter = importRegistry.simpleTypes();
			while (iter.hasNext())
			{
				addSimpleType((SimpleTypeMarshaller)iter.next());
			}

			// and the namespaces its mappings use, which a written document declares
			String[] uris = importRegistry.getAllURIs();
			for (int i = 0; i < uris.length; i++)
				addURI(uris[i]);

			// Throw away import registry...
			importRegistry.clear();

			// The import element must be empty, with its end tag directly after the start tag.
			if (in.getNodeType() != XmlNodeType.END)
				throw new UnMarshallingException(in, "Unmatched import tag for fileName:" + fileName);
			in.nextNode();
		}

		// Loop through type aliases
		while (in.getNodeType() == XmlNodeType.START && in.getStartTag().equals("type"))
		{
			String className = in.getAttributeValue("class");
			if (className == null)
				throw new UnMarshallingException(in, "Attribute 'class' not found");

			String alias = in.getAttributeValue("alias");
			if (alias == null)
				throw new UnMarshallingException(in, "Attribute 'alias' not found");

			// Ensure that alias name has not already been used
			if (aliases.containsKey(alias))
				throw new UnMarshallingException(in, "Duplicate alias name: " + alias);

			// Alias names must be unique within one file. Aliases map to class names and are
			// resolved only once, not chained.
			aliases.put(alias, className);

			in.nextNode();
			if (in.getNodeType() != XmlNodeType.END)
				throw new UnMarshallingException(in, "Unmatched <type> tag for class:" + className);
			in.nextNode();
		}

		// Now add aliases for the types that are "built-in" to the API.

		aliases.put("Vector", "java.util.Vector");
		// These puts come after the user <type> aliases, so a user alias with any of these names
		// is overwritten by the built-in mapping.
		aliases.put("LinkedList", "java.util.LinkedList");
		aliases.put("ArrayList", "java.util.ArrayList");
		aliases.put("double", "double");
		aliases.put("long",   "long");
		aliases.put("int",   "int");
		aliases.put("integer","int");
		aliases.put("boolean","boolean");
		aliases.put("byte",   "byte");
		aliases.put("character","char");
		aliases.put("char", "char");
		aliases.put("float",  "float");
		aliases.put("short",  "short");
		aliases.put("string",  "java.lang.String");
		aliases.put("String",  "java.lang.String");
		

		// Add class alias map to property set...
		in.getPropertySet().addProperty("Aliases", aliases);
		// Each unMarshal call is expected to leave the stream at the next sibling node. The loop
		// ends at the closing </mapping> tag.
		while (in.getNodeType() == XmlNodeType.START)
		{
			String startTag = in.getStartTag();

			// Process class-mapping
			if (startTag.equals("class"))
			{
				String className = in.getAttributeValue("name");
				if (className == null)
					throw new UnMarshallingException(in, "Attribute 'class' not found");

				// if attribute is an alias, then replace
				if (aliases.containsKey(className))
					className = (String)aliases.get(className);
				
				String method = in.getAttributeValue("method");
				XmlMappingEntry mappingEntry = null;
				// A missing method attribute means "mapping".
				if (method == null || method.equals("mapping"))
				{
					mappingEntry = new ClassMappingEntryImpl(className, this);
				}
				else if (method.equals("helper"))
				{
					String processingClass = in.getAttributeValue("helperClass");

					// If helperClass is absent, the null value is not an alias key and passes
					// through unchanged.
					if (aliases.containsKey(processingClass))
						processingClass = (String)aliases.get(processingClass);
					
					mappingEntry = new HelperMarshallingEntryImpl(className, processingClass, this);
				}
				else if (method.equals("self"))
				{
					mappingEntry = new SelfMarshallingEntryImpl(className, this);
				}
				else if (method.equals("introspection"))
				{
					mappingEntry = new IntrospectMappingEntryImpl(className, this);
				}
				else
				{
					throw new UnMarshallingException(in, "Undefined value for method attribute in class:"+className);
				}

				// Unmarshal BEFORE adding the mapping entry
				mappingEntry.unMarshal(in);

				// Add to registry
				add(mappingEntry);
			}

			// process named enumeration
			else if (startTag.equals("enumeration"))
			{
				String enumerationName = in.getAttributeValue("name");
				new EnumerationMappingImpl(enumerationName, this).unMarshal(in);
			}

			// process simple type node
			else if (startTag.equals("simpleType"))
			{
				String simpleTypeName = in.getAttributeValue("name");
				new SimpleTypeMarshallerImpl(simpleTypeName, this).unMarshal(in);
			}
			
			else
			{
				// Not a valid mapping start tag...
				throw new UnMarshallingException(in, "Tag <"+in.getStartTag()+"> not allowed");
			}
			
			// Stop at the closing mapping tag
			if (in.getNodeType() == XmlNodeType.END)
				break;
		}

		// advance to one after end tag
		in.nextNode();

		// This is a live view of the entry map, so every pass below also sees entries that were
		// added while loading imports.
		Collection values = _entries.values();
		
		// Initialize each IntrospectMappingEntryImpl
		Iterator iter = values.iterator();
		while(iter.hasNext())
		{
			XmlMappingEntry entry = (XmlMappingEntry)iter.next();
			if (entry instanceof IntrospectMappingEntryImpl)
			{
				try
				{
					// Introspection entries are initialized before any post-processing. A failure
					// is printed and its entry dropped, so one bad class does not stop the registry
					// from loading.
					((IntrospectMappingEntryImpl)entry).initialize(this);
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
					iter.remove();
				}
			}
		}
		
		//--------------------------------------------

		// First post-processing pass over the class-mapping entries
		iter = values.iterator();
		// Each pass covers every entry before the next pass starts, so a later pass can rely on
		// the earlier pass having run on all entries.
		while(iter.hasNext())
		{
			XmlMappingEntry entry = (XmlMappingEntry)iter.next();
			if (entry instanceof ClassMappingEntryImpl)
			{
				((ClassMappingEntryImpl)entry).setContentFlags(this);
			}
		}


		// Second post-processing pass over the class-mapping entries
		iter = values.iterator();
		while(iter.hasNext())
		{
			XmlMappingEntry entry = (XmlMappingEntry)iter.next();
			if (entry instanceof ClassMappingEntryImpl)
			{
				((ClassMappingEntryImpl)entry).linkBaseClass(this);
			}
		}

		// Third post-processing pass, now that all entries have been read in
		iter = values.iterator();
		while(iter.hasNext())
		{
			XmlMappingEntry entry = (XmlMappingEntry)iter.next();
			if (entry instanceof ClassMappingEntryImpl)
			{
				((ClassMappingEntryImpl)entry).moveElementClassFields(this);
			}
		}

		// Set only after all three passes, so that add() from now on post-processes new entries
		// itself.
		_bBeenPostProcessed = true;
	}

	/**
	 * Unmarshal from an input stream a object with the type specified
	 * by the argument classname.
	 */
	public Object unMarshalByClass(String className, XmlInputStream in) throws UnMarshallingException
	{
		XmlMappingEntry entry = get(className);
		if (entry == null)
		{
			// A class with no entry is added on first use through introspection, and is afterwards
			// found by get().
			if ((entry = addClass(className)) == null)
				throw new UnMarshallingException(in,  "Could not find class in registry: " + className);
		}

		return entry.unMarshalObject(in);
	}


	/**
	 * Marshal to an output stream an object of the type specified by
	 * the argument classname.
	 */
	public void marshalByClass(Object obj, XmlOutputStream out) throws MarshallingException
	{
		// The lookup uses the runtime class, so a subclass needs its own entry or gets one by
		// introspection. A null obj throws NullPointerException.
		XmlMappingEntry entry = get(obj.getClass().getName());
		if (entry == null)
		{
			if ((entry = addClass(obj.getClass().getName())) == null)
				throw new MarshallingException( "Could not add class to registry: " + obj.getClass().getName());
		}

		entry.marshalObject(obj, out);
	}

	/**
	 * Add a class or object to the registry based on introspection
	 */
	private XmlMappingEntry addClass(String className)
	{
		XmlMappingEntry entry = null;
		Class clazz = null;

		try
		{
			// Any class that cannot be loaded, including primitive names such as "int", makes this
			// return null.
			clazz = Class.forName(className);
		}
		catch (Exception ex)
		{
			return null;
		}

		// Does it implement SelfMarshalling
		// A SelfMarshalling implementation takes priority over introspection.
		if (SelfMarshalling.class.isAssignableFrom(clazz))
		{
			entry = new SelfMarshallingEntryImpl(className, this);
			add(entry);
			return entry;
		}

		// Then finally the IntrospectMappingEntry ...
		try
		{
			// An entry is added only if initialize succeeds. Any exception falls through to null.
			entry = new IntrospectMappingEntryImpl(className, this);
			((IntrospectMappingEntryImpl)entry).initialize(this);
			add(entry);
			return entry;
		}
		catch (Exception ex)
		{
		}

		return null;
	}

	/**
	 * Clear the entries of the registry
	 */
	public void clear()
	{
		// Only class entries are removed. References, enumerations, simple types and URIs are
		// kept.
		_entries.clear();
	}


	/**
	 * Add a field reference to the registry
	 */
	public void addReference(FieldMapping field)
	{
		// References are keyed by reference name, so a later field with the same name replaces the
		// earlier one.
		_references.put(field.getReferenceName(), field);
	}


	/**
	 * Get a field reference by name
	 */
	public FieldMapping getReference(String name)
	{
		return (FieldMapping)_references.get(name);
	}


	/**
	 * Get an iterator of all the field references in the registry
	 */
	public Iterator fieldReferences()
	{
		return _references.values().iterator();
	}


	/**
	 * Add an enumeration to the registry
	 */
	public void addEnumeration(EnumerationMapping enumeration)
	{
		_enumerations.put(enumeration.getName(), enumeration);
	}


	/**
	 * Get an enumeration by name
	 */
	public EnumerationMapping getEnumeration(String name)
	{
		return (EnumerationMapping)_enumerations.get(name);
	}


	/**
	 * Get an iterator of all the enumerations in the registry
	 */
	public Iterator enumerations()
	{
		return _enumerations.values().iterator();
	}

	/**
	 * Add a simpleType to the registry
	 */
	public void addSimpleType(SimpleTypeMarshaller simpleType)
	{
		_simpleTypes.put(simpleType.getName(), simpleType);
	}

	/**
	 * Get a simple type by name
	 */
	public SimpleTypeMarshaller getSimpleType(String name)
	{
		return (SimpleTypeMarshaller)_simpleTypes.get(name);
	}

	/**
	 * Get an iterator over all simple types
	 */
	public Iterator simpleTypes()
	{
		return _simpleTypes.values().iterator();
	}

	/**
	 * Get the schema introspection namespace URI
	 */
	public String getIntrospectionNamespaceURI()
	{
		return _introspectionURI;			
	}
	
	/**
	 * Set the schema introspection namespace URI
	 */
	public void setIntrospectionNamespaceURI(String uri)
	{
		// A null uri clears the namespace.
		if (uri == null)
		{
			_introspectionURI = null;
		}
		else
		{
			_introspectionURI = uri.toString();
		}
	}

	/**
	 * Get the list of all URIs added to the registry
	 */
	public String[] getAllURIs()
	{
		// The result is a fresh array, so changing it does not affect the registry.
		String strings[] = new String[_allURIs.size()];
		for (int i=0;i<strings.length;i++)
		{
			strings[i] = (String)_allURIs.get(i);
		}
		return strings;
	}

	/**
	 * Add a URI to the master list.
	 */
	public void addURI(String uri)
	{
		// This is a linear duplicate check that keeps first-insertion order. A null uri throws
		// NullPointerException.
		for (int i=0;i<_allURIs.size();i++)
		{
			if (uri.equals(_allURIs.get(i)))
					return;
		}
		_allURIs.add(uri);
	}
}
