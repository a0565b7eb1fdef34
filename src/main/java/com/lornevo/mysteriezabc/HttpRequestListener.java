/*
 * Tracks one HTTP request's outcome across threads. The request side calls onComplete with the
 * response bytes or one of the exception callbacks, and these only store data and switch state.
 * The game thread polls Update, which hands the result to ABCMysteriezKindle.onHttpComplete or
 * onHttpError under the id given at construction.
 */
package com.lornevo.mysteriezabc;

import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URISyntaxException;

public class HttpRequestListener 
{
	private static int ST_STARTED = 0;
	private static int ST_COMPLETED = 1;
	private static int ST_ERROR = 2;
	public HttpRequestListener(int aId)
	{
		id = aId;
		state = ST_STARTED;
	}
	/**
	 * Returns false while the request is still running. Once it has finished, it dispatches and
	 * returns true on every call, so the caller must drop the listener after the first true to
	 * avoid repeated dispatches.
	 */
	public boolean Update()
	{
		boolean ret = false;
		if (state == ST_COMPLETED)
		{
			ret = true;
			ABCMysteriezKindle.onHttpComplete(id, data);
		}else if (state == ST_ERROR)
		{
			ret = true;
			ABCMysteriezKindle.onHttpError(id);
		}
		return ret;
	}
	public void onComplete(final byte[] response) 
	{
		Log.e("Java","HttpRequestListener.onComplete");
		data = response;
		state = ST_COMPLETED;
	}

	public void onIOException(final IOException e) 
	{
		Log.e("Java","HttpRequestListener.onIOException "+e.getMessage());
		state = ST_ERROR;
	}

	public void onFileNotFoundException(FileNotFoundException pFileNotFoundException) 
	{
		Log.e("Java","HttpRequestListener.onFileNotFoundException "+pFileNotFoundException.getMessage());
		state = ST_ERROR;
	}

	public void onURISyntaxException(URISyntaxException pURISyntaxException) 
	{
		Log.e("Java","HttpRequestListener.onURISyntaxException "+pURISyntaxException.getMessage());
		state = ST_ERROR;
	}
	// volatile: set on the request's thread after data, read by Update on the game thread
	private volatile int state;
	private int id;
	private byte[] data;
}
