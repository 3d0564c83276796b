/*
 * Describes a WMS layer as layer info whose dataset is an image class proxy named by the long name
 * over the given extent; a null extent becomes a fixed default envelope. updateLayer attaches the
 * stored source to a Layer, and getLayerID returns the short name.
 */
package com.esri.ogc.client;

import com.esri.mo.cs.geom.Envelope;
import com.esri.mo.map.dpy.BaseLayerInfo;
import com.esri.mo.map.dpy.Layer;
import com.esri.mo.map.dpy.LayerSource;
import com.esri.mo.map.img.BaseImageClassProxy;

class WMSLayerInfoImpl extends BaseLayerInfo
{
	WMSLayerInfoImpl(String strLayerName, String strLayerLongName, LayerSource src, Envelope extent)
	{
		if (extent == null)
			extent = new Envelope(-180.0,-90.0,360.0,180.0); //default
		
		BaseImageClassProxy iclass = new BaseImageClassProxy(strLayerLongName, extent);
		layerLongName = strLayerLongName;
		layerName = strLayerName;
		source = src;
		setDataset(iclass);
	}
    //update Layer with this layerinfo
	void updateLayer(Layer lyr)
	{
		lyr.setLayerSource(source);
	}
    
    public String getLayerID(){
    	return layerName;
    }
    
    private String layerLongName;
    private String layerName;
    private LayerSource source;
    
	public static void main(String[] argv) {}
}
