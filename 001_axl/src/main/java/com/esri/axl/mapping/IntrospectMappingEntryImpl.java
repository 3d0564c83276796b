package com.esri.axl.mapping;

import com.esri.axl.marshal.MarshallingException;
import com.esri.axl.marshal.XmlName;
import com.esri.axl.marshal.XmlOutputStream;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.Collection;

/**
 * A class mapping made from the get and set methods of a class, in the registry's introspection
 * namespace. Properties of simple types (primitives, their wrappers, String) are attributes, all
 * others elements; the element of the class itself is its upper-cased short name.
 *
 *         &lt;class name="{class}" method="introspection"/&gt;
 */
public class IntrospectMappingEntryImpl extends ClassMappingEntryImpl
{
	public IntrospectMappingEntryImpl(String className, XmlMappingRegistry reg)
	{
		super(className, reg);
	}

	/**
	 * Adds a field for each property that has both a get and a set method. Collections are left
	 * out, since their item class cannot be told.
	 */
	public void initialize(XmlMappingRegistry reg) throws Exception
	{
		String ns = reg.getIntrospectionNamespaceURI();
		Class clazz = getEntryClass();
		BeanInfo info = Introspector.getBeanInfo(clazz, Object.class);
		PropertyDescriptor[] properties = info.getPropertyDescriptors();
		for (int i = 0; i < properties.length; i++)
		{
			PropertyDescriptor pd = properties[i];
			Class type = pd.getPropertyType();
			if (pd.getReadMethod() == null || pd.getWriteMethod() == null || type == null || Collection.class.isAssignableFrom(type))
				continue;
			boolean bIsArray = type.isArray();
			Class fieldClass = bIsArray ? type.getComponentType() : type;
			boolean isElement = !isSimple(fieldClass);
			FieldMappingImpl field = new FieldMappingImpl(this, pd.getName(), pd.getReadMethod(), pd.getWriteMethod(),
				fieldClass, null, bIsArray, isElement, ns);
			if (isElement) _elementFields.add(field);
			else _attributeFields.add(field);
		}
		_elementName = new XmlName(ns, clazz.getSimpleName().toUpperCase());
		_bIsElementClass = true;
		if (ns != null) reg.addURI(ns);
	}

	private static boolean isSimple(Class c)
	{
		return c.isPrimitive() || c == String.class || Number.class.isAssignableFrom(c)
			|| c == Boolean.class || c == Character.class;
	}

	public void marshal(XmlOutputStream os) throws MarshallingException
	{
		os.writeStartTag(os.getMapping().getMappingFileURI(), "class");
		os.writeAttribute("name", _className);
		os.writeAttribute("method", "introspection");
		os.writeEndTag();
	}
}
