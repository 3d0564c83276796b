/*
 * Reads layer schema and GML pairs fetched from a stub server into feature vectors, writes
 * features back out as GML and rereads them, runs the fixed-path GML writer, and decodes
 * hand-built binary feature streams. One TestServer is started before all tests and stopped after
 * them. Each test gets its own temporary directory, where fromServer stores the fetched pair
 * before wrapping it in LocalGml. The round-trip test compares what the reader returns for the
 * server's files with what it returns for the writer's output, so reader and writer are checked
 * against each other.
 */
package com.esri.ogc.client.service;

import static org.junit.jupiter.api.Assertions.*;

import com.esri.ogc.TestServer;
import com.esri.mo.cs.geom.BaseMultiPoint;
import com.esri.mo.cs.geom.Envelope;
import com.esri.mo.cs.geom.BasePolygon;
import com.esri.mo.cs.geom.BasePolyline;
import com.esri.mo.cs.geom.Point;
import com.esri.mo.data.feat.BaseFeature;
import com.esri.mo.data.feat.BaseField;
import com.esri.mo.data.feat.BaseFields;
import com.esri.mo.data.feat.BaseMemoryFeatureClass;
import com.esri.mo.data.feat.BaseSpatialFilter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FilterInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;



/** Local GML files (C4, C5) and the binary feature stream (C7). */
class GmlJobsTest
{
    /**
     * Shared by every test in the class: created once before the first test and stopped after the
     * last.
     */
    static TestServer server;

    /**
     * A fresh temporary directory for each test, so files fetched or written by one test never
     * meet those of another.
     */
    @TempDir
    Path dir;

    @BeforeAll
    static void start() throws Exception
    {
	server = new TestServer();
    }

    @AfterAll
    static void stop() throws Exception
    {
	server.stop();
    }

    /** The schema and GML of a layer, from the stub server. */
    private LocalGml fromServer(String type) throws Exception
    {
	// The first file of the pair is the schema and the second the GML, the order LocalGml's
	// constructor takes them in, as the round trip below also shows.
	File[] pair = server.gmlPair(type, dir.toFile());
	return new LocalGml(pair[0].getPath(), pair[1].getPath());
    }

    @Test
    void localGmlReadsASchemaAndGmlPair() throws Exception
    {
	LocalGml lakes = fromServer("lakes");
	assertEquals("lakes", lakes.getName());
	// Four fields as the stub describes lakes; field 0 holds the name, Geneva for the first
	// feature.
	assertEquals(4, lakes.getFields().getNumFields());
	Vector features = lakes.getWFSFeature();
	assertEquals(3, features.size());
	BaseFeature geneva = (BaseFeature)features.get(0);
	assertEquals("Geneva", geneva.getValue(0));
	// Geneva's first ring holds six points, so any change in how many points a ring is read with
	// shows here.
	assertEquals(6, ((BasePolygon)geneva.getGeometry()).getRing(0).getPoints().getX().length);
	// The second river, not only the first, must come back as a polyline.
	assertTrue(((BaseFeature)fromServer("rivers").getWFSFeature().get(1)).getGeometry() instanceof BasePolyline);
	BaseFeature bonn = (BaseFeature)fromServer("cities").getWFSFeature().get(2);
	// Cities are multipoints; the third city's first point must keep its x within 1e-9.
	assertEquals(7.098, ((BaseMultiPoint)bonn.getGeometry()).getPoint(0).getX(), 1e-9);

	// a type without geometry after one with it
	String two = Files.readString(server.post("<DescribeFeatureType><TypeName>cities</TypeName><TypeName>lakes</TypeName></DescribeFeatureType>",
	    dir.resolve("two.xsd").toFile()).toPath()).replace("<element name=\"_SHAPE_\" type=\"gml:MultiPolygonPropertyType\"/>", "");
	// The replace removes the lakes geometry element from a two-type schema, so the parser must
	// report an empty geoType for lakes rather than carry over the MultiPoint of cities.
	AllFeatureTypeDesc desc = new AllFeatureTypeDesc(new ByteArrayInputStream(two.getBytes(StandardCharsets.UTF_8)));
	desc.parse();
	assertEquals("MultiPoint", desc.getAllFeaturesDesc()[0].getGeoType());
	assertEquals("", desc.getAllFeaturesDesc()[1].getGeoType());
    }

