/*
 * Downloads zip archives of game data in the background, unpacks them into the game folder on the
 * SD card and reports each outcome to native code on the game's own thread. DownloadFile starts a
 * worker thread for each request. The thread checks a plain-text list of files already fetched,
 * downloads and unzips when needed, then adds a Response to the shared sWaitResponses queue.
 * Update must be called regularly from the thread that owns the native side; it drains the queue
 * and fires onDownloadComplete or onDownloadError. Both the queue and the list of loaded files are
 * guarded by locking on the objects themselves.
 */
package com.lornevo.mysteriezabc;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class GameFileDownloader {
	public static final String TAG = "GameFileDownloader";
	
	/**
	 * Results waiting for Update. Worker threads write to it and Update reads from it, always
	 * under a lock on this list.
	 */
	private static volatile ArrayList<Response> sWaitResponses = new ArrayList<Response>();
	
	/**
	 * Shared record of loaded files. The first constructor call creates it, because the inner
	 * class needs an enclosing GameFileDownloader.
	 */
	static LoadFilesBaseData sLoadFilesBaseData = null;
	
	class Response {
		public int handlerId;
		public boolean isError;
		public String errorMessage;
	}
	
	class LoadFilesBaseData {
		private String loadFilesListFileName = Tools.GetSdCardGameFolder() + "/load_list_bd.info";
		
		public LoadFilesBaseData() {
			
		}
		
		/**
		 * Compares whole lines exactly. A missing list file or a read error counts as not loaded,
		 * which leads to a fresh download rather than a false success.
		 */
		public Boolean IsFileLoaded(String aFilename) {
			File bdFile = new File(loadFilesListFileName);
			if (bdFile.exists() == false) {
				return false;
			}
			
			try {
				Boolean isLoaded = false;
				
				FileReader fr = new FileReader(bdFile);
				BufferedReader in = new BufferedReader(fr);
				String str;
		        while ((str = in.readLine()) != null) {
		        	Log.e(TAG, "readed = [" + str + "] [" + aFilename + "]");
		        	if (str.equals(aFilename)) {
		        		Log.e(TAG, "equals");
		        		isLoaded = true;
		        		break;
		        	} else {
		        		Log.e(TAG, "NOT equals");
		        	}
		        }
		        in.close();
				
				return isLoaded;
			} catch (IOException e) {
				return false;
			}
		}
		
		public void OnFileLoaded(String aFilename) {
			// Skipping names already present keeps each entry to a single line. Write failures are
			// ignored, so such a file is simply fetched again next time.
			if (IsFileLoaded(aFilename) == false) {
				try {
					FileWriter fWriter = new FileWriter(loadFilesListFileName, true);
					BufferedWriter writer = new BufferedWriter(fWriter);
					writer.append(aFilename);
					writer.newLine();

					writer.close();
				} catch (Exception e) {
					
				}
			}
		}
	}
	
	public static void Update() {
		synchronized (sWaitResponses) {
			// Walking from the end lets each entry be removed right after it is reported without
			// shifting the ones still to visit. Responses are therefore reported newest first.
			for (int i=sWaitResponses.size() - 1; i >= 0; --i) {
				if (sWaitResponses.get(i).isError) {
					onDownloadError(sWaitResponses.get(i).handlerId, sWaitResponses.get(i).errorMessage);
				} else {
					onDownloadComplete(sWaitResponses.get(i).handlerId);
				}
				
				sWaitResponses.remove(i);
			}
		}
	}
	
	public GameFileDownloader() {
		if (sLoadFilesBaseData == null) {
			sLoadFilesBaseData = new LoadFilesBaseData();
		}
	}
	
	public void downloadGameFile(final Context aContext, final int aHandlerId, final String aBaseUrl, final String aFileName, final boolean aForce) {
		Thread aThread = new Thread(new Runnable() {
			public void run() {
				doDownload(aContext, aHandlerId, aBaseUrl, aFileName, aForce);
			}
		});
		aThread.start();
	}
	
	private void doDownload(final Context aContext, final int aHandlerId, final String aBaseUrl, final String aFileName, final boolean aForce) {
		File aFilePath = null;
		
		final Response aResponse = new Response();
		aResponse.handlerId = aHandlerId;
		// Starts as an error, so any path that leaves without setting it reports a failure.
		aResponse.isError = true;
		
		// The list is keyed by base URL plus file name, so the same file name from two servers is
		// tracked separately.
		String dataBaseFileName = aBaseUrl + aFileName;
		
		// Each character is shifted by one before it is stored in the list of loaded files
		StringBuilder code = new StringBuilder();
		for(int i = 0; i < dataBaseFileName.length(); ++i) {
			// For example, "ab" becomes "bc".
			code.append((char)(dataBaseFileName.charAt(i) + 1));
        }
		dataBaseFileName = code.toString();
		
		Log.e(TAG, "dataBaseFileName = [" + dataBaseFileName + "]");
		
		// Without force, an entry already on the list is reported as a success with no network
		// access.
		if (aForce == false) {
			// Holding this lock makes the check and the later append atomic across worker threads.
			synchronized (sLoadFilesBaseData) {
		        if(sLoadFilesBaseData.IsFileLoaded(dataBaseFileName)) {
					aResponse.isError = false;
					
					Log.e(TAG, "FILE ALREADY LOADED");
					
					synchronized (sWaitResponses) {
						sWaitResponses.add(aResponse);
					}
					
					return;
				} 
			}
		}
		
		
		try {
			File folder = null;
			
			try {
				folder = new File(Tools.GetSdCardGameFolder());
				if (!folder.exists()) {
					folder.mkdirs();
				}

				// The name is appended with no separator, so a folder F and a name N give the path
				// FN.
				aFilePath = new File(Tools.GetSdCardGameFolder() + aFileName);
				
				String pathToDownload = aBaseUrl + aFileName;
				
				// Type "zip" makes downloadFile unpack the archive into folder and then delete it.
				downloadFile(pathToDownload, aFilePath, "zip", folder, aForce);
				
				// Success is set only after the download and the unzip have both returned without
				// throwing.
				aResponse.isError = false;
				
				synchronized (sLoadFilesBaseData) {
					sLoadFilesBaseData.OnFileLoaded(dataBaseFileName);
				}
				
			} catch (Exception e) {
				Log.e(TAG, "GameFileDownloader error: " + e.getMessage());
				aResponse.isError = true;
				aResponse.errorMessage = e.getMessage();
			}
		} finally {
			// The archive path is deleted whether or not the download succeeded.
			if (aFilePath != null) {
				try {
					aFilePath.delete();
				} catch (Exception e) {
				}
			}
			
			// Exactly one response is queued for each request that reaches the download stage.
			synchronized (sWaitResponses) {
				sWaitResponses.add(aResponse);
			}
		}
	}
	
	public void downloadFile(String url, File dest, 
            String type, File folder, boolean force) throws Exception
	{
        Log.e(TAG, "Download "+url+" -> "+dest+" type: " + type + " folder=" + folder + " force:" + force);
        
        // If dest already exists and force is off, nothing is fetched or unpacked.
        if (dest.exists() && !force) {
            Log.e(TAG, "Not fetching "+dest+" already exists.");
        } else {
        	if (force) {
        		Log.d(TAG, "Forcing download!");
        	}

            WebDownload wd = new WebDownload(url);
            // doGet is asked to decompress only when the type is "gzip"; for "zip" the raw bytes
            // are saved and unpacked below.
            wd.doGet(new FileOutputStream(dest), type.equalsIgnoreCase("gzip"));
            if (type.equalsIgnoreCase("zip")) {
                if(folder==null)
                    throw new Exception("Invalid destination folder for ZIP "+dest);
                if (!folder.exists()) {
                    if (!folder.mkdirs()) {
                        throw new IOException("Unable to create local folder "+folder);
                    }
                }

                Tools.unzip(new FileInputStream(dest), folder);
                dest.delete();
            }
        }
    }
	
	// ------------------------------------ STATIC BRIDGE ------------------------------------ //
	static void DownloadFile(int aHandlerId, String aBaseUrl, String aFileName, boolean aForce) {
		Log.e(TAG, "DownloadFile");
		
		// A new downloader is created for each request, and all of them share the static queue and
		// list.
		GameFileDownloader aDownloader = new GameFileDownloader();
		aDownloader.downloadGameFile(ABCMysteriezKindle.instance, aHandlerId, aBaseUrl, aFileName, aForce);
	}
	
	static native void onDownloadComplete(int aHandlerId);
	static native void onDownloadError(int aHandlerId, String aErrorString);
}
