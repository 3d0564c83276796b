/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.ui.tb;

import com.esri.mo.cs.geom.Envelope;
import com.esri.mo.ui.bean.Map;
import com.esri.mo.ui.cmn.Action;
import com.esri.mo.ui.cmn.Actions;

import java.awt.event.ActionEvent;

/** Zooms the map in and out about its centre, and back to all its layers. */
public class ZoomPanToolBar extends BaseToolBar
{
    public ZoomPanToolBar()
    {
	Actions actions = new Actions();
	actions.addAction("ZoomIn", new ZoomAction("Zoom In", 0.5));
	actions.addAction("ZoomOut", new ZoomAction("Zoom Out", 2));
	actions.addAction("FullExtent", new Action("Full Extent", null) {
	    public void actionPerformed(ActionEvent e)
	    {
		if (getMap() != null)
		    getMap().setExtent(null);
	    }
	});
	setActions(actions);
    }

    private class ZoomAction extends Action
    {
	private double _factor;

	ZoomAction(String name, double factor)
	{
	    super(name, null);
	    _factor = factor;
	}

	public void actionPerformed(ActionEvent e)
	{
	    Map map = getMap();
	    Envelope extent = map == null ? null : map.getExtent();
	    if (extent != null) {
		extent.grow(_factor);
		map.setExtent(extent);
	    }
	}
    }
}
