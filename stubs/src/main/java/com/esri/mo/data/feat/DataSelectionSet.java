/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.data.feat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/** A selection that holds its rows. */
public class DataSelectionSet implements SelectionSet
{
    private ArrayList _data;

    public DataSelectionSet(Collection rows)
    {
	_data = new ArrayList(rows);
    }

    public Cursor getAllData()
    {
	final Iterator it = _data.iterator();
	BaseCursor cursor = new BaseCursor() {
	    protected void peek()
	    {
		_next = it.hasNext() ? it.next() : null;
	    }
	};
	cursor.peek();
	return cursor;
    }
}
