/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.ui.bean;

import com.esri.mo.map.dpy.Layer;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/** The entry of a layer in a table of contents, named after the layer. */
public class Legend extends JLabel
{
    private Layer _layer;
    private boolean _selected;

    public Legend(Layer layer)
    {
	super(layer.getName());
	_layer = layer;
	setName(layer.getName());
	setOpaque(true);
	setBorder(BorderFactory.createEmptyBorder(3, 6, 3, 6));
	setSelected(false);
    }

    public Layer getLayer() { return _layer; }
    public boolean isSelected() { return _selected; }

    public void setSelected(boolean selected)
    {
	_selected = selected;
	setBackground(selected ? new Color(184, 207, 229) : Color.white);
    }
}
