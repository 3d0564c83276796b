/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.cs.geom;

import java.util.ArrayList;

/** A list of points. */
public class BasePointsArray implements PointCollection
{
    private ArrayList _points = new ArrayList();

    public BasePointsArray()
    {
    }

    public BasePointsArray(Point[] points)
    {
	for (int i = 0; i < points.length; i++)
	    _points.add(points[i]);
    }

    public BasePointsArray(double[] x, double[] y)
    {
	for (int i = 0; i < x.length; i++)
	    _points.add(new Point(x[i], y[i]));
    }

    public void addPoint(Point p)
    {
	_points.add(p);
    }

    public Point[] getPoints()
    {
	return (Point[])_points.toArray(new Point[_points.size()]);
    }

    public double[] getX()
    {
	double[] x = new double[_points.size()];
	for (int i = 0; i < x.length; i++)
	    x[i] = ((Point)_points.get(i)).x;
	return x;
    }

    public double[] getY()
    {
	double[] y = new double[_points.size()];
	for (int i = 0; i < y.length; i++)
	    y[i] = ((Point)_points.get(i)).y;
	return y;
    }
}
