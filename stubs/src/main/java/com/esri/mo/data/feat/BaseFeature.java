/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.data.feat;

import com.esri.mo.cs.geom.FeatureGeometry;

/** A row whose shape field holds its geometry. */
public class BaseFeature extends BaseRow
{
    public BaseFeature()
    {
    }

    public Field getShapeField()
    {
	Fields fields = getFields();
	for (int i = 0; fields != null && i < fields.getNumFields(); i++) {
	    if (fields.getField(i).isShape())
		return fields.getField(i);
	}
	return null;
    }

    public FeatureGeometry getGeometry()
    {
	Fields fields = getFields();
	for (int i = 0; fields != null && i < fields.getNumFields(); i++) {
	    if (fields.getField(i).isShape())
		return (FeatureGeometry)getValue(i);
	}
	return null;
    }
}