    @Test
    void feaToGmlWritesWhatLocalGmlReadsBack() throws Exception
    {
	// Each of the three layers, multipoints, polylines and polygons, goes through the same round
	// trip.
	for (String type : new String[] { "cities", "rivers", "lakes" }) {
	    LocalGml read = fromServer(type);
	    // The read features are copied into an in-memory class so that FeaToGML can take them as
	    // the cursor an empty spatial filter's search returns.
	    BaseMemoryFeatureClass fc = new BaseMemoryFeatureClass(0, read.getFields());
	    for (Object f : read.getWFSFeature())
		fc.addFeature((BaseFeature)f);
	    // The name holds a space; the reread layer below is expected to carry an underscore in its
	    // place.
	    FeaToGML gml = new FeaToGML(fc.search(new BaseSpatialFilter()), type + " out");
	    // A directory that was never created under the temp dir makes both writers fail with
	    // IOException before the real writes are made.
	    assertThrows(java.io.IOException.class, () -> gml.writeSchemaToFile(dir.resolve("none/x.xsd").toString()));
	    assertThrows(java.io.IOException.class, () -> gml.writeFeatureToFile(dir.resolve("none/x.gml").toString()));
	    String schema = dir.resolve(type + "-out.xsd").toString(), features = dir.resolve(type + "-out.gml").toString();
	    gml.writeSchemaToFile(schema);
	    gml.writeFeatureToFile(features);
	    String text = Files.readString(Path.of(schema));
	    // The schema must declare the feature element in the gml:_Feature substitution group.
	    assertTrue(text.contains("substitutionGroup=\"gml:_Feature\""), text);

	    // The union of every feature's envelope, starting from the first one's, is the extent the
	    // GML's boundedBy must hold.
	    Envelope all = ((BaseFeature)read.getWFSFeature().get(0)).getGeometry().getEnvelope();
	    for (Object f : read.getWFSFeature())
		all.add(((BaseFeature)f).getGeometry().getEnvelope());
	    String out = Files.readString(Path.of(features));
	    // Only the text between the boundedBy tags is searched, and each bound must appear exactly
	    // as Java's string conversion prints the double.
	    String box = out.substring(out.indexOf("<gml:boundedBy>"), out.indexOf("</gml:boundedBy>"));
	    assertTrue(box.contains("<gml:X>" + all.getMinX() + "</gml:X>") && box.contains("<gml:Y>" + all.getMinY() + "</gml:Y>")
		&& box.contains("<gml:X>" + all.getMaxX() + "</gml:X>") && box.contains("<gml:Y>" + all.getMaxY() + "</gml:Y>"), type + " " + box);

	    // Reads the written schema and GML back with the same reader used for the server's files.
	    LocalGml back = new LocalGml(schema, features);
	    assertEquals(type + "_out", back.getName());
	    assertEquals(read.getWFSFeature().size(), back.getWFSFeature().size());
	    for (int i = 0; i < back.getWFSFeature().size(); i++) {
		// Features are compared in order by their first two attribute values and their geometry
		// envelope, so the writer must keep both the feature order and the coordinates.
		BaseFeature a = (BaseFeature)read.getWFSFeature().get(i), b = (BaseFeature)back.getWFSFeature().get(i);
		assertEquals(a.getValue(0), b.getValue(0));
		assertEquals(a.getValue(1), b.getValue(1));
		assertEquals(a.getGeometry().getEnvelope(), b.getGeometry().getEnvelope(), type + " " + a.getValue(0));
	    }
	}
    }

    @Test
    void writeToGmlWritesItsSchemaAndGmlFiles() throws Exception
    {
	// A river feature taken from the stub; its name is overwritten before writing.
	BaseFeature river = (BaseFeature)fromServer("rivers").getWFSFeature().get(0);
	// WriteToGML writes these fixed paths relative to the working directory rather than the temp
	// dir, so the finally block deletes them even when an assertion fails.
	File schema = new File("ogc_ext_config/schemaOut_client.xml"), gml = new File("ogc_ext_config/gmlOut_client.xml");
	try {
	    // The ampersand checks that attribute text is escaped as &amp; in the GML.
	    river.setValue(0, "Rhone & Saone");
	    // Two full runs: the second must replace the first run's GML file, which the count of XML
	    // declarations below checks.
	    for (int run = 0; run < 2; run++) {
		// The calls follow the order the writer is used in: write the schema, create the GML file,
		// write the feature, then write the end.
		WriteToGML w = new WriteToGML(river, "rivers");
		w.writeSchemaToFile();
		w.createGMLFile();
		w.writeFeatureToFile();
		w.writeEnd();
	    }
	    assertTrue(Files.readString(schema.toPath()).contains("<element name=\"_SHAPE_\" type=\"gml:MultiLineStringPropertyType\"/>"));
	    String text = Files.readString(gml.toPath());
	    // Splitting on the declaration gives one more piece than there are declarations, so
	    // exactly one means the second run did not append.
	    assertEquals(1, text.split("<\\?xml").length - 1, text);
	    assertTrue(text.contains("<rivers>\n<NAME>Rhone &amp; Saone</NAME>"), text);
	    assertTrue(text.contains("<gml:MultiLineString><gml:lineStringMember>"), text);
	    // writeEnd must close the feature collection as the file's last text.
	    assertTrue(text.endsWith("</gml:featureCollection>"), text);
	}
	finally {
	    schema.delete();
	    gml.delete();
	}
    }

