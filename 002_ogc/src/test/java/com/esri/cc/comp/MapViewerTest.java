/*
 * Checks that the host hands the plug-in its own map and table of contents. It also checks that
 * the plug-in's OGC menu has four items, each opening exactly one dialog with the expected title.
 */
package com.esri.cc.comp;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

/** The host loads the OGC plug-in, builds its menu from the plug-in's actions and fires each. */
class MapViewerTest
{
    /**
     * Collects the titles of the dialogs now showing and disposes each, so the next click starts
     * with none on screen.
     */
    private static List<String> showingDialogs()
    {
	List<String> titles = new ArrayList<>();
	for (Window w : Window.getWindows()) {
	    if (w instanceof JDialog && w.isShowing()) {
		titles.add(((JDialog)w).getTitle());
		w.dispose();
	    }
	}
	return titles;
    }

    @Test
    void theOgcMenuOpensEachDialog() throws Exception
    {
	MapViewer host = new MapViewer("com.esri.ogc.client.WMSUtil");
	assertSame(host.map, host.plugin.getMap());
	assertSame(host.toc, host.plugin.getToc());
	JMenu menu = host.getJMenuBar().getMenu(0);
	assertEquals("OGC", menu.getText());
	assertEquals(KeyEvent.VK_G, menu.getMnemonic());
	String[] titles = { "WMS Connection", "WFS Connection", "Open GML File", "Save As GML File" };
	assertEquals(titles.length, menu.getItemCount());
	assertEquals(KeyStroke.getKeyStroke(KeyEvent.VK_M, KeyEvent.CTRL_DOWN_MASK), menu.getItem(0).getAccelerator());
	for (int i = 0; i < titles.length; i++) {
	    menu.getItem(i).doClick();
	    // The list must equal the one title, so a click that opens no dialog or two fails, and the
	    // message names the item.
	    assertEquals(List.of(titles[i]), showingDialogs(), menu.getItem(i).getText());
	}
	host.dispose();
    }
}
