/*
 * Runs the client's command-line programs against two stub servers, one with the default data and
 * one loaded from config/stub-data.txt, and checks what each prints or writes. run captures
 * standard output while a program's main runs. It fails the test when that output mentions an
 * exception, so a program that prints a stack trace and carries on still fails. Some tests fetch
 * or post requests to the servers to make local inputs in a temporary directory, then feed those
 * files to the programs that read and rewrite them.
 */
package com.esri.ogc.client.service;

import static org.junit.jupiter.api.Assertions.*;

import com.esri.ogc.TestServer;
import com.esri.ogc.client.WMSCapability;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

/** The client's own test programs (T1 to T7), run as the README shows. */
class TestProgramsTest
{
    /**
     * Lets run take any program's static main as a method reference.
     */
    interface Main { void run(String[] args) throws Exception; }

    /**
     * Both servers are started once before all tests and stopped after them.
     */
    static TestServer sample, data;

    @TempDir
    File dir;

    @BeforeAll
    static void start() throws Exception
    {
	sample = new TestServer();
	data = new TestServer("config/stub-data.txt");
    }

    @AfterAll
    static void stop() throws Exception
    {
	sample.stop();
	data.stop();
    }

    /** What the main prints. */
    static String run(Main main, String... args) throws Exception
    {
	// The real stream is kept and put back in finally, so a main that throws does not leave later
	// output captured.
	PrintStream out = System.out;
	ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	// Auto-flush and UTF-8, decoded with the same charset below, so nothing printed is lost or
	// garbled.
	System.setOut(new PrintStream(bytes, true, "UTF-8"));
	try {
	    main.run(args);
	}
	finally {
	    System.setOut(out);
	}
	String printed = bytes.toString("UTF-8");
	// Matching "xception" catches both Exception and exception in the printed text.
	assertFalse(printed.contains("xception"), printed);
	return printed;
    }

