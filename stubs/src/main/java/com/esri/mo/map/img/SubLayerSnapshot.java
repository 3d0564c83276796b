/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.map.img;

import com.esri.mo.map.dpy.LayerInfo;

/** The layer infos of a source with whether each is shown, as they were when an image was asked. */
public class SubLayerSnapshot
{
    private LayerInfo[] _infos;
    private boolean[] _visible;

    public SubLayerSnapshot(LayerInfo[] infos, boolean[] visible)
    {
	_infos = infos;
	_visible = visible;
    }

    public int size() { return _infos.length; }
    public LayerInfo getLayerInfo(int index) { return _infos[index]; }
    public boolean isVisible(int index) { return _visible[index]; }
}
