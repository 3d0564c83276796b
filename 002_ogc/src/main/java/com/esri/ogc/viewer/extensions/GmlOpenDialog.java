/*
 * Collects an XML schema path and a GML instance path, then hands both to WMSUtil.displayGML to
 * show the data. The constructor builds the form in jbInit, packs it and centres it. From then on,
 * document listeners on both text fields call updateOkButtonState on every edit, so OK is enabled
 * only while the paths have the expected endings. The two browse buttons share chooseFile, which
 * writes the picked path into whichever field matches its extension and leaves the file in the
 * shared selectedFile field. Pressing Enter in a field checks that field's extension, and in the
 * GML field it also submits.
 */
package com.esri.ogc.viewer.extensions;

import com.esri.mo.ui.bean.Legend;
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

public class GmlOpenDialog extends JDialog {

    /**
     * Bottom strip that holds the OK and Cancel buttons.
     */
    JPanel panel_WFSConnection = new JPanel();
    JButton jButton_OK = new JButton();
    JButton jButton_Cancel = new JButton();
    JTextField jTextField_schema = new JTextField();
    JTextField jTextField_Gml = new JTextField();;
    JPanel jPanel_WFSConnectionParameters = new JPanel();
    JLabel jLabel_Version = new JLabel();
    JComboBox jComboBox_Version = new JComboBox();
    JLabel jLabel_schema = new JLabel();
    JLabel jLabel_Gml = new JLabel();
    JComboBox jComboBox_ServerURL = new JComboBox();;
    Legend _legend;
    private JButton schemaBrowseButton = new JButton();
    private JButton gmlBrowseButton = new JButton();
    /**
     * Most recent file accepted by chooseFile; both browse handlers overwrite it, so it reflects
     * whichever browse ran last.
     */
    private File selectedFile;
    WMSUtil _ogcUtil = null;
    WFSLayerSelectionDialog _layersDialog = null;

    /**
     * Uses the dialog's current size, so it centres correctly only after pack; for example, a 400
     * by 200 dialog on a 1280 by 1024 screen lands at 440, 412.
     */
    private void centerOnScreen() {
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension size = this.getSize();
        this.setLocation((d.width - size.width) / 2, (d.height - size.height) / 2);
    }

    /**
     * Called by both fields' document listeners, by the Enter handlers and by the browse handlers.
     * The suffix checks are case-sensitive and need no dot: "a.xsd" with "b.xml" enables OK, while
     * "A.XSD", or a GML path ending in ".txt", disables it.
     */
    private void updateOkButtonState() {
        String schema = jTextField_schema.getText();
        String gml = jTextField_Gml.getText();
        if ((schema != null) && (schema.endsWith("xsd")) & (gml != null) && (gml.endsWith("gml") || gml.endsWith("xml"))) {
            jButton_OK.setEnabled(true);
        } else {
            jButton_OK.setEnabled(false);
        }
    }

    /**
     * Stores the util before jbInit so the handlers can reach it; any exception while building the
     * form is printed, and the partly built dialog is still returned.
     */
    public GmlOpenDialog(Frame frame, String title, boolean modal, WMSUtil ogcUtil) {
        super(frame, title, modal);
        try {
            this._ogcUtil = ogcUtil;
            jbInit();
            pack();
            centerOnScreen();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Centered again here, after the delegated constructor has packed the dialog.
     */
    public GmlOpenDialog(WMSUtil ogcUtil) {
        // Uses no owner frame and a non-modal dialog; the empty title is replaced inside jbInit by
        // the bundle's OpenGML text.
        this(null, "", false, ogcUtil);
        centerOnScreen();
    }

    void jbInit() throws Exception {
        // OK starts disabled and is switched on by updateOkButtonState once both fields hold
        // suitable paths.
        jButton_OK.setText(Resource.getBundleText("OK"));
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
        // Every insert, removal or attribute change in the schema text re-evaluates the OK state,
        // including text set programmatically by chooseFile.
        jTextField_schema.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                updateOkButtonState();
            }

            public void removeUpdate(DocumentEvent e) {
                updateOkButtonState();
            }

            public void changedUpdate(DocumentEvent e) {
                updateOkButtonState();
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
                updateOkButtonState();
            }

            public void removeUpdate(DocumentEvent e) {
                updateOkButtonState();
            }

            public void changedUpdate(DocumentEvent e) {
                updateOkButtonState();
            }
        });

