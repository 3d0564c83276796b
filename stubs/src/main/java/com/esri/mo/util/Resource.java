/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.util;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** Texts of resource bundles, a missing key given back as it is, and the toolkit's icons. */
public class Resource
{
    private static final String BUNDLE = "com.esri.mo.util.Resources";

    public static String getBundleText(String bundle, String key)
    {
	try {
	    return ResourceBundle.getBundle(bundle).getString(key);
	}
	catch (MissingResourceException e) {
	    return key;
	}
    }

    /** From the toolkit's own bundle. */
    public static String getBundleText(String key)
    {
	return getBundleText(BUNDLE, key);
    }

    public static String formatMessage(String bundle, String key, Object[] args)
    {
	return MessageFormat.format(getBundleText(bundle, key), args);
    }

    public static String formatMessage0(String bundle, String key)
    {
	return formatMessage(bundle, key, new Object[0]);
    }

    public static String formatMessage1(String bundle, String key, Object arg)
    {
	return formatMessage(bundle, key, new Object[] { arg });
    }

    public static String formatMessage2(String bundle, String key, Object arg1, Object arg2)
    {
	return formatMessage(bundle, key, new Object[] { arg1, arg2 });
    }

    /** The toolkit's icon of the name, null when it has none. */
    public static Image getIcon(String name)
    {
	URL url = Resource.class.getResource("icons/" + name);
	return url == null ? null : Toolkit.getDefaultToolkit().getImage(url);
    }
}
