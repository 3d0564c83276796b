/*
 * Writes two points, and then a point with a polygon, through SaveToShape into a temporary
 * directory. It checks the resulting files byte by byte: the big-endian file code and length, the
 * little-endian shape type, bounds and records, the index size, and the dBASE record count and
 * text.
 */
package com.esri.ogc.client.service;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** C6: SaveToShape writes point and polygon shapefiles that hold the input shapes. */
class SaveToShapeTest
{
    @TempDir
    Path dir;

    private ByteBuffer read(String name) throws Exception
    {
	return ByteBuffer.wrap(Files.readAllBytes(dir.resolve(name)));
    }

    @Test
    void writesPointAndPolygonShapefiles() throws Exception
    {
	Vector points = new Vector();
	for (int i = 0; i < 2; i++) {
	    PointShape p = new PointShape();
	    p.setX(10.5 + i);
	    p.setY(-20.25);
	    points.add(p);
	}
	new SaveToShape().writeShapefile(0, points, dir.toString());
	ByteBuffer shp = read("point.shp");
	assertEquals(9994, shp.getInt(0));
	// The header's file length counts 16-bit words, so it is half the byte size.
	assertEquals(shp.capacity() / 2, shp.getInt(24));
	shp.order(ByteOrder.LITTLE_ENDIAN);
	assertEquals(1, shp.getInt(32));
	assertEquals(10.5, shp.getDouble(36), "xmin");
	assertEquals(11.5, shp.getDouble(52), "xmax");
	// The 100-byte header, the first record's 8-byte header and 20 bytes of type, x and y, then
	// the second record's header and type: the second x sits at byte 140.
	assertEquals(11.5, shp.getDouble(100 + 28 + 8 + 4), "second record's x");
	assertEquals(-20.25, shp.getDouble(100 + 28 + 8 + 12));
	// The index holds the 100-byte header and 8 bytes per record.
	assertEquals(100 + 2 * 8, read("point.shx").capacity());
	ByteBuffer dbf = read("point.dbf").order(ByteOrder.LITTLE_ENDIAN);
	assertEquals(2, dbf.getInt(4));
	// Record bytes start at the header length stored at byte 8; there are two records of the
	// length stored at byte 10.
	String records = new String(dbf.array(), dbf.getShort(8), 2 * dbf.getShort(10), "ISO-8859-1");
	assertEquals("            0.0000            1.0000", records);

	PolygonShape square = new PolygonShape();
	square.addPoint(-6.2, 39.8);
	square.addPoint(-6.2, 44.5);
	square.addPoint(3.5, 44.5);
	square.addPoint(-6.2, 39.8);
	Vector shapes = new Vector();
	shapes.add(points.get(0));
	shapes.add(square);
	new SaveToShape().writeShapefile(2, shapes, dir.toString());
	shp = read("polygons.shp").order(ByteOrder.LITTLE_ENDIAN);
	// With layer type 2 the polygon file gets shape type 5 in its first record, after the 8-byte
	// record header.
	assertEquals(5, shp.getInt(100 + 8));
	assertEquals(44.5, shp.getDouble(100 + 8 + 28), "ymax");
	assertEquals(1, shp.getInt(100 + 8 + 36), "parts");
	assertEquals(4, shp.getInt(100 + 8 + 40), "points");
	// The type, the 32-byte box, the part and point counts and one part index put the points at
	// byte 156, 16 bytes each.
	assertEquals(3.5, shp.getDouble(100 + 8 + 48 + 2 * 16), "third x");
	assertEquals(100 + 8 + 48 + 4 * 16, shp.capacity(), "one record: the point is skipped");
	assertFalse(new File(dir.toFile(), "point.dbf").length() == 0);
    }
}
