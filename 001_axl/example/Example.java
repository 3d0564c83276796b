/*
 * Reads an atlas document into objects through a registry loaded from mapping.xml, prints each
 * city, appends one city and writes the whole atlas to standard output. The registry is built
 * first because both the input and the output stream take it. setNamespaceURI is called before
 * marshal so that the written document uses prefix a for that URI.
 */
import com.esri.axl.mapping.XmlMappingRegistryImpl;
import com.esri.axl.marshal.XmlInputStream;
import com.esri.axl.marshal.XmlInputStreamImpl;
import com.esri.axl.marshal.XmlOutputStream;
import com.esri.axl.marshal.XmlOutputStreamImpl;

import java.io.FileInputStream;
import java.util.Vector;

/**
 * The README's example: loads mapping.xml, reads atlas.xml into objects, adds a city and writes
 * the atlas back as XML.
 */
public class Example
{
    public static class City
    {
	private String name;
	private int population;
	public String getName() { return name; }
	public void setName(String s) { name = s; }
	public int getPopulation() { return population; }
	public void setPopulation(int p) { population = p; }
    }

    public static class Atlas
    {
	private String title;
	private Vector<City> cities;
	public String getTitle() { return title; }
	public void setTitle(String s) { title = s; }
	public Vector<City> getCities() { return cities; }
	public void setCities(Vector<City> v) { cities = v; }
    }

    public static void main(String[] args) throws Exception
    {
	XmlMappingRegistryImpl registry = new XmlMappingRegistryImpl(new FileInputStream("mapping.xml"));

	XmlInputStream in = new XmlInputStreamImpl(new FileInputStream("atlas.xml"), registry, true);
	Atlas atlas = (Atlas)in.unMarshal(Atlas.class);
	in.close();
	// getCities must hold a collection after the read, or this loop and the add below throw
	// NullPointerException.
	for (Object o : atlas.getCities()) {
	    City c = (City)o;
	    System.out.println(atlas.getTitle() + ": " + c.getName() + " " + c.getPopulation());
	}

	City city = new City();
	city.setName("Bonn");
	city.setPopulation(336465);
	atlas.getCities().add(city);
	XmlOutputStream out = new XmlOutputStreamImpl(System.out, registry, "UTF-8");
	out.setNamespaceURI("urn:example:atlas", "a");
	out.marshal(atlas);
	out.close();
    }
}
