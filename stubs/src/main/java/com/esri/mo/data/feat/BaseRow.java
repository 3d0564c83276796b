/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.data.feat;

/** Values, one per field. */
public class BaseRow implements Row
{
    private Fields _fields;
    private Object[] _values = new Object[0];
    private BaseDataID _id;

    public Fields getFields() { return _fields; }

    /** Also sizes the values. */
    public void setFields(Fields fields)
    {
	_fields = fields;
	Object[] values = new Object[fields.getNumFields()];
	System.arraycopy(_values, 0, values, 0, Math.min(_values.length, values.length));
	_values = values;
    }

    public Object getValue(int index) { return _values[index]; }
    public Object[] getValues() { return _values; }
    public void setValue(int index, Object value) { _values[index] = value; }
    public void setDataID(BaseDataID id) { _id = id; }
    public BaseDataID getDataID() { return _id; }
}
