/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.file.shp;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/** Writes a shapefile: the .shp of the records and its .shx index. */
public class ShpFile
{
    private String _path;
    private int _shapeType;
    private ShpShape _field;
    private ArrayList _records = new ArrayList();
    private double[] _box;

    public ShpFile(String path)
    {
	_path = path;
    }

    /** Starts a new file of the type: 1 point, 5 polygon. */
    public void openNew(int shapeType) throws IOException
    {
	_shapeType = shapeType;
	_field = shapeType == 1 ? (ShpShape)new PointShp() : new PolygonShp();
	_records.clear();
	_box = null;
    }

    /** The shape whose putValue() makes the next record. */
    public Object getField()
    {
	return _field;
    }

    public void putRecord()
    {
	_records.add(_field._value);
	double[] b = _field._box;
	if (_box == null)
	    _box = (double[])b.clone();
	else
	    _box = new double[] { Math.min(_box[0], b[0]), Math.min(_box[1], b[1]), Math.max(_box[2], b[2]), Math.max(_box[3], b[3]) };
    }

    public void close() throws IOException
    {
	int length = 100;
	for (int i = 0; i < _records.size(); i++)
	    length += 8 + ((byte[])_records.get(i)).length;
	DataOutputStream shp = new DataOutputStream(new FileOutputStream(_path));
	DataOutputStream shx = new DataOutputStream(new FileOutputStream(_path.replaceFirst("\\.shp$", "") + ".shx"));
	shp.write(header(length));
	shx.write(header(100 + 8 * _records.size()));
	int offset = 100;
	for (int i = 0; i < _records.size(); i++) {
	    byte[] content = (byte[])_records.get(i);
	    shx.writeInt(offset / 2);
	    shx.writeInt(content.length / 2);
	    shp.writeInt(i + 1);
	    shp.writeInt(content.length / 2);
	    shp.write(content);
	    offset += 8 + content.length;
	}
	shp.close();
	shx.close();
    }

    private byte[] header(int length)
    {
	ByteBuffer b = ByteBuffer.allocate(100);
	b.putInt(9994).position(24);
	b.putInt(length / 2);
	b.order(ByteOrder.LITTLE_ENDIAN).putInt(1000).putInt(_shapeType);
	for (int i = 0; i < 4; i++)
	    b.putDouble(_box == null ? 0 : _box[i]);
	return b.array();
    }
}
