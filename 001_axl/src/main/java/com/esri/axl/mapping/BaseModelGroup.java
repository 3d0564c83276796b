/*
 * Reads and writes the occurrence bounds and the nested particle list of a model group in a
 * mapping file. unMarshal parses minOccurs and maxOccurs, both defaulting to 1, then builds a
 * field mapping or a child group for each field, element, sequence, all or choice start tag. Each
 * child's own unMarshal reads its subtree, and the children are stored in document order. marshal
 * writes the tag chosen by getType() with both bounds, then asks each particle to marshal itself.
 * Field children are also registered with the class mapping that the group and its child groups
 * share.
 */
package com.esri.axl.mapping;

import com.esri.axl.marshal.MarshallingException;
import com.esri.axl.marshal.UnMarshallingException;
import com.esri.axl.marshal.Utils;
import com.esri.axl.marshal.XmlInputStream;
import com.esri.axl.marshal.XmlNodeType;
import com.esri.axl.marshal.XmlOutputStream;

import java.util.Vector;

public abstract class BaseModelGroup implements ModelGroup {
    /**
     * Field children are added to this mapping, and each child group is built with it, so the
     * fields they read can be added to the same class mapping.
     */
    protected ClassMapping _classMapping;
    protected int _minOccurs;
    protected int _maxOccurs;
    /**
     * Null rather than empty when the group has no children, so any reader must check for null
     * before iterating.
     */
    protected Particle[] _particles;

    public BaseModelGroup(ClassMapping classMapping) {
        _classMapping = classMapping;
    }

    public int getMinOccurs() {
        return _minOccurs;
    }

    public int getMaxOccurs() {
        return _maxOccurs;
    }

    public boolean isModelGroup() {
        return true;
    }

    public boolean isElement() {
        return false;
    }

    /**
     * Maps getType() codes to tag names. Any other code yields null.
     */
    private String getStartTag() {
        switch (getType()) {
        case ModelGroup.SEQUENCE:
            return ModelGroup.SEQUENCE_TAG;
        case ModelGroup.ALL:
            return ModelGroup.ALL_TAG;
        case ModelGroup.CHOICE:
            return ModelGroup.CHOICE_TAG;
        case ModelGroup.ELEMENT:
            return ModelGroup.ELEMENT_TAG;
        default:
            return null;
        }
    }
    
    /**
     * This method is used to marshal a ModelGroup into an XML stream.
     * 
     *         &lt;{tag} minOccurs="{n}" maxOccurs="{n}" /&gt;
     * or
     *         &lt;{tag} minOccurs="{n}" maxOccurs="{n}" &gt;
     *             subitems
     *         &lt;/{tag}&gt;
     */
    public void marshal(XmlOutputStream xmlOS) throws MarshallingException {
        xmlOS.writeStartTag(xmlOS.getMapping().getMappingFileURI(), getStartTag());
        // The bounds are written without a namespace URI, unlike the start tag, which uses the
        // mapping file URI.
        xmlOS.writeAttribute("minOccurs", Integer.toString(_minOccurs));
        xmlOS.writeAttribute("maxOccurs", Integer.toString(_maxOccurs));
        
        // Write the nested particles
        if (_particles != null) {
            for (int count = 0; count < _particles.length; count++) {
                _particles[count].marshal(xmlOS);
            }
        }
            
        xmlOS.writeEndTag();
        
    }
    
    /**
     * This method is used to unmarshal a ModelGroup from an XML stream.
     * 
     *         &lt;{tag} minOccurs="{n}" maxOccurs="{n}" /&gt;
     * or
     *         &lt;{tag} minOccurs="{n}" maxOccurs="{n}" &gt;
     *             subitems
     *         &lt;/{tag}&gt;
     */
    public void unMarshal(XmlInputStream xmlIS) throws UnMarshallingException {
        // Get minOccurs and maxOccurs
        _minOccurs = Utils.parseOccursInteger(xmlIS.getAttributeValue("minOccurs"),
                                              1);
        _maxOccurs = Utils.parseOccursInteger(xmlIS.getAttributeValue("maxOccurs"),
                                              1);
        // The bounds must satisfy 1 <= maxOccurs and 0 <= minOccurs <= maxOccurs; for example,
        // minOccurs 3 with maxOccurs 2 is rejected here.
        if (_maxOccurs <= 0) {
            throw new UnMarshallingException(xmlIS, "All model group has bad maxOccurs value");
        }
        if (_minOccurs < 0 || _minOccurs > _maxOccurs) {
            throw new UnMarshallingException(xmlIS, "All model group has bad minOccurs value");
        }

        // Get the nested particles
        xmlIS.nextNode(); //!!!eat the group beginning tag
        Vector vector = new Vector();

        // The loop ends at the first node that is not one of these five start tags. Each child's
        // unMarshal has to move the stream past its own element, or this loop would keep seeing
        // the same tag.
        while (xmlIS.getNodeType() == XmlNodeType.START &&
               (xmlIS.getStartTag().equals("field") || xmlIS.getStartTag().equals("sequence") ||
                xmlIS.getStartTag().equals("all") || xmlIS.getStartTag().equals("choice") ||
                xmlIS.getStartTag().equals("element")))
        {
            if (xmlIS.getStartTag().equals("field")) {
                FieldMapping fm = new FieldMappingImpl(_classMapping);
                fm.unMarshal(xmlIS);
                
                // Content and attribute fields are rejected only after they have been parsed, and
                // before they are stored or registered.
                if (fm.isContent() || fm.isAttribute()) {
                    throw new UnMarshallingException(xmlIS, "Field has to be an element field.");
                }
                vector.add(fm);
                _classMapping.addField(fm);
            }
            else if (xmlIS.getStartTag().equals("element")) {
                ModelGroup pe = new ElementModelGroup(_classMapping);

                pe.unMarshal(xmlIS);

                vector.add(pe);
            }
            else if (xmlIS.getStartTag().equals("sequence")) {
                ModelGroup pe = new SequenceModelGroup(_classMapping);

                pe.unMarshal(xmlIS);

                vector.add(pe);
            }
            else if (xmlIS.getStartTag().equals("all")) {
                ModelGroup pe = new AllModelGroup(_classMapping);

                pe.unMarshal(xmlIS);

                vector.add(pe);
            }
            else if (xmlIS.getStartTag().equals("choice")) {
                  ModelGroup pe = new ChoiceModelGroup(_classMapping);

                  pe.unMarshal(xmlIS);

                  vector.add(pe);
            }
        }

        // Resetting to null first means a group with no children holds no particles, even if an
        // earlier parse had filled the array.
        _particles = null;
        if (vector.size() > 0) {
            _particles = new Particle[vector.size()];
            for (int count = 0; count < _particles.length; count++) {
                _particles[count] = (Particle)vector.get(count);
            }
        }
        // This step expects the loop to have stopped on this group's end tag.
        xmlIS.nextNode(); //!!!eat the group end tag
    }

    public Particle[] getParticles() {
        return _particles;
    }
    
    public String getName() {
        return null;
    }

    /**
     * Groups have no name of their own, since getName returns null, so the tag name from
     * getParticleName stands in as the descriptive name.
     */
    public String getDescriptiveName() {
        return getParticleName();
    }
    
}
