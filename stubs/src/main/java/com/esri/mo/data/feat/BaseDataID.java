/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.data.feat;

/** Names a row: its source and its number. */
public class BaseDataID implements Comparable
{
    private String _name;
    private int _id;

    public BaseDataID(String name, int id)
    {
	_name = name;
	_id = id;
    }

    public int compareTo(Object o)
    {
	BaseDataID other = (BaseDataID)o;
	int c = _name.compareTo(other._name);
	return c != 0 ? c : Integer.compare(_id, other._id);
    }

    public boolean equals(Object o)
    {
	return o instanceof BaseDataID && compareTo(o) == 0;
    }

    public int hashCode()
    {
	return _name.hashCode() * 31 + _id;
    }
}
