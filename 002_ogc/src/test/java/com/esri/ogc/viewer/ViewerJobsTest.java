/*
 * Drives the map viewer's menu, toolbar and dialog handlers directly, through reflection on
 * private handler methods and fields, with a stub server supplying WMS, WFS and GML data. Every
 * test builds a new viewer window and a new Dialogs watcher. The watcher answers any dialog the
 * handlers open and records its text or title in seen, and files queued in Dialogs.files answer
 * file choosers in order. Results are checked through the legends in the table of contents, the
 * pixels the map paints and the recorded dialog texts.
 */
package com.esri.ogc.viewer;

import static org.junit.jupiter.api.Assertions.*;

import com.esri.mo.data.feat.BaseSpatialFilter;
import com.esri.mo.data.feat.Cursor;
import com.esri.mo.map.dpy.FeatureLayer;
import com.esri.mo.map.dpy.GroupLayer;
import com.esri.mo.ui.bean.Legend;
import com.esri.ogc.TestServer;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The viewer's menu and toolbar jobs (V1 to V12), driven through its own handlers and dialogs. */
class ViewerJobsTest
{
    /**
     * Shared by all tests: started once before them and stopped once after.
     */
    static TestServer server;
    JoViewUI ui;
    Dialogs dialogs;

    @TempDir
    File dir;

    @BeforeAll
    static void start() throws Exception
    {
	server = new TestServer();
    }

    @AfterAll
    static void stop() throws Exception
    {
	server.stop();
    }

    @BeforeEach
    void open()
    {
	// The watcher starts before the window is built and shown, so a dialog opened in between is
	// answered too.
	dialogs = new Dialogs();
	ui = JoView.createUI();
	ui.setVisible(true);
    }

    @AfterEach
    void close()
    {
	// The watcher stops first, then the window is disposed.
	dialogs.close();
	ui.dispose();
    }

    static Object field(Object o, String name) throws Exception
    {
	// getDeclaredField looks only at the object's own class, not at its superclasses, so the field
	// must be declared there.
	Field f = o.getClass().getDeclaredField(name);
	f.setAccessible(true);
	return f.get(o);
    }

    /** Calls a handler that takes an ActionEvent. */
    static void call(Object o, String handler) throws Throwable
    {
	Method m = o.getClass().getDeclaredMethod(handler, ActionEvent.class);
	m.setAccessible(true);
	try {
	    // Passes a null event, so this works only for handlers that do not use their argument.
	    m.invoke(o, (Object)null);
	}
	catch (InvocationTargetException e) {
	    // Rethrows the handler's own exception, so assertThrows sees, for example, the
	    // SecurityException from exit rather than the reflection wrapper.
	    throw e.getCause();
	}
    }

    List<Legend> legends()
    {
	List<Legend> list = new ArrayList<>();
	// Each component of the table of contents is cast to Legend; anything else there fails with
	// ClassCastException.
	for (Component c : ui.toc1.getComponents())
	    list.add((Legend)c);
	return list;
    }

    static void click(Legend legend, int count)
    {
	// A click at (5,5) inside the legend; a count of 2 makes it a double-click.
	legend.dispatchEvent(new MouseEvent(legend, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, count, false));
    }

    /** The pixels the map paints in a colour other than white. */
    int inked()
    {
	// Paints the map into an off-screen RGB image of the map's size and counts the pixels whose
	// colour, masked to 24 bits, is not white.
	BufferedImage image = new BufferedImage(ui.map1.getWidth(), ui.map1.getHeight(), BufferedImage.TYPE_INT_RGB);
	ui.map1.paint(image.getGraphics());
	int n = 0;
	for (int x = 0; x < image.getWidth(); x++)
	    for (int y = 0; y < image.getHeight(); y++)
		n += (image.getRGB(x, y) & 0xFFFFFF) == 0xFFFFFF ? 0 : 1;
	return n;
    }

    AbstractButton button(String name)
    {
	for (Component c : ui.fileToolBar1.getComponents())
	    if (name.equals(c.getName()))
		return (AbstractButton)c;
	// fail always throws; its generic return type only lets it stand as the return value.
	return fail("no button " + name);
    }

    void openGml(File[] pair) throws Throwable
    {
	((JTextField)field(ui._gmlOpenDialog, "jTextField_schema")).setText(pair[0].getPath());
	((JTextField)field(ui._gmlOpenDialog, "jTextField_Gml")).setText(pair[1].getPath());
	// The dialog reads the two paths set just above from its text fields when OK runs.
	call(ui._gmlOpenDialog, "jButton_OK_actionPerformed");
    }

