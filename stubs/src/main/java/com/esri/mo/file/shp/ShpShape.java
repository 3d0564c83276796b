/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.file.shp;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** The shape of the record being written: putValue() turns it into the record's content. */
abstract class ShpShape
{
    byte[] _value;
    double[] _box;

    /** The content: the shape type, then what the subclass writes, little-endian. */
    ByteBuffer content(int shapeType, int size)
    {
	ByteBuffer b = ByteBuffer.allocate(4 + size).order(ByteOrder.LITTLE_ENDIAN);
	b.putInt(shapeType);
	_value = b.array();
	return b;
    }

    void box(double[] x, double[] y, int n)
    {
	_box = new double[] { Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE };
	for (int i = 0; i < n; i++) {
	    _box[0] = Math.min(_box[0], x[i]);
	    _box[1] = Math.min(_box[1], y[i]);
	    _box[2] = Math.max(_box[2], x[i]);
	    _box[3] = Math.max(_box[3], y[i]);
	}
    }
}
