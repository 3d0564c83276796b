/*
 * Fetches a URL by HTTP GET, given as the first argument or else a default, and prints the whole
 * response body. Failures print only their message.
 */
package com.esri.ogc.client.service;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class nasaTest {
	public static void main(String[] args) {
		String urlString = args.length > 0 ? args[0] : "http://ogc.intergraph.com/ows_wfs/request.asp?version=0.0.15&request=getcapabilities";

		try{
			URL l_url = new URL(urlString);

			HttpURLConnection soapConnection = (HttpURLConnection) l_url.openConnection();

					soapConnection.setRequestMethod("GET");
					soapConnection.setDoInput(true);
					soapConnection.setDoOutput(true);
					soapConnection.setUseCaches(false);

				    InputStream is = soapConnection.getInputStream();

					StringBuffer outBuf = new StringBuffer();
					int c;
					// read() returns -1 only at end of stream. Each byte becomes one char with the
					// same 0 to 255 value, so a multi-byte character comes out as several chars.
					while((c = is.read()) != -1)	{
						char cc = (char)c;
						outBuf.append(cc);
					}

					String outString = outBuf.toString();

					System.out.println(outString);

		}catch(MalformedURLException e)	{
			// The catches run from the narrowest type to the widest, because MalformedURLException
			// is an IOException.
			System.out.println("URLexception: " + e.getMessage());
		}catch(IOException err)	{
			System.out.println("ioexception: " + err.getMessage());
		}catch(Exception ge)	{
			System.out.println("exception: " + ge.getMessage());
		}
		}

}
