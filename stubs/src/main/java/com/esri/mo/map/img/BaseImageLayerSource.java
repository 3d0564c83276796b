/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.map.img;

import com.esri.mo.cs.geom.Envelope;
import com.esri.mo.map.dpy.BaseLayerSource;
import com.esri.mo.map.dpy.Layer;
import com.esri.mo.map.dpy.LayerInfo;

import java.awt.Dimension;
import java.awt.Image;
import java.io.IOException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/** A source of server images: one group layer with a sublayer per layer info. */
public abstract class BaseImageLayerSource extends BaseLayerSource
{
    private String _name;
    private final int _cacheLimit;
    private Layer[] _layers;
    private LinkedHashMap _images;

    protected BaseImageLayerSource(String name, int cacheLimit)
    {
	_name = name;
	_cacheLimit = cacheLimit;
	_images = new LinkedHashMap(16, 0.75f, true) {
	    protected boolean removeEldestEntry(Map.Entry eldest)
	    {
		return size() > _cacheLimit;
	    }
	};
    }

    /** The address of the image of the tile. */
    public abstract URL getImageURL(Tile tile) throws IOException;

    protected BaseImageServerLayer createGroupLayer()
    {
	return new BaseImageServerLayer(_name);
    }

    protected ImageLayer createImageLayer(LayerInfo info)
    {
	return new ImageLayer(info);
    }

    protected Layer createLayer(LayerInfo info)
    {
	return createImageLayer(info);
    }

    protected void applyDefaultExtent(Envelope extent)
    {
	setPreferredExtent(extent);
	setFullExtent(extent);
    }

    /** The group layer, made on first call, holding a sublayer per layer info. */
    public synchronized Layer[] getLayers()
    {
	if (_layers == null) {
	    BaseImageServerLayer group = createGroupLayer();
	    group.setLayerSource(this);
	    LayerInfo[] infos = getLayerInfo();
	    for (int i = 0; i < infos.length; i++)
		group.addLayer(getLayer(infos[i]));
	    _layers = new Layer[] { group };
	}
	return _layers;
    }

    /**
     * The image of the group's visible sublayers for the envelope at the size, from the server
     * through getImageURL; the last images are kept.
     */
    public Image getImage(BaseImageServerLayer group, Envelope envelope, int width, int height) throws IOException
    {
	LayerInfo[] infos = new LayerInfo[group.size()];
	boolean[] visible = new boolean[infos.length];
	for (int i = 0; i < infos.length; i++) {
	    ImageLayer layer = (ImageLayer)group.layerAt(i);
	    infos[i] = layer.getLayerInfo();
	    visible[i] = layer.isVisible();
	}
	Tile tile = new Tile(new ServerImage(envelope, new Dimension(width, height), new SubLayerSnapshot(infos, visible)));
	URL url = getImageURL(tile);
	synchronized (_images) {
	    Image image = (Image)_images.get(url.toString());
	    if (image != null)
		return image;
	}
	Image image = ImageIO.read(url);
	synchronized (_images) {
	    _images.put(url.toString(), image);
	}
	return image;
    }
}
