/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.map.dpy;

import com.esri.mo.data.feat.Cursor;
import com.esri.mo.data.feat.FeatureClass;
import com.esri.mo.data.feat.QueryFilter;
import com.esri.mo.map.draw.Renderer;

/** A layer of a feature class drawn by a renderer; named after its feature class unless named. */
public class BaseFeatureLayer implements FeatureLayer, SelectableLayer, Cloneable
{
    private FeatureClass _featureClass;
    private String _name;
    private LayerSource _source;
    private Layer _parent;
    private boolean _visible = true;
    private double _maximumScale, _minimumScale;
    private Renderer _renderer, _selectionRenderer, _labelRenderer;
    private String _displayField, _mapTipField;
    private LayerCapabilities _capabilities = new LayerCapabilities();

    public BaseFeatureLayer()
    {
    }

    public BaseFeatureLayer(FeatureClass featureClass, Renderer renderer)
    {
	_featureClass = featureClass;
	_renderer = renderer;
    }

    public FeatureClass getFeatureClass() { return _featureClass; }
    public void setFeatureClass(FeatureClass fc) { _featureClass = fc; }

    public String getName()
    {
	return _name != null || _featureClass == null ? _name : _featureClass.getName();
    }

    public void setName(String name) { _name = name; }
    public LayerSource getLayerSource() { return _source; }
    public void setLayerSource(LayerSource source) { _source = source; }
    public Layer getParent() { return _parent; }
    public void setParent(Layer parent) { _parent = parent; }
    public boolean isVisible() { return _visible; }
    public void setVisible(boolean visible) { _visible = visible; }
    public double getMaximumScale() { return _maximumScale; }
    public void setMaximumScale(double scale) { _maximumScale = scale; }
    public double getMinimumScale() { return _minimumScale; }
    public void setMinimumScale(double scale) { _minimumScale = scale; }
    public Renderer getRenderer() { return _renderer; }
    public void setRenderer(Renderer r) { _renderer = r; }
    public Renderer getSelectionRenderer() { return _selectionRenderer; }
    public void setSelectionRenderer(Renderer r) { _selectionRenderer = r; }
    public Renderer getLabelRenderer() { return _labelRenderer; }
    public void setLabelRenderer(Renderer r) { _labelRenderer = r; }
    public String getDisplayField() { return _displayField; }
    public void setDisplayField(String field) { _displayField = field; }
    public String getMapTipField() { return _mapTipField; }
    public void setMapTipField(String field) { _mapTipField = field; }
    public LayerCapabilities getCapabilities() { return _capabilities; }
    protected void setCapabilities(LayerCapabilities capabilities) { _capabilities = capabilities; }

    /** The features of the feature class that the filter finds. */
    public Cursor search(QueryFilter filter)
    {
	return _featureClass.search(filter);
    }

    public Object clone()
    {
	try {
	    return super.clone();
	}
	catch (CloneNotSupportedException e) {
	    throw new InternalError(e.toString());
	}
    }
}