        // Tab order runs from the schema field to the GML field, then to OK.
        jTextField_schema.setNextFocusableComponent(jTextField_Gml);
        jTextField_Gml.setNextFocusableComponent(jButton_OK);

        jPanel_WFSConnectionParameters.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134)), ""));

        jLabel_schema.setText(Resource.getBundleText("Schema") + "   ");
        jLabel_Gml.setText(Resource.getBundleText("GML"));

        setTitle(Resource.getBundleText("OpenGML"));
        panel_WFSConnection.add(jButton_OK);
        panel_WFSConnection.add(jButton_Cancel);

        schemaBrowseButton.setPreferredSize(new Dimension(20, 20));
        schemaBrowseButton.setText(com.esri.mo.util.Resource.getBundleText(Resource.getBundleText("...")));
        gmlBrowseButton.setPreferredSize(new Dimension(20, 20));
        gmlBrowseButton.setText(com.esri.mo.util.Resource.getBundleText(Resource.getBundleText("...")));

        schemaBrowseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onSchemaBrowse(e);
            }
        });
        gmlBrowseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onGmlBrowse(e);
            }
        });

        // Three columns and two rows: labels in column 0, text fields in column 1 and browse
        // buttons in column 2; row 0 is the schema and row 1 the GML file.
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
        jPanel_WFSConnectionParameters.add(schemaBrowseButton, c);
        c.gridx = 2;
        c.gridy = 1;
        c.anchor = GridBagConstraints.WEST;
        jPanel_WFSConnectionParameters.add(gmlBrowseButton, c);
        getContentPane().setLayout(new BorderLayout());

        getContentPane().add(jPanel_WFSConnectionParameters, BorderLayout.CENTER);
        getContentPane().add(panel_WFSConnection, BorderLayout.SOUTH);
    }

    /**
     * Reached from the OK button and from Enter in the GML field. A blank or whitespace-only field
     * falls back to a fixed default path, so Enter in the GML field with an empty schema field
     * sends "ogc_ext_config/schema_in" as the schema. Non-blank text is passed untrimmed.
     */
    void jButton_OK_actionPerformed(ActionEvent e) {
        try {
            String schema_file = "";
            String gml_file = "";

            if ((jTextField_schema.getText()) != null && (jTextField_schema.getText().trim().length() > 0)) {
                schema_file = jTextField_schema.getText();
            } else
                schema_file = "ogc_ext_config/schema_in";
            if ((jTextField_Gml.getText()) != null && (jTextField_Gml.getText().trim().length() > 0)) {
                gml_file = jTextField_Gml.getText();
            } else
                gml_file = "ogc_ext_config/gml_in";
            // Display is delegated entirely; this dialog passes only the two path strings and
            // never opens the files itself.
            _ogcUtil.displayGML(schema_file, gml_file);
            hideDialog();
        } catch (Exception ee) {
            // On an exception the message is printed and the dialog stays open, because hideDialog
            // was skipped.
            System.out.println("**** Exception" + ee.getMessage());
        }
    }

    /**
     * Hides and releases the dialog without displaying anything.
     */
    void jButton_Cancel_actionPerformed(ActionEvent e) {
        hideDialog();
        disposeDialog();
    }

    /**
     * Runs on Enter in the schema field. Unlike updateOkButtonState it requires the dot, so
     * "schema.xsd" moves focus on to the GML field, while "schemaxsd" shows the warning and keeps
     * focus.
     */
    void jTextField_schema_actionPerformed(ActionEvent e) {
        String schema = jTextField_schema.getText();
        if ((schema == null) || (!schema.endsWith(".xsd"))) {
            JOptionPane.showMessageDialog(this, "The specified file for a schema is invalid. You should choose a file with an extension \".xsd\".");
        } else {
            jTextField_schema.transferFocus();
        }
        updateOkButtonState();
    }

    /**
     * Runs on Enter in the GML field and accepts only a ".gml" ending here, whereas
     * updateOkButtonState also allows xml. A valid name submits straight away through the OK
     * handler.
     */
    void jTextField_Gml_actionPerformed(ActionEvent e) {
        String gml = jTextField_Gml.getText();
        if ((gml == null) || (!gml.endsWith(".gml"))) {
            JOptionPane.showMessageDialog(this, "The specified file for a gml instance is invalid. You should choose a file with an extension \".gml\".");
        } else {
            jButton_OK_actionPerformed(e);
        }
        updateOkButtonState();
    }

    /**
     * Hides the window, then disposes it to release its native screen resources.
     */
    void hideDialog() {
        this.hide();
        this.dispose();
    }

    void disposeDialog() {
        this.dispose();
    }

    public void setLegend(Legend legend) {
        _legend = legend;
    }

    /**
     * The picked path reaches a text field inside chooseFile, whose document listener already
     * refreshes the OK state; the call here runs the same check once more.
     */
    private void onSchemaBrowse(ActionEvent e) {
        selectedFile = chooseFile("XSD");
        if (selectedFile != null)
            updateOkButtonState();
    }

    private void onGmlBrowse(ActionEvent e) {
        selectedFile = chooseFile("GML");
        if (selectedFile != null)
            updateOkButtonState();

    }

    /**
     * Shared by both browse buttons. The type argument only shapes the Windows filter list, while
     * the field that receives the path is chosen from the picked file's extension. Returns the
     * picked file, or null when the user cancels, the file fails the active filter, or it does not
     * exist.
     */
    private File chooseFile(String type) {
        JFileChooser filechooser = null;
        // Both browse buttons open in the folder of the current schema path, even when the GML
        // file is being picked; with an empty schema field the chooser starts in its default
        // directory.
        String filepath = jTextField_schema.getText();
        if (filepath != null && (filepath.length() > 0)) {
            filechooser = new JFileChooser(new File(filepath).getParent());
        } else {
            filechooser = new JFileChooser();
        }
        // On Windows only, the built-in accept-all filter is swapped for AllFilesFilter, XmlFilter
        // and a TypeFilter for the requested type; on other systems the chooser keeps its default
        // filters.
        if (System.getProperty("os.name").toUpperCase().indexOf("WIN") >= 0) {
            filechooser.removeChoosableFileFilter(filechooser.getAcceptAllFileFilter());
            filechooser.addChoosableFileFilter(new AllFilesFilter());
            filechooser.addChoosableFileFilter(new XmlFilter());
            filechooser.addChoosableFileFilter(new TypeFilter(type));
        }

        int retval = filechooser.showOpenDialog(this);
        // The typed or picked file must pass the filter active when the chooser closed, and must
        // exist on disk.
        if (retval == JFileChooser.APPROVE_OPTION && filechooser.getFileFilter().accept(filechooser.getSelectedFile()) && filechooser.getSelectedFile().exists()) {
            selectedFile = filechooser.getSelectedFile();
            // The extension is everything after the last dot of the full path. A file with no dot
            // gives index -1, so the whole path counts as the extension and lands in the GML
            // field; "roads.XSD" goes to the schema field even when picked with the GML browse
            // button.
            int index = selectedFile.getAbsolutePath().lastIndexOf(".");
            String ext = selectedFile.getAbsolutePath().substring(index + 1);
            if (ext.equalsIgnoreCase("xsd")) {
                jTextField_schema.setText(selectedFile.getAbsolutePath());
            } else {
                jTextField_Gml.setText(selectedFile.getAbsolutePath());
            }
            return selectedFile;
        } else
            return null;
    }
}
