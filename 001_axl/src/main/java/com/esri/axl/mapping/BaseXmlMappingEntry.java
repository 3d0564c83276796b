/*
 * Holds the class name, the lazily loaded Class and the registry that each mapping entry keeps.
 */
package com.esri.axl.mapping;

public abstract class BaseXmlMappingEntry implements XmlMappingEntry {
    protected String _className;
    protected Class _class;
    protected XmlMappingRegistry _registry;

    public BaseXmlMappingEntry(String className, XmlMappingRegistry registry) {
        _className = className;
        _registry = registry;
    }

    public BaseXmlMappingEntry(Class clazz, XmlMappingRegistry registry) {
        _className = clazz.getName();
        _class = clazz;
        _registry = registry;
    }

    public XmlMappingRegistry getRegistry() {
        return _registry;
    }

    public String getClassName() { return _className; }

    /**
     * For entries built from a name, Class.forName runs on the first call and the result is
     * cached. If loading fails, the exception propagates and _class stays null, so the next call
     * tries again.
     */
    public Class getEntryClass() throws ClassNotFoundException {
        if (_class == null) {
            _class = Class.forName(_className);
        }
        return _class;
    }
    
    public void setRegistry(XmlMappingRegistry registry) {
        _registry = registry;
    }
}
