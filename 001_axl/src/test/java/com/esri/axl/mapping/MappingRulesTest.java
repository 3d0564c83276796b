/*
 * Checks the XML mapping registry by reading documents into beans and writing beans back out, each
 * test building a registry from an inline mapping string or from registry(). The tests cover
 * occurrence bounds, missing attributes and unknown tags, enumeration values, required choices,
 * element wrappers, incremental fields, derived classes, primitive arrays, other encodings, and
 * objects built through a constructor. Several failures are checked only by the start or part of
 * the exception message, so rewording those messages in the mapping code breaks these tests.
 */
package com.esri.axl.mapping;

import static com.esri.axl.mapping.Axl.*;
import static org.junit.jupiter.api.Assertions.*;

import com.esri.axl.marshal.MarshallingException;
import com.esri.axl.marshal.UnMarshallingException;
import com.esri.axl.marshal.XmlInputStreamImpl;
import com.esri.axl.marshal.XmlOutputStreamImpl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.junit.jupiter.api.Test;

/** The rules and error paths the jobs rest on. */
class MappingRulesTest
{
    /**
     * Runs the action and returns the message of the exception it throws; if the action completes,
     * the test fails instead.
     */
    private static String message(Executable e)
    {
	try {
	    e.run();
	}
	catch (Exception ex) {
	    return ex.getMessage();
	}
	// fail always throws, but its generic return type lets the call stand as this method's String
	// result.
	return fail("no exception");
    }

    /**
     * Like Runnable, but its run may throw checked exceptions, so the lambdas that call read or
     * write need no try block.
     */
    interface Executable { void run() throws Exception; }

    /**
     * The drawing needs a name attribute and two to three d:n notes, collected into an array;
     * notes(n) builds documents that probe those bounds.
     */
    private static final String NOTES =
	"<class name='" + B + "Drawing' element='d:drawing'>"
	+ "<field name='name' class='string' attribute='name'/>"
	+ "<field name='notes' class='" + B + "Note' collection='array' element='d:n' minOccurs='2' maxOccurs='3'/>"
	+ "</class>";

    /**
     * For example, notes(2) gives a drawing named x holding two <d:n>a</d:n> elements.
     */
    private static String notes(int n)
    {
	return "<d:drawing xmlns:d='urn:draw' name='x'>" + "<d:n>a</d:n>".repeat(n) + "</d:drawing>";
    }

    @Test
    void requiredFieldsUnknownElementsAndOccurrences() throws Exception
    {
	XmlMappingRegistryImpl reg = registry(mapping(NOTES), true);
	// Two and three notes are exactly minOccurs and maxOccurs, so both documents read.
	assertEquals(2, ((Beans.Drawing)read(reg, notes(2), Beans.Drawing.class, true)).getNotes().length);
	assertEquals(3, ((Beans.Drawing)read(reg, notes(3), Beans.Drawing.class, true)).getNotes().length);
	// One note is below minOccurs=2 and four are above maxOccurs=3; each case has its own message.
	assertTrue(message(() -> read(reg, notes(1), Beans.Drawing.class, true)).startsWith("Not enough elements"));
	assertTrue(message(() -> read(reg, notes(4), Beans.Drawing.class, true)).startsWith("Too many elements"));
	// Dropping name='x' removes an attribute the mapping gives without optional.
	assertTrue(message(() -> read(reg, notes(2).replace(" name='x'", ""), Beans.Drawing.class, true))
	    .startsWith("Attribute tag <name> not present"));
	// An extra d:x after the notes has no field in the mapping, and the message names the local
	// tag x.
	assertTrue(message(() -> read(reg, notes(2).replace("<d:n>a</d:n></d:drawing>", "<d:n>a</d:n><d:x/></d:drawing>"), Beans.Drawing.class, true))
	    .startsWith("Could not find field for tag: x"));
	XmlMappingRegistryImpl full = registry();
	// With the title element cut out of DOC, reading against registry() must fail with a message
	// about the mapping.
	assertTrue(message(() -> read(full, DOC.replace("<d:title>A &amp; <![CDATA[B]]></d:title>", ""), Beans.Drawing.class, true))
	    .contains("does not match mapping file"));
    }

