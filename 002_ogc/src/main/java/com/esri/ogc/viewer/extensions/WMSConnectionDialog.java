/*
 * Gathers a WMS server URL and an optional service name in a dialog, then passes them to the
 * supplied WMSUtil to add a layer. The constructor stores the util, builds the widgets in jbInit,
 * packs the dialog and centers it. The OK handler remembers the URL in the editable combo box,
 * builds a SERVICENAME parameter, and shows a wait cursor while the call runs. It reports any
 * failure in a message box and then disposes the dialog. Cancel hides and disposes the dialog
 * without contacting a server.
 */
package com.esri.ogc.viewer.extensions;

import com.esri.ogc.client.ConnException;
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

public class WMSConnectionDialog extends JDialog
{
	JPanel panel_WMSConnection = new JPanel();
	JButton jButton_OK = new JButton();

	JButton jButton_Cancel = new JButton();

	JTextField jTextField_ServiceName = new JTextField();

	JPanel jPanel_WMSConnectionParameters = new JPanel();

	JLabel jLabel_Version = new JLabel();

	JComboBox jComboBox_Version = new JComboBox();

	JLabel jLabel_ServerURL = new JLabel();

	JLabel jLabel_ServiceName = new JLabel();

	JComboBox jComboBox_ServerURL = new JComboBox();

	/**
	 * Set by the constructor before jbInit runs; the OK handler is its only caller here.
	 */
	private WMSUtil wmsUtil;

	/**
	 * Centers using the current size, so it only works after pack. For example, a 1920-pixel-wide
	 * screen and a 500-pixel dialog give x = (1920 - 500) / 2 = 710.
	 */
	private void centerOnScreen()
	{
		Dimension screensize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension framesize = this.getSize();
		this.setLocation((screensize.width - framesize.width) / 2,
				(screensize.height - framesize.height) / 2);
	}

	public WMSConnectionDialog(Frame parent, String title, boolean modal,
			WMSUtil ogcUtil)
	{
		super(parent, title, modal);
		// Any exception while building is only printed, so the caller still gets a dialog,
		// possibly only partly built.
		try
		{
			this.wmsUtil = ogcUtil;
			jbInit();
			pack();
			centerOnScreen();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Builds a dialog with no owner and non-modal, then centers it again after the delegated
	 * constructor has done the same. jbInit replaces the empty title.
	 */
	public WMSConnectionDialog(WMSUtil ogcUtil)
	{
		this(null, "", false, ogcUtil);
		centerOnScreen();
	}

	void jbInit() throws Exception
	{
		this.panel_WMSConnection.setLayout(new FlowLayout());
		// buttons
		this.jButton_OK.setText(Resource.getBundleText("OK"));
		this.jButton_OK.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent e)
			{
				jButton_OK_actionPerformed(e);
			}
		});
		this.jButton_Cancel.setText(Resource.getBundleText("Cancel"));
		this.jButton_Cancel.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent e)
			{
				jButton_Cancel_actionPerformed(e);
			}
		});
		this.jTextField_ServiceName.setText("");
		this.jTextField_ServiceName.setMaximumSize(new Dimension(110, 20));
		this.jTextField_ServiceName.setPreferredSize(new Dimension(110, 20));
		this.jTextField_ServiceName.setMaximumSize(new Dimension(110, 20));
		this.jPanel_WMSConnectionParameters.setBorder(new TitledBorder(
				BorderFactory.createEtchedBorder(Color.white, new Color(134,
						134, 134)), ""));
		this.jLabel_Version.setText("Version:");
		this.jLabel_ServerURL.setText(Resource.getBundleText("URL"));
		this.jLabel_ServiceName.setText(Resource.getBundleText("ServiceName")
				+ "   ");
		this.jComboBox_ServerURL.setUI(new BasicComboBoxUI());
		this.jComboBox_ServerURL.setMinimumSize(new Dimension(440, 20));
		this.jComboBox_ServerURL.setPreferredSize(new Dimension(440, 20));
		// The seed entry comes from the bundle, and the box is editable so the user can type a
		// full URL over it.
		this.jComboBox_ServerURL.addItem(Resource.getBundleText("HTTP"));
		this.jComboBox_ServerURL.setEditable(true);
		this.setTitle(Resource.getBundleText("WMSConnection"));
		this.panel_WMSConnection.add(jButton_OK);
		this.panel_WMSConnection.add(jButton_Cancel);
		this.jPanel_WMSConnectionParameters.setLayout(new GridBagLayout());
		// One constraints object is reused; GridBagLayout keeps its own copy at each add. This
		// puts labels in column 0 and inputs in column 1, in rows 0 and 1.
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.anchor = GridBagConstraints.WEST;
		this.jPanel_WMSConnectionParameters.add(jLabel_ServerURL, constraints);
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.anchor = GridBagConstraints.WEST;
		this.jPanel_WMSConnectionParameters.add(jLabel_ServiceName, constraints);
		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.anchor = GridBagConstraints.WEST;
		this.jPanel_WMSConnectionParameters.add(jComboBox_ServerURL,
				constraints);
		constraints.gridx = 1;
		constraints.gridy = 1;
		constraints.anchor = GridBagConstraints.WEST;
		this.jPanel_WMSConnectionParameters.add(jTextField_ServiceName,
				constraints);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(this.jPanel_WMSConnectionParameters,
				BorderLayout.CENTER);
		getContentPane().add(panel_WMSConnection, BorderLayout.SOUTH);
	}

	void jButton_OK_actionPerformed(ActionEvent e)
	{
		String sURL = "";
		String sParam = "";
		String sVersion = "";
		sURL = (String) jComboBox_ServerURL.getSelectedItem();
		sURL = sURL.trim();
		// remember the URL in the list unless it is already there
		int nCount = 0;
		for (int i = 0; i < jComboBox_ServerURL.getItemCount(); i++)
		{
			String str = (String) jComboBox_ServerURL.getItemAt(i);
			if (sURL.equals(str.trim()))
				nCount++;
		}
		if (nCount < 1)
			jComboBox_ServerURL.addItem(sURL.trim());
		if (jTextField_ServiceName.getText() != null
				&& jTextField_ServiceName.getText().trim().length() > 0)
		{
			// A service name of " roads " becomes "SERVICENAME=roads". A blank field leaves the
			// parameter empty.
			sParam = "SERVICENAME=" + jTextField_ServiceName.getText().trim();
		}
		// The old cursor type is saved so it can be restored after the call. Both catch blocks
		// fall through to that restore.
		int type = getCursor().getType();
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try
		{
			wmsUtil.AddWMSLayer(sURL, sParam, sVersion);
		}
		catch (ConnException ex)
		{
			// Connection failures are caught first so they get their own message. Any other
			// exception is reported as a bad capabilities file.
			JOptionPane
					.showMessageDialog(this,
							"A connection with the server could not be established.",
							"Error", JOptionPane.ERROR_MESSAGE);
		}
		catch (Exception ex)
		{
			JOptionPane.showMessageDialog(this,
					"Invalid Capabilities File. Check Server URL");
		}
		setCursor(new Cursor(type));
		// Runs whether the layer was added or an error was shown, so the dialog always closes
		// after OK.
		dispose();
	}

	/**
	 * Closes the dialog without touching the URL list or the server.
	 */
	void jButton_Cancel_actionPerformed(ActionEvent e)
	{
		hideDialog();
		disposeDialog();
	}

	void hideDialog()
	{
		this.hide();
	}

	void disposeDialog()
	{
		this.dispose();
	}
}
