/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.map.img;

import com.esri.mo.cs.geom.Envelope;
import com.esri.mo.data.feat.BaseGeoDataset;

/** The dataset of an image layer: a name and an extent. */
public class BaseImageClassProxy extends BaseGeoDataset
{
    public BaseImageClassProxy(String name, Envelope extent)
    {
	setName(name);
	setExtent(extent);
    }
}
