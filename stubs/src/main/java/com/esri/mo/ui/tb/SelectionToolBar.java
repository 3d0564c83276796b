/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.ui.tb;

import com.esri.mo.data.feat.BaseSpatialFilter;
import com.esri.mo.data.feat.Cursor;
import com.esri.mo.map.dpy.FeatureLayer;
import com.esri.mo.ui.cmn.Action;
import com.esri.mo.ui.cmn.Actions;
import com.esri.mo.util.MessageCentre;

import java.awt.event.ActionEvent;

/**
 * Selection tools for the selected feature layer. Only "Select" works in this stand-in: it counts
 * the features of the layer in the map's extent and reports the count.
 */
public class SelectionToolBar extends BaseToolBar
{
    public SelectionToolBar(boolean withQueries)
    {
	Actions actions = new Actions();
	actions.addAction("Select", new Action("Select", null) {
	    public void actionPerformed(ActionEvent e)
	    {
		select();
	    }
	});
	if (withQueries) {
	    actions.addAction("StoredQuery", new Unavailable("Stored Query"));
	    actions.addAction("Buffer", new Unavailable("Buffer"));
	}
	setActions(actions);
    }

    private void select()
    {
	if (!(getSelectedLayer() instanceof FeatureLayer) || getMap() == null || getMap().getExtent() == null)
	    return;
	BaseSpatialFilter filter = new BaseSpatialFilter();
	filter.setGeometry(getMap().getExtent());
	Cursor cursor = ((FeatureLayer)getSelectedLayer()).search(filter);
	int n = 0;
	for (; cursor.hasMore(); n++)
	    cursor.next();
	cursor.dispose();
	MessageCentre.get().log(this, n + " features of " + getSelectedLayer().getName() + " selected");
    }

    private class Unavailable extends Action
    {
	Unavailable(String name)
	{
	    super(name, null);
	    setEnabled(false);
	}

	public void actionPerformed(ActionEvent e)
	{
	}
    }
}
