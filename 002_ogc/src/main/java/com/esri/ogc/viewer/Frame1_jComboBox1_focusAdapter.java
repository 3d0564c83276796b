/*
 * Forwards both focus-gained and focus-lost events of the combo box to the matching jComboBox1
 * handler methods of the frame2 given at construction.
 */
package com.esri.ogc.viewer;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class Frame1_jComboBox1_focusAdapter extends FocusAdapter
{
    frame2 adaptee;
    Frame1_jComboBox1_focusAdapter(frame2 adaptee)
    {
        this.adaptee = adaptee;
    }

    public void focusGained(FocusEvent focusevent)
    {
        adaptee.jComboBox1_focusGained(focusevent);
    }

    public void focusLost(FocusEvent focusevent)
    {
        adaptee.jComboBox1_focusLost(focusevent);
    }
}
