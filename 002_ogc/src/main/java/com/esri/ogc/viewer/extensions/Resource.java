/*
 * Reads localized text from the fixed bundle "com.esri.ogc.Res" by passing each key, with that
 * bundle name, to the matching static method of com.esri.mo.util.Resource. It exposes only static
 * members, and its constructor is private.
 */
package com.esri.ogc.viewer.extensions;

import java.text.Collator;

public class Resource {
	private Resource(){}

	static public final String bundleLocation  = "com.esri.ogc.Res";
	
	public static String getBundleText(String key){
		return com.esri.mo.util.Resource.getBundleText(bundleLocation, key);
	}
        
        public static String formatMessage(String key, Object[] args) {
            return com.esri.mo.util.Resource.formatMessage(bundleLocation, key, args);
        }
        public static String formatMessage0(String key) {
           return com.esri.mo.util.Resource.formatMessage0(bundleLocation, key);
        }
        public static String formatMessage1(String key, Object arg1) {
            return com.esri.mo.util.Resource.formatMessage1(bundleLocation, key, arg1);
        }

        public static String formatMessage2(String key, Object arg1, Object arg2)
        {
            return com.esri.mo.util.Resource.formatMessage2(bundleLocation, key, arg1, arg2);
        }
        
        /**
         * Returns true when the default-locale Collator compares the strings as equal, which can
         * differ from String.equals.
         */
        public static final boolean equals(String source, String target){
		Collator collator = Collator.getInstance();
		return (collator.equals(source, target));
	}
}
