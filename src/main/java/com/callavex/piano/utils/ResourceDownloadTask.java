/*
 * Downloads one of two resources in the background, chosen by mode: the soundfont file or the
 * assets archive, which is then unzipped into the assets folder. Both downloads check the file's
 * length to judge completeness and retry a bounded number of times.
 */
package com.callavex.piano.utils;

import android.os.AsyncTask;

import com.callavex.piano.Constants;
import com.callavex.piano.GalmefenSettings;

import java.io.File;

public final class ResourceDownloadTask extends AsyncTask<Void, Void, Void> {

	// 0 downloads the soundfont, anything else downloads the assets archive
	public final int mode;

	public ResourceDownloadTask(int mode){
		this.mode = mode;
	}
	
	@Override
	public final Void doInBackground(Void... nothing) {
		switch (mode){
			case 0:
				return downloadSoundfont(nothing);
			default:
	        	return downloadAssets(nothing);
		}
	}
	
	@Override
	public final void onPostExecute(Void result) {
		switch (mode){
			case 0:
				// Only the soundfont download clears FileUtils' downloading flag when it finishes.
				super.onPostExecute(result);
				FileUtils.clearDownloadingSoundFont();
				return;
			default:
	        	super.onPostExecute(result);
		}		
	}
	
	private Void downloadSoundfont(Void... nothing) {
		try {
			// The target folder and any missing parents are created before the file path is built
			// inside it.
			File writePath = new File(Constants.PIANO_APPLICATION_FOLDER + "/soundfonts");
		    if (!writePath.exists()){
		    	writePath.mkdirs();
		    }	    
		    File file = new File (new File (writePath, "defaultSoundfont_full.sf2").getPath());
		    // The soundfont is complete only at exactly 14723382 bytes; a missing file or any
		    // other length triggers a download.
		    if (!file.exists() || file.length() != 14723382){
		    	// keeps downloading until the file has the expected size, up to five tries
		    	int tries = 5;
		    	do {
					file = HttpUtils.downloadFile(Constants.SERVER_URL + "android_20/notes/defaultSoundfont_full.sf2", "soundfonts/defaultSoundfont_full.sf2");
					if (!file.exists() || file.length() != 14723382){
						// A wrong-sized download is deleted, so if the last attempt fails no
						// partial file is left behind.
						if (file.exists()){
							file.delete();
						}
			        }
		     } while (--tries > 0 && (!file.exists() || file.length() != 14723382));
		    }
		} catch (Throwable t) {
			// Any failure, Errors included, is only logged, and the task still returns null.
			GalmefenLog.error("FileUtils", t.getMessage(), t);
		}
		return null;
	}
	
	private Void downloadAssets(Void... nothing) {
		try {
			File writePath = new File(Constants.PIANO_APPLICATION_FOLDER + "/assets");
		    if (!writePath.exists()){
		    	writePath.mkdirs();
		    }	    
		    File file = new File (new File (writePath, "assets_v3.zip").getPath());
		    int tries = 5;
		    // Assets use a minimum, not an exact, size: 17320000 bytes or fewer counts as
		    // incomplete.
		    if (!file.exists() || file.length() <= 17320000){

		    	// The current time is added as a query string, so every request uses a distinct
		    	// URL.
		    	File downloaded = HttpUtils.downloadFile(Constants.SERVER_URL + "android_20/assets_v3.zip?" + System.currentTimeMillis(), "assets/assets_v3.zip");
		    	// retries up to five times; running out of tries counts as failure
		    	while (tries > 0 && (!downloaded.exists() || downloaded.length() <= 17320000)){
		    		tries--;
		    		if (downloaded.exists()){
		    			downloaded.delete();
		    		}
		    		downloaded = HttpUtils.downloadFile(Constants.SERVER_URL + "android_20/assets_v3.zip?" + System.currentTimeMillis(), "assets/assets_v3.zip");
		    	}

		     	// Example: the first download is too small and the first retry succeeds, so tries
		     	// is 4 and the archive is unzipped into the assets folder.
		     	if (downloaded.exists() && tries > 0){
		     		FileUtils.unzip(downloaded, writePath);
		     	}

		    }

		    // When the archive was already complete, the download is skipped and tries stays 5, so
		    // the flag is set to true without unzipping again.
		    GalmefenSettings.getInstance().setAssetsDownloaded(file.exists() && tries > 0);
		} catch (Throwable t) {
			GalmefenLog.error("FileUtils", t.getMessage(), t);
		}
		return null;
	}
	
}
