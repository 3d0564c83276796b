/*
 * Converts between coordinate text and geometry objects. getPoints and createPoint parse
 * space-separated "x,y" pairs, and strCoordinates and getPoint format points back into that text.
 * The create methods wrap point arrays into paths, rings, polylines, polygons, multipoints and
 * envelopes. Every member is static, so the polygon, coordinate and counter fields are shared by
 * all callers, and createCoord's result depends on how many calls came before. Parsing expects a
 * comma in each pair and throws on malformed text.
 */
package com.esri.ogc.client.gml;

import com.esri.mo.cs.geom.BaseMultiPoint;
import com.esri.mo.cs.geom.BasePath;
import com.esri.mo.cs.geom.BasePointsArray;
import com.esri.mo.cs.geom.BasePolygon;
import com.esri.mo.cs.geom.BasePolyline;
import com.esri.mo.cs.geom.BaseRing;
import com.esri.mo.cs.geom.Envelope;
import com.esri.mo.cs.geom.Point;

import java.awt.geom.Point2D;
import java.awt.geom.RectangularShape;
import java.util.StringTokenizer;

public class GeomHelper {

  private static String coordinates;
    private static String srs;
    private static Polygon polygon;
    private static Coord firstCoord, secondCoord, thirdCoord;
    /**
     * Picks the corner createCoord returns next: 1 for the minimum, 2 for the maximum. One toggle
     * is shared by every envelope.
     */
    private static int coordCount = 1;
    
    public static BasePointsArray getPoints(String stPoints) {
	
	BasePointsArray point_array_temp = new BasePointsArray();
	// Splits on spaces only, after trimming; e.g. "1,2 3,4" gives points (1,2) and (3,4), and an
	// empty string gives an empty array. Other whitespace between pairs stays inside one token and
	// makes the parse fail.
	StringTokenizer st = new StringTokenizer(stPoints.trim()," ");
	while(st.hasMoreTokens())
	{
		String xy = st.nextToken();
		// A token without a comma gives -1, and substring(0,-1) throws
		// StringIndexOutOfBoundsException; extra commas end up in y and make parseDouble throw.
		int index = xy.indexOf(',');
		double x = Double.parseDouble(xy.substring(0,index));
		double y = Double.parseDouble(xy.substring(index+1));
		Point point = new Point(x,y);
		point_array_temp.addPoint(point);	
	}	

	return point_array_temp;
    }
    
    public static String strCoordinates(Point[] points) {

	String coordinates = "";
	// Each point is written as "x,y" plus a space, so the text ends in a space; e.g. (1,2),(3,4)
	// give "1.0,2.0 3.0,4.0 ", and an empty array gives "".
	for (int i = 0; i < points.length; i++) {
	    coordinates = 
		coordinates.concat(
		    "" + ((Point2D.Double) points[i]).x + "," + 
		    ((Point2D.Double) points[i]).y + " ");
	
	} // end for

	
	return coordinates;
    }

    public static BasePath createBasePath(BasePointsArray bp) {

	return new BasePath(bp);
    }

    public static BaseRing createBaseRing(BasePointsArray bp) {

	return new BaseRing(bp);
    }

    public static BasePolyline createBasePolyline(BasePath[] path) {

		// Sized to path.length, with path i placed in slot i, so input order is kept.
		BasePolyline pline = new BasePolyline(path.length);
    
		for (int i = 0; i < path.length; i++) {
			pline.setPath(path[i], i);
		}
		
		return pline;
    }
   
    public static com.esri.mo.cs.geom.Envelope createEnvelope(com.esri.ogc.client.gml.Coord coord1, com.esri.ogc.client.gml.Coord coord2) {
	
		
	
	    // The origin is coord1, and width and height are the differences; e.g. (1,2) and (4,6)
	    // give width 3 and height 4. If coord2 lies left of or below coord1, they come out
	    // negative.
	    double w = coord2.getX() - coord1.getX();
	    double h = coord2.getY() - coord1.getY();
	    return new com.esri.mo.cs.geom.Envelope(coord1.getX(), coord1.getY(), w, h);
    }

    public static BasePolygon createBasePolygon(BaseRing[] rings) {
		return new BasePolygon(rings);
    }

    public static void setCoordinates(BasePointsArray pointsArray, 
				      String coordinates) {
		// Appends after any points already in pointsArray; it does not replace them.
		Point[] points = getPoints(coordinates).getPoints();
		for (int i = 0; i < points.length; i++)
			pointsArray.addPoint(points[i]);

    }

    public static String getCoordinates(BasePointsArray pointsArray) {
	Point[] points = pointsArray.getPoints();
	return strCoordinates(points);
    }

