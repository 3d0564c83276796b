/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.ui.tb;

import com.esri.mo.map.dpy.Layer;
import com.esri.mo.ui.bean.Map;
import com.esri.mo.ui.cmn.Action;
import com.esri.mo.ui.cmn.Actions;

import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JToolBar;

/** A toolbar of a map: a button for each of its keyed actions. */
public class BaseToolBar extends JToolBar
{
    private Actions _actions = new Actions();
    private ButtonGroup _buttonGroup;
    private Map _map;
    private Layer _selectedLayer;

    public BaseToolBar()
    {
    }

    /** The actions the buttons are made of. */
    protected void setActions(Actions actions)
    {
	_actions = actions;
	refresh();
    }

    public void setButtonGroup(ButtonGroup group) { _buttonGroup = group; }
    public Map getMap() { return _map; }
    public void setMap(Map map) { _map = map; }
    public Layer getSelectedLayer() { return _selectedLayer; }
    public void setSelectedLayer(Layer layer) { _selectedLayer = layer; }

    public void removeAction(String key)
    {
	_actions.removeAction(key);
    }

    /** Makes the buttons anew from the actions. */
    public void refresh()
    {
	removeAll();
	List actions = _actions.getActions();
	for (int i = 0; i < actions.size(); i++) {
	    AbstractButton button = add((Action)actions.get(i));
	    button.setName((String)((Action)actions.get(i)).getValue(Action.NAME));
	}
	revalidate();
	repaint();
    }
}
