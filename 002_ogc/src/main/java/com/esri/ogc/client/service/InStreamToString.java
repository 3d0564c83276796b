/*
 * Drains the stream in 4096-byte reads, closes it and decodes the bytes as UTF-8, all in the
 * constructor; getOutString only returns that string.
 */
package com.esri.ogc.client.service;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a whole UTF-8 stream into a String.
 */
public class InStreamToString {

	private String outString;

	public InStreamToString(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1; )
			out.write(buffer, 0, n);
		in.close();
		// Decoding once after all reads keeps a multi-byte character intact when a read boundary
		// falls inside it.
		outString = out.toString("UTF-8");
	}

	public String getOutString() {
		return outString;
	}
}
