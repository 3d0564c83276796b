/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.map.dpy;

/** A layer of layers. */
public interface GroupLayer extends Layer
{
    void addLayer(Layer layer);
    void removeLayer(Layer layer);
    /** The index of the layer of the name, else -1. */
    int findLayer(String name);
    Layer layerAt(int index);
    int size();
}
