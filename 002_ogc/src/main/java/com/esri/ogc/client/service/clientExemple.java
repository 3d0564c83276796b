/*
 * Sends a GetCapabilities request to a web feature server as form-encoded parameters and prints
 * the raw reply. The URL comes from the first argument or a built-in default; a failure at any
 * step prints its message and ends the run.
 */
package com.esri.ogc.client.service;

import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/*
*  This is a simple exemple showing how to hand-code a request to the
*  OGC Web Server
*/
public class clientExemple
{
 public static void main (String[] args)
 {
   String requestString = "<GetCapabilities/>";
   String urlString = args.length > 0 ? args[0] : "http://wfs-host.example/servlet/com.esri.ogc.wfs.WFSServlet?";

   try
   {
    URL l_url = new URL (urlString);
    HttpURLConnection wfsConnection = (HttpURLConnection)l_url.openConnection( );
    wfsConnection.setDoInput( true );
    // Output must be enabled before getOutputStream; HttpURLConnection then sends the request as
    // POST.
    wfsConnection.setDoOutput( true );
    wfsConnection.setUseCaches( false );
    // The body below has to match this form encoding, which is why each name and value goes
    // through URLEncoder.
    wfsConnection.setRequestProperty( "Content-Type", "application/x-www-form-urlencoded" );

    // construct the parameter string. it's similar to the one used for submitting a form request
    String paramString = URLEncoder.encode("Request") + "=" +URLEncoder.encode(requestString)+ "&"+
                   URLEncoder.encode("ServiceName") + "=" + URLEncoder.encode("world1") + "&"+
                   URLEncoder.encode("Version") + "=" + URLEncoder.encode("0.0.13")+ "&"+
                   URLEncoder.encode("Section") + "=" + URLEncoder.encode("")+ "&"+
                   URLEncoder.encode("Mode") + "=" + URLEncoder.encode("");

    System.out.println("paramString = "+paramString);
 
    PrintWriter out1 = new PrintWriter( wfsConnection.getOutputStream( ) );
    out1.print( paramString);
    out1.flush( );
    // Closing the writer completes the request body before the reply is read.
    out1.close( );

    InputStream is = wfsConnection.getInputStream( );

    // read stream
    StringBuffer outBuf = new StringBuffer();
    int c;
    // read returns -1 at end of stream; each byte read is appended as one char.
    while ((c = is.read()) != -1)
    {
      char cc = (char) c;
      outBuf.append(cc);
    }
    String outString = outBuf.toString();
    System.out.println("outString = "+outString);
   }
   catch (Exception ge)
   {
   		System.out.println("exception: "+ge.getMessage());
   }
 }
}
