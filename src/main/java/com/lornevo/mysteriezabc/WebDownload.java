/*
 * Streams one HTTP GET body into a caller's stream: doGet checks the status before reading
 * anything, optionally decodes gzip, copies in chunks, and always disconnects.
 */
package com.lornevo.mysteriezabc;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

/**
 * Fetches one url with an HTTP GET.
 */
public class WebDownload {
	private String mUrl;

	public WebDownload(String aUrl) {
		mUrl = aUrl;
	}

	/**
	 * Copies the body into out, un-gzipped first when aGzip is true. out is closed in every case.
	 * A status outside 2xx or any I/O failure throws with a message that says what failed.
	 */
	public void doGet(OutputStream out, boolean aGzip) throws Exception {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(mUrl).openConnection();
			int aStatus = connection.getResponseCode();
			// Rejecting a non-2xx status here means an error page is never written to out; a 404
			// gives the message "HTTP status 404".
			if (aStatus < 200 || aStatus > 299) {
				throw new IOException("HTTP status " + aStatus);
			}
			InputStream in = connection.getInputStream();
			if (aGzip) {
				in = new GZIPInputStream(in);
			}
			byte[] b = new byte[16384];
			int c;
			while ((c = in.read(b)) != -1) {
				out.write(b, 0, c);
			}
			in.close();
		} catch (IOException e) {
			// Only IOExceptions, including the status one above and a malformed URL, are rewrapped
			// with the url; other exceptions pass through unchanged.
			throw new IOException("Download of " + mUrl + " failed: " + e.getMessage(), e);
		} finally {
			out.close();
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