    public static void setRings(BasePolygon basePolygon, BaseRing[] rings) {
	for(int i=0; i<rings.length; i++)
	{
		// Each ring is set as an exterior ring at its own index; this loop adds no holes.
		basePolygon.setExteriorRing(rings[i],i);	
	}
	
    }

    public static String getSRS(BasePolyline basePolygon) {

    // Returns the same fixed URI whatever is passed, without reading the argument.
    return "http://www.opengis.net/gml/srs/epsg#4326";
    }

    public static Polygon getPolygon(){
    	
    	return polygon;
    }
    
    public static void setCoord(Coord coord){
    	firstCoord = coord;
    	
    }
    
    // The calls alternate: the lower corner, then the upper corner.
    public static Coord createCoord(com.esri.mo.cs.geom.Envelope envelope){
    	Coord coord = new Coord();
    	
    	// e.g. for an envelope from (0,0) to (10,5), the first call gives (0,0) and the next gives
    	// (10,5). A call on another envelope in between shifts which corner each call receives.
    	if(coordCount == 1 ){
    		coord.setX(((RectangularShape) envelope).getMinX());
        	coord.setY(((RectangularShape) envelope).getMinY());

    	}else{
    		coord.setX(((RectangularShape) envelope).getMaxX());
        	coord.setY(((RectangularShape) envelope).getMaxY());
    	}
    	coordCount = coordCount == 1 ? 2 : 1;

    	return coord;
    	
    	
    }
    
    public static Coord createCoord2(com.esri.mo.cs.geom.Envelope envelope){
    	Coord coord = new Coord();
    	// Always returns the maximum corner and leaves coordCount unchanged.
    	coord.setX(((RectangularShape) envelope).getMaxX());
    	coord.setY(((RectangularShape) envelope).getMaxY());
    	System.err.println("!!!!!! in two");

    	
    	return coord;
    }
    
    public static void setPolygon(Polygon polygon){
    	GeomHelper.polygon = polygon;
    }
    
    public static BaseMultiPoint createBaseMultiPoint(BasePointsArray bp) {

	return new BaseMultiPoint(bp);
    }

    public static BasePointsArray createPointArray(Point[] points) {

	BasePointsArray point_array = new BasePointsArray(points);
	return point_array;
    }

    public static Point createPoint(String stPoint) {

	// Uses the same split on the first comma as getPoints, so a string with no comma throws.
	int index = stPoint.indexOf(',');
	double x = Double.parseDouble(stPoint.substring(0, index));
	double y = Double.parseDouble(stPoint.substring(index + 1));
	Point point = new Point(x, y);

	return point;
    }

    public static void setPoint(Point point, String coordinates) {

	// Copies the parsed values into the caller's point, so that object changes in place.
	Point p = createPoint(coordinates);
	point.setX(p.getX());
	point.setY(p.getY());
    }

    /**
     * Truncates each value to seven decimals rather than rounding, e.g. 1.123456789 becomes
     * 1.1234567; a value in exponent form, such as 1.23456785E7, is kept. It also writes the result
     * back into the given point.
     */
    public static String getPoint(Point point) { 

	double x = ((Point2D.Double) point).getX();
	double y = ((Point2D.Double) point).getY();
	
	Double Dx = new Double(x);
	Double Dy = new Double(y);
	String sx = Dx.toString().trim();
	String sy = Dy.toString().trim();
	
	// keep at most seven decimal places; a value in exponent form is kept whole
	int index = sx.indexOf(".");
	// index+8 keeps the dot and seven digits. NaN and Infinity have no dot, so index is -1 and
	// substring throws StringIndexOutOfBoundsException.
	if(sx.indexOf('E') < 0 && sx.substring(index).length() > 8){
		sx = sx.substring(0,index+1).concat(sx.substring(index+1,index+8));
	}
	
	
	index = sy.indexOf(".");
	if(sy.indexOf('E') < 0 && sy.substring(index).length() > 8){
		sy = sy.substring(0,index+1).concat(sy.substring(index+1,index+8));
	}
	

	// The shortened text is parsed back into doubles because setX and setY take doubles.
	Dx = new Double(sx);
	Dy = new Double(sy);
	x = Dx.doubleValue();
	y = Dy.doubleValue();

	
	point.setX(x);
	point.setY(y);

	Point[] points = new Point[1];
	points[0] = point;
	return strCoordinates(points);
    }

	public static void setSRS1() {
		
		// Sets the shared static field to a URI that differs from the one getSRS returns.
		srs = "http://www.opengis.net/gml/srs/epsg.xml#4326";
		
	}

}
