/*
 * Registers four toolbar actions (add layer, Geography Network, remove data and print), each with
 * an icon loaded from the classpath. Each action's actionPerformed forwards to the method of the
 * same purpose on the FileToolBar passed to the constructor. That toolbar is stored in
 * _fileToolBar, which the non-static inner action classes read from their enclosing instance when
 * clicked. The toolbar does the actual work; these classes only bind a name, an icon and a
 * registry key to a call.
 */
package com.esri.ogc.viewer;

import com.esri.mo.ui.cmn.Action;
import com.esri.mo.ui.cmn.Actions;

import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.ImageIcon;

class FileToolBarActions extends Actions
{
    /**
     * Assigned first in the constructor, before any action is built; every inner action
     * dereferences it at click time rather than capturing it.
     */
    FileToolBar _fileToolBar;
    public FileToolBarActions(FileToolBar fileToolBar) {
        _fileToolBar = fileToolBar;

        String imgLocation = "icons/addtheme.gif";
        // Without a leading slash, Class.getResource resolves the path relative to JoView's
        // package, so the icons must sit in an icons folder beside that class.
        URL imageURL = JoView.class.getResource(imgLocation);
        ImageIcon addIcon = new ImageIcon(imageURL);

        // The registry key passed here ("OpenData") differs from the label shown to the user ("Add
        // Layer"), so lookups must use the key.
        this.addAction("OpenData", new OpenDataAction("Add Layer", addIcon) );


        String imgLocation1 = "icons/gn16c.gif";
        URL imageURL1 = JoView.class.getResource(imgLocation1);
        ImageIcon gnIcon = new ImageIcon(imageURL1);

        this.addAction("Geography Network", new OpenGNAction("Geography Network", gnIcon) );


        String imgLocation2 = "icons/delete.gif";
        URL imageURL2 = JoView.class.getResource(imgLocation2);
        ImageIcon removeIcon = new ImageIcon(imageURL2);

        this.addAction("Remove Data", new RemoveDataAction("Remove Data", removeIcon) );


        String imgLocation3 = "icons/print.gif";
        URL imageURL3 = JoView.class.getResource(imgLocation3);
        ImageIcon printIcon = new ImageIcon(imageURL3);

        this.addAction("Print", new PrintAction("Print", printIcon) );

    }


    /**
     * A non-static inner class, so each instance is bound to the FileToolBarActions that created
     * it and reaches its _fileToolBar.
     */
    private class OpenDataAction extends Action{
        public OpenDataAction(String name, ImageIcon icon){
            super(name, icon);
        }

        public void actionPerformed(ActionEvent ae){
            _fileToolBar.openData();
        }
    }

    private class OpenGNAction extends Action{
        public OpenGNAction(String name, ImageIcon icon){
            super(name, icon);
        }

        public void actionPerformed(ActionEvent ae){
            _fileToolBar.openGN();
        }
    }
    private class RemoveDataAction extends Action{
        public RemoveDataAction(String name, ImageIcon icon){
            super(name, icon);
        }

        public void actionPerformed(ActionEvent ae){
            _fileToolBar.removeData();
        }
    }

    private class PrintAction extends Action{
        public PrintAction(String name, ImageIcon icon){
            super(name, icon);
        }

        public void actionPerformed(ActionEvent ae){
            _fileToolBar.print();
        }
    }
}
