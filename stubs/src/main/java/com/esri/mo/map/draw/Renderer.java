/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.map.draw;

import com.esri.mo.cs.geom.FeatureGeometry;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

/** Draws the geometries of a layer. */
public interface Renderer
{
    Object clone();

    /** Draws the geometry, in map coordinates, through the transform to the view. */
    void draw(Graphics2D g, FeatureGeometry geometry, AffineTransform toView);
}
