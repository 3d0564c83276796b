package com.esri.axl.mapping;

import com.esri.axl.marshal.MarshallingException;
import com.esri.axl.marshal.UnMarshallingException;
import com.esri.axl.marshal.Utils;
import com.esri.axl.marshal.XmlInputStream;
import com.esri.axl.marshal.XmlNodeType;
import com.esri.axl.marshal.XmlOutputStream;

import java.util.Vector;

/**
 * Maps an XML Schema all group whose children are field or element particles that may match in any
 * order. Particle results use TriState.FALSE for not found, TRUE for found with data and
 * MAYBE for empty.
 */
class AllModelGroup extends BaseModelGroup implements ModelGroup {
    private boolean _bAllParticlesMinOccursIs0;
    
    public AllModelGroup(ClassMapping classMapping) {
        super(classMapping);
    }

    public short getType() {
        return ModelGroup.ALL;
    }

    /**
     * Both scans return TRUE whether or not any particle matched.
     */
    public int unMarshalElementFields(Object javaObject, XmlInputStream xmlIS,
            boolean bNamespaceAware) throws UnMarshallingException {
        if (_bAllParticlesMinOccursIs0) {
            return unMarshalOptionalParticles(javaObject, xmlIS, bNamespaceAware);
        } else {
            return unMarshalParticles(javaObject, xmlIS, bNamespaceAware);
        }
    }

    public int marshalElementFields(Object javaObject, XmlOutputStream out, boolean bAddNS) 
            throws MarshallingException {
        int nRet = TriState.FALSE;
        int foundCount = 0;
        Particle []particles = getParticles();
        // Particles are written in declaration order. The first one returning FALSE stops the whole
        // group, so later particles write nothing. A group without particles writes nothing.
        for (int count = 0; particles != null && count < particles.length; count++) {
            nRet = particles[count].marshalElementFields(javaObject, out, bAddNS);
            if (nRet == TriState.FALSE) { // There was a mandatory field but field not set no data to be marshalled
                // A missing required particle becomes the empty result only when the group itself
                // is optional.
                if (getMinOccurs() == 0) {
                    return TriState.MAYBE; // Because minOccurs is 0 so this group not mandatory
                }
                return TriState.FALSE; /* NOT FOUND - no data written */
            }
            else if (nRet == TriState.TRUE) {
                foundCount++;
            }
        } /* for (int count = 0 ... */
        
        // No particle wrote data, for example every particle returned MAYBE, so the group reports
        // empty rather than found.
        if (foundCount == 0) { // Group was empty
            return TriState.MAYBE; /* EMPTY GROUP */
        }
        return TriState.TRUE; /* FOUND */
    }

    /**
     * After any particle matches, the scan restarts from the first particle so the next element
     * can belong to any of them.
     */
    private int unMarshalParticles(Object javaObject, XmlInputStream xmlIS, boolean bNamespaceAware) 
            throws UnMarshallingException {
        int nRet = TriState.FALSE;
        Particle []particles = getParticles();
        if (particles == null || particles.length == 0) {
            return TriState.TRUE; /* Empty all group - succeed */
        }
            
        boolean []bMatchedParticles = new boolean[particles.length];
        // The outer loop runs from 0 to maxLoop inclusive, so there are at most particles.length +
        // 2 passes. With 3 particles at most 5 elements are read.
        int maxLoop = particles.length + 1;
        // Particles are tried only on a start tag; elsewhere the stream still holds the last start
        // tag read, which a particle would take for its own.
        for (int outer = 0; outer <= maxLoop && xmlIS.getNodeType() == XmlNodeType.START; outer++) {
            for (int count = 0; count < particles.length; count++) {
                nRet = particles[count].unMarshalElementFields(javaObject, xmlIS, bNamespaceAware);
                if (nRet == TriState.TRUE) {
                    // Found start of an element and read it's data so must reset loop
                    bMatchedParticles[count] = true; // record that this particle matched
                    break;  
                }
            }
            
            // A full pass with no match means the next node belongs to no particle, so scanning
            // stops and the group counts as read.
            if (nRet != TriState.TRUE) {
                // Didn't find anything and called everything with no result
                return TriState.TRUE;
            }
        }
         
        return TriState.TRUE;
    }

    private int unMarshalOptionalParticles(Object javaObject, XmlInputStream xmlIS, boolean bNamespaceAware)
            throws UnMarshallingException {
        int nRet = TriState.FALSE;
        Particle []particles = getParticles();
        // This is the same restart-on-match scan but without the empty check, so getParticles()
        // must not be null here.
        int maxLoop = particles.length + 1;
        // Particles are tried only on a start tag; elsewhere the stream still holds the last start
        // tag read, which a particle would take for its own.
        for (int outer = 0; outer <= maxLoop && xmlIS.getNodeType() == XmlNodeType.START; outer++) {
            for (int count = 0; count < particles.length; count++) {
                nRet = particles[count].unMarshalElementFields(javaObject, xmlIS, bNamespaceAware);
                if (nRet == TriState.TRUE) {
                    break;
                }
            }
            
             if (nRet != TriState.TRUE) { // didn't find anything and called everything with no result so we are empty
                 return TriState.TRUE;
             }
        } 
        return TriState.TRUE;
    }

    public void unMarshal(XmlInputStream xmlIS) throws UnMarshallingException {
        // An all group allows only maxOccurs 1 and minOccurs 0 or 1. 1 is passed as the fallback
        // for a missing attribute.
        _minOccurs = Utils.parseOccursInteger(xmlIS.getAttributeValue("minOccurs"), 1);
        _maxOccurs = Utils.parseOccursInteger(xmlIS.getAttributeValue("maxOccurs"), 1);
        if (_maxOccurs != 1) {
            throw new UnMarshallingException(xmlIS, "All model group has bad maxOccurs value");
        }
        if (_minOccurs != 0 && _minOccurs != 1) {
            throw new UnMarshallingException(xmlIS, "All model group has bad minOccurs value");
        }

        xmlIS.nextNode(); //!!!eat the all beginning tag
        Vector vector = new Vector();

        // Only field and element children are accepted, and the first other node ends the list.
        while (xmlIS.getNodeType() == XmlNodeType.START &&
                (xmlIS.getStartTag().equals("field") || xmlIS.getStartTag().equals("element")))
        {
            if (xmlIS.getStartTag().equals("field")) {
                FieldMapping fm = new FieldMappingImpl(_classMapping);
                fm.unMarshal(xmlIS);
                
                // Attribute and content fields are rejected because the group orders child
                // elements only.
                if (fm.isContent() || fm.isAttribute()) {
                    throw new UnMarshallingException(xmlIS, "Field has to be an element field.");
                }
                vector.add(fm);
                // Fields are also registered on the class mapping, but element particles are not.
                _classMapping.addField(fm);
            }
            else if (xmlIS.getStartTag().equals("element")) {
                ElementModelGroup pe = new ElementModelGroup(_classMapping);
                pe.unMarshal(xmlIS);
                vector.add(pe);
            }
        }

        // When there are no children, _particles is left null rather than an empty array.
        _particles = null;
        if (vector.size() > 0) {
            _particles = new Particle[vector.size()];
            for (int count = 0; count < _particles.length; count++) {
                _particles[count] = (Particle) vector.get(count);
            }
        }
        
        // This assumes the child loop stopped exactly on the all end tag.
        xmlIS.nextNode(); //!!!eat the all end tag
    }

    public String getParticleName() {
        return ModelGroup.ALL_TAG;
    }

}
