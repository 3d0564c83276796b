package com.esri.ogc.viewer;

import com.esri.mo.map.dpy.GroupLayer;
import com.esri.mo.ui.bean.Legend;
import com.esri.mo.ui.tb.BaseToolBar;
import com.esri.ogc.client.WMSUtil;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The viewer's file toolbar: add a GML layer, remove the selected layer, print the map and open
 * the Geography Network in a browser.
 */
public class FileToolBar extends BaseToolBar
{
    /** The Geography Network address openGN opens, a setting with this default. */
    static final String GN_URL = System.getProperty("joview.gn.url", "http://www.geographynetwork.com");

    private Legend _legend;
    private WMSUtil _ogcUtil;
    private Preferences _prefs = Preferences.userNodeForPackage(FileToolBar.class);

    public FileToolBar()
    {
        setActions(new FileToolBarActions(this));
    }

    /**
     * The legend whose layer Remove Data removes; null for none.
     */
    public void setLegend(Legend legend)
    {
        _legend = legend;
    }

    /**
     * Asks for a GML file and its schema and adds their features to the map as a layer.
     */
    public void openData()
    {
        File gml = choose("Add Layer: GML file", "gml");
        if (gml == null)
            return;
        File schema = choose("Add Layer: schema of " + gml.getName(), "xsd");
        if (schema == null)
            return;
        try {
            if (_ogcUtil == null)
                _ogcUtil = new WMSUtil(getMap());
            _ogcUtil.displayGML(schema.getPath(), gml.getPath());
        }
        catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, "Can't add the layer: " + e, "Add Layer", JOptionPane.ERROR_MESSAGE);
        }
    }

    private File choose(String title, String type)
    {
        JFileChooser chooser = new JFileChooser(new File("."));
        chooser.setDialogTitle(title);
        chooser.addChoosableFileFilter(new FileNameExtensionFilter(type.toUpperCase() + " files", type, "xml"));
        return chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
    }

    /**
     * Removes the layer of the legend set by setLegend from the map.
     */
    public void removeData()
    {
        if (_legend == null) {
            JOptionPane.showMessageDialog(this, "Please select a layer first.", "Remove Data", JOptionPane.WARNING_MESSAGE);
            return;
        }
        ((GroupLayer)getMap().getLayerset()).removeLayer(_legend.getLayer());
        _legend = null;
        getMap().redraw();
    }

    /**
     * Prints the map, scaled to fit the page.
     */
    public void print()
    {
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintable(new Printable() {
            public int print(Graphics g, PageFormat page, int index) {
                if (index > 0)
                    return NO_SUCH_PAGE;
                Graphics2D g2 = (Graphics2D)g;
                g2.translate(page.getImageableX(), page.getImageableY());
                double scale = Math.min(page.getImageableWidth() / getMap().getWidth(), page.getImageableHeight() / getMap().getHeight());
                g2.scale(scale, scale);
                getMap().printAll(g2);
                return PAGE_EXISTS;
            }
        });
        try {
            if (job.printDialog())
                job.print();
        }
        catch (PrinterException e) {
            JOptionPane.showMessageDialog(this, "Can't print: " + e.getMessage(), "Print", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Starts the browser set with setGNPath on the Geography Network.
     */
    public void openGN()
    {
        String browser = _prefs.get("browser", null);
        if (browser == null) {
            setGNPath();
            browser = _prefs.get("browser", null);
            if (browser == null)
                return;
        }
        try {
            new ProcessBuilder(browser, GN_URL).start();
        }
        catch (Exception e) {
            JOptionPane.showMessageDialog(this, "Can't start " + browser + ": " + e.getMessage(), "Geography Network", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Asks for the browser program openGN starts, and keeps it.
     */
    public void setGNPath()
    {
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle("Set Browser Path");
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
            _prefs.put("browser", chooser.getSelectedFile().getPath());
    }
}
