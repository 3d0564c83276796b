/*
 * Maps one XML element that has no class of its own onto fields of the enclosing object, both in a
 * mapping file and in documents. unMarshal reads the group definition and splits its children into
 * attribute fields and ordered particles (content and element fields and nested groups).
 * unMarshalElementFields then consumes matching occurrences from a document, and
 * marshalElementFields writes them back. Each returns a TriState: TRUE when something was read or
 * written, MAYBE when nothing was but minOccurs is zero, and FALSE when a required element is
 * absent. _name and _attributeFields are set only by unMarshal, so it must run before the other
 * two.
 */
package com.esri.axl.mapping;

import com.esri.axl.marshal.FieldAccessor;
import com.esri.axl.marshal.MarshallingException;
import com.esri.axl.marshal.UnMarshallingException;
import com.esri.axl.marshal.Utils;
import com.esri.axl.marshal.XmlInputStream;
import com.esri.axl.marshal.XmlName;
import com.esri.axl.marshal.XmlNodeType;
import com.esri.axl.marshal.XmlOutputStream;

import java.util.Vector;

/**
 * Maps an element that has no class of its own: its attributes, content and children are fields
 * of the object that holds the group. For example
 *         &lt;element name="my:NAME"&gt;&lt;field name="fields" class="String" content="true"/&gt;&lt;/element&gt;
 */
class ElementModelGroup extends BaseModelGroup implements ModelGroup {
    /**
     * Element name with an optional namespace URI; compared with the start tag's URI and local
     * name when reading.
     */
    private XmlName _name;
    /**
     * Never null after unMarshal, though it may be empty, unlike _particles, which is null when
     * the element has no children other than attributes.
     */
    private FieldMapping[] _attributeFields;

    public ElementModelGroup(ClassMapping classMapping) {
        super(classMapping);
    }

    public short getType() {
        return ModelGroup.ELEMENT;
    }

    public String getParticleName() {
        return ModelGroup.ELEMENT_TAG;
    }

    public String getName() {
        return _name == null ? null : _name.getName();
    }

    public String getDescriptiveName() {
        return getParticleName() + " " + getName();
    }

    /**
     * Reads one occurrence after another while the start tag is this element's name. Each
     * occurrence reads its attribute fields, its particles in order, and its end tag.
     */
    public int unMarshalElementFields(Object javaObject, XmlInputStream xmlIS,
                                       boolean bNamespaceAware) throws UnMarshallingException {
        int occur = 0;
        // Stops at maxOccurs even if more matching tags follow and leaves them on the stream. For
        // example, with maxOccurs 1 and two d:title tags, only the first is read.
        while (occur < getMaxOccurs() && xmlIS.getNodeType() == XmlNodeType.START &&
               _name.isEqual(xmlIS.getStartTagURI(), xmlIS.getStartTag())) {
            // Attribute fields are read while the stream still sits on the start tag, because
            // nextNode below moves past the tag and its attributes.
            for (int count = 0; count < _attributeFields.length; count++) {
                _attributeFields[count].unMarshalElementFields(javaObject, xmlIS, bNamespaceAware);
            }
            xmlIS.nextNode(); // past the start tag
            if (_particles != null) {
                for (int count = 0; count < _particles.length; count++) {
                    // Any particle answering FALSE is an error, while MAYBE (optional and absent)
                    // is accepted.
                    if (_particles[count].unMarshalElementFields(javaObject, xmlIS, bNamespaceAware) == TriState.FALSE) {
                        throw new UnMarshallingException(xmlIS, "No data for " + _particles[count].getDescriptiveName() + " inside " + getDescriptiveName());
                    }
                }
            }
            // After all particles the stream must be at this element's end tag, so a child that no
            // particle covers ends up here as an error.
            if (xmlIS.getNodeType() != XmlNodeType.END) {
                throw new UnMarshallingException(xmlIS, "Could not find end tag : " + getName() + " inside class " + _classMapping.getClassName());
            }
            xmlIS.nextNode(); // past the end tag
            occur++;
        }
        // Absence is not thrown here; MAYBE or FALSE is returned and the caller decides.
        if (occur == 0) {
            return getMinOccurs() == 0 ? TriState.MAYBE : TriState.FALSE;
        }
        // Reached only after at least one occurrence; for example, minOccurs 2 with one tag found
        // throws.
        if (occur < getMinOccurs()) {
            throw new UnMarshallingException(xmlIS, "Not enough occurrences of " + getDescriptiveName() + " (less than minOccurs)");
        }
        return TriState.TRUE;
    }

