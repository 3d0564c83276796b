package com.esri.ogc.client.htmlclient;

/**
 * Fields are package-private, so only classes in this package read them.
 */
public class WMSLayer{
   String name;
   String title;
   String style;

   // The arguments are not stored; the fields stay unset.
   public WMSLayer(String name, String title, String style) {
   }

}
