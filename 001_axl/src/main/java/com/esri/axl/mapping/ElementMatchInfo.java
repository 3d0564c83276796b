package com.esri.axl.mapping;

import com.esri.axl.marshal.MarshallingException;
import com.esri.axl.marshal.SelfMarshalling;
import com.esri.axl.marshal.UnMarshallingException;
import com.esri.axl.marshal.XmlInputStream;
import com.esri.axl.marshal.XmlName;
import com.esri.axl.marshal.XmlNodeType;
import com.esri.axl.marshal.XmlOutputStream;

import java.util.Vector;

/**
 * An element test inside a match: the start tag's name, "*" for any, and optional attribute
 * tests, written back as an element tag.
 */
class ElementMatchInfo implements SelfMarshalling {
    private XmlName _name;
    private AttributeMatchInfo[] _attributeMatches;

    ElementMatchInfo() {
    }

    XmlName getName() {
        return _name;
    }

    /**
     * The current node must be a start tag with the name and pass the attribute tests. An exterior
     * test (bExterior) that was given no element accepts any node. bAttributes is not used.
     */
    boolean matches(XmlInputStream xmlIS, boolean bExterior, boolean bAttributes) throws UnMarshallingException {
        if (_name == null)
            return bExterior;
        if (xmlIS.getNodeType() != XmlNodeType.START || !_name.isEqual(xmlIS.getStartTagURI(), xmlIS.getStartTag()))
            return false;
        if (_attributeMatches != null) {
            for (int i = 0; i < _attributeMatches.length; i++) {
                if (!_attributeMatches[i].matches(xmlIS)) return false;
            }
        }
        return true;
    }

    public void unMarshal(XmlInputStream xmlIS) throws UnMarshallingException {
        String name = xmlIS.getAttributeValue("name");
        if (name == null)
            throw new UnMarshallingException(xmlIS, "Element name not given in match.");
        _name = new XmlName(xmlIS, name);
        xmlIS.nextNode();
        Vector v = new Vector();
        while (xmlIS.getNodeType() == XmlNodeType.START && xmlIS.getStartTag().equals("attribute")) {
            AttributeMatchInfo ami = new AttributeMatchInfo();
            ami.unMarshal(xmlIS);
            v.add(ami);
        }
        if (v.size() > 0) {
            _attributeMatches = new AttributeMatchInfo[v.size()];
            v.toArray(_attributeMatches);
        }
        if (xmlIS.getNodeType() != XmlNodeType.END)
            throw new UnMarshallingException(xmlIS, "Unmatched element tag in match: " + name);
        xmlIS.nextNode();
    }

    public void marshal(XmlOutputStream xmlOS) throws MarshallingException {
        xmlOS.writeStartTag(xmlOS.getMapping().getMappingFileURI(), "element");
        xmlOS.writeAttribute(xmlOS.getMapping().getMappingFileURI(), "name", _name.getPrefixedName(xmlOS));
        if (_attributeMatches != null) {
            for (int i = 0; i < _attributeMatches.length; i++) {
                _attributeMatches[i].marshal(xmlOS);
            }
        }
        xmlOS.writeEndTag();
    }
}