    @Test
    void enumerationValuesOutsideTheTableFail() throws Exception
    {
	XmlMappingRegistryImpl reg = registry();
	// kind='xx' is not an allowed value, and the message must include the rejected text.
	assertTrue(message(() -> read(reg, DOC.replace("kind='pt'", "kind='xx'"), Beans.Drawing.class, true)).contains("xx"));
	Beans.Drawing d = (Beans.Drawing)read(reg, DOC, Beans.Drawing.class, true);
	// The test expects AREA to be refused when writing, so the value table is checked in both
	// directions.
	d.setKind("AREA");
	assertThrows(MarshallingException.class, () -> write(reg, d, "urn:draw", "d"));
    }

    @Test
    void aRequiredChoiceWithNothingSetCannotBeWritten() throws Exception
    {
	// A choice of circle or square, neither marked optional, so one branch must hold a value.
	XmlMappingRegistryImpl reg = registry(mapping("<class name='" + B + "Drawing' element='d:drawing'>"
	    + "<field name='name' class='string' attribute='name'/><choice>"
	    + "<field name='circle' class='" + B + "Note' element='d:circle'/>"
	    + "<field name='square' class='" + B + "Note' element='d:square'/></choice></class>"), true);
	Beans.Drawing d = (Beans.Drawing)read(reg, "<d:drawing xmlns:d='urn:draw' name='x'><d:circle>c</d:circle></d:drawing>", Beans.Drawing.class, true);
	assertEquals("c", d.getCircle().getText());
	assertTrue(write(reg, d, "urn:draw", "d").contains("<d:circle>c</d:circle>"));
	// With circle cleared and square never set, no branch of the choice has a value and writing
	// must throw.
	d.setCircle(null);
	assertThrows(MarshallingException.class, () -> write(reg, d, "urn:draw", "d"));
    }

    @Test
    void elementWrappersAreWrittenOncePerValueAndLeftOutWhenEmpty() throws Exception
    {
	// Common tail of each single-value wrapper: a string field read from the wrapper's content and
	// marked optional.
	String text = "' class='string' content='true' optional='true'/></element>";
	// cat and dog form a choice, tag repeats without limit into a Vector, and price may be absent.
	XmlMappingRegistryImpl reg = registry(mapping("<class name='" + B + "Pet' element='d:pet'><sequence>"
	    + "<choice><element name='d:cat'><field name='cat" + text + "<element name='d:dog'><field name='dog" + text + "</choice>"
	    + "<element name='d:tag' minOccurs='0' maxOccurs='unbounded'><field name='tags' class='string' collection='Vector' content='true'/></element>"
	    + "<element name='d:price' minOccurs='0'><field name='price" + text + "</sequence></class>"), true);
	String doc = "<d:pet xmlns:d='urn:draw'><d:dog>Rex</d:dog><d:tag>a</d:tag><d:tag>b</d:tag><d:tag>c</d:tag></d:pet>";
	Beans.Pet pet = (Beans.Pet)read(reg, doc, Beans.Pet.class, true);
	String xml = write(reg, pet, "urn:draw", "d");
	// Only the branch of the choice that holds a value is written.
	assertTrue(xml.contains("<d:dog>Rex</d:dog>") && !xml.contains("d:cat"), xml);
	// Each of the three tags gets its own wrapper, on tab-indented lines of its own.
	assertTrue(xml.contains("<d:tag>a</d:tag>\n\t<d:tag>b</d:tag>\n\t<d:tag>c</d:tag>"), xml);
	// price was never set, so its wrapper is left out entirely.
	assertFalse(xml.contains("d:price"), xml);
	assertEquals(3, ((Beans.Pet)read(reg, xml, Beans.Pet.class, true)).getTags().size());
	// Each branch is optional on its own, yet with dog cleared the choice has no value and writing
	// throws.
	pet.setDog(null);
	assertThrows(MarshallingException.class, () -> write(reg, pet, "urn:draw", "d"));
    }

    @Test
    void incrementalFieldsAreReadFromEachObject() throws Exception
    {
	// The kid sequence repeats inside each pair and kid is incremental; the test expects each pair
	// to gather only its own kids, two in the first and one in the second.
	XmlMappingRegistryImpl reg = registry(mapping(
	    "<class name='" + B + "Pair' element='d:pair'><sequence minOccurs='0' maxOccurs='unbounded'>"
	    + "<field name='kid' class='" + B + "Note' element='d:kid' incremental='index' optional='true'/></sequence></class>"
	    + "<class name='" + B + "Box' element='d:box'>"
	    + "<field name='pairs' class='" + B + "Pair' collection='array' element='d:pair'/></class>"), true);
	Beans.Box box = (Beans.Box)read(reg, "<d:box xmlns:d='urn:draw'><d:pair><d:kid>a</d:kid><d:kid>b</d:kid></d:pair>"
	    + "<d:pair><d:kid>c</d:kid></d:pair></d:box>", Beans.Box.class, true);
	// The checks run on a write followed by a read, so both directions keep kids apart per pair.
	String xml = write(reg, box, "urn:draw", "d");
	Beans.Box back = (Beans.Box)read(reg, xml, Beans.Box.class, true);
	assertEquals(2, back.getPairs()[0].getKids().size());
	assertEquals("c", ((Beans.Note)back.getPairs()[1].getKids().get(0)).getText(), xml);
    }

