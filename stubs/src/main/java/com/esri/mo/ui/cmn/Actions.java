/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.ui.cmn;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/** Actions by key, in the order added. */
public class Actions
{
    private LinkedHashMap _actions = new LinkedHashMap();

    public Actions()
    {
    }

    public void addAction(String key, Action action)
    {
	_actions.put(key, action);
    }

    public void removeAction(String key)
    {
	_actions.remove(key);
    }

    public List getActions()
    {
	return new ArrayList(_actions.values());
    }
}
