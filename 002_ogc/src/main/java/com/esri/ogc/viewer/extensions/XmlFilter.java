/*
 * Lets a file chooser show directories and files whose names end in XML, in any letter case.
 */
package com.esri.ogc.viewer.extensions;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class XmlFilter extends FileFilter {
    public boolean accept(File file) {
        return file.getName().toUpperCase().endsWith("XML") || file.isDirectory();
    }

    public String getDescription() {
        return "xml";
    }
}
