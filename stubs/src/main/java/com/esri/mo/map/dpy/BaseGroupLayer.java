/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.map.dpy;

import java.util.ArrayList;

/** A named list of layers; adding a layer makes this its parent. */
public class BaseGroupLayer implements GroupLayer
{
    private String _name;
    private boolean _visible = true;
    private LayerSource _source;
    private Layer _parent;
    private ArrayList _layers = new ArrayList();

    public BaseGroupLayer(String name)
    {
	_name = name;
    }

    public String getName() { return _name; }
    public boolean isVisible() { return _visible; }
    public void setVisible(boolean visible) { _visible = visible; }
    public LayerSource getLayerSource() { return _source; }
    public void setLayerSource(LayerSource source) { _source = source; }
    public Layer getParent() { return _parent; }
    public void setParent(Layer parent) { _parent = parent; }

    public void addLayer(Layer layer)
    {
	layer.setParent(this);
	_layers.add(layer);
    }

    public void removeLayer(Layer layer)
    {
	_layers.remove(layer);
    }

    public int findLayer(String name)
    {
	for (int i = 0; i < _layers.size(); i++) {
	    if (name.equals(layerAt(i).getName()))
		return i;
	}
	return -1;
    }

    public Layer layerAt(int index) { return (Layer)_layers.get(index); }
    public int size() { return _layers.size(); }
}
