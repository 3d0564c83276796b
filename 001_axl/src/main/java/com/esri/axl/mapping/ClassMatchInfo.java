/*
 * Holds and tests the <match> rules that let a class mapping recognise its XML: an optional
 * exterior element test, plus either an element test or a list of attribute tests. unMarshal reads
 * these rules from the mapping file, matches applies them to the current position of an input
 * stream, and marshal writes them back in the same layout.
 */
package com.esri.axl.mapping;

import com.esri.axl.marshal.MarshallingException;
import com.esri.axl.marshal.SelfMarshalling;
import com.esri.axl.marshal.UnMarshallingException;
import com.esri.axl.marshal.XmlInputStream;
import com.esri.axl.marshal.XmlName;
import com.esri.axl.marshal.XmlNodeType;
import com.esri.axl.marshal.XmlOutputStream;

import java.util.Vector;

class ClassMatchInfo implements SelfMarshalling {
	private ElementMatchInfo _exterior;
	private ClassMapping _classMapping;
	private ElementMatchInfo _elementMatches;
	private AttributeMatchInfo[] _attributeMatches;
	
	ClassMatchInfo(ClassMapping mapping) { _classMapping = mapping; }
	/**
	 * Only an element test gives the class a start tag; exterior and attribute tests do not.
	 */
	boolean isElementClass() { return _elementMatches != null; }
	XmlName getStartTag()
	{
		if (_elementMatches == null) return null;
		return _elementMatches.getName();
	}


	/**
	 * The exterior test must pass first. Then all attribute tests must pass, or else the element
	 * test decides; with neither, the match succeeds.
	 */
	boolean matches(XmlInputStream is) throws UnMarshallingException
	{
		if (_exterior != null && !_exterior.matches(is, true, false)) return false;
		if (_attributeMatches != null)
		{
			for (int i = 0; i < _attributeMatches.length; i++)
			{
				if (!_attributeMatches[i].matches(is)) return false;
			}
			return true;
		}
		else if (_elementMatches != null)
		{
			if (_elementMatches.matches(is, false, false)) return true;
			else return false;
		}
		return true;
	}

	/**
	 * Only the first child of <match> is inspected, and it is read as an exterior, an element, or
	 * a run of attribute tests.
	 */
	public void unMarshal(XmlInputStream is) throws UnMarshallingException 
	{
		is.nextNode();
		if (is.getNodeType() == XmlNodeType.START)
		{
			if (is.getStartTag().equals ("exterior"))
			{
				is.nextNode();
				if (is.getNodeType() == XmlNodeType.START)
				{
					_exterior = new ElementMatchInfo();
					if (is.getStartTag().equals("element"))
					{
						_exterior.unMarshal(is);
					}
				}
				// Skips the exterior's end tag so the final check sees the end of <match>.
				is.nextNode();  // go past end tag
			}
			else if (is.getStartTag().equals ("element"))
			{
				_elementMatches = new ElementMatchInfo();
				_elementMatches.unMarshal(is);
			}
			else if (is.getStartTag().equals ("attribute"))
			{
				Vector v = new Vector();
				// Keeps reading attribute tests while the stream sits on a further start tag after
				// each one; the array keeps them in document order.
				do
				{
					AttributeMatchInfo ami = new AttributeMatchInfo();
					ami.unMarshal(is);
					v.add(ami);
				}
				while (is.getNodeType() == XmlNodeType.START);
				_attributeMatches = new AttributeMatchInfo[v.size()];
				for (int i = 0; i < v.size(); i++)
				{
					_attributeMatches[i] = (AttributeMatchInfo)v.get(i);
				}
			}
		}
		
		if (is.getNodeType() != XmlNodeType.END) throw new UnMarshallingException(is, "Unmatched match tag in class:" + _classMapping.getClassName());
		is.nextNode();
	}
	
	public void marshal(XmlOutputStream os) throws MarshallingException
	{
		os.writeStartTag(os.getMapping().getMappingFileURI(), "match");
		if (_exterior != null)
		{
			os.writeStartTag(os.getMapping().getMappingFileURI(), "exterior");
			_exterior.marshal(os);
			os.writeEndTag();
		}
		if (_elementMatches != null)
		{
			_elementMatches.marshal(os);
		}
		if (_attributeMatches != null)
		{
			for (int i = 0; i < _attributeMatches.length; i++) _attributeMatches[i].marshal(os);
		}
		os.writeEndTag();
	}
}
