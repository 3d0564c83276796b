/*
 * Runs each public job of the library end to end through the Axl helpers. The jobs are loading a
 * mapping file with an import, reading a document with and without namespace awareness, writing
 * objects with prefixes, adding a derived class mapping at run time, handling classes with no
 * mapping entry, and saving a registry as a mapping file that loads again. assertSample checks the
 * values read from DOC, and the round-trip tests reuse it to show that written XML reads back to
 * the same object.
 */
package com.esri.axl.mapping;

import static com.esri.axl.mapping.Axl.*;
import static org.junit.jupiter.api.Assertions.*;

import com.esri.axl.marshal.XmlInputStreamImpl;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** The library's jobs L1 to L6, through its public calls. */
class MappingJobsTest
{
    /**
     * Values as the mapping turns DOC into them: kind "pt" becomes POINT through the enumeration,
     * color "10,20,30" becomes a Color with g 20, and the CDATA markers and the comment drop out
     * of the text.
     */
    private static void assertSample(Beans.Drawing d)
    {
	assertEquals("plan", d.getName());
	assertEquals("POINT", d.getKind());
	assertArrayEquals(new int[] { 1, 2, 3 }, d.getSizes());
	assertEquals(20, d.getColor().g);
	assertEquals("A & B", d.getTitle());
	assertEquals("en", d.getNote().getLang());
	assertEquals("first note", d.getNote().getText());
	assertEquals(2, d.getTags().size());
	assertEquals("y", ((Beans.Note)d.getTags().get(1)).getText());
	assertNull(d.getCircle());
	assertEquals("sq", d.getSquare().getText());
	assertEquals("n2", d.getNotes()[1].getText());
    }

    @Test
    void loadsAMappingFileWithItsImport() throws Exception
    {
	XmlMappingRegistryImpl reg = registry();
	ClassMapping drawing = (ClassMapping)reg.get(B + "Drawing");
	assertEquals("drawing", drawing.getStartTag().getName());
	assertEquals("urn:draw", drawing.getStartTag().getURI());
	assertNotNull(reg.get(B + "Note"), "class from the import");
	assertEquals("LINE", reg.getEnumeration("kind").stringToValue("ln"));
	assertEquals(B + "Color", reg.getSimpleType("color").getClassName());
	assertTrue(drawing.attributeFields().hasNext());
    }

    @Test
    void readsADocumentNamespaceAwareAndNot() throws Exception
    {
	assertSample((Beans.Drawing)read(registry(), DOC, Beans.Drawing.class, true));
	// A registry that is not namespace aware must read DOC both with its d: prefixes and with them
	// stripped, and give the same object.
	XmlMappingRegistryImpl plain = registry(mapping(CLASSES), false);
	assertSample((Beans.Drawing)read(plain, DOC, Beans.Drawing.class, false));
	assertSample((Beans.Drawing)read(plain, DOC.replace("d:", ""), Beans.Drawing.class, false));
    }

