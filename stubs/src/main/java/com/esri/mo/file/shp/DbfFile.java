/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.file.shp;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/** Writes a dBASE III table of the shapes' attributes. */
public class DbfFile
{
    private String _path;
    private ArrayList _fields = new ArrayList();
    private StringBuffer _records = new StringBuffer();
    private int _count;

    public DbfFile(String path)
    {
	_path = path;
    }

    public void openNew()
    {
	_fields.clear();
	_records.setLength(0);
	_count = 0;
    }

    public void addField(DbfField field)
    {
	_fields.add(field);
    }

    /** Adds a record of the fields' current values. */
    public void putRecord()
    {
	_records.append(' ');
	for (int i = 0; i < _fields.size(); i++)
	    _records.append(((DbfField)_fields.get(i)).text());
	_count++;
    }

    public void close() throws IOException
    {
	int recordLength = 1;
	for (int i = 0; i < _fields.size(); i++)
	    recordLength += ((DbfField)_fields.get(i))._width;
	ByteBuffer b = ByteBuffer.allocate(33 + 32 * _fields.size()).order(ByteOrder.LITTLE_ENDIAN);
	java.time.LocalDate today = java.time.LocalDate.now();
	b.put((byte)3).put((byte)(today.getYear() - 1900)).put((byte)today.getMonthValue()).put((byte)today.getDayOfMonth());
	b.putInt(_count).putShort((short)b.capacity()).putShort((short)recordLength);
	for (int i = 0; i < _fields.size(); i++) {
	    DbfField f = (DbfField)_fields.get(i);
	    b.position(32 + 32 * i);
	    byte[] name = f._name.getBytes(StandardCharsets.US_ASCII);
	    b.put(name, 0, Math.min(name.length, 10));
	    b.position(32 + 32 * i + 11);
	    b.put((byte)f._type).position(32 + 32 * i + 16);
	    b.put((byte)f._width).put((byte)f._decimals);
	}
	b.put(b.capacity() - 1, (byte)0x0D);
	FileOutputStream out = new FileOutputStream(_path);
	out.write(b.array());
	out.write(_records.toString().getBytes(StandardCharsets.ISO_8859_1));
	out.write(0x1A);
	out.close();
    }
}
