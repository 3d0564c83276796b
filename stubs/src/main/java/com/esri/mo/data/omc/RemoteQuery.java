/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.data.omc;

import com.esri.mo.data.feat.QueryFilter;

/** A request to a remote feature class: its filter, scale and the envelope of the redraw asking. */
public class RemoteQuery
{
    private QueryFilter _filter;
    private double _scale;
    private Object _userObject;
    private boolean _cancelled;

    public RemoteQuery(QueryFilter filter, double scale, Object userObject)
    {
	_filter = filter;
	_scale = scale;
	_userObject = userObject;
    }

    public QueryFilter getQueryFilter() { return _filter; }
    public double getScale() { return _scale; }
    public Object getUserObject() { return _userObject; }
    public void cancel() { _cancelled = true; }
    public boolean isCancelled() { return _cancelled; }
}