    /**
     * Writes one occurrence for each value its fields give, up to maxOccurs; a repeated element
     * reads its fields through an accessor, which counts the occurrences, and nested groups count
     * in the first occurrence only. An occurrence whose fields write nothing is taken back and
     * ends the element: then MAYBE if it may be left out, else FALSE.
     */
    public int marshalElementFields(Object javaObject, XmlOutputStream xmlOS,
                                    boolean bAddNS) throws MarshallingException {
        Object target = javaObject;
        // With maxOccurs above 1 the object is wrapped in a field accessor for the repeated
        // occurrences, unless bAddNS is already true.
        if (getMaxOccurs() > 1 && !bAddNS) {
            target = xmlOS.allocateFieldAccessor(javaObject);
        }
        int occur = 0;
        while (occur < getMaxOccurs()) {
            // The marker lets an occurrence that is written speculatively be rolled back if none
            // of its fields produce output.
            xmlOS.setMarker();
            xmlOS.writeStartTag(_name);
            Particle missing = null;
            int written = 0;
            // Attribute fields and particles share one index range. With 2 attributes and 3
            // particles, counts 0 to 1 are attributes and counts 2 to 4 are particles 0 to 2.
            for (int count = 0; count < _attributeFields.length + (_particles == null ? 0 : _particles.length); count++) {
                Particle particle = count < _attributeFields.length ? _attributeFields[count] : _particles[count - _attributeFields.length];
                // Passes true once an accessor is in use, so nested groups reuse it instead of
                // allocating their own.
                int nRet = particle.marshalElementFields(target, xmlOS, bAddNS || target != javaObject);
                // Only the first missing required particle is kept; it is reported once the
                // occurrence is known to hold real content.
                if (nRet == TriState.FALSE && missing == null) missing = particle;
                // From the second occurrence on, only direct fields count as written, so a nested
                // group answering TRUE cannot make extra occurrences by itself.
                if (nRet == TriState.TRUE && (occur == 0 || particle instanceof FieldMapping)) written++;
            }
            xmlOS.writeEndTag();
            // An empty occurrence is erased back to the marker and ends the loop; this is how
            // writing stops before maxOccurs when the values run out.
            if (written == 0) {
                xmlOS.gotoAndClearLastMarker();
                break;
            }
            xmlOS.clearLastMarker();
            // Missing data is an error only for an occurrence that wrote something, since an empty
            // one was already dropped above.
            if (missing != null) {
                throw new MarshallingException("No data for " + missing.getDescriptiveName() + " inside " + getDescriptiveName());
            }
            occur++;
        }
        // Frees only the accessor allocated above; an object passed in by the caller is left as
        // is.
        if (target != javaObject) {
            xmlOS.freeFieldAccessor((FieldAccessor)target);
        }
        if (occur == 0) {
            return getMinOccurs() == 0 ? TriState.MAYBE : TriState.FALSE;
        }
        return TriState.TRUE;
    }

