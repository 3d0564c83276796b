/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.cs.geom;

import java.awt.geom.Point2D;

/** A point; also a multipoint of one. */
public class Point extends Point2D.Double implements MultiPoint, ClementiniGeometry
{
    public Point()
    {
    }

    public Point(double x, double y)
    {
	super(x, y);
    }

    public void setX(double x)
    {
	this.x = x;
    }

    public void setY(double y)
    {
	this.y = y;
    }

    public PointCollection getPoints()
    {
	return new BasePointsArray(new Point[] { this });
    }

    public Envelope getEnvelope()
    {
	return new Envelope(x, y, 0, 0);
    }

    public boolean clem_disjointEnvelope(Envelope env)
    {
	return getEnvelope().clem_disjointEnvelope(env);
    }
}
