/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.ui.bean;

import java.awt.event.MouseEvent;
import java.util.EventObject;

/** A click on a legend of a table of contents. */
public class TocEvent extends EventObject
{
    private Legend _legend;
    private MouseEvent _mouse;

    public TocEvent(Toc toc, Legend legend, MouseEvent mouse)
    {
	super(toc);
	_legend = legend;
	_mouse = mouse;
    }

    public Legend getLegend() { return _legend; }
    public MouseEvent getMouse() { return _mouse; }
}
