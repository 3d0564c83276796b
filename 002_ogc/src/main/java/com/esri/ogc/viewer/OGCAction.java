/*
 * Builds the Swing actions for the viewer's OGC commands and hands them out as an array. The
 * constructor creates one connection dialog each for WMS and WFS, plus a GML open dialog and a GML
 * save dialog, all sharing the same WMSUtil, and then fills actionList. Each action's handler only
 * shows its dialog. Labels, mnemonics and accelerators come from Resource bundle keys, and the
 * list keeps creation order: the plain OGC entry, connect WMS, connect WFS, open GML, save GML.
 */
package com.esri.ogc.viewer;

import com.esri.ogc.client.WMSUtil;
import com.esri.ogc.viewer.extensions.GmlDialog;
import com.esri.ogc.viewer.extensions.GmlOpenDialog;
import com.esri.ogc.viewer.extensions.Resource;
import com.esri.ogc.viewer.extensions.WFSConnectionDialog;
import com.esri.ogc.viewer.extensions.WMSConnectionDialog;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

public class OGCAction {
  WFSConnectionDialog _wfsConnectionDialog;
  WMSConnectionDialog _wmsConnectionDialog;
  GmlDialog _gmlDialog;
  GmlOpenDialog _gmlOpenDialog;
  WMSUtil _ogcUtil;
  /**
   * Raw list of Action objects in creation order; the constructor fills it once, and each further
   * call to the public createOGCAction appends another five.
   */
  ArrayList   actionList = new ArrayList(); 

	/**
	 * Scratch reference reused for each action while it is built and configured, before it is
	 * added to actionList.
	 */
	Action action;

  public OGCAction(WMSUtil ogcUtil) {
    _ogcUtil = ogcUtil;
    _wfsConnectionDialog = new WFSConnectionDialog(_ogcUtil);
    _wmsConnectionDialog = new WMSConnectionDialog(_ogcUtil);
    _gmlDialog = new GmlDialog(_ogcUtil);
    _gmlOpenDialog = new GmlOpenDialog(_ogcUtil);
    createOGCAction();
	}

	/**
	 * Returns a new array of the actions, so callers cannot add to or reorder actionList through
	 * it.
	 */
	public Object[] getOGCActions(){
	  return actionList.toArray();
	}
	
  /**
   * Create the Actions required by this application.
   */
  public void createOGCAction() {   
    //////////////////////////////////
    // OGC Actions
    //////////////////////////////////

    action =
        action =  new AbstractAction(Resource.getBundleText("OGC")) {
          // Empty handler: this first action only carries the OGC label and a mnemonic, with no
          // accelerator.
          public void actionPerformed(ActionEvent ev) {
            
          }
        };
      // KeyStroke.getKeyStroke(String) returns null when the bundle text is not a valid key stroke
      // description such as "control W", and getKeyCode would then throw, so every key read in
      // this method must hold a parsable stroke.
      action.putValue(Action.MNEMONIC_KEY, new Integer(KeyStroke.getKeyStroke(Resource.getBundleText("OGCMenuBar_OGC_Mnem")).getKeyCode()));
      actionList.add(action);    
    
    action =
        new AbstractAction(Resource.getBundleText("connWMSMenu")) {
          public void actionPerformed(ActionEvent ev) {
            // Shows the single WMS dialog made in the constructor; each activation reuses that
            // same instance rather than creating a new one.
            _wmsConnectionDialog.show();
            
          }
        };
      // The mnemonic and the accelerator both come from the same bundle key stroke under one key:
      // the accelerator is the stroke, the mnemonic its key.
      action.putValue(Action.MNEMONIC_KEY, new Integer(KeyStroke.getKeyStroke(Resource.getBundleText("OGCMenuItem_connWMS")).getKeyCode()));
      action.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(Resource.getBundleText("OGCMenuItem_connWMS")));
    actionList.add(action);
    
    action =
        new AbstractAction(Resource.getBundleText("connWFSMenu")) {
          public void actionPerformed(ActionEvent ev) {
            _wfsConnectionDialog.show();
          }
        };
      action.putValue(Action.MNEMONIC_KEY, new Integer(KeyStroke.getKeyStroke(Resource.getBundleText("OGCMenuItem_connWFS")).getKeyCode()));
      action.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(Resource.getBundleText("OGCMenuItem_connWFS")));
    actionList.add(action);
    
    action =
        new AbstractAction(Resource.getBundleText("OpenGMLMenu")) {
          public void actionPerformed(ActionEvent ev) {
            _gmlOpenDialog.show();
          }
        };
      action.putValue(Action.MNEMONIC_KEY, new Integer(KeyStroke.getKeyStroke(Resource.getBundleText("OGCMenuItem_OpenGML")).getKeyCode()));
      action.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(Resource.getBundleText("OGCMenuItem_OpenGML")));
    actionList.add(action);
    
    action =
        new AbstractAction(Resource.getBundleText("SaveGMLMenu")) {
          public void actionPerformed(ActionEvent ev) {
            _gmlDialog.show();
          }
        };
      action.putValue(Action.MNEMONIC_KEY, new Integer(KeyStroke.getKeyStroke(Resource.getBundleText("OGCMenuItem_SaveGML")).getKeyCode()));
      action.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(Resource.getBundleText("OGCMenuItem_SaveGML")));
    actionList.add(action);
    
    /////////////////////////////////////////////
    // End OGC Actions
    /////////////////////////////////////////////

  }
}
