/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.map.img;

import com.esri.mo.map.dpy.BaseGroupLayer;

/** The layer of an image server: one image of its visible sublayers. */
public class BaseImageServerLayer extends BaseGroupLayer
{
    private boolean _canChange;

    public BaseImageServerLayer(String name)
    {
	super(name);
    }

    public void setCanChange(boolean b) { _canChange = b; }
}
