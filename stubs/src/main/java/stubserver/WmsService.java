/*
 * Part of the local OGC test server, a stand-in for the WMS and WFS servers the client's code
 * names, which cannot be had. See the README.
 */
package stubserver;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * WMS: GetCapabilities in the forms of versions 1.0.0 (also as 1.0.5 and 1.1.0) and 1.1.1, and
 * the OGC capabilities form when 1.1.12 is asked; GetMap draws the asked layers.
 */
class WmsService
{
    static final String[] VERSIONS = { "1.0.0", "1.0.5", "1.1.0", "1.1.1", "1.1.12" };

    private final SampleData _data;
    private final String _url;

    WmsService(SampleData data, String url)
    {
	_data = data;
	_url = url;
    }

    StubServer.Reply answer(Map<String, String> params) throws IOException
    {
	String request = params.getOrDefault("REQUEST", "");
	if (request.equalsIgnoreCase("capabilities") || request.equalsIgnoreCase("GetCapabilities")) {
	    String asked = params.containsKey("VERSION") ? params.get("VERSION") : params.get("WMTVER");
	    String version = StubServer.negotiate(asked, VERSIONS);
	    if (version == null || version.equals("1.1.1"))
		return StubServer.Reply.xml(capabilities111());
	    if (version.equals("1.1.12"))
		return StubServer.Reply.xml(ogcCapabilities());
	    return StubServer.Reply.xml(capabilities100(version));
	}
	if (request.equalsIgnoreCase("GetMap") || request.equalsIgnoreCase("Map"))
	    return map(params);
	return StubServer.Reply.exception("Request not supported: " + request);
    }

    private static String box(String element, double[] b, String srs)
    {
	return "<" + element + (srs == null ? "" : " SRS=\"" + srs + "\"") + " minx=\"" + SampleData.num(b[0]) + "\" miny=\"" + SampleData.num(b[1])
	    + "\" maxx=\"" + SampleData.num(b[2]) + "\" maxy=\"" + SampleData.num(b[3]) + "\"/>";
    }