    @Test
    void startsWithItsMenusToolbarsTocAndMap()
    {
	assertEquals("Map Viewer", ui.getTitle());
	assertEquals("File", ui.jMenuBar1.getMenu(0).getText());
	assertEquals("OGC", ui.jMenuBar1.getMenu(1).getText());
	assertEquals("Help", ui.jMenuBar1.getMenu(2).getText());
	assertEquals(3, ui.toolBarsPanel.getComponentCount());
	assertEquals(4, ui.fileToolBar1.getComponentCount());
	assertTrue(ui.toc1.isShowing() && ui.map1.isShowing());
	assertFalse(ui.jMenuItemRemoveLayer.isEnabled());
    }

    @Test
    void wmsConnectionAddsTheServersLayer() throws Throwable
    {
	JComboBox url = (JComboBox)field(ui._wmsConnectionDialog, "jComboBox_ServerURL");
	url.addItem(server.wms);
	url.setSelectedItem(server.wms);
	call(ui._wmsConnectionDialog, "jButton_OK_actionPerformed");
	assertEquals(1, legends().size());
	assertTrue(inked() > 100, "the GetMap image is drawn");

	// An empty URL must fail with a message box rather than add a layer.
	url.addItem("");
	url.setSelectedItem("");
	call(ui._wmsConnectionDialog, "jButton_OK_actionPerformed");
	assertTrue(dialogs.seen.contains("A connection with the server could not be established."), dialogs.seen.toString());
    }

    @Test
    void wfsConnectionListsTheFeatureTypesAndAddsOne() throws Throwable
    {
	JComboBox url = (JComboBox)field(ui._wfsConnectionDialog, "jComboBox_ServerURL");
	url.addItem(server.wfs);
	url.setSelectedItem(server.wfs);
	// Connect fills the layer list with the server's three feature types before OK adds the chosen
	// one.
	call(ui._wfsConnectionDialog, "jButton_Conn_actionPerformed");
	JComboBox types = (JComboBox)field(ui._wfsConnectionDialog, "jComboBox_layer");
	assertEquals(3, types.getItemCount());
	types.setSelectedItem("lakes");
	call(ui._wfsConnectionDialog, "jButton_OK_actionPerformed");
	assertEquals("lakes", legends().get(0).getName());
	assertTrue(inked() > 100, "the features are drawn");
    }

    @Test
    void gmlFilesOpenAsALayerAndSaveAgain() throws Throwable
    {
	openGml(server.gmlPair("rivers", dir));
	Legend rivers = legends().get(0);
	assertEquals("rivers", rivers.getName());

	File keep = new File(dir, "saved");
	Files.writeString(keep.toPath(), "kept");
	// The chooser that browse opens gets this file. The field then shows saved.xsd, so the dialog
	// appends the extension, while the file named saved is left in place.
	dialogs.files.add(keep);
	((AbstractButton)field(ui._gmlDialog, "browseSchemaButton")).doClick();
	assertTrue(keep.exists(), "a name the file filter rejects is not deleted");
	File schema = new File(dir, "saved.xsd"), gml = new File(dir, "saved.gml");
	assertEquals(schema.getPath(), ((JTextField)field(ui._gmlDialog, "jTextField_schema")).getText());
	((JTextField)field(ui._gmlDialog, "jTextField_Gml")).setText(gml.getPath());
	// Two single clicks toggle the legend's selection on and then off again.
	click(rivers, 1);
	click(rivers, 1);
	assertFalse(rivers.isSelected());
	call(ui._gmlDialog, "jButton_OK_actionPerformed");
	assertTrue(dialogs.seen.contains("Please select layer before saving GML!"));
	assertFalse(gml.exists(), "nothing is saved without a selected layer");

	click(rivers, 1);
	call(ui._gmlDialog, "jButton_OK_actionPerformed");
	// Reopens what was just saved; the new layer's legend comes first in the table of contents.
	openGml(new File[] { schema, gml });
	assertEquals(2, legends().size());
	FeatureLayer again = (FeatureLayer)legends().get(0).getLayer();
	assertEquals(4, again.getFeatureClass().getFields().getNumFields(), "NAME, LENGTH_KM, CLASS and the shape");
	Cursor c = again.search(new BaseSpatialFilter());
	int n = 0;
	for (; c.hasMore(); n++)
	    c.next();
	assertEquals(3, n);
    }

