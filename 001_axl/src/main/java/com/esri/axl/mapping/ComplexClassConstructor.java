package com.esri.axl.mapping;

import com.esri.axl.marshal.MarshallingException;
import com.esri.axl.marshal.SelfMarshalling;
import com.esri.axl.marshal.UnMarshallingException;
import com.esri.axl.marshal.XmlInputStream;
import com.esri.axl.marshal.XmlNodeType;
import com.esri.axl.marshal.XmlOutputStream;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Iterator;
import java.util.Vector;

/**
 * Constructor mode: the object is built from field values, passed in the declared order to a
 * public constructor of the class or to a public static factory method.
 *
 *         &lt;constructor method="{pkg.Class.method}"&gt;
 *             &lt;parameter field="{field name}"/&gt;
 *         &lt;/constructor&gt;
 *
 * Without "method" a constructor is used; a method name without a dot names a static method of
 * the class itself. Every field read is afterwards also assigned, so a parameter field needs a
 * set method or &lt;set ignore="true"/&gt;.
 */
public class ComplexClassConstructor implements SelfMarshalling
{
	private ClassMapping _classMapping;
	private String _methodName;
	private Vector _parameters = new Vector(); // field names in parameter order

	public ComplexClassConstructor(ClassMapping classMapping)
	{
		_classMapping = classMapping;
	}

	public int getParameterCount()
	{
		return _parameters.size();
	}

	/**
	 * Returns the parameter index of the field, or -1 when the field is not a parameter.
	 */
	public int getParameterOrder(FieldMapping field)
	{
		return _parameters.indexOf(field.getFieldName());
	}

	/**
	 * True when a parameter is not an attribute or unknown field, so content and element values
	 * must be read before the object is built.
	 */
	public boolean usesElementFields()
	{
		Vector early = new Vector();
		for (int j = 0; j < 2; j++)
		{
			Iterator it = j == 0 ? _classMapping.attributeFields() : _classMapping.unknownFields();
			while (it.hasNext()) early.add(((FieldMapping)it.next()).getFieldName());
		}
		return !early.containsAll(_parameters);
	}

	/**
	 * Calls the first constructor or factory method with the right number of parameters that
	 * accepts the values; null parameters means none.
	 */
	public Object invoke(Object[] parameters, XmlInputStream is) throws UnMarshallingException
	{
		if (parameters == null) parameters = new Object[0];
		try
		{
			if (_methodName == null)
			{
				Constructor[] constructors = _classMapping.getEntryClass().getConstructors();
				for (int i = 0; i < constructors.length; i++)
				{
					if (constructors[i].getParameterTypes().length != parameters.length) continue;
					try { return constructors[i].newInstance(parameters); }
					catch (IllegalArgumentException e) { }
				}
			}
			else
			{
				int dot = _methodName.lastIndexOf('.');
				Class clazz = dot == -1 ? _classMapping.getEntryClass() : Class.forName(_methodName.substring(0, dot));
				String name = _methodName.substring(dot + 1);
				Method[] methods = clazz.getMethods();
				for (int i = 0; i < methods.length; i++)
				{
					if (!methods[i].getName().equals(name) || !Modifier.isStatic(methods[i].getModifiers())
						|| methods[i].getParameterTypes().length != parameters.length) continue;
					try { return methods[i].invoke(null, parameters); }
					catch (IllegalArgumentException e) { }
				}
			}
		}
		catch (InvocationTargetException e)
		{
			throw new UnMarshallingException(is, "Constructor of class " + _classMapping.getClassName() + " threw " + e.getTargetException());
		}
		catch (Exception e)
		{
			throw new UnMarshallingException(is, "Could not construct class " + _classMapping.getClassName() + ": " + e);
		}
		throw new UnMarshallingException(is, "No constructor of class " + _classMapping.getClassName() + " takes the " + parameters.length + " parameters given");
	}

	public void unMarshal(XmlInputStream is) throws UnMarshallingException
	{
		_methodName = is.getAttributeValue("method");
		is.nextNode();
		while (is.getNodeType() == XmlNodeType.START && is.getStartTag().equals("parameter"))
		{
			String field = is.getAttributeValue("field");
			if (field == null) throw new UnMarshallingException(is, "Parameter field not given in constructor of class " + _classMapping.getClassName());
			_parameters.add(field);
			is.nextNode();
			is.nextNode();
		}
		if (is.getNodeType() != XmlNodeType.END) throw new UnMarshallingException(is, "Unmatched constructor tag in class " + _classMapping.getClassName());
		is.nextNode();
	}

	public void marshal(XmlOutputStream os) throws MarshallingException
	{
		os.writeStartTag(os.getMapping().getMappingFileURI(), "constructor");
		if (_methodName != null) os.writeAttribute("method", _methodName);
		for (int i = 0; i < _parameters.size(); i++)
		{
			os.writeStartTag(os.getMapping().getMappingFileURI(), "parameter");
			os.writeAttribute("field", (String)_parameters.get(i));
			os.writeEndTag();
		}
		os.writeEndTag();
	}
}
