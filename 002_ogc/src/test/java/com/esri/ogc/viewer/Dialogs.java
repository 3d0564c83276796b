package com.esri.ogc.viewer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helper: answers the dialogs the viewer opens, so that no test waits on one. A message box
 * is noted and closed; a file chooser gets the next queued file under its last filter (or is
 * cancelled); any other dialog is noted by its title and closed.
 */
class Dialogs implements AutoCloseable
{
    final List<String> seen = Collections.synchronizedList(new ArrayList<>());
    final Queue<File> files = new ConcurrentLinkedQueue<>();
    private volatile boolean running = true;
    private final Thread thread = new Thread(this::watch, "dialogs");

    Dialogs()
    {
	thread.setDaemon(true);
	thread.start();
    }

    private void watch()
    {
	while (running) {
	    for (Window w : Window.getWindows()) {
		if (w instanceof JDialog && w.isShowing())
		    try {
			SwingUtilities.invokeAndWait(() -> answer((JDialog)w));
		    }
		    catch (Exception e) {
			throw new RuntimeException(e);
		    }
	    }
	    try {
		Thread.sleep(50);
	    }
	    catch (InterruptedException e) {
		return;
	    }
	}
    }

    private void answer(JDialog d)
    {
	if (!d.isShowing())
	    return;
	JFileChooser chooser = find(d, JFileChooser.class);
	JOptionPane pane = find(d, JOptionPane.class);
	if (chooser != null) {
	    File f = files.poll();
	    seen.add("chooser: " + d.getTitle());
	    if (f == null)
		chooser.cancelSelection();
	    else {
		// the most specific filter, the one the program added last, as a user would pick it
		javax.swing.filechooser.FileFilter[] filters = chooser.getChoosableFileFilters();
		chooser.setFileFilter(filters[filters.length - 1]);
		chooser.setSelectedFile(f);
		chooser.approveSelection();
	    }
	    return;
	}
	seen.add(pane != null ? String.valueOf(pane.getMessage()) : d.getTitle());
	d.dispose();
    }

    static <T> T find(Component c, Class<T> type)
    {
	if (type.isInstance(c))
	    return type.cast(c);
	if (c instanceof Container)
	    for (Component child : ((Container)c).getComponents()) {
		T found = find(child, type);
		if (found != null)
		    return found;
	    }
	return null;
    }

    public void close()
    {
	running = false;
	thread.interrupt();
    }
}