    private File get(String url, String name) throws Exception
    {
	File f = new File(dir, name);
	// Downloads the URL into the temp dir, overwriting any earlier copy, for the programs that
	// read local files.
	Files.copy(new URL(url).openStream(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
	return f;
    }

    @Test
    void rawCapabilitiesRequests() throws Exception
    {
	// Four programs that take only the server URL and print the raw capabilities.
	for (Main m : new Main[] { clientExemple::main, wfsClientTest::main, cubeTest::main, postExample::main })
	    assertTrue(run(m, data.wfs).contains("<Name>Water Bodies</Name>"));
	assertTrue(run(nasaTest::main, data.wfs + "version=0.0.15&request=getcapabilities").contains("<WFS_Capabilities version=\"0.0.15\""));
    }

    @Test
    void capabilitiesThroughTheProxy() throws Exception
    {
	assertTrue(run(wfsTest::main, sample.wfs).contains("version = 1.0.0"));
	String out = run(ogcWfsTest::main, sample.wfs);
	// The program echoes the URL, then the version, a 0 and the first feature type, one per line.
	assertTrue(out.startsWith(sample.wfs + "\n0.0.15\n0\ncities\n"), out);
	assertTrue(out.contains("**** Result: rivers\n**** Result GeoType: PolyLine"), out);
    }

    @Test
    void describeFeatureTypes() throws Exception
    {
	assertTrue(run(describeAllFeaTest::main, sample.wfs).contains("****** LAYERNAME = lakes\n****** geoType = Polygon\nname = NAME\ntype = 12"));
    }

    @Test
    void featuresToObjectsAndGml() throws Exception
    {
	String out = run(cub_feaTest::main, data.wfs);
	assertTrue(out.contains("***** _SHAPE_\n&&&&&&-93.9\n&&&&&&Toledo Bend"), out);
	assertTrue(run(gml_umarshall::main, data.wfs).contains("Namibian Dollar\nNAD\nN\n3\n1\n**** test1:Point2D.Double[11.7, -17.2]"));
	// WriteToGML's main writes this fixed path, which is removed in finally.
	File gml = new File("ogc_ext_config/gmlOut_client.xml");
	try {
	    run(WriteToGML::main, data.wfs);
	    assertTrue(Files.readString(gml.toPath()).contains("<cities>\n<NAME>Lower Manhattan</NAME><POPULATION>62000</POPULATION>"));
	}
	finally {
	    gml.delete();
	}
    }

    @Test
    void wmsCapabilities() throws Exception
    {
	assertTrue(run(ogcWmsTest::main, sample.wms + "Version=1.1.12&Request=GetCapabilities&SERVICE=WMS")
	    .contains("1.outer**** unmarshalling Result OgcWfsCapabilities object: lakes"));
	assertTrue(run(ogcWmsTest2::main, sample.wms).contains("object: Stub WMS layers\n"));
	String out = run(wmsTest::main, sample.wms + "REQUEST=capabilities&VERSION=1.0.0");
	assertTrue(out.contains("object PNG: image/png\n"), out);
	assertTrue(run(WMSCapability::main, sample.wms + "WMTVER=1.0.0&REQUEST=capabilities").contains("layer 2, name = lakes , title = Lakes"));
    }

    @Test
    void localMappingRoundTrips() throws Exception
    {
	File caps = get(sample.wms + "VERSION=1.1.1&REQUEST=GetCapabilities", "geo.xml");
	String out = run(test::main, caps.getPath(), new File(dir, "wms.out.xml").getPath());
	assertTrue(out.contains("href = " + sample.wms), out);
	File xsd = sample.post("<DescribeFeatureType><TypeName>lakes</TypeName></DescribeFeatureType>", new File(dir, "lakes.xsd"));
	assertTrue(run(describe_Test::main, xsd.getPath(), new File(dir, "schema.out.xml").getPath(), new File(dir, "registry.out.xml").getPath())
	    .contains("field = gml:MultiPolygonPropertyType"));
	// The roads GML from the data server; the rewritten line must keep its three coordinate pairs.
	File roads = data.post("<GetFeature><Query typeName=\"roads\"/></GetFeature>", new File(dir, "roads.xml"));
	File lines = new File(dir, "line.out.xml");
	run(gmlTest::main, roads.getPath(), lines.getPath());
	assertTrue(Files.readString(lines.toPath()).contains("<coordinates>0.0,0.0 2.0,1.0 4.0,0.0 </coordinates>"));
	String cities = Files.readString(sample.post("<GetFeature><Query typeName=\"cities\"/></GetFeature>", new File(dir, "cities.xml")).toPath());
	// Cuts the first MultiPoint out of the cities GML and declares the gml namespace on it so the
	// fragment parses on its own. It then adds a point whose x, 12345678.5, is large enough for
	// Java to print in exponent form.
	String point = cities.substring(cities.indexOf("<gml:MultiPoint "), cities.indexOf("</gml:MultiPoint>") + 17)
	    .replace("<gml:MultiPoint ", "<gml:MultiPoint xmlns:gml=\"http://www.opengis.net/gml\" ")
	    .replace("</gml:MultiPoint>", "<gml:pointMember><gml:Point><gml:coordinates>12345678.5,47.559</gml:coordinates></gml:Point></gml:pointMember></gml:MultiPoint>");
	File points = new File(dir, "point.xml"), written = new File(dir, "point.out.xml"), again = new File(dir, "point.again.xml");
	Files.writeString(points.toPath(), point);
	assertTrue(run(gml_Test::main, points.getPath(), written.getPath()).contains("Start point of line: Point2D.Double[4.835, 45.764]"));
	DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	factory.setNamespaceAware(true);
	// Namespace-aware parsing lets members be counted by the GML namespace rather than by prefix.
	Element multiPoint = factory.newDocumentBuilder().parse(written).getDocumentElement();
	assertEquals("MultiPoint", multiPoint.getLocalName());
	assertEquals(2, multiPoint.getElementsByTagNameNS("http://www.opengis.net/gml", "pointMember").getLength());
	// Java's double-to-string conversion switches to exponent notation at 10^7, so 12345678.5 is
	// written as 1.23456785E7.
	assertTrue(Files.readString(written.toPath()).contains("1.23456785E7,47.559"));
	// Feeding the written file back through the same program must reproduce it exactly.
	run(gml_Test::main, written.getPath(), again.getPath());
	assertEquals(Files.readString(written.toPath()), Files.readString(again.toPath()), "read back to the same points");
	assertTrue(run(httpsTest::main, caps.getPath()).contains("**** version = 1.1.1"));
    }

    @Test
    void aBinaryFeatureStream() throws Exception
    {
	File stream = new File(dir, "stream.bin");
	// A header, two field descriptors and the end marker, with no records between them.
	try (DataOutputStream out = new DataOutputStream(new FileOutputStream(stream))) {
	    out.write(new byte[] { 5, 24, 0 });
	    out.writeInt(2);
	    out.writeByte(2);
	    out.writeShort(12); out.writeByte(0); out.writeShort(20); out.write("NAME\0".getBytes("UTF-8"));
	    out.writeShort(-98); out.writeByte(0); out.writeShort(0); out.write("#SHAPE#\0".getBytes("UTF-8"));
	    out.writeByte(-1);
	}
	// A stream with no rows must make the program print nothing at all.
	assertEquals("", run(featureStreamTest::main, stream.getPath()));
    }
}
