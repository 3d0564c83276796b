/*
 * Connects to a WFS server and adds one of its layers to the map through WMSUtil. The user enters
 * a URL and an optional service name, then presses Create: jButton_Conn_actionPerformed calls
 * connectWFS, keeps the returned server in wfsServer and lists its dataset names in the layer
 * combo. OK then passes that same server and the chosen layer name to AddWFSLayer, so Create must
 * succeed before OK does anything useful. Cancel closes the dialog without adding a layer.
 */
package com.esri.ogc.viewer.extensions;

import com.esri.mo.data.feat.Dataset;
import com.esri.mo.map.dpy.BaseLayerSource;
import com.esri.mo.map.dpy.LayerInfo;
import com.esri.ogc.client.WFSServer;
import com.esri.ogc.client.WMSUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.basic.BasicComboBoxUI;

public class WFSConnectionDialog extends JDialog {

    JPanel panel_WFSConnection = new JPanel();
    JButton jButton_OK = new JButton();
    JButton jButton_Cancel = new JButton();
    JButton jButton_conn = new JButton();
    JTextField jTextField_ServiceName = new JTextField();
    JPanel jPanel_WFSConnectionParameters = new JPanel();
    JLabel jLabel_Version = new JLabel();
    JComboBox jComboBox_Version = new JComboBox();
    JLabel jLabel_ServerURL = new JLabel();
    JLabel jLabel_ServiceName = new JLabel();
    JComboBox jComboBox_ServerURL = new JComboBox();;
    JLabel jLabel_layer = new JLabel();
    JComboBox jComboBox_layer = new JComboBox();
    WMSUtil _ogcUtil = null;
    WFSLayerSelectionDialog _layersDialog = null;
    /**
     * Set by the Create handler and read by the OK handler together with the selected layer name.
     */
    private WFSServer wfsServer;

    /**
     * Centres using the current size, so it belongs after pack.
     */
    private void centerOnScreen() {
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension size = this.getSize();
        this.setLocation((d.width - size.width) / 2, (d.height - size.height) / 2);
    }