    @Test
    void writesObjectsWithNamespacePrefixes() throws Exception
    {
	XmlMappingRegistryImpl reg = registry();
	Beans.Drawing d = (Beans.Drawing)read(reg, DOC, Beans.Drawing.class, true);
	String xml = write(reg, d, "urn:draw", "d");
	// The header is expected with double quotes and a space before ?>, unlike the header of DOC.
	assertTrue(xml.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"), xml);
	assertTrue(xml.contains("<d:drawing xmlns:d=\"urn:draw\""), xml);
	// kind is written back through the enumeration as the string pt, not as the value POINT.
	assertTrue(xml.contains("kind=\"pt\""), xml);
	assertTrue(xml.contains("<d:title>A &amp; B</d:title>"), xml);
	assertTrue(xml.contains("<d:square>sq</d:square>"), xml);
	assertSample((Beans.Drawing)read(reg, xml, Beans.Drawing.class, true));
    }

    @Test
    void addsADerivedClassAtRunTime() throws Exception
    {
	XmlMappingRegistryImpl reg = registry();
	String fragment = "<class name='" + B + "Map' extends='" + B + "Drawing' element='d:map' xmlns:d='urn:draw'>"
	    + "<sequence minOccurs='0'><element name='d:scale'><field name='scale' class='java.lang.String' content='true'/></element></sequence>"
	    + "</class>";
	// The entry for Map is built from a fragment and added after the registry is loaded; extends
	// lets it read the name attribute and title of Drawing, so the sheet can hold a Map in its
	// drawings array.
	ClassMappingEntryImpl entry = new ClassMappingEntryImpl(B + "Map", reg);
	entry.unMarshal(new XmlInputStreamImpl(in(fragment), reg));
	reg.add(entry);

	// The second drawing is a d:map, so the class of that array item follows its start tag. The
	// first item keeps the content of DOC, with its namespace declaration moved up to d:sheet.
	String sheet = "<d:sheet xmlns:d='urn:draw'>"
	    + DOC.substring(DOC.indexOf("<d:drawing")).replace("d:drawing xmlns:d='urn:draw'", "d:drawing")
	    + "<d:map name='m'><d:title>t</d:title><d:scale>1:5</d:scale></d:map></d:sheet>";
	Beans.Sheet s = (Beans.Sheet)read(reg, sheet, Beans.Sheet.class, true);
	assertSample(s.getDrawings()[0]);
	Beans.Map m = (Beans.Map)s.getDrawings()[1];
	assertEquals("m", m.getName());
	assertEquals("1:5", m.getScale());

	String xml = write(reg, s, "urn:draw", "d");
	assertTrue(xml.contains("<d:map name=\"m\""), xml);
	Beans.Sheet again = (Beans.Sheet)read(reg, xml, Beans.Sheet.class, true);
	assertEquals("1:5", ((Beans.Map)again.getDrawings()[1]).getScale());
    }

    @Test
    void mapsClassesThatHaveNoEntry() throws Exception
    {
	// No mapping file is loaded; the string is the introspection namespace, which shows up as
	// b:BEAN and b:width once it is bound to b.
	XmlMappingRegistryImpl reg = new XmlMappingRegistryImpl("urn:bean");
	Beans.Self self = (Beans.Self)read(reg, "<s:self xmlns:s='urn:self' value='v'/>", Beans.Self.class, true);
	assertEquals("v", self.value);
	reg.addURI("urn:self");
	assertTrue(write(reg, self, "urn:self", "s").contains("<s:self xmlns:s=\"urn:self\" value=\"v\"/>"));

	Beans.Bean bean = new Beans.Bean();
	bean.setWidth(3);
	bean.setLabel("x");
	bean.setNote(new Beans.Note());
	bean.getNote().setText("t");
	String xml = write(reg, bean, "urn:bean", "b", "urn:self", "s");
	assertTrue(xml.contains("<b:BEAN"), xml);
	assertTrue(xml.contains("b:width=\"3\""), xml);
	// Note has no entry in this registry, so it is introspected too: upper-cased NOTE, with text
	// as an attribute.
	assertTrue(xml.contains("<b:NOTE b:text=\"t\"/>"), xml);
	Beans.Bean back = (Beans.Bean)read(reg, xml, Beans.Bean.class, true);
	assertEquals(3, back.getWidth());
	assertEquals("x", back.getLabel());
	assertEquals("t", back.getNote().getText());
    }

    @Test
    void savesARegistryAsAMappingFileAndLoadsItAgain() throws Exception
    {
	XmlMappingRegistryImpl reg = registry();
	// A second registry that holds only URIs; the loaded registry is marshalled through it, with
	// the mapping-file namespace given prefix map.
	XmlMappingRegistryImpl out = new XmlMappingRegistryImpl();
	out.addURI(XmlMappingRegistryImpl.MAPPING_FILE_URI);
	out.addURI("urn:draw");
	String saved = write(out, reg, XmlMappingRegistryImpl.MAPPING_FILE_URI, "map", "urn:draw", "d");
	assertTrue(saved.contains(":choice minOccurs=\"0\""), saved);
	assertTrue(saved.contains(":element name=\"d:title\""), saved);
	// No method attribute may be written with an empty value.
	assertFalse(saved.contains("method=\"\""), saved);
	// A match holding an attribute test must write back with prefixed name and value attributes.
	String matching = write(out, registry(mapping("<class name='" + B + "Note'><match><attribute name='d:lang' value='en'/></match>"
	    + "<field name='text' class='string' content='true'/></class>"), true), XmlMappingRegistryImpl.MAPPING_FILE_URI, "map", "urn:draw", "d");
	assertTrue(matching.contains(":attribute map:name=\"d:lang\" map:value=\"en\"/>"), matching);

	XmlMappingRegistryImpl loaded = registry(saved, true);
	Beans.Drawing d = (Beans.Drawing)read(loaded, DOC, Beans.Drawing.class, true);
	assertSample(d);
	// Arrays.toString of the int array gives "[1, 2, 3]", showing that the array attribute
	// survives saving and loading.
	assertEquals(Arrays.toString(d.getSizes()), "[1, 2, 3]");
    }
}
