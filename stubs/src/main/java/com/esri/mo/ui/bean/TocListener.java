/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.ui.bean;

import java.util.EventListener;

/** Told of clicks in a table of contents. */
public interface TocListener extends EventListener
{
    void click(TocEvent event);
}
