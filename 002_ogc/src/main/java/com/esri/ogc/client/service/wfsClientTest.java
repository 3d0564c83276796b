/*
 * Posts a form-encoded GetCapabilities request to a WFS servlet and echoes the request string and
 * each line of the response. main creates an instance, replaces the default servlet URL with the
 * first argument when one is given, then calls getCapabilities, which does the whole exchange and
 * prints the stack trace of any Throwable.
 */
package com.esri.ogc.client.service;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class wfsClientTest 
{
 private String servletUrl = "http://devhost.example/servlet/com.esri.ogc.wfs.WFSServlet?";
 public void getCapabilities()
 {
     try 
     {
      URL servletURL = new URL(servletUrl);      
      HttpURLConnection urlConnection = (HttpURLConnection)servletURL.openConnection();
      urlConnection.setRequestProperty("Content-Type",
                                   "application/x-www-form-urlencoded");
       urlConnection.setDoInput(true);
       urlConnection.setDoOutput(true);
       urlConnection.setUseCaches(false);
       urlConnection.setRequestMethod("POST");
       
       PrintWriter pw = new PrintWriter(urlConnection.getOutputStream());
       // Each name and value is URL-encoded on its own before joining with '=' and '&', so the XML
       // value goes out as %3CGetCapabilities%2F%3E and the version as Version=0.0.13, while the
       // separators stay literal.
       String request = URLEncoder.encode("Request") + "=" + URLEncoder.encode("<GetCapabilities/>") + "&" + 
                                 URLEncoder.encode("ServiceName") + "=" + URLEncoder.encode("esri_sde") + "&" +
                                 URLEncoder.encode("Version") + "=" + URLEncoder.encode("0.0.13") + "&" +
                                 URLEncoder.encode("Section") + "=" + URLEncoder.encode("") + "&" +
                                 URLEncoder.encode("Mode") + "=" + URLEncoder.encode("");
       
       System.out.println(request);
       pw.print(request);
       pw.flush();
       pw.close();
       
       // Opening the input stream after the writer is closed sends the form body and reads the
       // reply line by line until readLine returns null.
       BufferedReader input = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

       String str;
       while((str = input.readLine()) != null) 
       {
        System.out.println(str);
       }

       input.close();
     }
      catch (Throwable e) 
      {
         e.printStackTrace();
      } 
 }

 public static void main(String[] args)
 {
  wfsClientTest tester = new wfsClientTest();
  if (args.length > 0)
   tester.servletUrl = args[0];
  tester.getCapabilities();
 }
}
