/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.file.shp;

import java.nio.ByteBuffer;

/** A polygon record (shape type 5) of one or more parts. */
public class PolygonShp extends ShpShape
{
    private double[][] _x = new double[0][], _y = new double[0][];
    private int[] _numPoints = new int[0];

    public void setNumParts(int n)
    {
	_x = new double[n][];
	_y = new double[n][];
	_numPoints = new int[n];
    }

    public void setNumPoints(int part, int n) { _numPoints[part] = n; }
    public void setX(int part, double[] x) { _x[part] = x; }
    public void setY(int part, double[] y) { _y[part] = y; }

    public void putValue()
    {
	int total = 0;
	for (int i = 0; i < _numPoints.length; i++)
	    total += _numPoints[i];
	double[] xs = new double[total], ys = new double[total];
	ByteBuffer b = content(5, 40 + 4 * _numPoints.length + 16 * total);
	b.position(36);
	b.putInt(_numPoints.length).putInt(total);
	for (int i = 0, start = 0; i < _numPoints.length; start += _numPoints[i++]) {
	    b.putInt(start);
	    System.arraycopy(_x[i], 0, xs, start, _numPoints[i]);
	    System.arraycopy(_y[i], 0, ys, start, _numPoints[i]);
	}
	for (int i = 0; i < total; i++)
	    b.putDouble(xs[i]).putDouble(ys[i]);
	box(xs, ys, total);
	b.position(4);
	for (int i = 0; i < 4; i++)
	    b.putDouble(total == 0 ? 0 : _box[i]);
    }
}
