/*
 * Fetches a WMS capabilities document over HTTP and prints the top layer's title, the document
 * version and the names of layers nested up to three levels deep. main builds an OgcHttpConnection
 * from the URL and a service name, opens it, hands it to GetWMSService, and casts the
 * getCapabilities result to OgcWmsCapabilities. The same connection object is read before and
 * after that call, so the two printed request methods can be compared. Any exception, including a
 * failed cast, ends the run with one printed message.
 */
package com.esri.ogc.client.service;

import com.esri.ogc.client.ogcWmsXml.Layer;
import com.esri.ogc.client.ogcWmsXml.OgcWmsCapabilities;

public class ogcWmsTest
{     
 public static void main(String[] args)
 {       
         
     try      
     {
         String serviceName = "wms_world";
         String version = "1.1.12";
                          
         // The first command-line argument, when present, replaces the built-in GetCapabilities
         // URL; the version string above is passed separately to getCapabilities and is not merged
         // into this URL.
         String urlString = args.length > 0 ? args[0] : "http://ogc-tie.syncline.com:8080/mapaccess/main.jsp?Version=1.1.12&Exceptions=&Request=GetCapabilities&SERVICE=WMS";
                  
         System.out.println(urlString);
         OgcHttpConnection connection = new OgcHttpConnection(urlString, serviceName);
         connection.createConnection(); 
         System.out.println("1. in main method = " + connection.getOgcConnection().getRequestMethod());
         GetWMSService wmsService = new GetWMSService(connection);
        
         OgcWmsCapabilities wmscap = (OgcWmsCapabilities)wmsService.getCapabilities(version);
         System.out.println("2. here method" + connection.getOgcConnection().getRequestMethod());
                                      
        
         System.out.println("**** unmarshalling Result OgcWmsCapabilities object: "+wmscap.getContentMetadata().getWmsLayerList().getLayerList().getTitle());
         System.out.println("**** unmarshalling Result OgcWmsCapabilities object: "+ wmscap.getVersion());
        
      Layer[] ft = wmscap.getContentMetadata().getWmsLayerList().getLayerList().getLayer();
      System.out.println("!!!!!!*******************first layer lenght = "+ft.length);
      // walk three levels of the layer tree
      for (int i = 0; i < ft.length ; i++)
      {
          System.out.println("1.outer**** i = "+i);
          System.out.println("1.outer**** unmarshalling Result OgcWfsCapabilities object: "+ft[i].getName());
          System.out.println("*******************second layer lenght = "+ft[i].getLayer().length);
          // Each level re-reads getLayer() on every pass; a layer whose getLayer() returns null
          // makes the .length access throw, which jumps to the catch and skips all remaining
          // layers.
          for( int y = 0; y < ft[i].getLayer().length; y ++)
          { System.out.println("2.middle**** y = "+y);
            Layer [] lys = ft[i].getLayer();
            System.out.println("2.middle**** unmarshalling Result OgcWfsCapabilities object: "+lys[y].getName());
              for( int z = 0; z < lys[y].getLayer().length; z ++)
              {
                  System.out.println("3.inner**** z = "+z);
                  Layer [] ls = lys[y].getLayer();
                  System.out.println("3.second-inner**** unmarshalling Result OgcWfsCapabilities object: "+ls[z].getName());
              }
              
          }
         
      }
      
      
     }    
         catch (Exception e) {
         System.out.println("Exception from main: "+e.getMessage());
     }
        
    }
}
