/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.ui.bean;

import com.esri.mo.map.dpy.GroupLayer;
import com.esri.mo.map.dpy.Layer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/** A table of contents: one legend per layer of its map, the top layer first. */
public class Toc extends JPanel implements PropertyChangeListener
{
    private Map _map;
    private boolean _autoSelecting = true;
    private ArrayList _listeners = new ArrayList();
    private ArrayList _legends = new ArrayList();

    public Toc()
    {
	setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	setBackground(Color.white);
	setPreferredSize(new Dimension(180, 300));
	setMinimumSize(new Dimension(100, 100));
    }

    public void setMap(Map map)
    {
	if (_map != null)
	    _map.removePropertyChangeListener(Map.LAYERS, this);
	_map = map;
	map.addPropertyChangeListener(Map.LAYERS, this);
	refreshLegends();
    }

    /** Whether a click selects and deselects the legend by itself. */
    public void setAutoSelecting(boolean b) { _autoSelecting = b; }

    public void addTocListener(TocListener l) { _listeners.add(l); }

    public List getSelectedLegends()
    {
	ArrayList selected = new ArrayList();
	for (int i = 0; i < _legends.size(); i++) {
	    if (((Legend)_legends.get(i)).isSelected())
		selected.add(_legends.get(i));
	}
	return selected;
    }

    public void propertyChange(PropertyChangeEvent e)
    {
	refreshLegends();
    }

    /** Keeps the legends of the layers still there, so their selection stays. */
    private void refreshLegends()
    {
	ArrayList legends = new ArrayList();
	GroupLayer root = (GroupLayer)_map.getLayerset();
	for (int i = root.size() - 1; i >= 0; i--) {
	    Layer layer = root.layerAt(i);
	    Legend legend = null;
	    for (int j = 0; legend == null && j < _legends.size(); j++) {
		if (((Legend)_legends.get(j)).getLayer() == layer)
		    legend = (Legend)_legends.get(j);
	    }
	    legends.add(legend != null ? legend : newLegend(layer));
	}
	_legends = legends;
	removeAll();
	for (int i = 0; i < _legends.size(); i++)
	    add((Legend)_legends.get(i));
	revalidate();
	repaint();
    }

    private Legend newLegend(Layer layer)
    {
	final Legend legend = new Legend(layer);
	legend.addMouseListener(new MouseAdapter() {
	    public void mouseClicked(MouseEvent e)
	    {
		if (_autoSelecting)
		    legend.setSelected(!legend.isSelected());
		TocEvent event = new TocEvent(Toc.this, legend, e);
		Object[] listeners = _listeners.toArray();
		for (int i = 0; i < listeners.length; i++)
		    ((TocListener)listeners[i]).click(event);
	    }
	});
	return legend;
    }
}
