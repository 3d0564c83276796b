/*
 * Two variants of the same WMS capabilities check: each builds a GetCapabilities query URL from a
 * base address, service name and version, opens an OgcHttpConnection, asks GetWMSService for
 * capabilities and prints the top layer's title, the version and each first-level layer title.
 * main takes the base address from the first argument when given; main2 always uses its fixed base
 * and also prints the URL and the result object's toString. main2 is an ordinary static method, so
 * the JVM does not start it as an entry point and it runs only when called.
 */
package com.esri.ogc.client.service;

import com.esri.ogc.client.ogcWmsXml.Layer;
import com.esri.ogc.client.ogcWmsXml.OgcWmsCapabilities;

public class ogcWmsTest2 { 
 public static void main(String[] args)
 {       
         
     try      
     {
         String serviceName = "wms_world";
         String version = "1.1.12";
                          
         String u1 = args.length > 0 ? args[0] : "http://ogcserver.example/servlet/com.esri.ogc.wms.WMSServlet?"; 
          // The base must end in '?' so the parameters attach directly; with serviceName wms_world
          // and version 1.1.12 the query becomes
          // SERVICE=WMS&Request=GetCapabilities&ServiceName=wms_world&Version=1.1.12&Exception=.
          String urlString = u1 + "SERVICE=WMS&Request=GetCapabilities&ServiceName=" + serviceName +
                  "&Version=" + version + "&Exception=";
         
         OgcHttpConnection connection = new OgcHttpConnection(urlString, serviceName);
         connection.createConnection(); 
         System.out.println("1. in main method = " + connection.getOgcConnection().getRequestMethod());
         GetWMSService wmsService = new GetWMSService(connection);
        
         OgcWmsCapabilities wmscap = (OgcWmsCapabilities)wmsService.getCapabilities(version);
         // Read after getCapabilities on the same connection object, so comparing with the earlier
         // line shows whether the service call changed the request method.
         System.out.println("2. here method" + connection.getOgcConnection().getRequestMethod());
         
                                      
        
         System.out.println("**** unmarshalling Result OgcWmsCapabilities object: "+wmscap.getContentMetadata().getWmsLayerList().getLayerList().getTitle());
         System.out.println("**** unmarshalling Result OgcWmsCapabilities object: "+ wmscap.getVersion());
         
        
         Layer[] ft = wmscap.getContentMetadata().getWmsLayerList().getLayerList().getLayer();
        
         // Only first-level layers are listed, by title; ogcWmsTest walks names three levels down
         // instead.
         for (int i = 0; i < ft.length ; i++)
         {
          System.out.println("**** unmarshalling Result OgcWfsCapabilities object: "+ft[i].getTitle()); 
         }
      
      
     }    
         catch (Exception e) {
         System.out.println("Exception from main: "+e.getMessage());
     }
        
    }

 public static void main2(String[] args)
 {       
         
     try      
     {
         String serviceName = "wms_world";
         String version = "1.1.12";
                          
         String u1 = "http://ogcserver.example/servlet/com.esri.ogc.wms.WMSServlet?"; 
          String urlString = u1 + "SERVICE=WMS&Request=GetCapabilities&ServiceName=" + serviceName +
                  "&Version=" + version + "&Exception=";
         System.out.println(urlString);
         OgcHttpConnection connection = new OgcHttpConnection(urlString, serviceName);
         connection.createConnection(); 
         System.out.println("1. in main method = " + connection.getOgcConnection().getRequestMethod());
         GetWMSService wmsService = new GetWMSService(connection);
        
         OgcWmsCapabilities wmscap = (OgcWmsCapabilities)wmsService.getCapabilities(version);
         System.out.println("2. here method" + connection.getOgcConnection().getRequestMethod());
         System.out.println("**** unmarshalling Result: OgcWmsCapabilities class =" + wmscap);
        
         System.out.println("**** unmarshalling Result OgcWmsCapabilities object: "+wmscap.getContentMetadata().getWmsLayerList().getLayerList().getTitle());
         System.out.println("**** unmarshalling Result OgcWmsCapabilities object: "+ wmscap.getVersion());
         
         Layer[] ft = wmscap.getContentMetadata().getWmsLayerList().getLayerList().getLayer();
        
         for (int i = 0; i < ft.length ; i++)
         {
          System.out.println("**** unmarshalling Result OgcWfsCapabilities object: "+ft[i].getTitle()); 
         }
      
      
     }    
         catch (Exception e) {
         System.out.println("Exception from main: "+e.getMessage());
     }
        
    }
}