    /**
     * Stores the util before building the form; exceptions during construction are printed, and
     * the dialog is still returned.
     */
    public WFSConnectionDialog(Frame frame, String title, boolean modal, WMSUtil ogcUtil) {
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
     * Non-modal and ownerless; jbInit supplies the title, and the dialog is centred once more
     * after the delegated constructor.
     */
    public WFSConnectionDialog(WMSUtil ogcUtil) {
        this(null, "", false, ogcUtil);
        centerOnScreen();
    }

    void jbInit() throws Exception {
        panel_WFSConnection.setLayout(new FlowLayout());
        // Create is the control that connects; it is enabled from the start, while OK starts
        // disabled.
        jButton_conn.setText(Resource.getBundleText("Create"));
        jButton_conn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton_Conn_actionPerformed(e);
            }
        });
        jButton_OK.setText(Resource.getBundleText("OK"));
        jButton_OK.setEnabled(false);
        jButton_OK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton_OK_actionPerformed(e);
            }
        });
        jButton_Cancel.setText(Resource.getBundleText("Cancel"));
        jButton_Cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton_Cancel_actionPerformed(e);
            }
        });
        jTextField_ServiceName.setText("");
        jTextField_ServiceName.setColumns(20);
        jPanel_WFSConnectionParameters.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134)), ""));
        jLabel_Version.setText("Version:");
        jLabel_ServerURL.setText(Resource.getBundleText("URL"));
        jLabel_ServiceName.setText(Resource.getBundleText("ServiceName") + "   ");
        jComboBox_ServerURL.setMinimumSize(new Dimension(440, 20));
        jComboBox_ServerURL.setPreferredSize(new Dimension(440, 20));
        // The URL combo is editable and seeded with the bundle's HTTP entry so the user can type a
        // full address; each new URL used by Create is appended to this list.
        jComboBox_ServerURL.addItem(Resource.getBundleText("HTTP"));
        jComboBox_ServerURL.setEditable(true);
        jComboBox_ServerURL.setUI(new BasicComboBoxUI());
        jComboBox_Version.setEditable(true);

        setTitle(Resource.getBundleText("WFSConnection"));
        // Upper grid: labels in column 0, the URL combo and the service name in column 1, and the
        // Create button under the service name in row 2.
        jPanel_WFSConnectionParameters.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.WEST;
        jPanel_WFSConnectionParameters.add(jLabel_ServerURL, c);
        c.gridx = 0;
        c.gridy = 1;
        c.anchor = GridBagConstraints.WEST;
        jPanel_WFSConnectionParameters.add(jLabel_ServiceName, c);

        c.gridx = 1;
        c.gridy = 0;
        c.anchor = GridBagConstraints.WEST;
        jPanel_WFSConnectionParameters.add(jComboBox_ServerURL, c);
        c.gridx = 1;
        c.gridy = 1;
        // The constraints object is reused, so this gridwidth of 2 also applies to the Create
        // button and to both panels added to jPanel_above below; GridBagLayout copies the
        // constraints on each add, so later changes leave earlier components alone.
        c.gridwidth = 2;
        c.anchor = GridBagConstraints.WEST;
        jPanel_WFSConnectionParameters.add(jTextField_ServiceName, c);
        c.gridy = 2;
        c.anchor = GridBagConstraints.SOUTHWEST;
        jPanel_WFSConnectionParameters.add(jButton_conn, c);
        JPanel jPanel_above = new JPanel();
        jPanel_above.setLayout(new GridBagLayout());
        JPanel jPanel_layer = new JPanel();
        jPanel_layer.setLayout(new FlowLayout(FlowLayout.LEFT));
        jPanel_layer.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134)), ""));
        jLabel_layer.setText(Resource.getBundleText("WFSLayer"));
        // The layer label and combo start disabled; the Create handler enables them after a
        // connection attempt.
        jLabel_layer.disable();
        jComboBox_layer.setMinimumSize(new Dimension(110, 20));
        jComboBox_layer.setPreferredSize(new Dimension(110, 20));
        jComboBox_layer.disable();
        jPanel_layer.add(jLabel_layer);
        jPanel_layer.add(jComboBox_layer);

        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.WEST;
        jPanel_above.add(jPanel_WFSConnectionParameters, c);
        c.gridx = 0;
        c.gridy = 1;
        // fill BOTH stretches the layer panel across its cell so it lines up with the parameter
        // panel above it.
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.WEST;
        jPanel_above.add(jPanel_layer, c);
        panel_WFSConnection.add(jButton_OK);
        panel_WFSConnection.add(jButton_Cancel);
        getContentPane().setLayout(new BorderLayout());

        getContentPane().add(jPanel_above, BorderLayout.CENTER);
        getContentPane().add(panel_WFSConnection, BorderLayout.SOUTH);
    }

    /**
     * Handles Create. The layer list is cleared first, so each attempt replaces the previous list.
     * Any exception outside the inner connection block, such as a null URL from an empty combo,
     * shows the capabilities message instead.
     */
    void jButton_Conn_actionPerformed(ActionEvent e) {
        try {
            String url = "";
            String vsp = "";
            String version = "";
            jComboBox_layer.removeAllItems();
            // Remembers the current cursor type so it can be restored after the wait cursor.
            int type = this.getCursor().getType();
            this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

            // version was just set to an empty string, so the request is always made with 1.0.0.
            if (version.equals("")) {
                version = "1.0.0";
            } else if (version == null) {
                version = "1.0.0";
            }

            // Reads the typed or selected text of the editable combo and trims surrounding spaces.
            url = (String) jComboBox_ServerURL.getSelectedItem();
            url = url.trim();

            int count = 0;
            for (int i = 0; i < jComboBox_ServerURL.getItemCount(); i++) {
                String itemUrl = (String) jComboBox_ServerURL.getItemAt(i);
                if (url.equals(itemUrl.trim())) {
                    count++;
                }
            }

            if (count < 1) {
                jComboBox_ServerURL.addItem(url.trim());
            }

            // The service name is optional: a blank or whitespace-only field sends an empty
            // string, while non-blank text is sent untrimmed.
            if (jTextField_ServiceName.getText() != null && (jTextField_ServiceName.getText().trim().length() > 0)) {
                vsp = jTextField_ServiceName.getText();
            }
            try {
                // Connection or listing failures are caught here so the layer controls below are
                // still enabled; after such a failure the layer list stays empty.
                wfsServer = _ogcUtil.connectWFS(url, vsp, version);
                if (this.wfsServer != null) {
                    // The server is read as a BaseLayerSource to get its layer descriptions; each
                    // description's dataset name becomes one combo entry, in the order returned.
                    LayerInfo[] layerinfo = ((BaseLayerSource) wfsServer).getLayerInfo();
                    LayerInfo linfo = null;

                    for (int i = 0; i < layerinfo.length; i++) {
                        linfo = layerinfo[i];
                        jComboBox_layer.addItem(((Dataset) linfo.getDataset()).getName());
                    }
                }

            } catch (Exception eeeee) {
                JOptionPane.showMessageDialog(this, "No layers available. Check URL and Service name.", "Error", JOptionPane.ERROR_MESSAGE);
            }

            // Enabled after every attempt, whether or not it succeeded.
            jLabel_layer.setEnabled(true);

            jComboBox_layer.setEditable(false);
            jComboBox_layer.setEnabled(true);
            // OK needs a layer to add, so a failed connection or an empty list leaves it off.
            jButton_OK.setEnabled(jComboBox_layer.getItemCount() > 0);
            this.setCursor(new Cursor(type));
        } catch (Exception e2) {
            JOptionPane.showMessageDialog(this, "WFS capabilities can't be parsed");
        }

    }

    /**
     * Shows a wait cursor while AddWFSLayer runs with the server from the last Create and the
     * selected layer name, then restores the cursor and closes the dialog.
     */
    void jButton_OK_actionPerformed(ActionEvent e) {
        int type = this.getCursor().getType();
        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

        _ogcUtil.AddWFSLayer(wfsServer, (String) jComboBox_layer.getSelectedItem());
        this.setCursor(new Cursor(type));
        this.dispose();
    }

    /**
     * Closes without adding a layer.
     */
    void jButton_Cancel_actionPerformed(ActionEvent e) {
        hideDialog();
        disposeDialog();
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
}
