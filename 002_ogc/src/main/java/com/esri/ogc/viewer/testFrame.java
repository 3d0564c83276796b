/*
 * Test window whose AWT menu bar holds a single "test" menu with one "test" item; each selection
 * creates a new frame2 dialog, which shows itself on construction, and then calls show on it
 * again.
 */
package com.esri.ogc.viewer;

import java.awt.Dimension;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class testFrame
    extends JFrame {
  public testFrame() {
    initMenu();
  }

  public static void main(String[] args) {
    testFrame testFrame1 = new testFrame();
    testFrame1.setSize(new Dimension(300, 200));
    testFrame1.show();
  }

  private void initMenu() {

    MenuBar bar = new MenuBar();
    setMenuBar(bar);

    Menu testButton = new Menu("test");

    MenuItem item = new MenuItem("test");
    testButton.add(item);
    bar.add(testButton);
    item.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton_OK_actionPerformed(e);
      }
    });

  }

  /**
   * Each selection makes a fresh dialog; earlier ones are neither closed nor reused.
   */
  void jButton_OK_actionPerformed(ActionEvent e) {
    JDialog frame = new frame2();
    frame.show();
  }

}
