/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.cs.geom;

/** A set of points. */
public class BaseMultiPoint implements MultiPoint, ClementiniGeometry
{
    private BasePointsArray _points;

    public BaseMultiPoint()
    {
	this(new BasePointsArray());
    }

    public BaseMultiPoint(BasePointsArray points)
    {
	_points = points;
    }

    public Point getPoint(int index)
    {
	return _points.getPoints()[index];
    }

    public PointCollection getPoints()
    {
	return _points;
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
