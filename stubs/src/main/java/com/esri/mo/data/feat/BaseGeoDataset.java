/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.data.feat;

import com.esri.mo.cs.geom.Envelope;

public abstract class BaseGeoDataset implements MapDataset
{
    private String _name;
    private Envelope _extent;

    public String getName() { return _name; }
    public void setName(String name) { _name = name; }
    public Envelope getExtent() { return _extent; }
    protected void setExtent(Envelope extent) { _extent = extent; }
}
