/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.ui.bean;

/** A TocListener that does nothing, to extend. */
public class TocAdapter implements TocListener
{
    public TocAdapter()
    {
    }

    public void click(TocEvent event)
    {
    }
}
