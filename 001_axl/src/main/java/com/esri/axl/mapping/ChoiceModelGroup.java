package com.esri.axl.mapping;

import com.esri.axl.marshal.MarshallingException;
import com.esri.axl.marshal.UnMarshallingException;
import com.esri.axl.marshal.XmlInputStream;
import com.esri.axl.marshal.XmlNodeType;
import com.esri.axl.marshal.XmlOutputStream;

/**
 * Maps an XML Schema choice, where each occurrence is the first particle that reads data, repeated
 * between minOccurs and maxOccurs times.
 */
class ChoiceModelGroup extends BaseModelGroup implements ModelGroup {
    public ChoiceModelGroup(ClassMapping classMapping) {
        super(classMapping);
    }

    public int unMarshalElementFields(Object javaObject, XmlInputStream xmlIS,
                                       boolean bNamespaceAware) throws UnMarshallingException {
        int nRet = TriState.FALSE;
        int occur = 0;

        // The bound is effectively unlimited. The loop exits on a pass with no match or through
        // the maxOccurs check.
        outer: for (int outer = 0; outer <= Integer.MAX_VALUE; outer++) {
            
            int result = TriState.FALSE;
            // Particles are tried only when the stream sits on a start tag. Anything else ends the
            // repetition with result FALSE.
            if (xmlIS.getNodeType() == XmlNodeType.START) {
                Particle []particles = getParticles();
                for (int count = 0; count < particles.length; count++) {
                    nRet = particles[count].unMarshalElementFields(javaObject, xmlIS, bNamespaceAware);
                    if (nRet == TriState.TRUE) { //Found - found a non-empty particle reset positions
                        result = TriState.TRUE;
                        break; /* FOUND */
                    }
                    // An empty result is remembered but later particles are still tried, since one
                    // of them may return TRUE.
                    if (nRet == TriState.MAYBE) {
                        result = TriState.MAYBE;
                    }
                } /* for each particle */
            } /* if start tag */
            if (result == TriState.FALSE) {// Didn't find anything and all particles returned not found
                break outer; /* NOT FOUND */
            }
            else if (result == TriState.MAYBE) { // Found field but none of choices set it to non-empty break outer
                break outer; /* EMPTY FIELD - so choice is empty */
            }
            else if (result == TriState.TRUE){ // Got one
                occur++;
                // The excess occurrence has already been read into the object when this throws.
                // With maxOccurs 2, the third match throws.
                if (occur > getMaxOccurs()) {
                    throw new UnMarshallingException(xmlIS, "Too many particles (exceeded maxOccurs) for choice in class " + _classMapping.getClassName() );
                }
            }
        } /* for each occurrence */
        
        // With minOccurs 2, two or more occurrences return TRUE, one throws, and none returns FALSE.
        // With minOccurs 0 and none read, the result is MAYBE.
        if (getMinOccurs() <= occur) { // At least minOccurs occurrences were read
            if (getMinOccurs() == 0 && occur == 0) { // Didn't find a field and minOccurs was 0 so " NOT FOUND"
                return TriState.MAYBE;
            }
            return TriState.TRUE; // Empty xml element is sufficient to force field creation
        }
        if (occur > 0 ) { //Found some but not enough particles
            throw new UnMarshallingException(xmlIS, "Not enough particles (less than minOccurs) for choice in class " + _classMapping.getClassName() );
        }
        return TriState.FALSE; /* NO DATA FOR A CHOICE IN THE IS */
    }
    
    // all particles return, init found flag to return, etc.
    // do, go through all particles calling marshal fields
    // if return field set mark found
    // if return continue done
    //
    public int marshalElementFields(Object javaObject, XmlOutputStream xmlOS,
                                           boolean bAddNS) throws MarshallingException {
        Particle []particles = getParticles();
        int occurs = 0;
        int emptyFields = 0;
        int nRet = TriState.FALSE;
        
        if (particles != null) {
            // Makes up to getMaxOccurs() passes; each pass stops at the first particle that writes
            // data, and a pass in which none writes ends the loop. nRet and emptyFields keep only
            // the last pass's values.
            outer: for (occurs = 0; occurs < getMaxOccurs(); occurs++) {
                emptyFields = 0;
                for (int count = 0; count < particles.length; count++) {
                    nRet = particles[count].marshalElementFields(javaObject, xmlOS, bAddNS);
                    if (nRet == TriState.TRUE) {
                        break; /* FOUND - field set return success */
                    }
                    else if (nRet == TriState.MAYBE) {
                        emptyFields ++;
                    }
                }
                if (nRet != TriState.TRUE) {
                    break outer;
                }
            }
        }
        if (nRet != TriState.TRUE) { // Not Found nothing was set
            // occurs counts the passes that wrote data.
            if (occurs == 0) { // no occurrence written; NOT FOUND is acceptable if enough empty fields
                if (emptyFields >= getMinOccurs()) { // NOT FOUND - found at least minOccurred elements in this choice
                    return TriState.MAYBE;
                }
                return TriState.FALSE; /* NOT FOUND - not enough empty fields */
                
            }
            if ((occurs < getMinOccurs())) { // Fewer occurrences than minOccurs
                // Empty particles of the last pass count toward minOccurs. For example, minOccurs
                // 3 with 1 pass and 1 empty particle throws.
                if (occurs + emptyFields < getMinOccurs()) { // We have not met total min occurrences this is not ok
                    throw new MarshallingException("Not enough particles (less than minOccurs) for choice in class " + _classMapping.getClassName() );
                }
                else { // NOT FOUND - found at least minOccurred elements in this choice
                    return TriState.MAYBE; 
                }
            }
        }
        
        return TriState.TRUE; // return success because we found at least minOccurs elements in this choice

    }

    public short getType() {
        return ModelGroup.CHOICE;
    }

    public String getParticleName() {
        return ModelGroup.CHOICE_TAG;
    }

}
