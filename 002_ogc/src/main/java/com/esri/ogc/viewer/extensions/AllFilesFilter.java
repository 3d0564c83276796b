/*
 * Accepts every entry that is a regular file or a directory, described as "All files" in a file
 * chooser.
 */
package com.esri.ogc.viewer.extensions;

import java.io.File;

import javax.swing.filechooser.FileFilter;


class AllFilesFilter extends FileFilter {
    public boolean accept(File file) {
        return file.isFile() || file.isDirectory();
    }

    public String getDescription() {
        return "All files";
    }
}
