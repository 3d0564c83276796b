/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.map.img;

import com.esri.mo.data.feat.BaseFields;
import com.esri.mo.data.feat.BaseGeoDataset;
import com.esri.mo.data.feat.Cursor;
import com.esri.mo.data.feat.DataEvent;
import com.esri.mo.data.feat.FeatureClass;
import com.esri.mo.data.feat.Fields;
import com.esri.mo.data.feat.Identifiable;
import com.esri.mo.data.feat.QueryFilter;
import com.esri.mo.util.EmptyCursor;

import java.util.ArrayList;
import java.util.EventListener;

/** A feature class whose features live elsewhere; it holds none itself. */
public abstract class BaseFeatureClassProxy extends BaseGeoDataset implements FeatureClass
{
    /** Told of the data events of the proxy. */
    public interface DataListener extends EventListener
    {
	void dataChanged(DataEvent event);
    }

    private int _featureType;
    private BaseFields _fields;
    private boolean _processDataEvent;
    private ArrayList _listeners = new ArrayList();

    public BaseFeatureClassProxy(String name, int featureType)
    {
	setName(name);
	_featureType = featureType;
    }

    public int getFeatureType() { return _featureType; }
    public Fields getFields() { return _fields; }
    protected void setFields(BaseFields fields) { _fields = fields; }
    protected void setProcessDataEvent(boolean b) { _processDataEvent = b; }

    /** Nothing is held here, so nothing is found. */
    public Cursor search(QueryFilter filter)
    {
	return new EmptyCursor();
    }

    public Identifiable getData(Comparable id)
    {
	return null;
    }

    public synchronized void addDataListener(DataListener l)
    {
	if (!_listeners.contains(l))
	    _listeners.add(l);
    }

    /** Hands the event to the listeners, when the proxy processes data events. */
    public void dispatchEvent(DataEvent event)
    {
	if (!_processDataEvent)
	    return;
	Object[] listeners;
	synchronized (this) {
	    listeners = _listeners.toArray();
	}
	for (int i = 0; i < listeners.length; i++)
	    ((DataListener)listeners[i]).dataChanged(event);
    }
}
