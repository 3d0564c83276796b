package com.esri.ogc;

import java.io.File;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import stubserver.StubServer;

/** Test helper: the stub OGC server on a free port of this machine. */
public class TestServer
{
    public final StubServer server;
    public final String wms, wfs;

    public TestServer() throws Exception
    {
	this(null);
    }

    /** Serving the layers of the data file (null: the sample data). */
    public TestServer(String dataFile) throws Exception
    {
	server = new StubServer(0, dataFile);
	wms = "http://localhost:" + server.getPort() + "/wms?";
	wfs = "http://localhost:" + server.getPort() + "/wfs?";
    }

    /** The WFS answer to an XML POST, saved as the file. */
    public File post(String xml, File file) throws Exception
    {
	HttpURLConnection c = (HttpURLConnection)new URL(wfs).openConnection();
	c.setDoOutput(true);
	c.setRequestMethod("POST");
	try (PrintWriter out = new PrintWriter(c.getOutputStream())) {
	    out.write(xml);
	}
	try (InputStream in = c.getInputStream()) {
	    Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
	return file;
    }

    /** The schema (first) and the GML of a feature type, saved in the folder. */
    public File[] gmlPair(String type, File dir) throws Exception
    {
	return new File[] { post("<DescribeFeatureType><TypeName>" + type + "</TypeName></DescribeFeatureType>", new File(dir, type + ".xsd")),
	    post("<GetFeature><Query typeName=\"" + type + "\"/></GetFeature>", new File(dir, type + ".gml")) };
    }

    public void stop() throws Exception
    {
	server.stop();
    }
}
