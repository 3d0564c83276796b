package com.esri.ogc.client;

import com.esri.mo.cs.geom.Envelope;
import com.esri.mo.data.feat.BaseField;
import com.esri.mo.data.feat.BaseFields;
import com.esri.mo.data.feat.FeatureClass;
import com.esri.mo.data.feat.Field;
import com.esri.mo.map.dpy.BaseFeatureLayer;
import com.esri.mo.map.dpy.BaseLayerInfo;
import com.esri.mo.map.dpy.FeatureLayer;
import com.esri.mo.map.draw.BaseSimpleRenderer;
import com.esri.mo.map.draw.Renderer;
import com.esri.mo.map.draw.SampleColorSchemes;
import com.esri.ogc.client.ogcWfsXml.FeatureType;
import com.esri.ogc.client.service.FeatureTypeDesc;

import java.io.IOException;

/**
 * The WFSLayerInfoImpl class defines a particular WFS layer and layer information
 * and uses WFS feature type information to implement LayerInfo properties.
 *
 *
 */
 class WFSLayerInfoImpl extends BaseLayerInfo
{

  /* Life cycle */

  /**
   * WFSLayerInfoImpl Constructor.
   * @param feature the feature type from the capabilities.
   * @param fds the description of the feature type.
   * @param wfsServer the WFS server providing the feature type.
   */
  WFSLayerInfoImpl(FeatureType feature, FeatureTypeDesc fds, WFSServer wfsServer) throws IOException
  {
    super();
    // Built from minimum x and y plus width and height, e.g. a box from -10,40 to 20,60 gives
    // width 30 and height 20.
    Envelope envelope = new Envelope(feature.getLatLongBoundingBox().getMinx(), feature.getLatLongBoundingBox().getMiny(), (feature.getLatLongBoundingBox().getMaxx()-feature.getLatLongBoundingBox().getMinx()),(feature.getLatLongBoundingBox().getMaxy()-feature.getLatLongBoundingBox().getMiny()));

    envelope.grow( 1.05 ); // make the extent of this layer a little larger than the bounding box.

    // The proxy gets the grown envelope. For feature type 0 it grows it once more, and its scale
    // base comes from this grown extent.
    WFSFeatureClassProxyImpl fclass = new WFSFeatureClassProxyImpl( feature.getName(), fds.getShapeColumnName(), fds.getGeoTypeID(),fds.getFeatureFields(), envelope, wfsServer );

    // Fields are rebuilt from name, type, display size and precision. Only the base class fields
    // are replaced; the proxy still queries with the described fields passed to its constructor.
    BaseFields fields = new BaseFields();
    Field[] flds = fds.getFeatureFields().getFields();
    for(int i=0; i< flds.length; i++) {
	fields.addField(new BaseField(flds[i].getName(), flds[i].getType(), flds[i].getDisplaySize(), flds[i].getPrecision()));
    } //end for

    fclass.setFields(fields);
    super.setDataset(fclass);
  }

  /**
   * Determines whether the capability specified by the constant is available.
   * Capabilities 0 and 2 are always available.
   * @param   capability the type of capability as defined by the specific layer constants.
   * @return <code>true</code> if this layer supports this capability; <code>false</code> otherwise.
   */
  public boolean isAvailable( int capability )
  {
    boolean result = super.isAvailable( capability );
    switch ( capability )
    {
      case 0:
      case 2:
        result = true;
        break;
    }
    return result;
  }

  /**
   * Creates the layer for this layer info.
   * @return the layer with a default renderer.
   */
  FeatureLayer createLayer() throws IOException
  {
    // The dataset must be a FeatureClass, and its feature type selects the default renderer.
    FeatureClass fclass = ( FeatureClass ) super.getDataset();
    int type = fclass.getFeatureType();
    Renderer renderer = BaseSimpleRenderer.constructDefaultRenderer( new SampleColorSchemes(), type );
    FeatureLayer layer = new BaseFeatureLayer( fclass, renderer );

    return layer;
  }
}
