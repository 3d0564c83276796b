/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.data.feat;

import com.esri.mo.cs.geom.FeatureGeometry;

/** Features whose envelope meets the geometry's. */
public class BaseSpatialFilter implements SpatialFilter
{
    private FeatureGeometry _geometry;
    private Fields _subFields;

    public BaseSpatialFilter()
    {
    }

    public FeatureGeometry getGeometry() { return _geometry; }
    public void setGeometry(FeatureGeometry geometry) { _geometry = geometry; }
    public void setSubFields(Fields fields) { _subFields = fields; }
}
