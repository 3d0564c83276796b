/*
 * Forwards each combo-box action event unchanged to the frame2 given at construction, by calling
 * its jComboBox1_actionPerformed method.
 */
package com.esri.ogc.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Frame1_jComboBox1_actionAdapter implements ActionListener
{
    frame2 adaptee;
    Frame1_jComboBox1_actionAdapter(frame2 adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        adaptee.jComboBox1_actionPerformed(actionevent);
    }
}
