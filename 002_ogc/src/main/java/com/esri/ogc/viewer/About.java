/*
 * A modal dialog that shows the viewer's name and a short description and closes when OK is
 * pressed.
 */
package com.esri.ogc.viewer;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The Help > About box: the program's name and what it does.
 */
public class About extends JDialog
{
    JLabel jLabelName = new JLabel("Map Viewer", SwingConstants.CENTER);
    /**
     * The html wrapper lets the label wrap the long text onto several lines and center each line.
     */
    JLabel jLabelText = new JLabel("<html><center>A map viewer for OGC web map (WMS) and web feature (WFS) "
        + "servers and local GML files.</center></html>", SwingConstants.CENTER);
    JButton jButtonOK = new JButton("OK");

    public About()
    {
        setTitle("About Map Viewer");
        // Because the dialog is modal, setVisible(true) does not return until the dialog closes,
        // and the other windows take no input meanwhile.
        setModal(true);
        jLabelName.setFont(jLabelName.getFont().deriveFont(18f));
        JPanel panel = new JPanel(new BorderLayout(10, 10));
        // Keeps the content 15 pixels from the edges, while the layout's 10-pixel gaps separate
        // the name, the text and the button row.
        panel.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
        panel.add(jLabelName, BorderLayout.NORTH);
        panel.add(jLabelText, BorderLayout.CENTER);
        JPanel buttons = new JPanel();
        buttons.add(jButtonOK);
        panel.add(buttons, BorderLayout.SOUTH);
        getContentPane().add(panel);
        jButtonOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Disposing the dialog ends the modal wait and frees the window.
                dispose();
            }
        });
    }
}