    /** A version 31 stream: NUL-terminated names and strings. */
    private static byte[] stream(boolean packed) throws Exception
    {
	// Builds a three-field stream of NAME, POP and the shape, followed by three records and an end
	// marker. packed changes only how the polyline's coordinates are encoded, so both variants
	// must decode to the same rows.
	ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	DataOutputStream out = new DataOutputStream(bytes);
	out.writeByte(5);
	out.writeByte(24);
	out.writeByte(0);
	out.writeInt(2);
	// The field count: three descriptors follow, each a type short, a zero byte, a length short
	// and a NUL-terminated name, matching the BaseFields the test builds.
	out.writeByte(3);
	out.writeShort(12); out.writeByte(0); out.writeShort(20); out.write("NAME\0".getBytes(StandardCharsets.UTF_8));
	out.writeShort(4); out.writeByte(0); out.writeShort(4); out.write("POP\0".getBytes(StandardCharsets.UTF_8));
	out.writeShort(-98); out.writeByte(0); out.writeShort(0); out.write("#SHAPE#\0".getBytes(StandardCharsets.UTF_8));
	// a point
	out.writeByte(1); out.writeInt(1); out.writeDouble(4.5); out.writeDouble(45.5);
	// After its geometry each record holds the attribute values in field order: a NUL-terminated
	// string, then a four-byte int.
	out.write("Lyon\0".getBytes(StandardCharsets.UTF_8)); out.writeInt(522969);
	// a polyline of three points: (1,2) (1.5,2.2) (1.2,2.3)
	if (packed) {
	    // deltas in tenths (the coordScale command), 8 bits each, sign on top, after two 3-bit adjustments of 0
	    out.writeByte(8); out.writeDouble(10);
	    // Geometry type 2 with one part of three points, the same header the plain branch writes.
	    out.writeByte(2); out.writeInt(1); out.writeInt(3);
	    // Eight-bit deltas instead of the plain stream's 64 and full doubles. The first point
	    // follows as two absolute doubles, and only the two later points are deltas.
	    out.writeByte(8); out.writeDouble(1); out.writeDouble(2);
	    // Packs the fields least significant bit first. The widths 3+3+8+8+8+8 give n = 38 bits,
	    // written as (38+7)/8 = 5 bytes. 5 and 2 are +0.5 and +0.2 in tenths, 0x83 is -0.3 with
	    // its sign in the top bit, and 1 is +0.1.
	    long bits = 0;
	    int n = 0;
	    for (int[] f : new int[][] { { 0, 3 }, { 0, 3 }, { 5, 8 }, { 2, 8 }, { 0x83, 8 }, { 1, 8 } }) {
		bits |= (long)f[0] << n;
		n += f[1];
	    }
	    for (int i = 0; i < (n + 7) / 8; i++)
		out.writeByte((int)(bits >> (8 * i)) & 0xFF);
	}
	else {
	    out.writeByte(2); out.writeInt(1); out.writeInt(3);
	    // The plain form: a first point (1,2), then deltas (0.5,0.2) and (-0.3,0.1), which give
	    // (1.5,2.2) and (1.2,2.3).
	    out.writeByte(64); out.writeDouble(1); out.writeDouble(2); out.writeDouble(0.5); out.writeDouble(0.2); out.writeDouble(-0.3); out.writeDouble(0.1);
	}
	out.write("Road\0".getBytes(StandardCharsets.UTF_8)); out.writeInt(7);
	// a triangle, closed by the stream reader
	out.writeByte(3); out.writeInt(1); out.writeInt(3);
	// Deltas again: (0,0), then (3,0) and (0,4) reach (3,0) and (3,4). Only these three points are
	// written.
	out.writeByte(64); out.writeDouble(0); out.writeDouble(0); out.writeDouble(3); out.writeDouble(0); out.writeDouble(0); out.writeDouble(4);
	out.write("Lake\0".getBytes(StandardCharsets.UTF_8)); out.writeInt(0);
	// The end marker, after which readRow returns null.
	out.writeByte(-1);
	return bytes.toByteArray();
    }

