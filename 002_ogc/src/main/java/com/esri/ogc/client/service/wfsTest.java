/*
 * Opens an OgcHttpConnection to a WFS servlet for service world1, wraps it in a WFSServiceProxy
 * with version 1.0.0, prints what the proxy reports about version support and version, then
 * requests capabilities and prints the returned document's version; failures print only the
 * exception message.
 */
package com.esri.ogc.client.service;

import com.esri.ogc.client.wfsXml.Wfs_Capabilities;

public class wfsTest
{ public static void main(String[] args)
 {
   try
   {
     String urlString = args.length > 0 ? args[0] : "http://devbox.example/servlet/com.esri.ogc.wfs.WFSServlet?";
     String serviceName = "world1";
     String version = "1.0.0";
     OgcHttpConnection connection = new OgcHttpConnection(urlString, serviceName);
     connection.createConnection();
     WFSServiceProxy wfsService = new WFSServiceProxy(connection, version);
     System.out.println("***** support = " + wfsService.isSupportVersion());
     System.out.println("***** version = " + wfsService.getVersion());
     Wfs_Capabilities wfscap = (Wfs_Capabilities) wfsService.getCapabilities(version);
     System.out.println("version = " + wfscap.getVersion());
    }
     catch (Exception e) 
     {
       System.out.println("Exception from main: "+e.getMessage());
     }
 }
}
