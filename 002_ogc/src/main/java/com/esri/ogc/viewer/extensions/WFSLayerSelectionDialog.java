/*
 * An empty JDialog subclass; both connection dialogs declare a field of this type.
 */
package com.esri.ogc.viewer.extensions;

import javax.swing.JDialog;

public class WFSLayerSelectionDialog extends JDialog {
}