    @Test
    void aDerivedClassReadsTheContentItsBaseWrites() throws Exception
    {
	XmlMappingRegistryImpl reg = registry();
	// A class extending Note that declares only a code attribute; it is parsed from this fragment
	// and added to the registry at run time.
	String fragment = "<class name='" + B + "Tagged' extends='" + B + "Note' element='d:tagged' xmlns:d='urn:draw'>"
	    + "<field name='code' class='java.lang.String' attribute='code'/></class>";
	ClassMappingEntryImpl entry = new ClassMappingEntryImpl(B + "Tagged", reg);
	// The fragment is parsed into the entry first, and the entry is then registered.
	entry.unMarshal(new XmlInputStreamImpl(in(fragment), reg));
	reg.add(entry);
	Beans.Tagged t = (Beans.Tagged)read(reg, "<d:tagged xmlns:d='urn:draw' code='c' lang='en'>txt</d:tagged>", Beans.Tagged.class, true);
	// Neither the content text nor lang is declared by the Tagged fragment, so they must come
	// through the base class mapping.
	assertEquals("txt", t.getText());
	assertEquals("en", t.getLang());
	String xml = write(reg, t, "urn:draw", "d");
	assertEquals("txt", ((Beans.Tagged)read(reg, xml, Beans.Tagged.class, true)).getText());
    }

    @Test
    void primitiveArraysOfEveryTypeAreWritten() throws Exception
    {
	XmlMappingRegistryImpl reg = registry();
	// Inserts flags='1 false' before sizes; the test expects 1 to be written back as true.
	Beans.Drawing d = (Beans.Drawing)read(reg, DOC.replace("sizes=", "flags='1 false' sizes="), Beans.Drawing.class, true);
	String xml = write(reg, d, "urn:draw", "d");
	assertTrue(xml.contains("flags=\"true false\""), xml);
    }

    @Test
    void emptyGroupsOptionalInnerSequencesAndPrimitiveElementArrays() throws Exception
    {
	String start = "<class name='" + B + "Drawing' element='d:drawing'><field name='name' class='string' attribute='name'/>";
	// An empty all group with minOccurs=0 and an inner sequence of two optional fields come before
	// the required note, and reading must pass through both to reach it.
	XmlMappingRegistryImpl reg = registry(mapping(start + "<sequence><all minOccurs='0'/>"
	    + "<sequence><field name='circle' class='" + B + "Note' element='d:circle' optional='true'/>"
	    + "<field name='square' class='" + B + "Note' element='d:square' optional='true'/></sequence>"
	    + "<field name='note' class='" + B + "Note' element='d:note'/></sequence></class>"), true);
	Beans.Drawing d = (Beans.Drawing)read(reg, "<d:drawing xmlns:d='urn:draw' name='x'><d:circle>c</d:circle>"
	    + "<d:square>s</d:square><d:note>n</d:note></d:drawing>", Beans.Drawing.class, true);
	assertEquals("n", d.getNote().getText());
	assertTrue(write(reg, d, "urn:draw", "d").contains("<d:note>n</d:note>"));

	// Here sizes is an int array written as one d:size element per value.
	XmlMappingRegistryImpl sizes = registry(mapping(start + "<field name='sizes' class='int' collection='array' element='d:size'/></class>"), true);
	d.setSizes(new int[] {4, 5});
	String xml = write(sizes, d, "urn:draw", "d");
	// Two values give two d:size elements, so splitting on the tag gives three pieces.
	assertEquals(3, xml.split("<d:size").length, xml);
    }

