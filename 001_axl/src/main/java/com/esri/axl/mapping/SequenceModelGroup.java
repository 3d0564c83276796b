package com.esri.axl.mapping;

import com.esri.axl.marshal.MarshallingException;
import com.esri.axl.marshal.UnMarshallingException;
import com.esri.axl.marshal.XmlInputStream;
import com.esri.axl.marshal.XmlNodeType;
import com.esri.axl.marshal.XmlOutputStream;

class SequenceModelGroup
  extends BaseModelGroup
  implements ModelGroup
{
  public SequenceModelGroup(ClassMapping containingClassEntry)
  {
    super(containingClassEntry);
  }

	/**
    Marshal the field or particle as an XML element.
    Return values:
      TriState.TRUE   handled
      TriState.FALSE  unhandled
      TriState.MAYBE  field is null and marshaling nulls, but error should not be generated.
	*/
  public int
  marshalElementFields(Object obj, XmlOutputStream xmlos, boolean marshalFields)
    throws MarshallingException
  {
    // Each outer pass writes the whole sequence once, up to maxOccurs passes. Each pass tries the
    // particles in order.
    Particle[] particles = this.getParticles();
    int result = TriState.TRUE;
    int i      = 0;
    int j      = 0;
    int k      = 0;
    int val    = 0;

    for (i=0; i<this.getMaxOccurs(); i++)
    {
      k = 0;
      for (j=0; j<particles.length; j++)
      {
        // FALSE from a particle ends the pass. k counts the particles that actually wrote something
        // (returned TRUE).
        val = particles[j].marshalElementFields(obj, xmlos, marshalFields);
        if (val == TriState.FALSE)
          break;
        if (val == TriState.TRUE)
          k++;
      }
      if (val == TriState.FALSE)
      {
        // Particles before j already wrote in this pass, so the output holds a partial sequence.
        if (j != 0) // some, not all, of the particles marshaled
        {
          result = TriState.FALSE;
        }
        // Nothing marshaled in this iteration
        else if (i != 0) // at least one earlier iteration
        {
          // Earlier passes wrote full sequences, which counts as handled. For example, with
          // maxOccurs 3, if pass 2 stops at the first particle, the result is TRUE.
          result = TriState.TRUE;
        }
        else // first occurance
        {
          // No particles were marshaled for any fields.
          // If the particles can be null, no error.
          // Else just return.
          if (this.getMinOccurs() ==  0)
            result = TriState.MAYBE; // field is null and marshaling nulls, but error should not be generated.
          else
            result = TriState.FALSE; // unhandled
        }
        break;
      }
      else if (k == 0)
      {
        // Every particle returned MAYBE, so nothing was written in this pass. This and the FALSE case are
        // the only ways out before maxOccurs passes.
        if (i == 0)
          result = TriState.MAYBE; // no information for SequenceParticle in element field tags
        else
          result = TriState.TRUE; // some info, no more
        break;
      }
    }
    return result;
  }
  /**
    Return values:
      TriState.TRUE   handled
      TriState.FALSE  unhandled
      TriState.MAYBE  field is null and marshaling nulls, but error should not be generated.
  */
  public int
  unMarshalElementFields(Object classObject, XmlInputStream xmlin, boolean unmarshalSimpleValues)
    throws UnMarshallingException
  {
    // Counts passes in which at least one particle was handled. The bounds are checked against
    // this count only once the sequence ends.
    int currentNumOccurances = 0;
    int i = 0;
    int j = 0;
    int k = TriState.FALSE;
    int handled = 0;
    //
    for (i=0; i<=Integer.MAX_VALUE; i++)
    {
      // An int loop variable is always <= Integer.MAX_VALUE, so this loop ends only through a
      // return or an exception.
      Particle[] particles = this.getParticles();
      handled = 0; // particles handled in this sequence group instance
      k = TriState.FALSE;
      /*
        Only unmarshal a model group if its first particle matches.
        If one of the particles in the group does not unmarshal and it is
        not the first particle, an error has occured, otherwise the group
        document matched the first particle, which is enough.
      */
      if (xmlin.getNodeType() == XmlNodeType.START)
      {
        // Particles are tried only when the current node is a start tag. Otherwise handled stays 0
        // and the sequence ends here.
        for (j=0; j<particles.length; j++)
        {
          k = particles[j].unMarshalElementFields(classObject, xmlin, unmarshalSimpleValues);
          if (k == TriState.FALSE) // unhandled?
          {
            // If the first particle does not match, this occurrence is absent. If a later one does
            // not match, the sequence is incomplete, which is an error.
            if (j != 0) // not the first particle
              throw new UnMarshallingException(xmlin, "No data for " + particles[j].getDescriptiveName() + " inside sequence");
            break;
          }
          if (k == TriState.TRUE)
            handled++;
        }
      }
      if (handled == 0)
      {
        if (currentNumOccurances == 0)
        {
          if (this.getMinOccurs() ==  0)
            return TriState.MAYBE; // field is null and marshaling nulls, but error should not be generated.
          return TriState.FALSE; // unhandled
        }
        // A pass whose particles all returned MAYBE still counts as one occurrence, while maxOccurs
        // leaves room for it.
        if (k == TriState.MAYBE && currentNumOccurances < this.getMaxOccurs())
          currentNumOccurances++;
        // For example, with minOccurs 2 and only one matched pass, the count is 1 and the "Not
        // enough" error is raised.
        if (currentNumOccurances > this.getMaxOccurs())
          throw new UnMarshallingException(xmlin, "Too many occurrences of " +
            particles[0].getDescriptiveName() + " inside sequence (exceeds maxOccurs)");
        if (currentNumOccurances < this.getMinOccurs())
          throw new UnMarshallingException(xmlin, "Not enough occurrences of " +
            particles[0].getDescriptiveName() + " inside sequence (less than minOccurs)");
        return TriState.TRUE; // handled
      }
      currentNumOccurances++;
    }
    return TriState.TRUE;
  }

	/**
    Get the model group type (i.e. sequence, choice, all).
  */
  public short
	getType()
  {
    return ModelGroup.SEQUENCE;
  }
	public String
	getParticleName()
  {
    return ModelGroup.SEQUENCE_TAG;
  }
}
