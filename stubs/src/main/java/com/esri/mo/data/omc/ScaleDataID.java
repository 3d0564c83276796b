/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.data.omc;

import com.esri.mo.data.feat.BaseDataID;

/** Names a feature of a remote source fetched at a scale. */
public class ScaleDataID extends BaseDataID
{
    private double _scale;

    public ScaleDataID(String source, int id, double scale)
    {
	super(source, id);
	_scale = scale;
    }

    public int compareTo(Object o)
    {
	int c = super.compareTo(o);
	return c != 0 || !(o instanceof ScaleDataID) ? c : Double.compare(_scale, ((ScaleDataID)o)._scale);
    }
}
