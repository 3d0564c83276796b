/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.map.dpy;

import com.esri.mo.data.feat.Workspace;

/** A layer source whose datasets form a workspace. */
public abstract class BaseWorkspaceLayerSource extends BaseLayerSource
{
    public abstract Workspace getWorkspace();
}
