/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.map.dpy;

/** A layer of the map. */
public interface Layer
{
    String getName();
    boolean isVisible();
    void setVisible(boolean visible);
    LayerSource getLayerSource();
    void setLayerSource(LayerSource source);
    Layer getParent();
    void setParent(Layer parent);
}
