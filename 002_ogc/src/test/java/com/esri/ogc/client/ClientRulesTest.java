/*
 * Checks the pieces under the client's jobs: the GET and POST request strings, the choice of
 * mapping file by version, version negotiation, and failure on a dead port or on an answer that is
 * not capabilities. It also covers a filtered GetFeature, non-ASCII titles that survive parsing,
 * and feature queries that match nothing or carry no spatial filter. Most tests use the shared
 * stub server; one starts a second server over its own data file.
 */
package com.esri.ogc.client;

import static org.junit.jupiter.api.Assertions.*;

import com.esri.ogc.TestServer;
import com.esri.mo.cs.geom.Envelope;
import com.esri.mo.data.feat.BaseField;
import com.esri.mo.data.feat.BaseFields;
import com.esri.mo.data.feat.BaseSpatialFilter;
import com.esri.mo.data.feat.Cursor;
import com.esri.mo.data.feat.QueryFilter;
import com.esri.mo.data.omc.RemoteQuery;
import com.esri.ogc.client.gml.GeomHelper;
import com.esri.ogc.client.ogcWfsXml.OgcWfsCapabilities;
import com.esri.ogc.client.service.GetWMSService;
import com.esri.ogc.client.service.OgcHttpConnection;
import com.esri.ogc.client.service.WFSServiceProxy;
import com.esri.ogc.client.wfsXml.Wfs_Capabilities;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The request builders and the rules the client's jobs rest on. */
class ClientRulesTest
{
    /**
     * Shared by all tests: started before the first test and stopped after the last.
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
     * Parses the text only so that malformed XML throws and fails the test; the document itself is
     * discarded.
     */
    private static void assertWellFormed(String xml) throws Exception
    {
	DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
	f.setNamespaceAware(true);
	f.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    void requestBuilders() throws Exception
    {
	// The base already ends in "?", so the extra parameter follows directly. Version 1.1.1 sends
	// both VERSION and WMTVER, then SERVICE and the old capabilities request name.
	assertEquals("http://h/wms?SERVICENAME=s&VERSION=1.1.1&WMTVER=1.1.1&SERVICE=WMS&REQUEST=capabilities",
	    WMSUtil.generateCapabillityQueryString("http://h/wms?", "SERVICENAME=s", "1.1.1"));
	// Without a "?", one is added, and 1.0.0 sends only WMTVER.
	assertEquals("http://h/wms?WMTVER=1.0.0&REQUEST=capabilities", WMSUtil.generateCapabillityQueryString("http://h/wms", "", "1.0.0"));
	// An empty version sends no version parameter and uses the GetCapabilities name, joined to the
	// existing a=b with "&".
	assertEquals("http://h/wms?a=b&REQUEST=GetCapabilities", WMSUtil.generateCapabillityQueryString("http://h/wms?a=b", "", ""));
	// The layer list goes in already encoded and is sent as given, and the bounds print as
	// doubles. The empty exceptions argument yields the XML exception format.
	assertEquals("http://h/wms?VERSION=1.1.1&LAYERS=a%2Cb&SRS=EPSG:4326&STYLES=&BBOX=-180.0,-90.0,180.0,90.0&WIDTH=400&HEIGHT=200"
	    + "&FORMAT=image/png&TRANSPARENT=TRUE&BGCOLOR=0xFFFFFF&EXCEPTIONS=application/vnd.ogc.se_xml&REQUEST=GetMap",
	    WMSUtil.generateMapQueryString("http://h/wms?", "", -180, -90, 180, 90, "a%2Cb", "", "EPSG:4326", "400", "200", "image/png",
		"TRUE", "0xFFFFFF", "", "", "1.1.1"));
	// A given exceptions format replaces that XML default.
	assertTrue(WMSUtil.generateMapQueryString("http://h/wms", "", 0, 0, 1, 1, "a", "", "EPSG:4326", "4", "2", "image/png",
	    "TRUE", "0xFFFFFF", "application/vnd.ogc.se_inimage", "", "1.1.1").contains("&EXCEPTIONS=application/vnd.ogc.se_inimage&"));
	// The POST body must parse as XML and ask for the Content section under its /OGC_Capabilities
	// path.
	String caps = WMSUtil.generateCapabillityPostMessage(" service=\"WMS\"", "1.1.1", "Content");
	assertWellFormed(caps);
	assertTrue(caps.contains("<Section>/OGC_Capabilities/Content</Section>"));
	// Height 0 is replaced by 400 in the body, and each comma-separated layer becomes its own
	// NamedLayer, with b the second.
	String map = WMSUtil.generateMapPostMessage("", "1.1.1", 0, 0, 10, 5, "a,b", "s1,s2", "", 300, 0, "image/gif", "true", "", "");
	assertWellFormed(map);
	assertTrue(map.contains("<NamedLayer> <Name>b</Name>"));
	assertTrue(map.contains("<Height>400</Height>"), "the default height");
    }

    @Test
    void theVersionPicksTheMappingFileAndCapabilitiesClass() throws Exception
    {
	OgcHttpConnection con = new OgcHttpConnection(wms, "");
	GetWMSService wmsProxy = new GetWMSService(con);
	// Pairs of version and mapping-file suffix. For example, 1.0.2 and 1.0.5 both take
	// wmsMapping105.xml, 1.0.7 takes 110, and 1.1.12 falls to 111, as does an empty version to
	// 100.
	String[][] wmsVersions = { { "", "100" }, { "1.0.0", "100" }, { "1.0.2", "105" }, { "1.0.5", "105" }, { "1.0.7", "110" },
	    { "1.1.1", "111" }, { "1.1.12", "111" } };
	for (String[] v : wmsVersions)
	    assertEquals("ogc_ext_config/wmsMapping" + v[1] + ".xml", wmsProxy.loadMappingFile(v[0]), v[0]);
	WFSServiceProxy wfsProxy = new WFSServiceProxy(new OgcHttpConnection(wfs, ""), "2.0.0");
	// For WFS, 0.0.12 and 0.0.14 share the 13 file, while 0.0.10, 0.0.15 and 1.0.0 each have their
	// own.
	String[][] wfsVersions = { { "0.0.10", "10" }, { "0.0.12", "13" }, { "0.0.14", "13" }, { "0.0.15", "15" }, { "1.0.0", "100" } };
	for (String[] v : wfsVersions)
	    assertEquals("ogc_ext_config/wfsMapping" + v[1] + ".xml", wfsProxy.loadMappingFile(v[0]), v[0]);
	// The proxy was made for 2.0.0, which isSupportVersion rejects.
	assertFalse(wfsProxy.isSupportVersion(), "a version above 1.0.0 is not asked for");

	// a version the server does not serve: it answers the highest lower one
	con = new OgcHttpConnection(wfs, "");
	// Asked for 0.0.13, the proxy ends up on 0.0.15, the version the server answered, and
	// capabilities at that version parse to the OGC WFS class.
	WFSServiceProxy negotiated = new WFSServiceProxy(con, "0.0.13");
	assertEquals("0.0.15", negotiated.getVersion());
	assertTrue(negotiated.getCapabilities("0.0.15") instanceof OgcWfsCapabilities);
	// a WMS version it does not know is not sent, and the server answers its own
	assertEquals("1.1.1", WMSServer.getLayerSource(wms, "", "1.3.0").getVersion());
	// A null SRS falls back to the GML URI form of EPSG:4326.
	assertEquals("http://www.opengis.net/gml/srs/epsg#4326", GeomHelper.getSRS(null));
    }

    @Test
    void aServerThatDoesNotAnswerGivesConnException() throws Exception
    {
	// Binding port 0 yields a free port, and closing the socket leaves nothing listening there, so
	// the connection to it fails.
	ServerSocket s = new ServerSocket(0);
	int port = s.getLocalPort();
	s.close();
	assertThrows(ConnException.class, () -> WMSServer.getLayerSource("http://localhost:" + port + "/wms?", "", "1.1.1"));
	// The connection is opened on a GetMap request, so the answer is not a capabilities document,
	// and getCapabilities must throw an IOException.
	OgcHttpConnection refused = new OgcHttpConnection(wms + "VERSION=1.1.1&REQUEST=GetMap", "");
	refused.createConnection();
	assertThrows(java.io.IOException.class, () -> new GetWMSService(refused).getCapabilities("1.1.1"));
    }

    @Test
    void aGetFeatureFilterRestrictsItsQuery() throws Exception
    {
	// The field list passed to getFeatureStream holds only NAME.
	BaseFields fields = new BaseFields();
	fields.addField(new BaseField("NAME", 12, 20, 0));
	WFSServiceProxy proxy = new WFSServiceProxy(new OgcHttpConnection(wfs, ""), "1.0.0");
	// The filter keeps the lakes whose shape lies inside the box from x 6.0 to 7.0 and y 46.0 to
	// 46.9.
	String inside = "<Filter><Inside><PropertyName>_SHAPE_</PropertyName><gml:Box srsName=\"EPSG:4326\">"
	    + "<gml:coordinates>6.0,46.0 7.0,46.9</gml:coordinates></gml:Box></Inside></Filter>";
	String answer = new String(proxy.getFeatureStream(-1, "lakes", inside, fields).readAllBytes(), StandardCharsets.UTF_8);
	// Splitting on the tag yields one more piece than there are tags, so an answer with one
	// featureMember splits into two pieces, giving 1.
	assertEquals(1, answer.split("<gml:featureMember>").length - 1, answer);
	assertTrue(answer.contains("<NAME>Geneva</NAME>"), answer);
    }

    @Test
    void capabilitiesKeepTheirNonAsciiAndEscapedText() throws Exception
    {
	File data = File.createTempFile("lakes", ".txt");
	data.deleteOnExit();
	// The data file declares one lakes layer whose title holds an ampersand and an accented
	// letter, plus one feature.
	Files.writeString(data.toPath(), "layer|lakes|Lacs & Genève|polygon|NAME:string\nlakes|Léman|6,46 7,46 7,47\n");
	TestServer other = new TestServer(data.getPath());
	// The finally block stops the second server even when an assertion fails, so its port is
	// freed.
	try {
	    Wfs_Capabilities caps = (Wfs_Capabilities)new WFSServiceProxy(new OgcHttpConnection(other.wfs, ""), "1.0.0").getCapabilities("1.0.0");
	    // The title must equal the raw text, so the ampersand escaped in the XML is restored and
	    // the accented letter survives decoding. The WMS parse below must keep it the same way.
	    assertEquals("Lacs & Genève", caps.getFeatureTypeList().getFeatureType()[0].getTitle());
	    WMSCapability sax = new WMSCapability();
	    sax.parse(WMSUtil.generateCapabillityQueryString(other.wms, "", "1.1.1"));
	    assertEquals(1, sax.getLayers().size());
	    assertEquals("Lacs & Genève", ((WMSLayer)sax.getLayers().get(0)).getTitle());
	}
	finally {
	    other.stop();
	}
    }

    @Test
    void anEmptyFeatureListGivesNoFeatures() throws Exception
    {
	WFSServer source = WFSServer.getLayerSource(wfs, "", "1.0.0");
	WFSFeatureClassProxyImpl lakes = (WFSFeatureClassProxyImpl)source.getLayerInfo(2).getDataset();
	// The box spans x 7.5 to 7.8 and y 46.9 to 47.1, which holds no lake, so the fetch loads
	// nothing and the search finds nothing.
	Envelope between = new Envelope(7.5, 46.9, 0.3, 0.2);
	lakes.fetch(between, 0.01, 100, 100);
	BaseSpatialFilter filter = new BaseSpatialFilter();
	filter.setGeometry(between);
	assertFalse(lakes.search(filter).hasMore());
    }

    @Test
    void aQueryWithoutASpatialFilterAsksForEveryFeature() throws Exception
    {
	WFSServer source = WFSServer.getLayerSource(wfs, "", "1.0.0");
	// The anonymous QueryFilter carries no geometry, so retrieve must return every lake rather
	// than none.
	RemoteQuery query = new RemoteQuery(new QueryFilter() {}, 0.01, null);
	Cursor all = ((WFSFeatureClassProxyImpl)source.getLayerInfo(2).getDataset()).retrieve(query);
	int count = 0;
	// Counts by testing hasMore before each next; the three lakes give 3, and the query must not
	// end up cancelled.
	for (; all.hasMore(); all.next())
	    count++;
	assertFalse(query.isCancelled());
	assertEquals(3, count);
    }
}
