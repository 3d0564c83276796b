/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.ui.bean;

import com.esri.mo.cs.geom.Envelope;
import com.esri.mo.data.feat.BaseGeoDataset;
import com.esri.mo.data.feat.BaseSpatialFilter;
import com.esri.mo.data.feat.Cursor;
import com.esri.mo.data.feat.DataEvent;
import com.esri.mo.data.feat.FeatureClass;
import com.esri.mo.data.omc.RemoteFeatureClass;
import com.esri.mo.map.dpy.BaseFeatureLayer;
import com.esri.mo.map.dpy.BaseGroupLayer;
import com.esri.mo.map.dpy.FeatureLayer;
import com.esri.mo.map.dpy.GroupLayer;
import com.esri.mo.map.dpy.Layer;
import com.esri.mo.map.draw.Renderer;
import com.esri.mo.map.img.BaseFeatureClassProxy;
import com.esri.mo.map.img.BaseImageLayerSource;
import com.esri.mo.map.img.BaseImageServerLayer;
import com.esri.mo.util.MessageCentre;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;

import javax.swing.JPanel;

/**
 * The map: a root group of layers named "map" and an extent, the one set or else that of all the
 * layers. It paints its visible layers, the first added at the bottom.
 */
public class Map extends JPanel implements BaseFeatureClassProxy.DataListener
{
    /** The property fired when layers are added or removed. */
    public static final String LAYERS = "layers";

    private int _mapUnit;
    private Envelope _extent;
    private int _changes;
    private GroupLayer _layerset = new BaseGroupLayer("map") {
	public void addLayer(Layer layer)
	{
	    super.addLayer(layer);
	    layersChanged();
	}

	public void removeLayer(Layer layer)
	{
	    super.removeLayer(layer);
	    layersChanged();
	}
    };

    public Map()
    {
	setBackground(Color.white);
	setPreferredSize(new Dimension(500, 400));
    }

    public void setMapUnit(int unit) { _mapUnit = unit; }
    public Layer getLayerset() { return _layerset; }
    public int getLayerCount() { return _layerset.size(); }
    public Layer getLayer(int index) { return _layerset.layerAt(index); }

    public Layer getLayer(String name)
    {
	int index = _layerset.findLayer(name);
	return index < 0 ? null : _layerset.layerAt(index);
    }

    public void redraw()
    {
	repaint();
    }

    public void setExtent(Envelope extent)
    {
	_extent = extent == null ? null : extent.getEnvelope();
	redraw();
    }

    /** The extent set, else the union of the layers' extents, else null. */
    public Envelope getExtent()
    {
	if (_extent != null)
	    return _extent.getEnvelope();
	Envelope[] extents = new Envelope[_layerset.size()];
	for (int i = 0; i < extents.length; i++)
	    extents[i] = extentOf(_layerset.layerAt(i));
	return Envelope.around(extents);
    }

    private static Envelope extentOf(Layer layer)
    {
	if (layer instanceof FeatureLayer && ((FeatureLayer)layer).getFeatureClass() instanceof BaseGeoDataset)
	    return ((BaseGeoDataset)((FeatureLayer)layer).getFeatureClass()).getExtent();
	if (layer.getLayerSource() != null)
	    return layer.getLayerSource().getPreferredExtent();
	return null;
    }

    private void layersChanged()
    {
	firePropertyChange(LAYERS, _changes, ++_changes);
	redraw();
    }

    /** Redraws when a remote feature class has its data, or its group has. */
    public void dataChanged(DataEvent event)
    {
	if (event.getID() == 2 || event.getID() == 5)
	    redraw();
    }

    /** Map coordinates to the view: the extent centred and scaled to fit, y up. */
    private AffineTransform toView(Envelope extent)
    {
	double w = Math.max(extent.getWidth(), 1e-9), h = Math.max(extent.getHeight(), 1e-9);
	double scale = Math.min(getWidth() / w, getHeight() / h);
	AffineTransform t = new AffineTransform();
	t.translate(getWidth() / 2.0, getHeight() / 2.0);
	t.scale(scale, -scale);
	t.translate(-extent.getCenterX(), -extent.getCenterY());
	return t;
    }

    protected void paintComponent(Graphics g)
    {
	super.paintComponent(g);
	Envelope extent = getExtent();
	if (extent == null || getWidth() == 0 || getHeight() == 0)
	    return;
	Graphics2D g2 = (Graphics2D)g;
	g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	AffineTransform toView = toView(extent);
	Envelope view;
	try {
	    AffineTransform toMap = toView.createInverse();
	    Point2D a = toMap.transform(new Point2D.Double(0, getHeight()), null);
	    Point2D b = toMap.transform(new Point2D.Double(getWidth(), 0), null);
	    view = new Envelope(a.getX(), a.getY(), b.getX() - a.getX(), b.getY() - a.getY());
	}
	catch (NoninvertibleTransformException e) {
	    return;
	}
	for (int i = 0; i < _layerset.size(); i++)
	    paintLayer(g2, _layerset.layerAt(i), view, toView);
    }

    private void paintLayer(Graphics2D g, Layer layer, Envelope view, AffineTransform toView)
    {
	if (!layer.isVisible())
	    return;
	try {
	    if (layer instanceof BaseImageServerLayer && layer.getLayerSource() instanceof BaseImageLayerSource) {
		BaseImageLayerSource source = (BaseImageLayerSource)layer.getLayerSource();
		g.drawImage(source.getImage((BaseImageServerLayer)layer, view, getWidth(), getHeight()), 0, 0, getWidth(), getHeight(), this);
	    }
	    else if (layer instanceof FeatureLayer) {
		FeatureClass fc = ((FeatureLayer)layer).getFeatureClass();
		if (fc instanceof BaseFeatureClassProxy)
		    ((BaseFeatureClassProxy)fc).addDataListener(this);
		if (fc instanceof RemoteFeatureClass)
		    ((RemoteFeatureClass)fc).fetch(view, view.getWidth() / getWidth(), getWidth(), getHeight());
		Renderer renderer = layer instanceof BaseFeatureLayer ? ((BaseFeatureLayer)layer).getRenderer() : null;
		BaseSpatialFilter filter = new BaseSpatialFilter();
		filter.setGeometry(view);
		Cursor cursor = ((FeatureLayer)layer).search(filter);
		while (cursor.hasMore()) {
		    com.esri.mo.data.feat.BaseFeature feature = (com.esri.mo.data.feat.BaseFeature)cursor.next();
		    if (renderer != null && feature.getGeometry() != null)
			renderer.draw(g, feature.getGeometry(), toView);
		}
		cursor.dispose();
	    }
	    else if (layer instanceof GroupLayer) {
		GroupLayer group = (GroupLayer)layer;
		for (int i = 0; i < group.size(); i++)
		    paintLayer(g, group.layerAt(i), view, toView);
	    }
	}
	catch (Exception e) {
	    MessageCentre.get().log(this, e);
	}
    }
}
