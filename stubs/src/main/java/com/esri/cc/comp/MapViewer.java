/*
 * Stand-in for the host map viewer that loads OGC plug-ins through com.esri.cc.comp.OGCPlugin,
 * which cannot be had: it does the host's part and no more. See the README.
 */
package com.esri.cc.comp;

import com.esri.mo.ui.bean.Map;
import com.esri.mo.ui.bean.Toc;

import java.awt.BorderLayout;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSplitPane;

/**
 * A frame with a map and its table of contents that loads a plug-in by class name, hands it the
 * map and the table of contents, and builds its menu from the plug-in's actions: the first is the
 * menu, the others its entries.
 *
 *     java com.esri.cc.comp.MapViewer [plug-in class]     (default com.esri.ogc.client.WMSUtil)
 */
public class MapViewer extends JFrame
{
    final Map map = new Map();
    final Toc toc = new Toc();
    final OGCPlugin plugin;

    public MapViewer(String pluginClass) throws Exception
    {
	super("Map Viewer host");
	plugin = (OGCPlugin)Class.forName(pluginClass).getDeclaredConstructor().newInstance();
	toc.setMap(map);
	plugin.setMap(map);
	plugin.setToc(toc);
	JMenuBar bar = new JMenuBar();
	bar.add(menu(plugin.getOGCMenuActions()));
	setJMenuBar(bar);
	getContentPane().add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, toc, map), BorderLayout.CENTER);
	setSize(800, 600);
	setDefaultCloseOperation(EXIT_ON_CLOSE);
    }

    /** The menu of the actions, built by Swing from each action's keys. */
    static JMenu menu(Object[] actions)
    {
	JMenu menu = new JMenu((Action)actions[0]);
	for (int i = 1; i < actions.length; i++)
	    menu.add(new JMenuItem((Action)actions[i]));
	return menu;
    }

    public static void main(String[] args) throws Exception
    {
	new MapViewer(args.length > 0 ? args[0] : "com.esri.ogc.client.WMSUtil").setVisible(true);
    }
}
