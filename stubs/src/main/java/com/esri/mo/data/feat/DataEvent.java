/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.data.feat;

import com.esri.mo.cs.geom.Envelope;

import java.util.EventObject;

/** A change in a dataset: 1 retrieval started, 2 data complete, 3 finished, 4 cancelled, 5 group done. */
public class DataEvent extends EventObject
{
    private int _id;
    private Envelope _extent;

    public DataEvent(Object source, int id)
    {
	this(source, id, null);
    }

    public DataEvent(Object source, int id, Envelope extent)
    {
	super(source);
	_id = id;
	_extent = extent;
    }

    public int getID() { return _id; }
    public Envelope getExtent() { return _extent; }
}