    @Test
    void featureStreamReadsPointsLinesAndPolygons() throws Exception
    {
	// The shape field's type -98, and the names and lengths of the other fields, match the
	// descriptors written into the stream.
	BaseField shape = new BaseField("#SHAPE#", -98, 0, 0);
	BaseFields query = new BaseFields();
	query.addField(new BaseField("NAME", 12, 20, 0));
	query.addField(new BaseField("POP", 4, 4, 0));
	query.addField(shape);
	for (boolean packed : new boolean[] { false, true }) {
	    // NAME is passed as the id field here; the data id it yields is not checked in this loop.
	    FeatureStream fs = new FeatureStream(new ByteArrayInputStream(stream(packed)), "test", shape, query.getField(0), query, 1.0);
	    BaseFeature point = (BaseFeature)fs.readRow();
	    assertEquals("Lyon", point.getValue(0));
	    assertEquals(522969, point.getValue(1));
	    assertEquals(45.5, ((Point)point.getGeometry()).getY());
	    BaseFeature line = (BaseFeature)fs.readRow();
	    assertEquals("Road", line.getValue(0));
	    com.esri.mo.cs.geom.PointCollection pc = ((BasePolyline)line.getGeometry()).getPaths()[0].getPoints();
	    // Both encodings must give the same coordinates within 1e-9, so the packed tenths must be
	    // scaled back accurately.
	    assertArrayEquals(new double[] { 1, 1.5, 1.2 }, pc.getX(), 1e-9);
	    assertArrayEquals(new double[] { 2, 2.2, 2.3 }, pc.getY(), 1e-9);
	    BaseFeature lake = (BaseFeature)fs.readRow();
	    // Three points are written and four read: the reader repeats the first point to close the
	    // ring.
	    assertEquals(4, ((BasePolygon)lake.getGeometry()).getRing(0).getPoints().getX().length, "the ring is closed");
	    // Past the end marker there are no more rows.
	    assertNull(fs.readRow());
	}

	// a blob that arrives a byte at a time, and the id taken from its field
	ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	DataOutputStream out = new DataOutputStream(bytes);
	out.write(new byte[] { 5, 24, 0 });
	out.writeInt(2);
	out.writeByte(3);
	// Type 57 with length 0 is the blob field; its record value is a four-byte length, 3, followed
	// by that many bytes.
	out.writeShort(57); out.writeByte(0); out.writeShort(0); out.write("DATA\0".getBytes(StandardCharsets.UTF_8));
	out.writeShort(4); out.writeByte(0); out.writeShort(4); out.write("POP\0".getBytes(StandardCharsets.UTF_8));
	out.writeShort(-98); out.writeByte(0); out.writeShort(0); out.write("#SHAPE#\0".getBytes(StandardCharsets.UTF_8));
	out.writeByte(1); out.writeInt(1); out.writeDouble(4.5); out.writeDouble(45.5);
	out.writeInt(3); out.write(new byte[] { 1, 2, 3 }); out.writeInt(7);
	BaseFields blobQuery = new BaseFields();
	blobQuery.addField(new BaseField("DATA", 57, 0, 0));
	blobQuery.addField(new BaseField("POP", 4, 4, 0));
	blobQuery.addField(shape);
	// Every array read returns at most one byte, so the reader must keep reading until each value
	// is complete.
	InputStream trickle = new FilterInputStream(new ByteArrayInputStream(bytes.toByteArray())) {
	    public int read(byte[] b, int off, int len) throws java.io.IOException { return super.read(b, off, Math.min(len, 1)); }
	};
	// POP is now the id field, so the row's data id is built from its value 7, the layer name and
	// the scale 1.0.
	BaseFeature row = (BaseFeature)new FeatureStream(trickle, "test", shape, blobQuery.getField(1), blobQuery, 1.0).readRow();
	assertArrayEquals(new byte[] { 1, 2, 3 }, (byte[])row.getValue(0));
	assertEquals(7, row.getValue(1));
	assertEquals(new com.esri.mo.data.omc.ScaleDataID("test", 7, 1.0), row.getDataID());
    }
}
