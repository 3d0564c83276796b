/*
 * Forwards each button action event unchanged to the frame2 given at construction, through its
 * jButton1_actionPerformed method.
 */
package com.esri.ogc.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Frame1_jButton1_actionAdapter implements ActionListener
{
    frame2 adaptee;
    Frame1_jButton1_actionAdapter(frame2 adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        adaptee.jButton1_actionPerformed(actionevent);
    }
}
