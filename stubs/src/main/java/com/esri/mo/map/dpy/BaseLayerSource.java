/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.map.dpy;

import com.esri.mo.cs.geom.Envelope;
import com.esri.mo.data.feat.BaseGeoDataset;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/** A source of layers, one per layer info; sources are kept by their connection string. */
public abstract class BaseLayerSource implements LayerSource
{
    private static HashMap _sources = new HashMap();

    private String _connection;
    private ArrayList _layerInfos = new ArrayList();
    private Envelope _fullExtent;
    private Envelope _preferredExtent;

    public static synchronized LayerSource findLayerSource(String connection)
    {
	return (LayerSource)_sources.get(connection);
    }

    public static synchronized void insertLayerSource(BaseLayerSource source)
    {
	_sources.put(source._connection, source);
    }

    public void setConnection(String connection) { _connection = connection; }

    public LayerInfo[] getLayerInfo() { return (LayerInfo[])_layerInfos.toArray(new LayerInfo[_layerInfos.size()]); }
    public LayerInfo getLayerInfo(int index) { return (LayerInfo)_layerInfos.get(index); }
    public int size() { return _layerInfos.size(); }
    protected void clearLayerInfo() { _layerInfos.clear(); }
    protected void addLayerInfo(LayerInfo info) { _layerInfos.add(info); }

    /** A new layer of the info, from this source. */
    public Layer getLayer(LayerInfo info)
    {
	Layer layer = createLayer(info);
	if (layer != null)
	    layer.setLayerSource(this);
	return layer;
    }

    protected abstract Layer createLayer(LayerInfo info);

    public abstract void refresh() throws IOException;

    /** The union of the extents of the datasets. */
    protected Envelope calcFullExtent()
    {
	Envelope[] extents = new Envelope[_layerInfos.size()];
	for (int i = 0; i < extents.length; i++) {
	    Object dataset = getLayerInfo(i).getDataset();
	    extents[i] = dataset instanceof BaseGeoDataset ? ((BaseGeoDataset)dataset).getExtent() : null;
	}
	return Envelope.around(extents);
    }

    protected void setFullExtent(Envelope extent) { _fullExtent = extent; }
    protected void setPreferredExtent(Envelope extent) { _preferredExtent = extent; }

    /** The extent set as preferred, else the full extent. */
    public Envelope getPreferredExtent()
    {
	return _preferredExtent != null ? _preferredExtent : _fullExtent;
    }
}
