/*
 * Runs the client's WMS and WFS layer sources against a stub server started once for the whole
 * class. For each version, a test reads the capabilities, checks the three layers, and then either
 * fetches a map image over the extent or queries lake features in a view.
 */
package com.esri.ogc.client;

import static org.junit.jupiter.api.Assertions.*;

import com.esri.ogc.TestServer;
import com.esri.mo.cs.geom.Envelope;
import com.esri.mo.data.feat.BaseFeature;
import com.esri.mo.data.feat.BaseSpatialFilter;
import com.esri.mo.data.feat.Cursor;
import com.esri.mo.data.feat.FeatureClass;
import com.esri.mo.map.dpy.LayerInfo;
import com.esri.mo.map.img.ServerImage;
import com.esri.mo.map.img.SubLayerSnapshot;
import com.esri.mo.map.img.Tile;
import com.esri.ogc.client.ogcWmsXml.OgcWmsCapabilities;
import com.esri.ogc.client.service.GetWMSService;
import com.esri.ogc.client.service.OgcHttpConnection;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The client's jobs against the stub server. */
class ClientJobsTest
{
    /**
     * Shared by both tests: started before the first test and stopped after the last.
     */
    static TestServer server;
    static String wms, wfs;

    @BeforeAll
    static void start() throws Exception
    {
	server = new TestServer();
	wms = server.wms;
	wfs = server.wfs;
    }

    @AfterAll
    static void stop() throws Exception
    {
	server.stop();
    }

    /**
     * Builds a tile over the envelope at w by h pixels with every layer visible, asks the source
     * for its GetMap address and reads the image from it. The address must name all three layers
     * in order, with commas encoded as %2C.
     */
    private static BufferedImage image(WMSServer source, LayerInfo[] infos, Envelope env, int w, int h) throws Exception
    {
	boolean[] visible = new boolean[infos.length];
	java.util.Arrays.fill(visible, true);
	Tile tile = new Tile(new ServerImage(env, new Dimension(w, h), new SubLayerSnapshot(infos, visible)));
	URL url = source.getImageURL(tile);
	assertTrue(url.toString().contains("LAYERS=cities%2Crivers%2Clakes"), url.toString());
	return ImageIO.read(url);
    }

    @Test
    void wmsLayerSourceAtEachVersion() throws Exception
    {
	// Both versions must give the same layers, extent and image size, so the two request forms are
	// held to one result.
	for (String version : new String[] { "1.1.1", "1.0.0" }) {
	    WMSServer source = WMSServer.getLayerSource(wms, "", version);
	    assertEquals(version, source.getVersion());
	    LayerInfo[] infos = source.getLayerInfo();
	    assertEquals(3, infos.length);
	    assertEquals("Cities", infos[0].getDataset().getName());
	    Envelope extent = source.getPreferredExtent();
	    assertEquals(4.6, extent.getMinX(), 1e-9);
	    assertEquals(51.8, extent.getMaxY(), 1e-9);
	    BufferedImage image = image(source, infos, extent, 120, 90);
	    assertEquals(120, image.getWidth());
	    assertEquals(90, image.getHeight());
	}
	// Parses the 1.0.0 capabilities a second way, through WMSCapability, and expects the same
	// three layers with rivers second.
	WMSCapability sax = new WMSCapability();
	sax.parse(WMSUtil.generateCapabillityQueryString(wms, "", "1.0.0"));
	assertEquals(3, sax.getLayers().size());
	assertEquals("rivers", ((WMSLayer)sax.getLayers().get(1)).getName());

	// A version outside the two above still works: the service reports 1.1.12 as its real version,
	// the parsed capabilities carry it, and lakes is the third layer under the root.
	OgcHttpConnection con = new OgcHttpConnection(WMSUtil.generateCapabillityQueryString(wms, "", "1.1.12"), "");
	con.createConnection();
	GetWMSService service = new GetWMSService(con);
	assertEquals("1.1.12", service.getRealVersion());
	OgcWmsCapabilities caps = (OgcWmsCapabilities)service.getCapabilities("1.1.12");
	assertEquals("1.1.12", caps.getVersion());
	assertEquals("lakes", caps.getContentMetadata().getWmsLayerList().getLayerList().getLayer()[2].getName());
    }

    @Test
    void wfsLayerSourceAtEachVersion() throws Exception
    {
	for (String version : new String[] { "1.0.0", "0.0.15" }) {
	    WFSServer source = WFSServer.getLayerSource(wfs, "", version);
	    source.refresh();
	    assertEquals(version, source.getCapability().getVersion());
	    LayerInfo[] infos = source.getLayerInfo();
	    assertEquals(3, infos.length);
	    FeatureClass lakes = (FeatureClass)infos[2].getDataset();
	    assertEquals("lakes", lakes.getName());
	    assertEquals(2, lakes.getFeatureType());
	    assertEquals("AREA_KM2", lakes.getFields().getField(1).getName());
	    assertEquals(8, lakes.getFields().getField(1).getType());
	    assertTrue(lakes.getFields().getField(3).isShape());

	    WFSFeatureClassProxyImpl fc = (WFSFeatureClassProxyImpl)lakes;
	    // The view starts at x 8.5, y 47.0 and spans 2 by 1.5, covering x 8.5 to 10.5. Constance,
	    // reaching x 9.75, lies inside it.
	    Envelope view = new Envelope(8.5, 47.0, 2, 1.5);
	    // The features are fetched for the view before the spatial search over that same view.
	    fc.fetch(view, 0.01, 200, 150);
	    BaseSpatialFilter filter = new BaseSpatialFilter();
	    filter.setGeometry(view);
	    Cursor c = fc.search(filter);
	    BaseFeature f = (BaseFeature)c.next();
	    assertEquals("Constance", f.getValue(0));
	    // The area comes back as the text 536.0, not as a number.
	    assertEquals("536.0", f.getValue(1));
	    assertEquals(9.75, f.getGeometry().getEnvelope().getMaxX(), 1e-9);
	    // After one next, hasMore must be false, so exactly one lake meets the view.
	    assertFalse(c.hasMore(), "only the lake that meets the view");
	}
    }
}
