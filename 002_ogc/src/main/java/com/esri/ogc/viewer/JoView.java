package com.esri.ogc.viewer;

import com.esri.mo.util.MessageCentre;

import javax.swing.SwingUtilities;

/**
 * The map viewer program: shows the main window. The window's icons are found relative to this
 * class.
 */
public class JoView
{
    /**
     * Joins what the window does not join itself: the OGC utility gets the table of contents
     * (Save As GML File reads the selected layer from it), and the toolkit's messages go to
     * MessageLister.
     */
    static JoViewUI createUI()
    {
        JoViewUI ui = new JoViewUI();
        ui._ogcUtil.setToc(ui.toc1);
        MessageCentre.get().addMessageListener(new MessageLister());
        return ui;
    }

    public static void main(String[] args)
    {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                createUI().setVisible(true);
            }
        });
    }
}
