/*
 * Supplies images to Picasso by downloading each URI with BitmapUtils and wrapping the decoded
 * bitmap in a Picasso response.
 */
package com.callavex.piano.ui.uiutils;

import android.graphics.Bitmap;
import android.net.Uri;

import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.utils.leaderboards.LeaderboardAdapter;
import com.squareup.picasso.Downloader;

import java.io.IOException;

public class ImageDownloader implements Downloader{
	@SuppressWarnings("deprecation")
	@Override
	public Response load(Uri uri, boolean localCacheOnly) throws IOException {
		GalmefenLog.debug(LeaderboardAdapter.TAG, uri+" ,localCacheOnly:"+localCacheOnly);
		Bitmap bitmap = BitmapUtils.downloadBitmap(uri.toString());
		// The cache flag is only echoed back; downloadBitmap is called whatever its value.
		return new Response(bitmap, localCacheOnly);
	}

	@Override
	public void shutdown() {
		
	}
}
