/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.data.feat;

/** Features of one type: 0 point or multipoint, 1 polyline, 2 polygon. */
public interface FeatureClass extends MapDataset
{
    int getFeatureType();
    Fields getFields();
    Cursor search(QueryFilter filter);
}
