/*
 * Forwards each combo-box item state change unchanged to the frame2 given at construction, via
 * jComboBox1_itemStateChanged.
 */
package com.esri.ogc.viewer;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class Frame1_jComboBox1_itemAdapter implements ItemListener
{
    frame2 adaptee;
    Frame1_jComboBox1_itemAdapter(frame2 adaptee)
    {
        this.adaptee = adaptee;
    }

    public void itemStateChanged(ItemEvent itemevent)
    {
        adaptee.jComboBox1_itemStateChanged(itemevent);
    }
}
