/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.map.dpy;

import com.esri.mo.data.feat.MapDataset;

public class BaseLayerInfo implements LayerInfo
{
    private MapDataset _dataset;
    private int _mapUnit;

    public BaseLayerInfo()
    {
    }

    public MapDataset getDataset() { return _dataset; }
    public void setDataset(MapDataset dataset) { _dataset = dataset; }
    public void setMapUnit(int unit) { _mapUnit = unit; }

    /** Whether the layer offers the capability; none by default. */
    public boolean isAvailable(int capability)
    {
	return false;
    }
}
