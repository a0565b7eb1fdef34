/*
 * Performs blocking HTTP GET and POST requests with the Apache client and runs them on background
 * threads for the game. GetRequest and PostRequest register an HttpRequestListener under the
 * caller's id, then start a thread that calls Get or Post. That thread passes the body, or the
 * exception by its type, to the listener. Update, called regularly, polls each listener and drops
 * those whose Update returns true. Get and Post share execute, which fails on error statuses and
 * returns the whole body as bytes.
 */
package com.lornevo.mysteriezabc;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.ByteArrayBuffer;

public class HttpManager {
	/**
	 * Pending requests, added by the request methods and pruned by Update. Each worker thread
	 * touches only its own listener.
	 */
	private static ArrayList<HttpRequestListener> mListeners = new ArrayList<HttpRequestListener>();
	
	public static byte[] Get(String url) throws MalformedURLException, IOException, URISyntaxException {
		HttpUriRequest request = new HttpGet(url);
		return execute(request);
	}
	
	public static byte[] Post(String aURL, byte[] aBody, String[] aHeaderFieldNames, String[] aHeaderFieldValues) throws MalformedURLException, IOException, URISyntaxException {
		HttpPost request = new HttpPost(aURL);
		
        // Capacity equals the body length, so the array handed to the entity holds the body with
        // no spare bytes.
        ByteArrayBuffer dataBuffer = new ByteArrayBuffer(aBody.length);
        dataBuffer.append(aBody, 0, aBody.length);
        
        ByteArrayEntity sendEntity = new ByteArrayEntity(dataBuffer.buffer());
        
        // The names array drives the loop, so aHeaderFieldValues must be at least as long.
        // setHeader replaces any earlier value, so a repeated name keeps its last value.
        for (int i=0; i<aHeaderFieldNames.length; ++i) {
        	request.setHeader(aHeaderFieldNames[i], aHeaderFieldValues[i]);
        }
        
        request.setEntity(sendEntity);
        
        return execute(request);
	}
	
	/**
	 * Sends aRequest on a client of its own and returns the body. The client is shut down in every
	 * case, which also closes a connection whose body was not read.
	 */
	private static byte[] execute(HttpUriRequest aRequest) throws IOException {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			HttpResponse httpResponse = httpClient.execute(aRequest);
			HttpEntity entity = httpResponse.getEntity();
			// Checked before reading, so an error status throws without the body being read; the
			// shutdown in finally releases the connection.
			checkStatus(httpResponse);
			
			byte[] data = readBytes(entity.getContent());
			
			entity.consumeContent();
			
			return data;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}
	
	/**
	 * A not-found or server error page is a failure, not a result.
	 */
	private static void checkStatus(HttpResponse aResponse) throws IOException {
		int aStatus = aResponse.getStatusLine().getStatusCode();
		// For example, 404 and 503 throw, while 200 and 204 return the body.
		if (aStatus >= 400) {
			throw new IOException("HTTP status " + aStatus);
		}
	}
	
    private static byte[] readBytes(InputStream in) throws IOException {		
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Reads in 16 KB chunks until the end of the stream; an empty body yields an empty array.
        byte[] data = new byte[16384];
        int nRead;

        while ((nRead = in.read(data, 0, data.length)) != -1) {
          buffer.write(data, 0, nRead);
        }

        buffer.flush();

        return buffer.toByteArray();
    }
    
    public static void Update() {
    	// Walking backwards lets finished listeners be removed without skipping the next one.
    	for (int i=mListeners.size()-1; i>=0; --i) {
    		if (mListeners.get(i).Update()) {
    			mListeners.remove(i);
    		}
    	}
    }
    
    public static void PostRequest(final String url, int id, final byte[] sendData, final String[] aHeaderFieldNames, final String[] aHeaderFieldValues) {
    	Log.e("Java", "PostRequest");
    	
    	final HttpRequestListener listener = new HttpRequestListener(id);
    	// Registered before the thread starts, so the listener is polled even if the request
    	// finishes at once.
    	mListeners.add(listener);
    	
		new Thread() {
			public void run() {
				try {
					byte[] ret = Post(url, sendData, aHeaderFieldNames, aHeaderFieldValues);
					// Listener callbacks run on this worker thread, not on the thread that calls
					// Update.
					listener.onComplete(ret);
				} catch (FileNotFoundException e) {
					listener.onFileNotFoundException(e);
				} catch (URISyntaxException e) {
					listener.onURISyntaxException(e);
				} catch (IOException e) {
					listener.onIOException(e);
				} catch (RuntimeException e) {
					// Such as a malformed URL: reported as an error too, so the request still ends.
					listener.onIOException(new IOException(e));
				}
			}
		}.start();
    }
    
    public static void GetRequest(final String url, int id) {
    	Log.e("Java", "GetRequest");
    	
    	final HttpRequestListener listener = new HttpRequestListener(id);
    	mListeners.add(listener);
    	
		new Thread() {
			public void run() {
				try {
					// Same flow as PostRequest, through the shared execute path.
					byte[] ret = Get(url);
					listener.onComplete(ret);
				} catch (FileNotFoundException e) {
					listener.onFileNotFoundException(e);
				} catch (URISyntaxException e) {
					listener.onURISyntaxException(e);
				} catch (IOException e) {
					listener.onIOException(e);
				} catch (RuntimeException e) {
					// Such as a malformed URL: reported as an error too, so the request still ends.
					listener.onIOException(new IOException(e));
				}
			}
		}.start();
    }
}
