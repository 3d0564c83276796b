/*
 * Small test dialog that puts an editable combo box above an "ok" button in a two-row grid and
 * registers action, focus and item listener adapters on them. The handler methods print their own
 * name to standard output, and the button's handler also prints the combo box's selected item. The
 * constructor sizes, builds and shows the dialog, so main only has to create it.
 */
package com.esri.ogc.viewer;

import com.borland.jbcl.layout.XYLayout;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;

public class frame2 extends JDialog {
  XYLayout xYLayout1 = new XYLayout();
  JComboBox jComboBox1 = new JComboBox();
  JButton jButton1 = new JButton();

  public frame2() {
    setSize(400,100);
    try  {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
    show();
  }

 public static void main(String[ ] args){
  new frame2();
 }

  //Component initialization
  private void jbInit() throws Exception       {
    // Two rows and one column: the combo box is added first, so it takes the top row and the
    // button the bottom one.
    getContentPane().setLayout(new GridLayout(2,1));
    jButton1.setText("ok");
    jComboBox1.setEditable(true);
    jButton1.addActionListener(new Frame1_jButton1_actionAdapter(this));
    jComboBox1.addActionListener(new Frame1_jComboBox1_actionAdapter(this));
    jComboBox1.addFocusListener(new Frame1_jComboBox1_focusAdapter(this));
    jComboBox1.addItemListener(new Frame1_jComboBox1_itemAdapter(this));
    getContentPane().add(jComboBox1);
    getContentPane().add(jButton1);
  }
  void jComboBox1_actionPerformed(ActionEvent e){
    System.out.println("jComboBox1_actionPerformed");
  }
  void jComboBox1_focusLost(FocusEvent e){
    System.out.println("jComboBox1_focusLost");
  }
  void jButton1_actionPerformed(ActionEvent e){
    System.out.println("jButton_OK_actionPerformed value = " + jComboBox1.getSelectedItem());
  }

void jComboBox1_focusGained(FocusEvent e){
  System.out.println("jComboBox1_focusGained");
}

void jComboBox1_itemStateChanged(ItemEvent e){
  System.out.println(" jComboBox1_itemStateChanged");
}
}
