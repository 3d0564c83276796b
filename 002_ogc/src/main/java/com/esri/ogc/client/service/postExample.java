/*
 * Sends a bare GetCapabilities XML element as the body of an HTTP POST to a servlet URL, taken
 * from the first argument or a built-in default, and prints the raw response text. Errors are
 * sorted into malformed-URL, I/O and other exceptions, each printing only its message.
 */
package com.esri.ogc.client.service;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class postExample 
{ 
 public static void main(String[] args) 
 { 
  String urlString = args.length > 0 ? args[0] : "http://ogcserver.example/servlet/com.esri.ogc.wfs.WFSServlet?";
  try
  {
     URL l_url = new URL(urlString); 
     HttpURLConnection connection = (HttpURLConnection)l_url.openConnection(); 
     connection.setRequestMethod("POST");      
    connection.setDoInput ( true );
    connection.setDoOutput( true ); 
    connection.setUseCaches( false ); 
    connection.setRequestProperty( "Content-Type", "application/xml" );
    // The body has to be written and the writer closed before getInputStream is called, since
    // reading the reply completes the request.
    PrintWriter out1 = new PrintWriter( connection.getOutputStream());
    String request = "<GetCapabilities/>";
    out1.write(request);
    out1.flush();
    out1.close();
           
    InputStream is = connection.getInputStream();
    StringBuffer outBuf = new StringBuffer();
    int c;
    // Reads one byte at a time until read returns -1 at end of stream; each byte becomes one char
    // with no charset decoding.
    while((c = is.read()) != -1)  {
          char cc = (char)c;
          outBuf.append(cc);
    }
    String outString = outBuf.toString();
    System.out.println(outString);
      
  } catch( MalformedURLException e ) 
   {  
        System.out.println("URLexception: "+e.getMessage());
  } catch( IOException err) {
        System.out.println("ioexception: "+err.getMessage());   
  } catch (Exception ge) {
        System.out.println("exception: "+ge.getMessage());   
  }
 }
}
