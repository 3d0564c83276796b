/*
 * Plain JavaBeans that the tests map, each with get and set methods named after its fields. Most
 * are filled by the registry through their setters. Color supplies the static write and read
 * converters that the color simple type calls, Point can only be built through its constructor or
 * its factory, and Self reads and writes its own XML. Pair and Pet have setters that add to a
 * collection rather than replace it.
 */
package com.esri.axl.mapping;

import com.esri.axl.marshal.MarshallingException;
import com.esri.axl.marshal.SelfMarshalling;
import com.esri.axl.marshal.UnMarshallingException;
import com.esri.axl.marshal.XmlInputStream;
import com.esri.axl.marshal.XmlOutputStream;

import java.util.Vector;

/** Classes the tests map. */
public class Beans
{
    public static class Note
    {
	private String lang, text;
	public String getLang() { return lang; }
	public void setLang(String s) { lang = s; }
	public String getText() { return text; }
	public void setText(String s) { text = s; }
    }

    public static class Tagged extends Note
    {
	private String code;
	public String getCode() { return code; }
	public void setCode(String s) { code = s; }
    }

    public static class Color
    {
	public int r, g, b;
	/**
	 * Gives "10,20,30" for r 10, g 20 and b 30; read parses the same form back.
	 */
	public static String write(XmlOutputStream os, Object o)
	{
	    Color c = (Color)o;
	    return c.r + "," + c.g + "," + c.b;
	}
	public static Object read(XmlInputStream is, String s)
	{
	    // Expects three comma-separated integers. Fewer parts throw
	    // ArrayIndexOutOfBoundsException, and parts that are not numbers throw
	    // NumberFormatException.
	    String[] p = s.split(",");
	    Color c = new Color();
	    c.r = Integer.parseInt(p[0]); c.g = Integer.parseInt(p[1]); c.b = Integer.parseInt(p[2]);
	    return c;
	}
    }

    public static class Drawing
    {
	private String name, kind, title;
	private Note circle, square;
	private int[] sizes;
	private boolean[] flags;
	private Color color;
	private Note note;
	private Vector tags;
	private Note[] notes;
	public String getName() { return name; }
	public void setName(String s) { name = s; }
	public String getKind() { return kind; }
	public void setKind(String s) { kind = s; }
	public String getTitle() { return title; }
	public void setTitle(String s) { title = s; }
	public Note getCircle() { return circle; }
	public void setCircle(Note n) { circle = n; }
	public Note getSquare() { return square; }
	public void setSquare(Note n) { square = n; }
	public int[] getSizes() { return sizes; }
	public void setSizes(int[] a) { sizes = a; }
	public boolean[] getFlags() { return flags; }
	public void setFlags(boolean[] a) { flags = a; }
	public Color getColor() { return color; }
	public void setColor(Color c) { color = c; }
	public Note getNote() { return note; }
	public void setNote(Note n) { note = n; }
	public Vector getTags() { return tags; }
	public void setTags(Vector v) { tags = v; }
	public Note[] getNotes() { return notes; }
	public void setNotes(Note[] a) { notes = a; }
    }

    /** Derived class, mapped at run time. */
    public static class Map extends Drawing
    {
	private String scale;
	public String getScale() { return scale; }
	public void setScale(String s) { scale = s; }
    }

    public static class Sheet
    {
	private Drawing[] drawings;
	public Drawing[] getDrawings() { return drawings; }
	public void setDrawings(Drawing[] a) { drawings = a; }
    }

    /** Built in constructor mode. */
    public static class Point
    {
	/**
	 * x and y are final and have no setters, so they can only be set through the constructor or
	 * create.
	 */
	private final double x, y;
	private String label;
	public Point(double x, double y) { this.x = x; this.y = y; }
	/**
	 * Unboxes its arguments, so a null x or y throws NullPointerException.
	 */
	public static Point create(Double x, Double y) { return new Point(x.doubleValue(), y.doubleValue()); }
	public double getX() { return x; }
	public double getY() { return y; }
	public String getLabel() { return label; }
	public void setLabel(String s) { label = s; }
    }

    /** Has no mapping entry: introspected. */
    public static class Bean
    {
	private int width;
	private String label;
	private Note note;
	public int getWidth() { return width; }
	public void setWidth(int w) { width = w; }
	public String getLabel() { return label; }
	public void setLabel(String s) { label = s; }
	public Note getNote() { return note; }
	public void setNote(Note n) { note = n; }
    }

    /** Has no mapping entry: marshals itself. */
    public static class Self implements SelfMarshalling
    {
	public String value;
	/**
	 * Writes an empty self element in urn:self with one value attribute, the shape unMarshal
	 * expects.
	 */
	public void marshal(XmlOutputStream os) throws MarshallingException
	{
	    os.writeStartTag("urn:self", "self");
	    os.writeAttribute("value", value);
	    os.writeEndTag();
	}
	public void unMarshal(XmlInputStream is) throws UnMarshallingException
	{
	    // Read while the stream is still on the start tag; the two nextNode calls then step over
	    // the start and end of the empty element.
	    value = is.getAttributeValue("value");
	    is.nextNode();
	    is.nextNode();
	}
    }

    /** Writes its items through an index getter. */
    public static class Pair
    {
	private Vector kids = new Vector();
	public Vector getKids() { return kids; }
	/**
	 * Gives null for any index at or past the size instead of throwing.
	 */
	public Note getKid(int i) { return i < kids.size() ? (Note)kids.get(i) : null; }
	/**
	 * Each call appends, so n calls build a list of n items.
	 */
	public void setKid(Note n) { kids.add(n); }
    }

    public static class Box
    {
	private Pair[] pairs;
	public Pair[] getPairs() { return pairs; }
	public void setPairs(Pair[] p) { pairs = p; }
    }

    /** Held in element wrappers only. */
    public static class Pet
    {
	private String cat, dog, price;
	private Vector tags = new Vector();
	public String getCat() { return cat; }
	public void setCat(String s) { cat = s; }
	public String getDog() { return dog; }
	public void setDog(String s) { dog = s; }
	public String getPrice() { return price; }
	public void setPrice(String s) { price = s; }
	public Vector getTags() { return tags; }
	/**
	 * Appends all of v to the existing tags instead of replacing the Vector, so the list created
	 * with the object is kept.
	 */
	public void setTags(Vector v) { tags.addAll(v); }
    }
}
