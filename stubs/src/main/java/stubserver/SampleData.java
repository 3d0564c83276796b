/*
 * Part of the local OGC test server, a stand-in for the WMS and WFS servers the client's code
 * names, which cannot be had. See the README.
 */
package stubserver;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The layers served, read from a data file (sample-data.txt beside this class by default):
 *     layer|<name>|<title>|<point, line or polygon>|<field>:<type>;...[|<namespace of its features>]
 *     <layer name>|<value>;<value>;...|<x>,<y> <x>,<y> ...
 */
class SampleData
{
    static class Feature
    {
	final String[] values;
	final double[] x, y;

	Feature(String[] values, double[] x, double[] y)
	{
	    this.values = values;
	    this.x = x;
	    this.y = y;
	}

	/** minx, miny, maxx, maxy */
	double[] box()
	{
	    double[] b = { x[0], y[0], x[0], y[0] };
	    for (int i = 1; i < x.length; i++) {
		b[0] = Math.min(b[0], x[i]);
		b[1] = Math.min(b[1], y[i]);
		b[2] = Math.max(b[2], x[i]);
		b[3] = Math.max(b[3], y[i]);
	    }
	    return b;
	}

	boolean meets(double[] box)
	{
	    double[] b = box();
	    return b[0] <= box[2] && b[2] >= box[0] && b[1] <= box[3] && b[3] >= box[1];
	}

	boolean inside(double[] box)
	{
	    double[] b = box();
	    return b[0] >= box[0] && b[2] <= box[2] && b[1] >= box[1] && b[3] <= box[3];
	}
    }

    static class Layer
    {
	final String name, title, kind;	// kind: point, line or polygon
	String namespace = WfsService.FEATURES;
	final String[] fieldNames, fieldTypes;
	final List<Feature> features = new ArrayList<>();

	Layer(String name, String title, String kind, String[] fieldNames, String[] fieldTypes)
	{
	    this.name = name;
	    this.title = title;
	    this.kind = kind;
	    this.fieldNames = fieldNames;
	    this.fieldTypes = fieldTypes;
	}

	double[] box()
	{
	    return union(features);
	}
    }

    final Map<String, Layer> layers = new LinkedHashMap<>();

    /** The layers of the data file, or of sample-data.txt when it is null. */
    SampleData(String file) throws IOException
    {
	BufferedReader in = new BufferedReader(new InputStreamReader(file == null ?
	    SampleData.class.getResourceAsStream("sample-data.txt") : new FileInputStream(file), StandardCharsets.UTF_8));
	for (String line; (line = in.readLine()) != null; ) {
	    line = line.trim();
	    if (line.isEmpty() || line.startsWith("#"))
		continue;
	    String[] parts = line.split("\\|");
	    if (parts[0].equals("layer")) {
		String[] fields = parts[4].split(";");
		String[] names = new String[fields.length], types = new String[fields.length];
		for (int i = 0; i < fields.length; i++) {
		    names[i] = fields[i].split(":")[0];
		    types[i] = fields[i].split(":")[1];
		}
		Layer layer = new Layer(parts[1], parts[2], parts[3], names, types);
		if (parts.length > 5)
		    layer.namespace = parts[5];
		layers.put(parts[1], layer);
		continue;
	    }
	    String[] points = parts[2].trim().split("\\s+");
	    double[] x = new double[points.length], y = new double[points.length];
	    for (int i = 0; i < points.length; i++) {
		x[i] = Double.parseDouble(points[i].split(",")[0]);
		y[i] = Double.parseDouble(points[i].split(",")[1]);
	    }
	    layers.get(parts[0]).features.add(new Feature(parts[1].split(";"), x, y));
	}
	in.close();
    }

    /** The box around all the features, null for none. */
    static double[] union(List<Feature> features)
    {
	double[] u = null;
	for (Feature f : features) {
	    double[] b = f.box();
	    if (u == null)
		u = b;
	    else
		u = new double[] { Math.min(u[0], b[0]), Math.min(u[1], b[1]), Math.max(u[2], b[2]), Math.max(u[3], b[3]) };
	}
	return u;
    }

    double[] box()
    {
	List<Feature> all = new ArrayList<>();
	for (Layer l : layers.values())
	    all.addAll(l.features);
	return union(all);
    }

    /** A number as short as Java writes it: 4.0 as 4, 4.5 as 4.5. */
    static String num(double d)
    {
	return d == Math.rint(d) && Math.abs(d) < 1e15 ? Long.toString((long)d) : Double.toString(d);
    }

    /** XML text with its special characters escaped. */
    static String esc(String s)
    {
	return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
