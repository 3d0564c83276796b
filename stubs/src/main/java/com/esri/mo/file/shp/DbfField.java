/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.file.shp;

/** A dBASE column: numeric for number types, else character. */
public class DbfField
{
    String _name;
    char _type;
    int _width, _decimals;
    Object _value;

    private DbfField(String name, char type, int width, int decimals)
    {
	_name = name;
	_type = type;
	_width = width;
	_decimals = decimals;
    }

    /** A field of the name for a java.sql.Types code, with its width and decimals. */
    public static DbfField create(String name, int sqlType, int width, int decimals)
    {
	boolean number = sqlType >= -7 && sqlType <= 8 && sqlType != 1;
	return new DbfField(name, number ? 'N' : 'C', width, number ? decimals : 0);
    }

    /** The value the next record of the file gets. */
    public void putValue(Object value)
    {
	_value = value;
    }

    /** The value as the record holds it: numbers right-aligned, text left-aligned. */
    String text()
    {
	String s;
	if (_type == 'N' && _value instanceof Number)
	    s = String.format(java.util.Locale.ROOT, "%" + _width + "." + _decimals + "f", ((Number)_value).doubleValue());
	else
	    s = String.format("%-" + _width + "s", _value == null ? "" : _value);
	return s.length() > _width ? s.substring(0, _width) : s;
    }
}