    @Test
    void documentsInOtherEncodingsWithAMarkOrADoctype() throws Exception
    {
	XmlMappingRegistryImpl reg = registry();
	// Keeps everything after DOC's first line, so that a mark and a DOCTYPE can be put in front of
	// it below.
	String doc = DOC.substring(DOC.indexOf('\n') + 1);
	// The bytes are UTF-32LE with no mark; the title must still read as "A & B", with the &amp;
	// entity and the CDATA section joined.
	byte[] utf32 = doc.getBytes(Charset.forName("UTF-32LE"));
	Beans.Drawing d = (Beans.Drawing)reg.unMarshalByClass(B + "Drawing", new XmlInputStreamImpl(new ByteArrayInputStream(utf32), reg, true));
	assertEquals("A & B", d.getTitle());
	// A byte order mark and a DOCTYPE naming an external DTD go in front; the test expects the
	// read to succeed although that DTD cannot be fetched.
	String marked = "\uFEFF<!DOCTYPE d:drawing SYSTEM 'http://unreachable.invalid/x.dtd'>" + doc;
	assertEquals("first note", ((Beans.Drawing)read(reg, marked, Beans.Drawing.class, true)).getNote().getText());
	// Removing the title's end tag leaves malformed XML, which must surface as an
	// UnMarshallingException carrying a message.
	UnMarshallingException e = assertThrows(UnMarshallingException.class, () -> read(reg, doc.replace("</d:title>", ""), Beans.Drawing.class, true));
	assertNotNull(e.getMessage());
	// A stream whose available() always returns 0 must still be read to its end.
	InputStream late = new FilterInputStream(in(doc)) { public int available() { return 0; } };
	assertEquals("A & B", ((Beans.Drawing)reg.unMarshalByClass(B + "Drawing", new XmlInputStreamImpl(late, reg, true))).getTitle());
	// An empty document is an error, not a null result.
	assertThrows(UnMarshallingException.class, () -> read(reg, "", Beans.Drawing.class, true));
	ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	XmlOutputStreamImpl os = new XmlOutputStreamImpl(bytes, reg, new String());
	os.setNamespaceURI("urn:draw", "d");
	os.marshal(read(reg, doc, Beans.Drawing.class, true));
	os.close();
	// The bytes are checked only after close, and must open with a declaration naming UTF-8.
	assertTrue(bytes.toString("UTF-8").startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\""), bytes.toString("UTF-8"));
    }

    @Test
    void constructorModeBuildsTheObjectFromFieldValues() throws Exception
    {
	// x and y are read from attributes but set ignore keeps them from being set one by one; the
	// constructor element passes both to Point.create instead.
	String xy = "<field name='x' class='java.lang.Double' attribute='x'><set ignore='true'/></field>"
	    + "<field name='label' class='string' attribute='label' optional='true'/>";
	XmlMappingRegistryImpl reg = registry(mapping("<class name='" + B + "Point' element='d:pt'>" + xy
	    + "<field name='y' class='java.lang.Double' attribute='y'><set ignore='true'/></field>"
	    + "<constructor method='" + B + "Point.create'><parameter field='x'/><parameter field='y'/></constructor></class>"), true);
	// label is an ordinary optional attribute, set on the object after it is built.
	Beans.Point p = (Beans.Point)read(reg, "<d:pt xmlns:d='urn:draw' x='1.5' y='2' label='a'/>", Beans.Point.class, true);
	assertEquals(1.5, p.getX());
	assertEquals(2.0, p.getY());
	assertEquals("a", p.getLabel());

	// Here the class is found by a match element rather than an element attribute, y comes from
	// the content of a d:y child, and the constructor names no method.
	XmlMappingRegistryImpl byContent = registry(mapping("<class name='" + B + "Point'><match><element name='d:pt'/></match>" + xy
	    + "<sequence><element name='d:y'><field name='y' class='double' content='true'><set ignore='true'/></field></element></sequence>"
	    + "<constructor><parameter field='x'/><parameter field='y'/></constructor></class>"), true);
	p = (Beans.Point)read(byContent, "<d:pt xmlns:d='urn:draw' x='3'><d:y>4</d:y></d:pt>", Beans.Point.class, true);
	assertEquals(4.0, p.getY());
	String xml = write(byContent, p, "urn:draw", "d");
	assertTrue(xml.contains("<d:pt"), xml);
	// The double 4 is written back as 4.0.
	assertTrue(xml.contains("<d:y>4.0</d:y>"), xml);
	ClassMapping mapping = (ClassMapping)byContent.get(B + "Point");
	// matches returns the mapping itself when the root is d:pt and null for any other root.
	assertSame(mapping, mapping.matches(new XmlInputStreamImpl(in(xml), byContent)));
	assertNull(mapping.matches(new XmlInputStreamImpl(in("<d:other xmlns:d='urn:draw'/>"), byContent)));
    }
}
