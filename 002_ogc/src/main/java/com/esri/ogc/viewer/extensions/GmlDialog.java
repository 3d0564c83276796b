/*
 * Asks for a schema file name and a GML file name, then saves the features of the layer selected
 * in the table of contents through WMSUtil.saveFeaAsGML. Two text fields, each with a browse
 * button that opens a save file chooser, feed updateOkState through document listeners, which
 * enables OK only when both names have an accepted ending. The OK handler swaps a bad name for a
 * fixed default under ogc_ext_config, takes the first selected legend from the WMSUtil's Toc,
 * saves, and hides the dialog. Cancel hides and disposes it.
 */
package com.esri.ogc.viewer.extensions;

import com.esri.mo.ui.bean.Legend;
import com.esri.mo.ui.bean.Toc;
import com.esri.ogc.client.WMSUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;

public class GmlDialog
    extends JDialog {
  JPanel panel_WFSConnection = new JPanel();
  JButton jButton_OK = new JButton();
  JButton jButton_Cancel = new JButton();

  /* Info panel */
  JTextField jTextField_schema = new JTextField();
  JTextField jTextField_Gml = new JTextField();
  JPanel jPanel_WFSConnectionParameters = new JPanel();
  JComboBox jComboBox_Version = new JComboBox();
  JLabel jLabel_schema = new JLabel();
  JLabel jLabel_Gml = new JLabel();
  /**
   * Legend whose features are saved; when OK runs it is overwritten by the first legend selected
   * in the Toc, so a value given to setLegend does not survive a save.
   */
  Legend _legend;

  private JButton browseSchemaButton = new JButton();
  private JButton browseGmlButton = new JButton();

  /**
   * Shared by both browse buttons, so it holds whichever file was chosen last, schema or GML.
   */
  private File selectedFile; //To store selected file
  /**
   * May be null when the single-argument constructor is used, in which case the OK handler's
   * message boxes get no owner frame.
   */
  private Frame parentFrame; //Used as parent frame for message boxes

  WMSUtil _ogcUtil;
  WFSLayerSelectionDialog _layersDialog;

  private void centerOnScreen() {
    // Get the size of the screen
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // Determine the new location of the window
    Dimension frameSize = getSize();
    // Centres using the current size, so it is called after pack().
    setLocation( (screenSize.width - frameSize.width) / 2,
                (screenSize.height - frameSize.height) / 2);
  }

  /** Construct the dialog */
  public GmlDialog(Frame frame, String title, boolean modal, WMSUtil ogcUtil) {
    super(frame, title, modal);
    parentFrame = frame; //Owner frame of this dialog
    // Any exception while building the components is printed and swallowed, so the dialog object
    // still exists, possibly only partly built.
    try {
      _ogcUtil = ogcUtil;

      jbInit();

      pack();
      centerOnScreen();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Non-modal dialog with no owner and an empty title; jbInit later sets the title from the
   * SaveGML bundle key.
   */
  public GmlDialog(WMSUtil ogcUtil) {
    this(null, "", false, ogcUtil);
    // Centred a second time, after the chained constructor has already packed and centred it.
    centerOnScreen();
  }

  //Component initialization
  void jbInit() throws Exception {
    jButton_OK.setText(Resource.getBundleText("OK"));
    // Starts disabled because both fields start empty; only updateOkState turns it on.
    jButton_OK.setEnabled(false);
    jButton_OK.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton_OK_actionPerformed(e);
      }
    });

    jButton_Cancel.setText(Resource.getBundleText("Cancel"));
    jButton_Cancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton_Cancel_actionPerformed(e);
      }
    });

    jTextField_schema.setText("");
    jTextField_schema.setColumns(20);
    jTextField_schema.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jTextField_schema_actionPerformed(e);
      }
    });
    // Every insert, removal or attribute change in the schema text re-runs updateOkState, so the
    // OK button follows typing as well as browse results.
    jTextField_schema.getDocument().addDocumentListener(new DocumentListener() {
      public void insertUpdate(DocumentEvent e) {
        updateOkState();
      }

      public void removeUpdate(DocumentEvent e) {
        updateOkState();
      }

      public void changedUpdate(DocumentEvent e) {
        updateOkState();
      }
    });

    jTextField_Gml.setText("");
    jTextField_Gml.setColumns(20);
    jTextField_Gml.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jTextField_Gml_actionPerformed(e);
      }
    });
    jTextField_Gml.getDocument().addDocumentListener(new DocumentListener() {
      public void insertUpdate(DocumentEvent e) {
        updateOkState();
      }

      public void removeUpdate(DocumentEvent e) {
        updateOkState();
      }

      public void changedUpdate(DocumentEvent e) {
        updateOkState();
      }
    });

    // Set focus traversal order
    jTextField_schema.setNextFocusableComponent(jTextField_Gml);
    jTextField_Gml.setNextFocusableComponent(jButton_OK);

    jPanel_WFSConnectionParameters.setBorder(new TitledBorder(BorderFactory.
        createEtchedBorder(Color.
                           white, new Color(134, 134, 134)), ""));

    jLabel_schema.setText(Resource.getBundleText("Schema") + "   ");
    jLabel_Gml.setText(Resource.getBundleText("GML"));
    setTitle(Resource.getBundleText("SaveGML"));

    panel_WFSConnection.add(jButton_OK);
    panel_WFSConnection.add(jButton_Cancel);

    browseSchemaButton.setPreferredSize(new Dimension(20, 20));
    // The label is looked up twice: the text found under "..." in this package's bundle is used as
    // the key into the com.esri.mo.util bundle.
    browseSchemaButton.setText(com.esri.mo.util.Resource.getBundleText(
        Resource.getBundleText("...")));
    browseGmlButton.setPreferredSize(new Dimension(20, 20));
    browseGmlButton.setText(com.esri.mo.util.Resource.getBundleText(
        Resource.getBundleText("...")));

    browseSchemaButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        browseSchema(e);
      }
    });
    browseGmlButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        browseGml(e);
      }
    });

    // Two rows, schema then GML, with labels in column 0, text fields in column 1 and browse
    // buttons in column 2; one GridBagConstraints object is reused, so gridx, gridy and anchor are
    // set again before each add.
    jPanel_WFSConnectionParameters.setLayout(new GridBagLayout());

    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 0;
    c.anchor = GridBagConstraints.WEST;
    jPanel_WFSConnectionParameters.add(jLabel_schema, c);
    c.gridx = 0;
    c.gridy = 1;
    c.anchor = GridBagConstraints.WEST;
    jPanel_WFSConnectionParameters.add(jLabel_Gml, c);

    c.gridx = 1;
    c.gridy = 0;
    c.anchor = GridBagConstraints.WEST;
    jPanel_WFSConnectionParameters.add(jTextField_schema, c);
    c.gridx = 1;
    c.gridy = 1;
    c.anchor = GridBagConstraints.WEST;
    jPanel_WFSConnectionParameters.add(jTextField_Gml, c);

    c.gridx = 2;
    c.gridy = 0;
    c.anchor = GridBagConstraints.WEST;
    jPanel_WFSConnectionParameters.add(browseSchemaButton, c);
    c.gridx = 2;
    c.gridy = 1;
    c.anchor = GridBagConstraints.WEST;
    jPanel_WFSConnectionParameters.add(browseGmlButton, c);

    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(jPanel_WFSConnectionParameters, BorderLayout.CENTER);
    getContentPane().add(panel_WFSConnection, BorderLayout.SOUTH);

  }

  /**
   * The schema must end in ".xsd" and the GML name in ".gml" or ".xml"; otherwise a message names
   * the default file used instead. Example: schema "out.txt" becomes
   * "ogc_ext_config/schema_out.xsd", while a GML name "data.xml" is kept.
   */
  void jButton_OK_actionPerformed(ActionEvent e) {
    String schema_file = "";
    String gml_file = "";
    schema_file = jTextField_schema.getText().trim();
    // The check runs on trimmed text, so " a.xsd " passes as "a.xsd".
    if ( (schema_file == null) || !schema_file.endsWith(".xsd")) {
      schema_file = "ogc_ext_config/schema_out.xsd";
      JOptionPane.showMessageDialog(parentFrame,
                                    "The specified file for schema is invalid. " +
                                    "Schema will be written to file ogc_ext_config/" +
                                    "schema_out.xsd.");
    }

    gml_file = jTextField_Gml.getText().trim();
    if ( (gml_file == null) || ! (gml_file.endsWith(".gml") ||
                                  gml_file.endsWith(".xml"))) {
      gml_file = "ogc_ext_config/gml_out.gml";
      JOptionPane.showMessageDialog(parentFrame,
                                    "The specified file for gml instance is invalid. " +
                                    "The gml instance will be written to file " +
                                    "ogc_ext_config/gml_out.gml.");
    }
    // The layer to save comes from the Toc's current selection at the moment OK is pressed.
    Toc toc = this._ogcUtil.getToc();
    java.util.List legendList = toc.getSelectedLegends();
    try {
    // Only the first selected legend is used. With no selection, get(0) throws, a message is
    // shown and nothing is saved.
    _legend = (Legend) legendList.get(0);
    }
    catch(Exception ee){
    JOptionPane.showMessageDialog(this, "Please select layer before saving GML!");
    return;
    }
    // A failed save only shows a message and the dialog is still hidden below, while a missing
    // selection returns earlier and leaves the dialog open.
    try {
      _ogcUtil.saveFeaAsGML(_legend, schema_file, gml_file);
    }
    catch (Exception eee) {
      JOptionPane.showMessageDialog(this,
                                    "Can't be saved as GML successfully!");
    }
    hideDialog();
  }

  /**
   * Cancel both hides and disposes, whereas the OK path only hides.
   */
  void jButton_Cancel_actionPerformed(ActionEvent e) {
    hideDialog();
    disposeDialog();
  }

  /**
   * Enter in the schema field: a ".xsd" name moves focus on, which by the order set in jbInit is
   * the GML field; any other name shows a message and focus stays.
   */
  void jTextField_schema_actionPerformed(ActionEvent e) {
    String schema = jTextField_schema.getText();
    if (schema != null && schema.endsWith(".xsd") == true) {
      jTextField_schema.transferFocus();
    }
    else {
      JOptionPane.showMessageDialog(this,
                                    "The specified file name for a schema is invalid. You should choose a file name with an extension \".xsd\".");
    }
    updateOkState();

  }

  /**
   * Enter in the GML field runs the OK handler only for a name ending in ".gml"; any other name,
   * ".xml" included, shows the message here, although the OK button also accepts ".xml".
   */
  void jTextField_Gml_actionPerformed(ActionEvent e) {
    String gml = jTextField_Gml.getText();
    if (gml != null && gml.endsWith(".gml") == true) {
      jButton_OK_actionPerformed(e);
    }
    else {
      JOptionPane.showMessageDialog(this,
                                    "The specified file name for a GML instance is invalid. You should choose a file name with an extension \".gml\".");
    }
    updateOkState();

  }

  void hideDialog() {
    this.hide();

  }

  void disposeDialog() {
    this.dispose();
  }

  public void setLegend(Legend legend) {
    _legend = legend;
  }

  /**
   * A cancelled chooser returns null and the schema field is left unchanged.
   */
  private void browseSchema(ActionEvent e) {
    selectedFile = chooseFile("XSD");
    if (selectedFile != null) {
      jTextField_schema.setText(selectedFile.getAbsolutePath());
      updateOkState();
    }
  }

  private void browseGml(ActionEvent e) {
    selectedFile = chooseFile("GML");
    if (selectedFile != null) {
      jTextField_Gml.setText(selectedFile.getAbsolutePath());
      updateOkState();
    }
  }

  /**
   * Endings are matched without the dot. Example: schema "a.xsd" with GML "b.xml" enables OK,
   * while an empty GML field keeps it disabled.
   */
  private void updateOkState() {
    String schema = jTextField_schema.getText();
    String gml = jTextField_Gml.getText();
    if (schema != null && schema.endsWith("xsd") == true &&
        gml != null &&
        (gml.endsWith("gml") == true || gml.endsWith("xml")) == true) {
      jButton_OK.setEnabled(true);
    }
    else {
      jButton_OK.setEnabled(false);
    }

  }

  /**
   * Opens a save chooser that offers an "xml" filter and a filter for the given type, and returns
   * the chosen file, or null if the user does not approve.
   */
  private File chooseFile(final String type) {
    JFileChooser filechooser;
    // Both browse buttons start in the parent folder of the schema field's path; an empty field
    // opens the chooser's default folder.
    String filepath = jTextField_schema.getText();
    if (filepath != null && filepath.length() > 0) {
      filechooser = new JFileChooser(new File(filepath).getParent());
    }
    else {
      filechooser = new JFileChooser();
    }

    filechooser.setDialogType(JFileChooser.SAVE_DIALOG);
    filechooser.setDialogTitle("SaveAs");
    // On Windows, detected by "WIN" in os.name, the chooser's own accept-all filter is swapped for
    // one that accepts any file or directory.
    if (System.getProperty("os.name").toUpperCase().indexOf("WIN") >= 0) { //Windows
      filechooser.removeChoosableFileFilter(filechooser.getAcceptAllFileFilter());
      filechooser.addChoosableFileFilter(new FileFilter() {
        public boolean accept(File file) {
          return file.isFile() || file.isDirectory();
        }

        public String getDescription() {
          return "All files";
        }
      });
    }
    filechooser.addChoosableFileFilter(new FileFilter() {
      public boolean accept(File file) {
        return file.getName().toUpperCase().endsWith("XML") ||
            file.isDirectory();

      }

      public String getDescription() {
        return "xml";
      }
    });
    filechooser.addChoosableFileFilter(new FileFilter() {
      public boolean accept(File file) {
        return file.getName().toUpperCase().endsWith(type) || file.isDirectory();

      }

      public String getDescription() {
        return type.toLowerCase();
      }
    });

    int retval = filechooser.showSaveDialog(this);
    File newFile = null;

    // An approved name that the active filter accepts is returned unchanged.
    if (retval == JFileChooser.APPROVE_OPTION &&
        filechooser.getFileFilter().accept(filechooser.getSelectedFile())) {
      newFile = filechooser.getSelectedFile();
      int index = newFile.getAbsolutePath().lastIndexOf(".");
      String ext = newFile.getAbsolutePath().substring(index + 1);
    }
    else if (retval == JFileChooser.APPROVE_OPTION) {
      // Append the extension of the requested type
      newFile = filechooser.getSelectedFile();
      String ext = type.toLowerCase();
      // Example: with type "GML" and the name "out" under the "gml" filter, "OUT" does not end in
      // "GML", so the result is "out" plus ".gml", in the same folder.
      String newFileName = newFile.getAbsolutePath() + "." + ext;
      newFile = new File(newFileName);
    }
    return newFile;
  }

}
