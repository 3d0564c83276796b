/*
 * Stand-in for the host map viewer's plug-in interface com.esri.cc.comp, which cannot be had:
 * only what the project implements. See the README.
 */
package com.esri.cc.comp;

import com.esri.mo.ui.bean.Map;
import com.esri.mo.ui.bean.Toc;

/** How a host map viewer loads an OGC plug-in: it hands over its map and table of contents and builds its menu from the actions. */
public interface OGCPlugin
{
    void setMap(Map map);
    Map getMap();
    void setToc(Toc toc);
    Toc getToc();
    Object[] getOGCMenuActions();
    OGCPlugin getOGCPlugin();
}
