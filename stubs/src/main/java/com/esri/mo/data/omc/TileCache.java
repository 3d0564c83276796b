/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.data.omc;

import com.esri.mo.cs.geom.Envelope;
import com.esri.mo.data.feat.BaseFeature;
import com.esri.mo.data.feat.BaseMemoryFeatureClass;
import com.esri.mo.data.feat.BaseSpatialFilter;
import com.esri.mo.data.feat.Cursor;
import com.esri.mo.data.feat.QueryFilter;
import com.esri.mo.data.feat.SelectionSet;
import com.esri.mo.util.EmptyCursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/** The features fetched from remote feature classes, and the areas already fetched. */
public class TileCache
{
    private static TileCache _cache = new TileCache();

    private HashMap _features = new HashMap();	// RemoteFeatureClass -> BaseMemoryFeatureClass
    private HashMap _visited = new HashMap();	// RemoteFeatureClass -> ArrayList of Envelope

    public static TileCache get()
    {
	return _cache;
    }

    /** 2 when the envelope lies inside an area fetched before, else 0. */
    public synchronized int isVisited(RemoteFeatureClass fc, double scale, Envelope env)
    {
	for (Iterator it = visited(fc).iterator(); it.hasNext();) {
	    if (((Envelope)it.next()).contains(env))
		return 2;
	}
	return 0;
    }

    /**
     * Retrieves the features of the clipped envelope and keeps them; the requested envelope is
     * the redraw's, shared by the datasets it asks.
     */
    public void fetch(RemoteFeatureClass fc, double scale, Envelope clipped, Envelope requested)
    {
	BaseSpatialFilter filter = new BaseSpatialFilter();
	filter.setGeometry(clipped);
	RemoteQuery query = new RemoteQuery(filter, scale, requested);
	Cursor cursor = fc.retrieve(query);
	ArrayList fetched = new ArrayList();
	while (cursor.hasMore())
	    fetched.add(cursor.next());
	cursor.dispose();
	synchronized (this) {
	    for (Iterator it = fetched.iterator(); it.hasNext();)
		features(fc).addFeature((BaseFeature)it.next());
	    if (!query.isCancelled()) {
		visited(fc).add(clipped.getEnvelope());
		visited(fc).add(requested.getEnvelope());
	    }
	}
    }

    /** The kept features whose envelope meets a spatial filter's, or all for another filter. */
    public synchronized Cursor search(RemoteFeatureClass fc, QueryFilter filter)
    {
	return features(fc).search(filter);
    }

    /** The kept feature of the id, else null. */
    public synchronized Object getData(RemoteFeatureClass fc, ScaleDataID id)
    {
	for (Cursor c = features(fc).search(null); c.hasMore();) {
	    BaseFeature f = (BaseFeature)c.next();
	    if (id.equals(f.getDataID()))
		return f;
	}
	return null;
    }

    /** A selection set names no features by itself, so nothing is found for it. */
    public Cursor getSelectedData(RemoteFeatureClass fc, SelectionSet set)
    {
	return new EmptyCursor();
    }

    private BaseMemoryFeatureClass features(RemoteFeatureClass fc)
    {
	BaseMemoryFeatureClass features = (BaseMemoryFeatureClass)_features.get(fc);
	if (features == null)
	    _features.put(fc, features = new BaseMemoryFeatureClass(fc.getFeatureType(), fc.getFields()));
	return features;
    }

    private ArrayList visited(RemoteFeatureClass fc)
    {
	ArrayList list = (ArrayList)_visited.get(fc);
	if (list == null)
	    _visited.put(fc, list = new ArrayList());
	return list;
    }
}
