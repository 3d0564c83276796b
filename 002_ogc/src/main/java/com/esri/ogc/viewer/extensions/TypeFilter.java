/*
 * Lets a file chooser show directories and files whose upper-cased name ends with the given type,
 * so "GML" matches "roads.gml"; the description is the lower-cased type.
 */
package com.esri.ogc.viewer.extensions;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class TypeFilter extends FileFilter {
    private final String fileType;

    TypeFilter(String type) {
        this.fileType = type;
    }

    public boolean accept(File file) {
        return file.getName().toUpperCase().endsWith(fileType) || file.isDirectory();
    }

    public String getDescription() {
        return (this.fileType.toLowerCase());
    }
}
