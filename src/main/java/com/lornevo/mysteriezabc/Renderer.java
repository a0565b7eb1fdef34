/*
 * Forwards GLSurfaceView rendering callbacks to ABCMysteriezKindle. Surface creation initialises
 * the window from the stored screen size, each size change is recorded and reported, and frames
 * are drawn only after a nonzero size arrives. load_texture decodes an asset into a Bitmap.
 */
package com.lornevo.mysteriezabc;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Renderer implements GLSurfaceView.Renderer
{
	public Renderer()
	{
	}
	public void onDrawFrame(GL10 gl)
	{
		// Skip rendering until the surface has a size
		if (mWidth != 0 && mHeight != 0)
		{	
			ABCMysteriezKindle.SRender();
		}
	}
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		Log.e("Java","onSurfaceChanged width "+width+" height "+height);
		mWidth = width;
		mHeight = height;
		ABCMysteriezKindle.onWindowChanged(mWidth, mHeight);
	}
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		Log.e("Java","onSurfaceCreated");
		// Uses the stored screen dimensions; the real surface size arrives later through
		// onSurfaceChanged.
		ABCMysteriezKindle.initWindow(ABCMysteriezKindle.screenWidth, ABCMysteriezKindle.screenHeight);
	}
	
	private int mWidth;
	private int mHeight;	
	/**
	 * Returns null when the asset cannot be opened; BitmapFactory also returns null for data it
	 * cannot decode.
	 */
	public static Bitmap load_texture(String fname)
	{
		Log.e("load_texture",fname);
		AssetManager am = ABCMysteriezKindle.application.getAssets();
		Bitmap bitmap;
		try 
		{
	    	InputStream istr = am.open(fname);
	    	bitmap = BitmapFactory.decodeStream(istr);
	    	istr.close();
		}
		catch (IOException e) 
		{
			Log.e("load_texture:open() fail","load_texture:open() fail");
			bitmap = null;
		}
		return bitmap;
	}
}
