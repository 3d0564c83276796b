/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.ui.cmn;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/** A toolbar action with a name and an icon. */
public abstract class Action extends AbstractAction
{
    public Action(String name, Icon icon)
    {
	super(name, icon);
	putValue(SHORT_DESCRIPTION, name);
    }
}
