/*
 * Builds the main map viewer window: a row of three toolbars sharing one button group and one map,
 * a split pane with the table of contents on the left and the map on the right, and File, OGC and
 * Help menus. Menu handlers delegate to the file toolbar, to layer property windows, or to OGC
 * connection and GML dialogs that all share one WMSUtil wrapping the map. The current
 * table-of-contents selection lives in _legend and legendSelected. TocMouseAdapter changes both on
 * each click, and updateLegendState then pushes the result to the toolbars and turns the remove
 * and properties menu items on or off. Removing a layer, opening properties and saving GML all
 * read that shared selection.
 */
package com.esri.ogc.viewer;

import com.esri.mo.map.dpy.FeatureLayer;
import com.esri.mo.map.dpy.GroupLayer;
import com.esri.mo.map.dpy.Layer;
import com.esri.mo.ui.bean.Legend;
import com.esri.mo.ui.bean.Map;
import com.esri.mo.ui.bean.Toc;
import com.esri.mo.ui.bean.TocAdapter;
import com.esri.mo.ui.bean.TocEvent;
import com.esri.mo.ui.ren.LayerProperties;
import com.esri.mo.ui.tb.ZoomPanToolBar;
import com.esri.mo.util.Resource;
import com.esri.ogc.client.WMSUtil;
import com.esri.ogc.viewer.extensions.GmlDialog;
import com.esri.ogc.viewer.extensions.GmlOpenDialog;
import com.esri.ogc.viewer.extensions.WFSConnectionDialog;
import com.esri.ogc.viewer.extensions.WMSConnectionDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class JoViewUI extends JFrame {
    JMenuBar jMenuBar1 = new JMenuBar();

    JPanel toolBarsPanel = new JPanel();
    JSplitPane jSplitPane1 = new JSplitPane();


    FileToolBar fileToolBar1 = new FileToolBar();
    ZoomPanToolBar zoomPanToolBar1 = new ZoomPanToolBar();
    SelectionToolBar selectionToolBar1 = new SelectionToolBar();
    /**
     * One group handed to all three toolbars in buildUi.
     */
    ButtonGroup bGroup = new ButtonGroup();

    Toc toc1= new Toc();
    Map map1 = new Map();

    TocMouseAdapter tocListener = new TocMouseAdapter();
    /**
     * Holds the last legend clicked in the table of contents and can stay non-null after it is
     * deselected, so legendSelected must be checked before treating it as the current selection.
     */
    Legend _legend = null;
    boolean legendSelected =false;


    JMenu jMenuFile  = new JMenu();
    JMenu jMenuOGC = new JMenu();
    JMenu jMenuHelp  = new JMenu();

    JMenuItem jMenuItemAddLayer  = new JMenuItem();
    JMenuItem jMenuItemRemoveLayer  = new JMenuItem();
    JMenuItem jMenuItemLayerProperties  = new JMenuItem();
    JMenuItem jMenuItemPrint  = new JMenuItem();
    JMenuItem jMenuItemExit  = new JMenuItem();
    JMenuItem jMenuItemAbout  = new JMenuItem();
    JMenuItem jMenuItemGN  = new JMenuItem();
    JMenuItem jMenuItemGNPath  = new JMenuItem();
    JMenuItem jMenuItemWFS  = new JMenuItem();
    JMenuItem jMenuItemWMS  = new JMenuItem();
    JMenuItem jMenuItemSaveGml  = new JMenuItem();
    JMenuItem jMenuItemOpenGml  = new JMenuItem();


    Layer layer = null;
    /**
     * Field initializers run in textual order, so map1 above already exists here and this WMSUtil
     * exists before the four dialogs below; moving this line above map1 would pass null.
     */
    WMSUtil _ogcUtil = new WMSUtil(map1);
    /**
     * Reused by both the Layer Properties menu item and a double-click in the table of contents;
     * only the double-click path disposes the previous window first.
     */
    LayerProperties lp;
    
    /**
     * Static, so it is shared by every JoViewUI and replaced each time buildUi runs.
     */
    private static Image frameIcon = null;

    WFSConnectionDialog _wfsConnectionDialog = new WFSConnectionDialog(_ogcUtil);

    WMSConnectionDialog _wmsConnectionDialog = new WMSConnectionDialog(_ogcUtil);

    GmlDialog _gmlDialog = new GmlDialog(_ogcUtil);

    GmlOpenDialog _gmlOpenDialog = new GmlOpenDialog(_ogcUtil);


    /**
     * Any exception from buildUi is printed and swallowed, so a failure part-way leaves a partly
     * built frame rather than failing construction.
     */
    public JoViewUI() {
        try {
            buildUi();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void buildUi() throws Exception{
        this.setSize(800, 600);
        this.setTitle("Map Viewer");
        // Closing the window takes the same path as the Exit menu item: dispose, then end the JVM.
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e){
                this_windowClosing(e);
            }
        });
        
        frameIcon = Resource.getIcon("mojava16.gif");
        this.setIconImage(frameIcon);

        this.setJMenuBar(jMenuBar1);

        map1.setMapUnit(0);

        jMenuFile.setText("File");
        jMenuOGC.setText("OGC");
        jMenuHelp.setText("Help");


        //Add Icons
        String imgLocation = "icons/addtheme.gif";
        // Same relative-to-JoView lookup as FileToolBarActions, which loads the same add, delete,
        // print and Geography Network icons for its toolbar buttons.
        URL imageURL = JoView.class.getResource(imgLocation);
        ImageIcon addIcon = new ImageIcon(imageURL);

        String imgLocation1 = "icons/delete.gif";
        URL imageURL1 = JoView.class.getResource(imgLocation1);
        ImageIcon removeIcon = new ImageIcon(imageURL1);

        String imgLocation2 = "icons/properties.gif";
        URL imageURL2 = JoView.class.getResource(imgLocation2);
        ImageIcon propertiesIcon = new ImageIcon(imageURL2);

        String imgLocation3 = "icons/print.gif";
        URL imageURL3 = JoView.class.getResource(imgLocation3);
        ImageIcon printIcon = new ImageIcon(imageURL3);

        String imgLocation4 = "icons/gn16c.gif";
        URL imageURL4 = JoView.class.getResource(imgLocation4);
        ImageIcon gnIcon = new ImageIcon(imageURL4);

        // Each toolbar gets the same button group and the same map, so all of them act on map1.
        zoomPanToolBar1.setButtonGroup(bGroup);
        zoomPanToolBar1.setRollover(true);
        zoomPanToolBar1.setMap(map1);

        selectionToolBar1.setButtonGroup(bGroup);
        selectionToolBar1.setRollover(true);
        selectionToolBar1.setMap(map1);

        fileToolBar1.setButtonGroup(bGroup);
        fileToolBar1.setRollover(true);
        fileToolBar1.setMap(map1);

        toolBarsPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        toc1.setMap(map1);
        // TocMouseAdapter selects and deselects legends itself through setSelected, so the click
        // handling below sets the selection state on its own.
        toc1.setAutoSelecting(false);
        toc1.addTocListener(tocListener);


        jMenuItemAddLayer.setText("Add Layer");
        jMenuItemAddLayer.setIcon(addIcon);
        jMenuItemAddLayer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuItemAddLayer_actionPerformed(e);
            }
        });
        jMenuItemRemoveLayer.setText("Remove Layer");
        jMenuItemRemoveLayer.setIcon(removeIcon);
        jMenuItemRemoveLayer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuItemRemoveLayer_actionPerformed(e);
            }
        });

        jMenuItemLayerProperties.setText("Layer Properties");
        jMenuItemLayerProperties.setIcon(propertiesIcon);
        jMenuItemLayerProperties.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuItemLayerProperties_actionPerformed(e);
            }
        });
        jMenuItemPrint.setText("Print");
        jMenuItemPrint.setIcon(printIcon);
        jMenuItemPrint.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuItemPrint_actionPerformed(e);
            }
        });
        jMenuItemExit.setText("Exit");
        jMenuItemExit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuItemExit_actionPerformed(e);
            }
        });


        jMenuItemAbout.setText("About");
        jMenuItemAbout.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuItemAbout_actionPerformed(e);
            }
        });

        jMenuItemGN.setText("Geography Network");
        jMenuItemGN.setIcon(gnIcon);
        jMenuItemGN.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuItemGN_actionPerformed(e);
            }
        });

        jMenuItemGNPath.setText("Set Browser Path");
        jMenuItemGNPath.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuItemGNPath_actionPerformed(e);
            }
        });

        jMenuItemWFS.setText("Create WFS Connection...");
        // Mnemonics are F, M, O and S for the four OGC items.
        jMenuItemWFS.setMnemonic(KeyEvent.VK_F);
        jMenuItemWFS.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuOGC_AddWFS_actionPerformed(e);
            }
        });

        jMenuItemWMS.setText("Create WMS Connection...");
        jMenuItemWMS.setMnemonic(KeyEvent.VK_M);
        jMenuItemWMS.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuOGC_AddWMS_actionPerformed(e);
            }
        });

        jMenuItemOpenGml.setText("Open GML File...");
        jMenuItemOpenGml.setMnemonic(KeyEvent.VK_O);
        jMenuItemOpenGml.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuOGC_OpenGML_actionPerformed(e);
            }
        });

        jMenuItemSaveGml.setText("Save As GML File...");
        jMenuItemSaveGml.setMnemonic(KeyEvent.VK_S);
        jMenuItemSaveGml.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuOGC_SaveGML_actionPerformed(e);
            }
        });

        this.getContentPane().add(toolBarsPanel,BorderLayout.NORTH);
        // Explicit indices 0 to 2 fix the left-to-right order in the left-aligned flow: file,
        // zoom/pan, selection.
        toolBarsPanel.add(fileToolBar1,0);
        toolBarsPanel.add(zoomPanToolBar1,1);
        toolBarsPanel.add(selectionToolBar1,2);
        this.getContentPane().add(jSplitPane1,BorderLayout.CENTER);
        // "left" and "right" are the JSplitPane constraint strings placing the table of contents
        // and the map on either side of the divider.
        jSplitPane1.add(toc1,"left");
        jSplitPane1.add(map1,"right");
        jMenuBar1.add(jMenuFile);
        jMenuBar1.add(jMenuOGC);
        jMenuBar1.add(jMenuHelp);
        jMenuFile.add(jMenuItemAddLayer);
        jMenuFile.add(jMenuItemRemoveLayer);
        jMenuFile.add(jMenuItemLayerProperties);
        jMenuFile.add(jMenuItemGN);
        jMenuFile.add(jMenuItemGNPath);
        jMenuFile.add(jMenuItemPrint);
        jMenuFile.addSeparator();
        jMenuFile.add(jMenuItemExit);

        jMenuHelp.add(jMenuItemAbout);

        jMenuOGC.add(jMenuItemWFS);
        jMenuOGC.add(jMenuItemWMS);
        jMenuOGC.addSeparator();
        jMenuOGC.add(jMenuItemOpenGml);
        jMenuOGC.add(jMenuItemSaveGml);

        // Both start disabled because no legend is selected yet; updateLegendState enables them
        // once a legend is clicked.
        jMenuItemRemoveLayer.setEnabled(false);
        jMenuItemLayerProperties.setEnabled(false);

    }


 /**
  * Relies on _legend being set; the menu item calling this is enabled only after a legend has been
  * selected.
  */
 protected void popLayerProperties() {
      lp = new LayerProperties();
      lp.setLegend(_legend);
      lp.setSelectedTabIndex(0);
      lp.setVisible(true);
  }

  /**
   * Takes the layer from the current legend and removes it from the map's layer set, which is cast
   * to GroupLayer. If any step throws, for example on a null legend or a failed cast, the
   * remaining steps are skipped and the stack trace is printed, but the map still redraws.
   */
  protected void removeLayer() {
        try {
        layer = _legend.getLayer();
        ((GroupLayer) map1.getLayerset()).removeLayer(layer);
        _legend.setSelected(false);
        legendSelected =false;
        updateLegendState(null);
        }
        catch(Exception exception){
            exception.printStackTrace();
        }

        map1.redraw();
  }

 void jMenuItemAbout_actionPerformed(ActionEvent e) {
    About aboutBox = new About();
    aboutBox.setSize(405, 258);
    aboutBox.show();
 }

 void jMenuItemAddLayer_actionPerformed(ActionEvent e) {
    fileToolBar1.openData();
 }

 void jMenuItemRemoveLayer_actionPerformed(ActionEvent e) {
    // Disabling again here covers the case where removeLayer threw before reaching
    // updateLegendState, which otherwise does the same.
    removeLayer();
    jMenuItemRemoveLayer.setEnabled(false);
    jMenuItemLayerProperties.setEnabled(false);
 }

 void jMenuItemLayerProperties_actionPerformed(ActionEvent e) {
    popLayerProperties();
 }

 void jMenuItemPrint_actionPerformed(ActionEvent e) {
    fileToolBar1.print();
 }

 void jMenuItemExit_actionPerformed(ActionEvent e) {
    // Disposes the frame before exiting with status 0, so shutdown happens even if other windows
    // are open.
    this.dispose();
    System.exit(0);
 }

 void this_windowClosing(WindowEvent e) {
    // The exit handler ignores its event, so null is passed.
    jMenuItemExit_actionPerformed(null);
 }

  /**
   * A null legend clears the selected layer on the zoom/pan and selection toolbars, clears the
   * file toolbar's legend and disables Remove Layer and Layer Properties. A non-null legend pushes
   * its layer and legend to those toolbars and enables both items. Either branch also prints a
   * status line to standard output.
   */
  private void updateLegendState(Legend legend){

    if(legend == null){
        System.out.println("legend is not valid");
        zoomPanToolBar1.setSelectedLayer(null);
        selectionToolBar1.setSelectedLayer(null);
        fileToolBar1.setLegend(null);
        jMenuItemRemoveLayer.setEnabled(false);
        jMenuItemLayerProperties.setEnabled(false);

    }
    else{
        System.out.println("legend is valid");
        zoomPanToolBar1.setSelectedLayer(legend.getLayer());
        selectionToolBar1.setSelectedLayer(legend.getLayer());
        fileToolBar1.setLegend(legend);
        jMenuItemRemoveLayer.setEnabled(true);
        jMenuItemLayerProperties.setEnabled(true);
    }
    }

 void jMenuItemGN_actionPerformed(ActionEvent e) {
    fileToolBar1.openGN();
 }

 void jMenuItemGNPath_actionPerformed(ActionEvent e) {
    fileToolBar1.setGNPath();
 }

 void jMenuOGC_AddWFS_actionPerformed(ActionEvent e) {
     // Each dialog is created once as a field and reused; its size is set again before every show.
     _wfsConnectionDialog.setSize(580, 250);
     _wfsConnectionDialog.show();

 }

 void jMenuOGC_AddWMS_actionPerformed(ActionEvent e) {
    _wmsConnectionDialog.setSize(550,150);
    _wmsConnectionDialog.show();
 }

  void jMenuOGC_SaveGML_actionPerformed(ActionEvent e)
  {
    _gmlDialog.setSize(350,150);
    // Only a currently selected legend is passed; after a deselection _legend still holds the old
    // one, so null is sent instead.
    _gmlDialog.setLegend(legendSelected ? _legend : null);
    _gmlDialog.show();
  }

  void jMenuOGC_OpenGML_actionPerformed(ActionEvent e)
  {
    _gmlOpenDialog.setSize(350,150);
    _gmlOpenDialog.show();
  }

  /**
   * On each click, with nothing selected the clicked legend becomes selected. Clicking the
   * selected legend again deselects it and clears the state. Clicking another legend while one is
   * selected moves the selection: for example, with A selected, clicking B deselects A and selects
   * B. Each branch ends in updateLegendState.
   */
  final class TocMouseAdapter extends TocAdapter{
    public void click(TocEvent te){
        MouseEvent me = te.getMouse();

        if(legendSelected == false){
            _legend= (Legend)te.getLegend();
            _legend.setSelected(true);
            legendSelected =true;
            updateLegendState(_legend);
        }else{
            // An already-selected legend under the click is taken to be _legend, since this
            // handler keeps at most one legend selected at a time.
            if( te.getLegend().isSelected() ) {
                _legend.setSelected(false);
                legendSelected =false;
                updateLegendState(null);
            }else{
                _legend.setSelected(false);
                _legend = (Legend)te.getLegend();
                _legend.setSelected(true);
                legendSelected =true;
                updateLegendState(_legend);
            }
        }
        // Runs after the selection logic above, so a double-click also changes the selection.
        // Only a FeatureLayer, found by the legend component's name, has properties to show.
        if(me.getClickCount()==2 && map1.getLayer(((Component)te.getLegend()).getName()) instanceof FeatureLayer) {
            // Looked up again by the legend component's name; the check above already ensured it
            // is a FeatureLayer.
            FeatureLayer fy = (FeatureLayer)map1.getLayer(((Component)te.getLegend()).getName());
            // Disposes any earlier properties window so repeated double-clicks leave only the
            // newest one open.
            if (lp != null) lp.dispose();
            lp = new LayerProperties();
            lp.setMap(map1);
            lp.setToc(toc1);
            lp.setLayer(fy);
            lp.setIndex(0);
            lp.setVisible(true);
        }
    }
  }
}
