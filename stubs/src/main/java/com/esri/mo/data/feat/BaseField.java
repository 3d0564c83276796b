/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.data.feat;

public class BaseField implements Field
{
    private String _name;
    private int _type, _displaySize, _precision;

    public BaseField(String name, int type, int displaySize, int precision)
    {
	_name = name;
	_type = type;
	_displaySize = displaySize;
	_precision = precision;
    }

    public String getName() { return _name; }
    public int getType() { return _type; }
    public int getDisplaySize() { return _displaySize; }
    public int getPrecision() { return _precision; }
    public boolean isString() { return _type == 12 || _type == 1; }
    public boolean isInteger() { return _type == 4; }
    public boolean isShort() { return _type == 5; }
    public boolean isByte() { return _type == -6; }
    public boolean isDouble() { return _type == 8; }
    public boolean isBigDecimal() { return _type == 2 || _type == 3; }
    public boolean isFloat() { return _type == 6 || _type == 7; }
    public boolean isDate() { return _type == 91; }
    public boolean isLong() { return _type == -5; }
    public boolean isShape() { return _type == -98; }
}
