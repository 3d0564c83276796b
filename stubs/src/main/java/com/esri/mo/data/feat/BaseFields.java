/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.data.feat;

import java.util.ArrayList;

public class BaseFields implements Fields
{
    private ArrayList _fields;

    public BaseFields()
    {
	_fields = new ArrayList();
    }

    public BaseFields(int capacity)
    {
	_fields = new ArrayList(capacity);
    }

    public void addField(Field field)
    {
	_fields.add(field);
    }

    public void addFields(Fields fields)
    {
	for (int i = 0; i < fields.getNumFields(); i++)
	    addField(fields.getField(i));
    }

    /** The index of the field with the same name, else -1. */
    public int findField(Field field)
    {
	for (int i = 0; i < _fields.size(); i++) {
	    if (getField(i).getName().equals(field.getName()))
		return i;
	}
	return -1;
    }

    public int getNumFields() { return _fields.size(); }
    public Field getField(int index) { return (Field)_fields.get(index); }
    public Field[] getFields() { return (Field[])_fields.toArray(new Field[_fields.size()]); }

    public String[] getNames()
    {
	String[] names = new String[_fields.size()];
	for (int i = 0; i < names.length; i++)
	    names[i] = getField(i).getName();
	return names;
    }
}
