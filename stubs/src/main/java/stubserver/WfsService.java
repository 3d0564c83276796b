/*
 * Part of the local OGC test server, a stand-in for the WMS and WFS servers the client's code
 * names, which cannot be had. See the README.
 */
package stubserver;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * WFS: GetCapabilities (GET, XML POST or form POST) in the forms of versions 1.0.0 and 0.0.15,
 * DescribeFeatureType and GetFeature (XML POST).
 */
class WfsService
{
    static final String[] VERSIONS = { "0.0.15", "1.0.0" };
    static final String WFS = "http://www.opengis.net/wfs", GML = "http://www.opengis.net/gml", FEATURES = "http://www.esri.com/WFS";

    private final SampleData _data;
    private final String _url;

    WfsService(SampleData data, String url)
    {
	_data = data;
	_url = url;
    }

    StubServer.Reply answer(Map<String, String> params, String body) throws Exception
    {
	body = body.trim();
	if (!body.isEmpty() && !body.startsWith("<")) {
	    params.putAll(StubServer.parse(body));	// a form: Request=<GetCapabilities/>&...
	    body = params.getOrDefault("REQUEST", "").trim();
	}
	if (body.isEmpty()) {
	    // Only GetCapabilities is answered without an XML body, so a DescribeFeatureType or
	    // GetFeature sent as key-value parameters gets an exception report here. WFS 1.0.0 also
	    // defines key-value forms of those two requests.
	    if (params.getOrDefault("REQUEST", "").equalsIgnoreCase("GetCapabilities"))
		return capabilities(params.get("VERSION"));
	    return StubServer.Reply.exception("Request not supported: " + params.get("REQUEST"));
	}
	DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)));
	Element root = doc.getDocumentElement();
	String request = local(root);
	if (request.equals("GetCapabilities"))
	    return capabilities(root.hasAttribute("version") ? root.getAttribute("version") : params.get("VERSION"));
	if (request.equals("DescribeFeatureType"))
	    return describe(root);
	if (request.equals("GetFeature"))
	    return features(root);
	return StubServer.Reply.exception("Request not supported: " + request);
    }

    private static String local(Node n)
    {
	String name = n.getNodeName();
	return name.substring(name.indexOf(':') + 1);
    }

    /** The descendants of the local name, in document order. */
    private static List<Element> find(Element e, String name)
    {
	List<Element> found = new ArrayList<>();
	NodeList all = e.getElementsByTagName("*");
	for (int i = 0; i < all.getLength(); i++) {
	    if (local(all.item(i)).equals(name))
		found.add((Element)all.item(i));
	}
	return found;
    }

    private StubServer.Reply capabilities(String asked)
    {
	String version = StubServer.negotiate(asked, VERSIONS);
	if (version == null)
	    version = "1.0.0";
	StringBuilder types = new StringBuilder("<FeatureTypeList><Operations><Query/></Operations>\n");
	for (SampleData.Layer l : _data.layers.values()) {
	    double[] b = l.box();
	    types.append("<FeatureType><Name>").append(l.name).append("</Name><Title>").append(SampleData.esc(l.title))
		.append("</Title><SRS>EPSG:4326</SRS><LatLongBoundingBox minx=\"").append(SampleData.num(b[0])).append("\" miny=\"")
		.append(SampleData.num(b[1])).append("\" maxx=\"").append(SampleData.num(b[2])).append("\" maxy=\"").append(SampleData.num(b[3]))
		.append("\"/></FeatureType>\n");
	}
	types.append("</FeatureTypeList>");
	String head = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<WFS_Capabilities version=\"" + version + "\" updateSequence=\"0\" xmlns=\"" + WFS + "\">\n";
	if (version.equals("1.0.0"))
	    return StubServer.Reply.xml(head + types + "\n</WFS_Capabilities>\n");
	return StubServer.Reply.xml(head
	    + "<ServiceMetadata><ISO19119><Name>Stub WFS</Name><ServiceType><Name>WFS</Name><NameSpace>OGC</NameSpace></ServiceType>"
	    + "<ServiceTypeVersion>" + version + "</ServiceTypeVersion><Citation><Title>Stub WFS at " + SampleData.esc(_url) + "</Title></Citation>"
	    + "<Abstract>Sample features served by the stub server</Abstract></ISO19119></ServiceMetadata>\n"
	    + "<ContentMetadata>" + types + "</ContentMetadata>\n</WFS_Capabilities>\n");
    }

    private SampleData.Layer layer(String name)
    {
	for (SampleData.Layer l : _data.layers.values()) {
	    if (l.name.replace(' ', '_').equals(name.trim().replace(' ', '_')))
		return l;
	}
	throw new IllegalArgumentException("Unknown feature type: " + name);
    }

    private static String geometryType(SampleData.Layer l)
    {
	return l.kind.equals("point") ? "gml:MultiPointPropertyType" : l.kind.equals("line") ? "gml:MultiLineStringPropertyType" : "gml:MultiPolygonPropertyType";
    }

    /** An XML Schema of the asked types (all when none is named): their fields, then _SHAPE_. */
    private StubServer.Reply describe(Element root)
    {
	List<SampleData.Layer> layers = new ArrayList<>();
	for (Element t : find(root, "TypeName"))
	    layers.add(layer(t.getTextContent()));
	if (layers.isEmpty())
	    layers.addAll(_data.layers.values());
	StringBuilder s = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
	    + "<schema xmlns=\"http://www.w3.org/2001/XMLSchema\" xmlns:gml=\"" + GML + "\" xmlns:wfs=\"" + FEATURES + "\" targetNamespace=\""
	    + FEATURES + "\" elementFormDefault=\"qualified\">\n"
	    + "<import namespace=\"" + GML + "\" schemaLocation=\"feature.xsd\"/>\n"
	    + "<element name=\"Features\" type=\"wfs:featuresType\" substitutionGroup=\"gml:_FeatureCollection\"/>\n"
	    + "<complexType name=\"featuresType\"><complexContent><extension base=\"gml:AbstractFeatureCollectionType\"/></complexContent></complexType>\n");
	for (SampleData.Layer l : layers) {
	    String name = l.name.replace(' ', '_');
	    s.append("<element name=\"").append(name).append("\" type=\"wfs:").append(name).append("Type\" substitutionGroup=\"gml:_Feature\"/>\n")
		.append("<complexType name=\"").append(name).append("Type\"><complexContent><extension base=\"gml:AbstractFeatureType\"><sequence>\n");
	    for (int i = 0; i < l.fieldNames.length; i++)
		s.append("<element name=\"").append(l.fieldNames[i]).append("\" type=\"").append(l.fieldTypes[i]).append("\"/>\n");
	    s.append("<element name=\"_SHAPE_\" type=\"").append(geometryType(l)).append("\"/>\n</sequence></extension></complexContent></complexType>\n");
	}
	return StubServer.Reply.xml(s.append("</schema>\n").toString());
    }

    /** The box of the query's filter (ogc:Intersects or Inside, gml:coordinates or gml:coord), null for none. */
    private static double[] filterBox(Element query)
    {
	List<Element> filters = find(query, "Filter");
	if (filters.isEmpty())
	    return null;
	// Only the first Filter is read, and only the first two corners of its first gml:coordinates
	// (or its first two X and Y values) are used as a box. Any other condition in the filter, such
	// as a comparison on a property, is not applied, unlike a WFS, which evaluates the whole
	// filter.
	List<Element> coordinates = find(filters.get(0), "coordinates");
	double[] b = new double[4];
	if (!coordinates.isEmpty()) {
	    String[] corners = coordinates.get(0).getTextContent().trim().split("\\s+");
	    for (int i = 0; i < 2; i++) {
		b[2 * i] = Double.parseDouble(corners[i].split(",")[0]);
		b[2 * i + 1] = Double.parseDouble(corners[i].split(",")[1]);
	    }
	}
	else {
	    List<Element> x = find(filters.get(0), "X"), y = find(filters.get(0), "Y");
	    for (int i = 0; i < 2; i++) {
		b[2 * i] = Double.parseDouble(x.get(i).getTextContent().trim());
		b[2 * i + 1] = Double.parseDouble(y.get(i).getTextContent().trim());
	    }
	}
	return new double[] { Math.min(b[0], b[2]), Math.min(b[1], b[3]), Math.max(b[0], b[2]), Math.max(b[1], b[3]) };
    }

    private static String coordinates(SampleData.Feature f, boolean closed)
    {
	StringBuilder s = new StringBuilder();
	for (int i = 0; i < f.x.length; i++)
	    s.append(i == 0 ? "" : " ").append(SampleData.num(f.x[i])).append(',').append(SampleData.num(f.y[i]));
	int n = f.x.length - 1;
	if (closed && (f.x[0] != f.x[n] || f.y[0] != f.y[n]))
	    s.append(' ').append(SampleData.num(f.x[0])).append(',').append(SampleData.num(f.y[0]));
	return "<gml:coordinates>" + s + "</gml:coordinates>";
    }

    private static String geometry(SampleData.Layer l, SampleData.Feature f)
    {
	if (l.kind.equals("point"))
	    return "<gml:MultiPoint srsName=\"EPSG:4326\"><gml:pointMember><gml:Point>" + coordinates(f, false) + "</gml:Point></gml:pointMember></gml:MultiPoint>";
	if (l.kind.equals("line"))
	    return "<gml:MultiLineString srsName=\"EPSG:4326\"><gml:lineStringMember><gml:LineString>" + coordinates(f, false)
		+ "</gml:LineString></gml:lineStringMember></gml:MultiLineString>";
	return "<gml:MultiPolygon srsName=\"EPSG:4326\"><gml:polygonMember><gml:Polygon><gml:outerBoundaryIs><gml:LinearRing>" + coordinates(f, true)
	    + "</gml:LinearRing></gml:outerBoundaryIs></gml:Polygon></gml:polygonMember></gml:MultiPolygon>";
    }

    /**
     * GML of the features of each query's type that meet the box of the query's filter (that lie
     * wholly inside it for Inside), with the asked properties only. A filter outside a query is
     * not read.
     */
    private StubServer.Reply features(Element root)
    {
	int max = root.hasAttribute("maxFeatures") ? Integer.parseInt(root.getAttribute("maxFeatures").trim()) : Integer.MAX_VALUE;
	StringBuilder members = new StringBuilder();
	List<SampleData.Feature> found = new ArrayList<>();
	for (Element query : find(root, "Query")) {
	    SampleData.Layer l = layer(query.getAttribute("typeName"));
	    double[] box = filterBox(query);
	    boolean inside = !find(query, "Inside").isEmpty();
	    List<String> asked = new ArrayList<>();
	    for (Element p : find(query, "PropertyName")) {
		if (p.getParentNode() == query)	// not those of the filter
		    asked.add(p.getTextContent().trim().replace('#', '_'));
	    }
	    String element = l.name.replace(' ', '_');
	    for (SampleData.Feature f : l.features) {
		// Intersects and Inside are tested on the feature's bounding box against the filter's box,
		// not on its geometry as a WFS does. For example, a line from 0,0 to 10,10 has the box 0,0
		// to 10,10, so it meets a query box of 8,0 to 10,2 even though the line itself never
		// enters that box.
		if (found.size() >= max || (box != null && !(inside ? f.inside(box) : f.meets(box))))
		    continue;
		found.add(f);
		members.append("<gml:featureMember><").append(element)
		    .append(l.namespace.equals(FEATURES) ? "" : " xmlns=\"" + SampleData.esc(l.namespace) + "\"").append('>');
		for (int i = 0; i < l.fieldNames.length; i++) {
		    if (asked.isEmpty() || asked.contains(l.fieldNames[i]))
			members.append('<').append(l.fieldNames[i]).append('>').append(SampleData.esc(f.values[i])).append("</").append(l.fieldNames[i]).append('>');
		}
		if (asked.isEmpty() || asked.contains("_SHAPE_"))
		    members.append("<_SHAPE_>").append(geometry(l, f)).append("</_SHAPE_>");
		members.append("</").append(element).append("></gml:featureMember>\n");
	    }
	}
	StringBuilder s = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
	    + "<wfs:FeatureCollection xmlns:wfs=\"" + WFS + "\" xmlns:gml=\"" + GML + "\" xmlns=\"" + FEATURES + "\">\n");
	double[] b = SampleData.union(found);
	if (b != null)
	    s.append("<gml:boundedBy><gml:Box srsName=\"EPSG:4326\"><gml:coord><gml:X>").append(SampleData.num(b[0])).append("</gml:X><gml:Y>")
		.append(SampleData.num(b[1])).append("</gml:Y></gml:coord><gml:coord><gml:X>").append(SampleData.num(b[2])).append("</gml:X><gml:Y>")
		.append(SampleData.num(b[3])).append("</gml:Y></gml:coord></gml:Box></gml:boundedBy>\n");
	return StubServer.Reply.xml(s.append(members).append("</wfs:FeatureCollection>\n").toString());
    }
}
