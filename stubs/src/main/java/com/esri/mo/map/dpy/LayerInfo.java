/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.map.dpy;

import com.esri.mo.data.feat.MapDataset;

/** What a layer source offers: one dataset. */
public interface LayerInfo
{
    MapDataset getDataset();
}
