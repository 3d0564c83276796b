/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.data.feat;

import com.esri.mo.cs.geom.ClementiniGeometry;
import com.esri.mo.cs.geom.Envelope;
import com.esri.mo.cs.geom.FeatureGeometry;

import java.util.ArrayList;
import java.util.Iterator;

/** Features kept in memory; its extent is that of all of them. */
public class BaseMemoryFeatureClass extends BaseGeoDataset implements FeatureClass
{
    private int _featureType;
    private Fields _fields;
    private ArrayList _features = new ArrayList();

    public BaseMemoryFeatureClass(int featureType, Fields fields)
    {
	_featureType = featureType;
	_fields = fields;
    }

    public void addFeature(BaseFeature feature)
    {
	_features.add(feature);
	FeatureGeometry g = feature.getGeometry();
	Envelope e = g == null ? null : g.getEnvelope();
	if (e != null) {
	    if (getExtent() == null)
		setExtent(e);
	    else
		getExtent().add(e);
	}
    }

    public int getFeatureType() { return _featureType; }
    public Fields getFields() { return _fields; }

    /** The features whose envelope meets a spatial filter's, or all for another filter. */
    public Cursor search(QueryFilter filter)
    {
	final Iterator it = new ArrayList(_features).iterator();
	final FeatureGeometry g = filter instanceof SpatialFilter ? ((SpatialFilter)filter).getGeometry() : null;
	BaseCursor cursor = new BaseCursor() {
	    protected void peek()
	    {
		_next = null;
		while (_next == null && it.hasNext()) {
		    BaseFeature f = (BaseFeature)it.next();
		    FeatureGeometry fg = f.getGeometry();
		    if (g == null || (fg instanceof ClementiniGeometry && !((ClementiniGeometry)fg).clem_disjointEnvelope(g.getEnvelope())))
			_next = f;
		}
	    }
	};
	cursor.peek();
	return cursor;
    }
}
