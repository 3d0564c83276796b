/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.file.shp;

import java.nio.ByteBuffer;

/** A point record (shape type 1). */
public class PointShp extends ShpShape
{
    private double[] _x = new double[1], _y = new double[1];

    public void setNumPoints(int n)
    {
	_x = new double[n];
	_y = new double[n];
    }

    public void setXAt(int index, double x) { _x[index] = x; }
    public void setYAt(int index, double y) { _y[index] = y; }

    public void putValue()
    {
	ByteBuffer b = content(1, 16);
	b.putDouble(_x[0]).putDouble(_y[0]);
	box(_x, _y, 1);
    }
}
