/*
 * Builds mapping registries from strings and reads and writes objects the way library callers do.
 * IMPORTED is written to a temporary file and pulled in by an import element, so mapping()
 * exercises imports as well as the CLASSES definitions; DOC is a sample drawing document those
 * mappings read. read() turns off attribute checking and closes its stream after unmarshalling.
 * write() binds namespace prefixes before marshalling and decodes the bytes as UTF-8, the encoding
 * it asked for.
 */
package com.esri.axl.mapping;

import com.esri.axl.marshal.XmlInputStream;
import com.esri.axl.marshal.XmlInputStreamImpl;
import com.esri.axl.marshal.XmlOutputStream;
import com.esri.axl.marshal.XmlOutputStreamImpl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Test helper: the library's calls as its callers make them. */
class Axl
{
    /**
     * Prefix of nested class names in Beans; the dollar sign is the binary-name separator that
     * nested classes have in their class names.
     */
    static final String B = "com.esri.axl.mapping.Beans$";

    /**
     * Defines the kind enumeration, the color simple type converted by Beans.Color.write and read,
     * and the mapping of Note.
     */
    static final String IMPORTED =
	"<mapping xmlns:d='urn:draw'>"
	+ "<enumeration name='kind' class='string'><enum string='pt' value='POINT'/><enum string='ln' value='LINE'/></enumeration>"
	+ "<simpleType name='color' class='" + B + "Color'>"
	+ "<toString method='" + B + "Color.write'/><fromString method='" + B + "Color.read'/></simpleType>"
	+ "<class name='" + B + "Note' element='d:note'>"
	+ "<field name='lang' class='string' attribute='lang' optional='true'/>"
	+ "<field name='text' class='string' content='true' optional='true'/>"
	+ "</class></mapping>";

    /**
     * Drawing covers each mapping feature the tests check: enumerated, array and simple-type
     * attributes, an element without a class, single, Vector and array element fields, and
     * optional choice and all groups.
     */
    static final String CLASSES =
	"<class name='" + B + "Drawing' element='d:drawing'>"
	+ "<field name='name' class='string' attribute='name'/>"
	+ "<field name='kind' enumeration='kind' attribute='kind' optional='true'/>"
	+ "<field name='sizes' class='int' collection='array' attribute='sizes' optional='true'/>"
	+ "<field name='flags' class='boolean' collection='array' attribute='flags' optional='true'/>"
	+ "<field name='color' class='color' attribute='color' optional='true'/>"
	+ "<sequence>"
	+ "<element name='d:title'><field name='title' class='string' content='true'/></element>"
	+ "<field name='note' class='" + B + "Note' element='d:note' optional='true'/>"
	+ "<field name='tags' class='" + B + "Note' collection='Vector' element='d:tag' optional='true'/>"
	+ "<choice minOccurs='0'>"
	+ "<field name='circle' class='" + B + "Note' element='d:circle' optional='true'/>"
	+ "<field name='square' class='" + B + "Note' element='d:square' optional='true'/>"
	+ "</choice>"
	+ "<all minOccurs='0'><field name='notes' class='" + B + "Note' collection='array' element='d:n' optional='true'/></all>"
	+ "</sequence></class>"
	+ "<class name='" + B + "Sheet' element='d:sheet'>"
	+ "<field name='drawings' class='" + B + "Drawing' collection='array'/></class>";

    /**
     * Holds an entity, a CDATA section and a comment inside text, which must read as plain text:
     * "A & B" and "first note". Only square of the choice is present, so circle stays null.
     */
    static final String DOC =
	"<?xml version='1.0' encoding='UTF-8'?>\n"
	+ "<d:drawing xmlns:d='urn:draw' name='plan' kind='pt' sizes='1 2 3' color='10,20,30'>\n"
	+ "  <d:title>A &amp; <![CDATA[B]]></d:title>\n"
	+ "  <d:note lang='en'>first<!-- c --> note</d:note>\n"
	+ "  <d:tag lang='a'>x</d:tag><d:tag lang='b'>y</d:tag>\n"
	+ "  <d:square>sq</d:square>\n"
	+ "  <d:n>n1</d:n><d:n>n2</d:n>\n"
	+ "</d:drawing>";

    /** The mapping file, with the enumeration and Note imported from a file of their own. */
    static String mapping(String classes) throws Exception
    {
	// Each call writes its own temporary copy, which is removed when the JVM exits.
	File imported = File.createTempFile("imported", ".xml");
	imported.deleteOnExit();
	Files.write(imported.toPath(), IMPORTED.getBytes(StandardCharsets.UTF_8));
	return "<mapping xmlns:d='urn:draw'><import fileName='" + imported.getPath() + "'/>" + classes + "</mapping>";
    }

    static XmlMappingRegistryImpl registry(String xml, boolean namespaceAware) throws Exception
    {
	return new XmlMappingRegistryImpl(in(xml), namespaceAware);
    }

    static XmlMappingRegistryImpl registry() throws Exception
    {
	return registry(mapping(CLASSES), true);
    }

    static ByteArrayInputStream in(String xml)
    {
	return new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
    }

    static Object read(XmlMappingRegistry reg, String xml, Class c, boolean namespaceAware) throws Exception
    {
	XmlInputStream is = new XmlInputStreamImpl(in(xml), reg, namespaceAware);
	is.setCheckAttributes(false);
	Object o = is.unMarshal(c);
	is.close();
	return o;
    }

    /** Writes with each (uri, prefix) pair bound. */
    static String write(XmlMappingRegistry reg, Object o, String... uriPrefix) throws Exception
    {
	ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	XmlOutputStream os = new XmlOutputStreamImpl(bytes, reg, "UTF-8");
	// Arguments come in pairs, uriPrefix[i] being the URI and uriPrefix[i + 1] its prefix; an odd
	// count throws ArrayIndexOutOfBoundsException.
	for (int i = 0; i < uriPrefix.length; i += 2)
	    os.setNamespaceURI(uriPrefix[i], uriPrefix[i + 1]);
	os.marshal(o);
	os.close();
	return bytes.toString("UTF-8");
    }
}