    /**
     *         &lt;element name="{p:x}" minOccurs="{n}" maxOccurs="{n}"&gt;
     *             attribute, content and element fields, nested groups
     *         &lt;/element&gt;
     */
    public void unMarshal(XmlInputStream xmlIS) throws UnMarshallingException {
        String name = xmlIS.getAttributeValue("name");
        if (name == null) {
            throw new UnMarshallingException(xmlIS, "Element name not given.");
        }
        _name = new XmlName(xmlIS, name);
        if (_name.getURI() != null) {
            xmlIS.getMapping().addURI(_name.getURI());
        }
        _minOccurs = Utils.parseOccursInteger(xmlIS.getAttributeValue("minOccurs"), 1);
        _maxOccurs = Utils.parseOccursInteger(xmlIS.getAttributeValue("maxOccurs"), 1);
        // Rejects, for example, minOccurs 3 with maxOccurs 2, a negative minOccurs, or a maxOccurs
        // of 0.
        if (_maxOccurs <= 0 || _minOccurs < 0 || _minOccurs > _maxOccurs) {
            throw new UnMarshallingException(xmlIS, "Element " + name + " has bad minOccurs or maxOccurs value");
        }

        xmlIS.nextNode(); // past the element start tag
        Vector attributes = new Vector();
        Vector particles = new Vector();
        // Children are read until the first start tag that is not field, element, sequence, choice
        // or all; such a tag then fails the end-tag check after the loop.
        while (xmlIS.getNodeType() == XmlNodeType.START) {
            String tag = xmlIS.getStartTag();
            ModelGroup group;
            if (tag.equals("field")) {
                FieldMapping fm = new FieldMappingImpl(_classMapping);
                fm.unMarshal(xmlIS);
                // Fields of a repeated element are flagged here, to go with the accessor that
                // marshalElementFields uses when maxOccurs exceeds 1.
                if (_maxOccurs > 1) ((FieldMappingImpl)fm).setValueEachOccurrence();
                if (fm.isAttribute()) {
                    attributes.add(fm);
                }
                else {
                    particles.add(fm);
                    // Element fields are also added to the owning class mapping, while attribute
                    // and content fields stay in this group only.
                    if (fm.isElement()) _classMapping.addField(fm);
                }
                // Skips the group handling below, because the field is already stored.
                continue;
            }
            else if (tag.equals("element")) group = new ElementModelGroup(_classMapping);
            else if (tag.equals("sequence")) group = new SequenceModelGroup(_classMapping);
            else if (tag.equals("choice")) group = new ChoiceModelGroup(_classMapping);
            else if (tag.equals("all")) group = new AllModelGroup(_classMapping);
            else break;
            group.unMarshal(xmlIS);
            particles.add(group);
        }
        _attributeFields = (FieldMapping[])attributes.toArray(new FieldMapping[attributes.size()]);
        // An element with only attributes keeps _particles null, which both read loops and the
        // write loop check for.
        _particles = particles.size() == 0 ? null : (Particle[])particles.toArray(new Particle[particles.size()]);
        if (xmlIS.getNodeType() != XmlNodeType.END) {
            throw new UnMarshallingException(xmlIS, "Unmatched element tag: " + name);
        }
        xmlIS.nextNode(); // past the element end tag
    }

    /**
     * Writes the definition back in the form unMarshal reads, and always writes minOccurs and
     * maxOccurs, even when they are 1.
     */
    public void marshal(XmlOutputStream xmlOS) throws MarshallingException {
        xmlOS.writeStartTag(xmlOS.getMapping().getMappingFileURI(), ModelGroup.ELEMENT_TAG);
        xmlOS.writeAttribute("name", _name.getPrefixedName(xmlOS));
        xmlOS.writeAttribute("minOccurs", Integer.toString(_minOccurs));
        xmlOS.writeAttribute("maxOccurs", Integer.toString(_maxOccurs));
        for (int count = 0; count < _attributeFields.length; count++) {
            _attributeFields[count].marshal(xmlOS);
        }
        if (_particles != null) {
            for (int count = 0; count < _particles.length; count++) {
                _particles[count].marshal(xmlOS);
            }
        }
        xmlOS.writeEndTag();
    }
}
