package com.esri.ogc.viewer;

import com.esri.mo.map.dpy.Layer;
import com.esri.mo.map.dpy.SelectableLayer;
import com.esri.mo.ui.bean.Map;
import com.esri.mo.ui.tb.BaseToolBar;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Wrapper for the MapObjects selection toolbar without the StoredQuery and
 * Buffer actions. It keeps track of the current map and selected layer.
 */
public class SelectionToolBar extends com.esri.mo.ui.tb.SelectionToolBar {

  private Map currentMap;
  private Layer currentLayer;

  public SelectionToolBar() {
    super(true);
    // Actions are removed by name before refresh() so the toolbar is rebuilt without them.
    removeAction("StoredQuery");   
    removeAction("Buffer");   
    refresh();    
  }
  
  /**
   * Stores the selected layer and passes it on to the toolbar.
   * @param layer 
   */
  public void setSelectedLayer(Layer layer){
    // The field is kept in step with what the toolbar receives, so it always holds the last layer
    // passed in.
    currentLayer = layer;
    super.setSelectedLayer(currentLayer);        
  }
  
  /**
   * Stores the map and passes it on to the toolbar.
   * @param map 
   */
  public void setMap(Map map){
    currentMap = map;
    super.setMap(currentMap);    
  }


  /**
   * checks if a valid selectable layer exists inside the map 
   * @param map
   * @return true if a valid selectable layer exists; otherwise false
   */
  private boolean hasSelectableLayer(Map map){
    // Returns at the first SelectableLayer. A map with no layers gives false.
    int layerCount = map.getLayerCount();
    for (int i = 0; i < layerCount; i++) {
      if(map.getLayer(i) instanceof SelectableLayer){        
        return true;            
      }
    }
    return false;
  }
  
  /**
   * Return the JFrame parent of the toolbar
   * @return JFrame
   */
  private JFrame getParentFrame(){ 
    // The cast needs the enclosing window to be a JFrame. Before the toolbar is placed in a window
    // this returns null.
    return (JFrame) SwingUtilities.getWindowAncestor(this);
  }
}
