/*
 * Reads a WMS capabilities XML file, unmarshals it into Wms_Capabilities objects through an XML
 * mapping registry, prints selected fields and a two-level layer listing, then marshals the object
 * tree back out to another file. The input first passes through FilterWMSCap, and the filtered
 * stream, not the raw file, is what the unmarshaller reads. One registry built from the mapping
 * file serves both reading and writing, so the same mapping governs both directions. Input and
 * output paths come from the first two arguments, falling back to built-in paths; any exception
 * prints its stack trace.
 */
package com.esri.ogc.client.service;

import com.esri.axl.mapping.XmlMappingRegistry;
import com.esri.axl.mapping.XmlMappingRegistryImpl;
import com.esri.axl.marshal.XmlInputStream;
import com.esri.axl.marshal.XmlInputStreamImpl;
import com.esri.axl.marshal.XmlOutputStream;
import com.esri.axl.marshal.XmlOutputStreamImpl;
import com.esri.ogc.client.wmsXml.LayerList;
import com.esri.ogc.client.wmsXml.Wms_Capabilities;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class test {
 public static void main(String[] args)
 {
     try {
         String encoding = "UTF-8";
         // A relative path, resolved against the working directory the program is started from.
         String mapping = "config/wmsMapping110.xml";
                 XmlMappingRegistry registry = new XmlMappingRegistryImpl(new FileInputStream(mapping), false);
         System.out.println("**** 1.here ****");
               
         InputStream in = new FileInputStream(args.length > 0 ? args[0] : "config/geo.xml");
         //filter cap
         FilterWMSCap cap = new FilterWMSCap(in);
         InputStream filtedIn = cap.filtedCap();
                 XmlInputStream inputStream = new XmlInputStreamImpl(filtedIn, registry, false);
                 inputStream.setCheckAttributes(false);
                 
           
                Wms_Capabilities WmsCapability = (Wms_Capabilities) inputStream.unMarshal(Wms_Capabilities.class);
                 System.out.println("**** unmarshalling result: **** version = " +WmsCapability.getVersion());
                 System.out.println("**** unmarshalling result: **** title = " +WmsCapability.getCapability().getLayer().getTitle());
                 // elementAt(0) needs a non-empty SRS vector; an empty one throws
                 // ArrayIndexOutOfBoundsException, which the catch reports, and the output file is
                 // then never written.
                 System.out.println("**** unmarshalling result: **** srs = " +WmsCapability.getCapability().getLayer().getSRS().elementAt(0));
                 System.out.println("**** unmarshalling result: **** href = " +WmsCapability.getCapability().getRequest().getCapabilities().getDcpType().getHTTP().getGet().getOnlineResource().getHref());
                 
                 // Closed before the layer walk and marshalling, which work only on the returned
                 // WmsCapability object.
                 inputStream.close();
                 LayerList[] ft = WmsCapability.getCapability().getLayer().getLayer();
                 for(int i = 0; i < ft.length; i++)
                 {
                  System.out.println("**** outer: unmarshalling Result OgcWfsCapabilities object: "+ft[i].getName());
                  for(int j = 0; j < ft[i].getLayer().length; j++)
                  {
                   LayerList[] lyrs = ft[i].getLayer();
                   System.out.println("****** inner name:"+lyrs[j].getName());
                  }
                  
                 }
                 
                 // output
                 OutputStream out = new FileOutputStream(args.length > 1 ? args[1] : "d:/devuser/output/wms111out.xml");
                 XmlOutputStream outputStream = new XmlOutputStreamImpl(out, registry, encoding);
                 // Both namespace prefixes are set on the output stream before marshal is called,
                 // so they are in place when writing starts.
                 outputStream.setNamespaceURI("http://www.esri.com/WmsCapability", "");            
                 outputStream.setNamespaceURI("http://www.w3.org/1999/xlink", "xlink");
                 outputStream.marshal(WmsCapability);
                 outputStream.close();
                 out.close();
                 
                 } catch (Exception ex) {
                 ex.printStackTrace();
             }
    
 }
 
}
