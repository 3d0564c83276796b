/*
 * POSTs a bare GetCapabilities XML document to a feature server and prints the reply decoded as
 * UTF-8. The URL comes from the first argument or a built-in default.
 */
package com.esri.ogc.client.service;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class cubeTest
{
  public static void main(String[] args)
  {
    String urlString = args.length > 0 ? args[0] : "http://wfs-server.example/servlet/com.esri.ogc.wfs.WFSServlet?";
    try
    {
      URL l_url = new URL (urlString);
      HttpURLConnection soapConnection = (HttpURLConnection)l_url.openConnection( );
      soapConnection.setRequestMethod("POST");
      soapConnection.setDoInput( true );
      soapConnection.setDoOutput( true );
      soapConnection.setUseCaches( false );
      // The body is raw XML, not form parameters, so it is sent as application/xml.
      soapConnection.setRequestProperty("Content-Type","application/xml");

      PrintWriter out1 = new PrintWriter( soapConnection.getOutputStream( ) );

      String request = "<GetCapabilities/>";
      out1.write(request);
      out1.flush();
      // Closing the writer ends the request body before the reply stream is opened.
      out1.close();

      InputStream is = soapConnection.getInputStream( );
      // read stream
      StringBuffer outBuf = new StringBuffer();
      int c;
      // The reply is read as characters, so a character of several bytes stays one character.
      java.io.Reader reader = new java.io.InputStreamReader(is, "UTF-8");
      while ((c = reader.read()) != -1)
      {
        char cc = (char) c;
        outBuf.append(cc);
      }
      String outString = outBuf.toString();
      System.out.println(outString);

    }
    catch (MalformedURLException e)
    {
         System.out.println("URLexception: "+e.getMessage());
     }
    catch (IOException err)
    {
      System.out.println("ioexception: "+err.getMessage());
    }
    catch (Exception ge)
    {
         System.out.println("exception: "+ge.getMessage());
    }


  }
}