    @Test
    void addAndRemoveLayerFromTheMenuAndTheToolbar() throws Throwable
    {
	File[] lakes = server.gmlPair("lakes", dir);
	// Add Layer asks for two files: the queue answers the first chooser with the GML and the
	// second with the schema.
	dialogs.files.add(lakes[1]);
	dialogs.files.add(lakes[0]);
	call(ui, "jMenuItemAddLayer_actionPerformed");
	dialogs.files.add(lakes[1]);
	dialogs.files.add(lakes[0]);
	// The toolbar button is found by its component name and clicked.
	button("Add Layer").doClick();
	assertEquals(2, legends().size());

	// Selecting a legend enables Remove Layer, which removes the selected one.
	click(legends().get(0), 1);
	assertTrue(ui.jMenuItemRemoveLayer.isEnabled());
	call(ui, "jMenuItemRemoveLayer_actionPerformed");
	assertEquals(1, legends().size());
	click(legends().get(0), 1);
	button("Remove Data").doClick();
	assertEquals(0, legends().size());
	// Removing the legends must also empty the map's layer set.
	assertEquals(0, ((GroupLayer)ui.map1.getLayerset()).size());
    }

    @Test
    void aClickInTheTocSelectsADoubleClickShowsProperties() throws Throwable
    {
	openGml(server.gmlPair("cities", dir));
	Legend cities = legends().get(0);
	click(cities, 1);
	assertTrue(cities.isSelected());
	assertTrue(ui.jMenuItemLayerProperties.isEnabled());
	click(cities, 2);
	// The properties dialog may open after the click returns, so the test polls the recorded
	// titles for up to five seconds.
	long end = System.currentTimeMillis() + 5000;
	while (!dialogs.seen.contains("Layer Properties - cities") && System.currentTimeMillis() < end)
	    Thread.sleep(50);
	assertTrue(dialogs.seen.contains("Layer Properties - cities"), dialogs.seen.toString());
    }

    @Test
    void printAboutAndTheGeographyNetwork() throws Throwable
    {
	call(ui, "jMenuItemPrint_actionPerformed");
	// Without a printer a message box appears instead of the print dialog; either way something is
	// recorded.
	assertFalse(dialogs.seen.isEmpty(), "the print dialog, or the note that there is no printer");
	call(ui, "jMenuItemAbout_actionPerformed");
	assertTrue(dialogs.seen.contains("About Map Viewer"));

	// The browser path is kept in user preferences for the FileToolBar package; the old value is
	// put back, or the key removed, in finally.
	Preferences prefs = Preferences.userNodeForPackage(FileToolBar.class);
	String before = prefs.get("browser", null);
	File out = new File(dir, "opened"), browser = new File(dir, "browser.sh");
	// A shell script used as the browser writes its arguments to the file "opened". GNPath's
	// chooser picks it, then the Geography Network item launches it with GN_URL.
	Files.writeString(browser.toPath(), "#!/bin/sh\necho \"$@\" > " + out + "\n");
	browser.setExecutable(true);
	try {
	    dialogs.files.add(browser);
	    call(ui, "jMenuItemGNPath_actionPerformed");
	    call(ui, "jMenuItemGN_actionPerformed");
	    long end = System.currentTimeMillis() + 5000;
	    // The script runs as a separate process, so the test waits up to five seconds for its
	    // output.
	    while (!(out.exists() && Files.readString(out.toPath()).contains(FileToolBar.GN_URL)) && System.currentTimeMillis() < end)
		Thread.sleep(50);
	    assertTrue(Files.readString(out.toPath()).contains(FileToolBar.GN_URL));
	}
	finally {
	    if (before == null)
		prefs.remove("browser");
	    else
		prefs.put("browser", before);
	}
    }

    @Test
    @SuppressWarnings("removal")
    void exitAndClosingTheWindowEndTheProgram() throws Throwable
    {
	SecurityManager before = System.getSecurityManager();
	// Allows every permission but turns each System.exit into a SecurityException carrying its
	// status; the previous manager is restored in finally.
	System.setSecurityManager(new SecurityManager() {
	    public void checkPermission(java.security.Permission p)
	    {
	    }

	    public void checkExit(int status)
	    {
		throw new SecurityException("exit " + status);
	    }
	});
	try {
	    // Both the Exit menu item and a window-closing event must call exit with status 0.
	    assertEquals("exit 0", assertThrows(SecurityException.class, () -> call(ui, "jMenuItemExit_actionPerformed")).getMessage());
	    assertEquals("exit 0", assertThrows(SecurityException.class,
		() -> ui.dispatchEvent(new WindowEvent(ui, WindowEvent.WINDOW_CLOSING))).getMessage());
	}
	finally {
	    System.setSecurityManager(before);
	}
    }
}
