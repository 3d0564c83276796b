/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.map.dpy;

import com.esri.mo.cs.geom.Envelope;

/** Where layers come from. */
public interface LayerSource
{
    Envelope getPreferredExtent();
}
