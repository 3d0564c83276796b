/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.cs.geom;

import java.awt.geom.Rectangle2D;

/** A rectangle given by its origin, width and height. */
public class Envelope extends Rectangle2D.Double implements FeatureGeometry, ClementiniGeometry
{
    public Envelope()
    {
    }

    public Envelope(double x, double y, double w, double h)
    {
	super(x, y, w, h);
    }

    /** A copy. */
    public Envelope getEnvelope()
    {
	return new Envelope(x, y, width, height);
    }

    /** Scales width and height by the factor about the centre. */
    public void grow(double factor)
    {
	double w = width * factor, h = height * factor;
	setRect(getCenterX() - w / 2, getCenterY() - h / 2, w, h);
    }

    /** The part both envelopes cover, as a new envelope (empty when they do not meet). */
    public Envelope calcIntersection(Envelope env)
    {
	double x0 = Math.max(getMinX(), env.getMinX()), y0 = Math.max(getMinY(), env.getMinY());
	double x1 = Math.min(getMaxX(), env.getMaxX()), y1 = Math.min(getMaxY(), env.getMaxY());
	return new Envelope(x0, y0, Math.max(0, x1 - x0), Math.max(0, y1 - y0));
    }

    /** Edges that touch count as meeting, so points and lines meet too. */
    public boolean clem_disjointEnvelope(Envelope env)
    {
	return env.getMaxX() < getMinX() || env.getMinX() > getMaxX()
	    || env.getMaxY() < getMinY() || env.getMinY() > getMaxY();
    }

    /** The envelope around all the geometries (null ones left out), null for none. */
    public static Envelope around(Geometry[] parts)
    {
	Envelope env = null;
	for (int i = 0; i < parts.length; i++) {
	    Envelope e = parts[i] == null ? null : parts[i].getEnvelope();
	    if (env == null)
		env = e;
	    else if (e != null)
		env.add(e);
	}
	return env;
    }
}
