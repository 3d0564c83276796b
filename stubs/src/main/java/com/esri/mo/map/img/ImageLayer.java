/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.map.img;

import com.esri.mo.map.dpy.Layer;
import com.esri.mo.map.dpy.LayerInfo;
import com.esri.mo.map.dpy.LayerSource;

/** One sublayer of an image server layer. */
public class ImageLayer implements Layer
{
    private LayerInfo _info;
    private String _name;
    private boolean _visible = true;
    private LayerSource _source;
    private Layer _parent;

    public ImageLayer(LayerInfo info)
    {
	_info = info;
	_name = info.getDataset() == null ? null : info.getDataset().getName();
    }

    public LayerInfo getLayerInfo() { return _info; }
    public String getName() { return _name; }
    public boolean isVisible() { return _visible; }
    public void setVisible(boolean visible) { _visible = visible; }
    public LayerSource getLayerSource() { return _source; }
    public void setLayerSource(LayerSource source) { _source = source; }
    public Layer getParent() { return _parent; }
    public void setParent(Layer parent) { _parent = parent; }
}