    private String capabilities111()
    {
	String get = "<DCPType><HTTP><Get><OnlineResource xlink:type=\"simple\" xlink:href=\"" + SampleData.esc(_url) + "\"/></Get></HTTP></DCPType>";
	StringBuilder s = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
	    + "<!DOCTYPE WMT_MS_Capabilities SYSTEM \"http://schemas.opengis.net/wms/1.1.1/WMS_MS_Capabilities.dtd\">\n"
	    + "<WMT_MS_Capabilities version=\"1.1.1\" updateSequence=\"0\" xmlns:xlink=\"http://www.w3.org/1999/xlink\">\n"
	    + "<Service><Name>OGC:WMS</Name><Title>Stub WMS</Title>"
	    + "<OnlineResource xlink:type=\"simple\" xlink:href=\"" + SampleData.esc(_url) + "\"/></Service>\n"
	    + "<Capability>\n<Request>\n"
	    + "<GetCapabilities><Format>application/vnd.ogc.wms_xml</Format>" + get + "</GetCapabilities>\n"
	    + "<GetMap><Format>image/png</Format><Format>image/jpeg</Format><Format>image/gif</Format>" + get + "</GetMap>\n"
	    + "</Request>\n<Exception><Format>application/vnd.ogc.se_xml</Format></Exception>\n"
	    + "<Layer><Title>Stub WMS layers</Title><SRS>EPSG:4326</SRS>" + box("LatLonBoundingBox", _data.box(), null)
	    + box("BoundingBox", _data.box(), "EPSG:4326") + "\n");
	for (SampleData.Layer l : _data.layers.values())
	    s.append("<Layer queryable=\"0\"><Name>").append(l.name).append("</Name><Title>").append(SampleData.esc(l.title)).append("</Title>")
		.append(box("LatLonBoundingBox", l.box(), null)).append(box("BoundingBox", l.box(), "EPSG:4326")).append("</Layer>\n");
	return s.append("</Layer>\n</Capability>\n</WMT_MS_Capabilities>\n").toString();
    }

    /** The 1.0.0 form: formats as empty elements, addresses as attributes. */
    private String capabilities100(String version)
    {
	String get = "<DCPType><HTTP><Get onlineResource=\"" + SampleData.esc(_url) + "\"/></HTTP></DCPType>";
	StringBuilder s = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
	    + "<WMT_MS_Capabilities version=\"" + version + "\" updateSequence=\"0\">\n"
	    + "<Service><Name>GetMap</Name><Title>Stub WMS</Title><OnlineResource>" + SampleData.esc(_url) + "</OnlineResource></Service>\n"
	    + "<Capability>\n<Request>\n"
	    + "<Map><Format><PNG/><JPEG/><GIF/></Format>" + get + "</Map>\n"
	    + "<Capabilities><Format><WMS_XML/></Format>" + get + "</Capabilities>\n"
	    + "</Request>\n"
	    + "<Layer><Title>Stub WMS layers</Title><SRS>EPSG:4326</SRS>" + box("LatLonBoundingBox", _data.box(), null) + "\n");
	for (SampleData.Layer l : _data.layers.values())
	    s.append("<Layer queryable=\"0\"><Name>").append(l.name).append("</Name><Title>").append(SampleData.esc(l.title)).append("</Title>")
		.append(box("LatLonBoundingBox", l.box(), null)).append("</Layer>\n");
	return s.append("</Layer>\n</Capability>\n</WMT_MS_Capabilities>\n").toString();
    }

    /** The OGC capabilities form (1.1.12): service metadata and the layer list. */
    private String ogcCapabilities()
    {
	StringBuilder s = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
	    + "<WMT_MS_Capabilities version=\"1.1.12\" updateSequence=\"0\">\n"
	    + "<ServiceMetadata><ISO19119><Name>Stub WMS</Name><ServiceType><Name>WMS</Name><NameSpace>OGC</NameSpace></ServiceType>"
	    + "<ServiceTypeVersion>1.1.12</ServiceTypeVersion><Citation><Title>Stub WMS</Title></Citation>"
	    + "<Abstract>Sample layers drawn by the stub server</Abstract></ISO19119></ServiceMetadata>\n"
	    + "<ContentMetadata><WmsLayerList><LayerList><Title>Stub WMS layers</Title>\n");
	for (SampleData.Layer l : _data.layers.values())
	    s.append("<Layer><Name>").append(l.name).append("</Name><Title>").append(SampleData.esc(l.title)).append("</Title>")
		.append("<Style><Name>default</Name><Title>Default</Title></Style></Layer>\n");
	return s.append("</LayerList></WmsLayerList></ContentMetadata>\n</WMT_MS_Capabilities>\n").toString();
    }

    private StubServer.Reply map(Map<String, String> params) throws IOException
    {
	String[] bbox = params.getOrDefault("BBOX", "").split(",");
	if (bbox.length != 4)
	    return StubServer.Reply.exception("BBOX must give minx,miny,maxx,maxy");
	double[] box = new double[4];
	for (int i = 0; i < 4; i++)
	    box[i] = Double.parseDouble(bbox[i]);
	int width, height;
	try {
	    width = Integer.parseInt(params.getOrDefault("WIDTH", "0"));
	    height = Integer.parseInt(params.getOrDefault("HEIGHT", "0"));
	}
	catch (NumberFormatException e) {
	    return StubServer.Reply.exception("WIDTH and HEIGHT must be whole numbers of pixels");
	}
	if (width <= 0 || height <= 0 || box[2] <= box[0] || box[3] <= box[1])
	    return StubServer.Reply.exception("Bad WIDTH, HEIGHT or BBOX");
	// A missing or empty SRS is accepted here, and only EPSG:4326 can be drawn; the WMS 1.1.1
	// specification, by contrast, makes SRS a required GetMap parameter.
	String srs = params.get("SRS");
	if (srs != null && !srs.isEmpty() && !srs.equalsIgnoreCase("EPSG:4326"))
	    return StubServer.Reply.exception("InvalidSRS: " + srs);
	String format = params.getOrDefault("FORMAT", "image/png").toLowerCase();
	String type = format.contains("jp") ? "jpeg" : format.contains("gif") ? "gif" : format.contains("png") ? "png" : null;
	if (type == null)
	    return StubServer.Reply.exception("InvalidFormat: " + format);
	boolean transparent = params.getOrDefault("TRANSPARENT", "FALSE").equalsIgnoreCase("TRUE") && !type.equals("jpeg");
	Color background = new Color(Integer.decode(params.getOrDefault("BGCOLOR", "0xFFFFFF")));

	BufferedImage image = new BufferedImage(width, height, type.equals("jpeg") ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
	Graphics2D g = image.createGraphics();
	if (!transparent) {
	    g.setColor(background);
	    g.fillRect(0, 0, width, height);
	}
	g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	double sx = width / (box[2] - box[0]), sy = height / (box[3] - box[1]);
	// STYLES is never read, so every layer is drawn in the fixed colours below. The WMS 1.1.1
	// specification makes STYLES a required GetMap parameter.
	for (String name : params.getOrDefault("LAYERS", "").split(",")) {
	    if (name.isEmpty())
		continue;
	    SampleData.Layer layer = _data.layers.get(name);
	    if (layer == null)
		return StubServer.Reply.exception("LayerNotDefined: " + name);
	    for (SampleData.Feature f : layer.features) {
		if (!f.meets(box))
		    continue;
		Path2D.Double path = new Path2D.Double();
		for (int i = 0; i < f.x.length; i++) {
		    double px = (f.x[i] - box[0]) * sx, py = (box[3] - f.y[i]) * sy;
		    if (i == 0)
			path.moveTo(px, py);
		    else
			path.lineTo(px, py);
		}
		if (layer.kind.equals("point")) {
		    g.setColor(Color.RED);
		    g.fillOval((int)path.getCurrentPoint().getX() - 4, (int)path.getCurrentPoint().getY() - 4, 9, 9);
		}
		else if (layer.kind.equals("line")) {
		    g.setColor(Color.BLUE);
		    g.setStroke(new BasicStroke(2));
		    g.draw(path);
		}
		else {
		    path.closePath();
		    g.setColor(new Color(60, 140, 220, 160));
		    g.fill(path);
		    g.setColor(new Color(20, 60, 140));
		    g.draw(path);
		}
	    }
	}
	g.dispose();
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	ImageIO.write(image, type, out);
	return new StubServer.Reply(200, "image/" + type, out.toByteArray());
    }
}
