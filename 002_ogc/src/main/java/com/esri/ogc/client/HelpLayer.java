package com.esri.ogc.client;

import com.esri.mo.map.dpy.BaseFeatureLayer;
import com.esri.mo.map.dpy.LayerCapabilities;
import com.esri.mo.map.draw.Renderer;

/**
 * This HelpLayer class is used to get the layer for any features.
 *
 *
 */
public final class HelpLayer extends BaseFeatureLayer
{
  /*
   * constructor
   */
  HelpLayer()
  {
    super();
    // Every capability is made available, allowed and enabled before the layer is used, so the
    // base class sees the full set from construction.
    LayerCapabilities capabilities = new PointCapabilities();
    super.setCapabilities(capabilities);
  }

  /**
   * Creates and returns a deep copy of this object.
   * @return a clone of this instance.
   */
  public Object clone()
  {
    // Start from a fresh layer with full capabilities, then overwrite its state with this layer's
    // values.
    HelpLayer clone = new HelpLayer();
    copy(clone);
    return clone;
  }

  /**
 * Sets the specified capabilities for this layer.
 * @param   capabilities   the capabilities to assign.
 * @see #getCapabilities
 */
  protected void setCapabilities( LayerCapabilities capabilities )
  {
    super.setCapabilities(capabilities);
  }

  /**
  * Copies the properties of this layer to another layer.
  * @param target the layer to copy to.
  */

  public void copy(HelpLayer target)
  {
    target.setFeatureClass(super.getFeatureClass());
    target.setName(super.getName());
    target.setLayerSource(super.getLayerSource());
    target.setParent(super.getParent());
    target.setCapabilities(super.getCapabilities());
    target.setMaximumScale(super.getMaximumScale());
    target.setMinimumScale(super.getMinimumScale());
    target.setVisible(super.isVisible());
    // Renderers are cloned rather than shared; a null renderer leaves the target's renderer as it
    // was.
    if (super.getRenderer() != null)
      target.setRenderer((Renderer)super.getRenderer().clone());
    if (super.getSelectionRenderer() != null)
      target.setSelectionRenderer((Renderer)super.getSelectionRenderer().clone());
    if (super.getLabelRenderer() != null)
      target.setLabelRenderer((Renderer)super.getLabelRenderer().clone());
    target.setDisplayField(super.getDisplayField());
    target.setMapTipField(super.getMapTipField());
  }

  /**
 * Layer capabilities for this layer: every capability is made available,
 * allowed to be enabled, and enabled.
 *
 * @see LayerCapabilities
 */

  private final class PointCapabilities extends LayerCapabilities
  {
    /**
     * Constructs a new instance of this class.
     */
    PointCapabilities()
    {
      super();
      // Make all capabilities available
      for (int i = 0; i < super.size(); i++)
      {
        super.setAvailable(LayerCapabilities.getCapabilityName(i), true);
        super.setEnablingAllowed(LayerCapabilities.getCapabilityName(i), true);
        super.getCapability(i).setEnabled(true);
      }
    }
  } // PointCapabilities class.

}
