/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.map.draw;

import com.esri.mo.cs.geom.BaseMultiPoint;
import com.esri.mo.cs.geom.BasePolygon;
import com.esri.mo.cs.geom.BasePolyline;
import com.esri.mo.cs.geom.Envelope;
import com.esri.mo.cs.geom.FeatureGeometry;
import com.esri.mo.cs.geom.Path;
import com.esri.mo.cs.geom.Point;
import com.esri.mo.cs.geom.PointCollection;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;

/** One colour: points as dots, lines as strokes, polygons filled with an outline. */
public class BaseSimpleRenderer implements Renderer, Cloneable
{
    private Color _color;
    private int _featureType;

    private BaseSimpleRenderer(Color color, int featureType)
    {
	_color = color;
	_featureType = featureType;
    }

    /** A renderer for the feature type (0 point, 1 polyline, 2 polygon) in the scheme's next colour. */
    public static Renderer constructDefaultRenderer(SampleColorSchemes schemes, int featureType)
    {
	return new BaseSimpleRenderer(schemes.nextColor(), featureType);
    }

    public Object clone()
    {
	return new BaseSimpleRenderer(_color, _featureType);
    }

    public void draw(Graphics2D g, FeatureGeometry geometry, AffineTransform toView)
    {
	g.setColor(_color);
	g.setStroke(new BasicStroke(2));
	if (geometry instanceof BasePolygon) {
	    Path2D.Double shape = new Path2D.Double(Path2D.WIND_EVEN_ODD);
	    Path[] rings = ((BasePolygon)geometry).getRings();
	    for (int i = 0; i < rings.length; i++)
		append(shape, rings[i].getPoints(), true);
	    java.awt.Shape s = toView.createTransformedShape(shape);
	    g.setColor(new Color(_color.getRed(), _color.getGreen(), _color.getBlue(), 96));
	    g.fill(s);
	    g.setColor(_color);
	    g.draw(s);
	}
	else if (geometry instanceof BasePolyline) {
	    Path[] paths = ((BasePolyline)geometry).getPaths();
	    for (int i = 0; i < paths.length; i++) {
		Path2D.Double shape = new Path2D.Double();
		append(shape, paths[i].getPoints(), false);
		g.draw(toView.createTransformedShape(shape));
	    }
	}
	else if (geometry instanceof Point)
	    dot(g, (Point)geometry, toView);
	else if (geometry instanceof BaseMultiPoint) {
	    PointCollection pc = ((BaseMultiPoint)geometry).getPoints();
	    for (int i = 0; i < pc.getX().length; i++)
		dot(g, new Point(pc.getX()[i], pc.getY()[i]), toView);
	}
	else if (geometry instanceof Envelope)
	    g.draw(toView.createTransformedShape((Envelope)geometry));
    }

    private static void append(Path2D.Double shape, PointCollection pc, boolean close)
    {
	double[] x = pc.getX(), y = pc.getY();
	for (int i = 0; i < x.length; i++) {
	    if (i == 0)
		shape.moveTo(x[i], y[i]);
	    else
		shape.lineTo(x[i], y[i]);
	}
	if (close && x.length > 0)
	    shape.closePath();
    }

    private static void dot(Graphics2D g, Point p, AffineTransform toView)
    {
	Point2D v = toView.transform(p, null);
	g.fillOval((int)v.getX() - 4, (int)v.getY() - 4, 8, 8);
    }
}
