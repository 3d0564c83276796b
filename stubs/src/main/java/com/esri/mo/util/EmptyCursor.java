/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.util;

import com.esri.mo.data.feat.Cursor;

/** A cursor over nothing. */
public class EmptyCursor implements Cursor
{
    public boolean hasMore() { return false; }
    public Object next() { return null; }
    public void dispose() { }
}
