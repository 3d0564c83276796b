/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.cs.geom;

/** Spatial relations. */
public interface ClementiniGeometry
{
    /** True when this geometry's envelope and the given one do not meet. */
    boolean clem_disjointEnvelope(Envelope env);
}
