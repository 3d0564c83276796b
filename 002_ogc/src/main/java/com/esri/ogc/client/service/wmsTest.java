/*
 * Requests WMS capabilities through OgcHttpConnection and GetWMSService, casting the result to the
 * wmsXml Wms_Capabilities type rather than the ogcWmsXml type used by ogcWmsTest, and prints the
 * service name, version, the map request's format entries and each first-level layer title. The
 * URL comes from the first argument or a built-in default, and the separate version string is what
 * getCapabilities receives. Any exception, including a failed cast, is reduced to one printed
 * message.
 */
package com.esri.ogc.client.service;

import com.esri.ogc.client.wmsXml.LayerList;
import com.esri.ogc.client.wmsXml.Wms_Capabilities;

public class wmsTest
{
 public static void main(String[] args)
 {
   try
   {
     String serviceName = "EPA_Toxic";
     String version = "1.1.0";
                 
     String urlString = args.length > 0 ? args[0] : "http://www2.demis.nl/mapserver/request.asp?REQUEST=capabilities&VERSION=1.0.0";
         System.out.println(urlString);
         OgcHttpConnection connection = new OgcHttpConnection(urlString, serviceName);
         connection.createConnection(); 
         System.out.println("in main method = " + connection.getOgcConnection().getRequestMethod());
         GetWMSService wmsService = new GetWMSService(connection);
        
         Wms_Capabilities wmscap = (Wms_Capabilities)wmsService.getCapabilities(version);
                    
         System.out.println("**** unmarshalling Result: Wms_Capabilities class =" + wmscap.getClass().toString());
         System.out.println("**** unmarshalling Result Wms_Capabilities object: "+ wmscap.getService().getName()); 
         System.out.println("**** unmarshalling Result Wms_Capabilities object: "+ wmscap.getVersion()); 
         // The five format lines all walk the same Capability, Request, Map and Format chain; a
         // null at any step throws and ends the run before the layer titles are printed.
         System.out.println("**** unmarshalling Result Wms_Capabilities object JPEG: "+ wmscap.getCapability().getRequest().getMap().getFormat().getJPEG()); 
         System.out.println("**** unmarshalling Result Wms_Capabilities object GIF: "+ wmscap.getCapability().getRequest().getMap().getFormat().getGIF()); 
         System.out.println("**** unmarshalling Result Wms_Capabilities object GeoTIFF: "+ wmscap.getCapability().getRequest().getMap().getFormat().getGeoTIFF()); 
         System.out.println("**** unmarshalling Result Wms_Capabilities object PNG: "+ wmscap.getCapability().getRequest().getMap().getFormat().getPNG()); 
         System.out.println("**** unmarshalling Result Wms_Capabilities object GML1: "+ wmscap.getCapability().getRequest().getMap().getFormat().getGML1()); 
        
        
         LayerList[] ft = wmscap.getCapability().getLayer().getLayer();
        
         for (int i = 0; i < ft.length ; i++)
         {
          System.out.println("**** unmarshalling Result Wms_Capabilities object: "+ft[i].getTitle()); 
         }
     }
     catch (Exception e) {
         System.out.println("Exception from main: "+e.getMessage());
     }
    }
}
