/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.data.feat;

/** A cursor over what the subclass's peek() puts in _next, null at the end. */
public abstract class BaseCursor implements Cursor
{
    protected Object _next;

    public BaseCursor()
    {
    }

    /** Sets _next to the following item, or null. */
    protected abstract void peek();

    public boolean hasMore()
    {
	return _next != null;
    }

    public Object next()
    {
	Object next = _next;
	peek();
	return next;
    }

    public void dispose()
    {
	_next = null;
    }
}
