/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.map.dpy;

import com.esri.mo.data.feat.Cursor;
import com.esri.mo.data.feat.FeatureClass;
import com.esri.mo.data.feat.QueryFilter;

/** A layer that shows the features of a feature class. */
public interface FeatureLayer extends Layer
{
    FeatureClass getFeatureClass();
    Cursor search(QueryFilter filter);
}
