/*
 * Holds an attribute name and an optional value read from an attribute element of a mapping file,
 * tests whether the current node of an input stream carries that attribute with that value, and
 * writes the element back out. unMarshal must run first, since it sets the name and value that
 * matches and marshal use.
 */
package com.esri.axl.mapping;

import com.esri.axl.marshal.MarshallingException;
import com.esri.axl.marshal.SelfMarshalling;
import com.esri.axl.marshal.UnMarshallingException;
import com.esri.axl.marshal.XmlInputStream;
import com.esri.axl.marshal.XmlName;
import com.esri.axl.marshal.XmlOutputStream;

class AttributeMatchInfo implements SelfMarshalling {
    private XmlName _name;
    private String _value;
    private boolean _bAbsentValue;
    
    XmlName getName() {
        return _name;
    }

    String getValue() {
        return _value;
    }
    /**
     * With no value recorded this returns true without reading the stream at all. Otherwise it is
     * true only when the stream's attribute with this name equals the stored value exactly, and
     * false when that attribute is missing.
     */
    boolean matches(XmlInputStream xmlIS) throws UnMarshallingException {
        if (_bAbsentValue)
            return true; // If value is absent and name matches then all values match
        
        String value = xmlIS.getAttributeValue(_name);
        if (value == null) return false;
        if (value.equals(_value)) return true;
        return false;
    }

    public void unMarshal(XmlInputStream xmlIS) throws UnMarshallingException {
        String name = xmlIS.getAttributeValue("name");
        _name = new XmlName(xmlIS, name);

        _value = xmlIS.getAttributeValue("value");
        // Only a missing value attribute makes the entry match any value; an empty string is kept
        // and compared like any other value.
        if (_value == null) {
            _bAbsentValue = true;
        }
        else {
            _bAbsentValue = false;
        }
        
        //eat up the attribute and next tag end.
        xmlIS.nextNode();
        xmlIS.nextNode();
    }
    public void marshal(XmlOutputStream xmlOS) throws MarshallingException {
        xmlOS.writeStartTag(xmlOS.getMapping().getMappingFileURI(), "attribute");
        xmlOS.writeAttribute(xmlOS.getMapping().getMappingFileURI(), "name", _name.getPrefixedName(xmlOS));
        // The value attribute is written only when one was read, so an absent value stays absent
        // when the mapping is written back.
        if (!_bAbsentValue) {
            xmlOS.writeAttribute(xmlOS.getMapping().getMappingFileURI(), "value", _value);
        }
        xmlOS.writeEndTag();
    }
}
