/*
 * Wraps an HttpURLConnection to one service URL. The constructor only stores the URL and service
 * name; createConnection must run before setRequest or getChannel, because both use the connection
 * field, which stays null until then. getChannel sets up an XML POST and hands back a writer on
 * the request body.
 */
package com.esri.ogc.client.service;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class OgcHttpConnection {
	private String url;
	private String serviceName;
	private HttpURLConnection ogcConnection;
	/**
	 * Holds the method last passed to setRequest; getChannel switches the connection to POST
	 * without updating it, so getRequestMethod can then report a stale value.
	 */
	String _method;
	
	public OgcHttpConnection(){
	}
	
	public OgcHttpConnection(String URL, 
							  String serviceName){
		url = URL;
		this.serviceName = serviceName;
		}
	
	public String getServiceName(){
		return serviceName;
	}
	
	public String getURL(){
		return url;
	}
	
	public void createConnection() throws IOException{
		URL l_url = new URL(url);
		ogcConnection = (HttpURLConnection)l_url.openConnection();
	}
	
	public void setRequest(String method)throws IOException{
		_method = method;
		ogcConnection.setRequestMethod(method);
	}
	
	public String getRequestMethod()throws IOException{
		return _method;
	}

	public PrintWriter getChannel()throws IOException{
	
		ogcConnection.setRequestMethod("POST");
		ogcConnection.setDoInput(true);
		ogcConnection.setDoOutput(true);
		ogcConnection.setUseCaches(false);
		ogcConnection.setRequestProperty("Content-Type","application/xml");
		PrintWriter out = new PrintWriter(ogcConnection.getOutputStream());	
		return out;
	}
	
	public HttpURLConnection getOgcConnection(){
		return ogcConnection;
	}
	
}
