/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.cs.geom;

/** A line through a list of points. */
public class BasePath implements Path, ClementiniGeometry
{
    private BasePointsArray _points;

    public BasePath()
    {
	this(new BasePointsArray());
    }

    public BasePath(BasePointsArray points)
    {
	_points = points;
    }

    public PointCollection getPoints()
    {
	return _points;
    }

    public Point getStartPoint()
    {
	Point[] points = _points.getPoints();
	return points.length == 0 ? null : points[0];
    }

    public Envelope getEnvelope()
    {
	return Envelope.around(_points.getPoints());
    }

    public boolean clem_disjointEnvelope(Envelope env)
    {
	Envelope e = getEnvelope();
	return e == null || e.clem_disjointEnvelope(env);
    }
}
