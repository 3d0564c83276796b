/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.ui.ren;

import com.esri.mo.data.feat.Field;
import com.esri.mo.data.feat.Fields;
import com.esri.mo.map.dpy.FeatureLayer;
import com.esri.mo.map.dpy.Layer;
import com.esri.mo.ui.bean.Legend;
import com.esri.mo.ui.bean.Map;
import com.esri.mo.ui.bean.Toc;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/** A dialog of a layer: its name, and the fields of a feature layer. */
public class LayerProperties extends JDialog
{
    private JTabbedPane _tabs = new JTabbedPane();
    private JLabel _name = new JLabel();
    private JList _fields = new JList();
    private Map _map;
    private Toc _toc;
    private int _index;

    public LayerProperties()
    {
	setTitle("Layer Properties");
	_tabs.addTab("General", _name);
	_tabs.addTab("Fields", new JScrollPane(_fields));
	getContentPane().add(_tabs, BorderLayout.CENTER);
	setSize(320, 240);
    }

    public void setMap(Map map) { _map = map; }
    public void setToc(Toc toc) { _toc = toc; }
    public void setIndex(int index) { _index = index; }
    public void setSelectedTabIndex(int index) { _tabs.setSelectedIndex(index); }

    public void setLegend(Legend legend)
    {
	if (legend != null)
	    setLayer(legend.getLayer());
    }

    public void setLayer(Layer layer)
    {
	_name.setText("Name: " + (layer == null ? "" : layer.getName()));
	setTitle("Layer Properties - " + (layer == null ? "" : layer.getName()));
	java.util.Vector names = new java.util.Vector();
	Fields fields = layer instanceof FeatureLayer && ((FeatureLayer)layer).getFeatureClass() != null ? ((FeatureLayer)layer).getFeatureClass().getFields() : null;
	for (int i = 0; fields != null && i < fields.getNumFields(); i++) {
	    Field f = fields.getField(i);
	    names.add(f.getName() + " (" + f.getType() + ")");
	}
	_fields.setListData(names);
    }
}
