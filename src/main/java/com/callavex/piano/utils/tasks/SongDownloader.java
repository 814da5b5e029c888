package com.callavex.piano.utils.tasks;

import androidx.annotation.Nullable;

import com.callavex.piano.Constants;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.CatalogSongEntry;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import listeners.AccountUpdateHolder;
import download.SongLoadingFailedListener;
import download.ProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SongDownloader {

    public static String getTag() {
        return TAG;
    }

    /**
     * The tag is the name of PrepareGameFieldTask, not this class.
     */
    private static final String TAG = PrepareGameFieldTask.class.getSimpleName();

    public boolean downloadFile(@Nullable String assetFileName, String fileName, String fileUrl, boolean forceOverwrite,
                                @Nullable SongLoadingFailedListener failedListener) {
        return downloadFile(assetFileName, fileName, fileUrl, forceOverwrite, failedListener, null);
    }

    public SongLoadingFailedListener getDefaultSongLoadingFailedListener(CatalogSongEntry catalogSongEntry) {
        return new AccountUpdateHolder(catalogSongEntry);
    }

    /**
     * download a file to disk
     *
     * @param assetFileName - name of a bundled asset to copy instead of downloading
     * @param fileName - name of the file in the application folder
     * @param fileUrl - url to download the file from when there is no asset
     * @param forceOverwrite - should we download the file again if it already exists?
     * @param failedListener - listener to the case when a file fails to load
     * @param progressListener - listener to update progress
     */
    public boolean downloadFile(@Nullable String assetFileName, String fileName, String fileUrl, boolean forceOverwrite,
                                @Nullable SongLoadingFailedListener failedListener, @Nullable ProgressListener progressListener) {

        boolean downloaded = false;
        boolean fileExists = false;
        File file = null;
        HttpURLConnection connection = null;
        InputStream input = null;
        FileOutputStream output = null;
        long sizeInMemory = 0;
        long fileSize = 0;
        int contentLength;

        try {

            file = new File(Constants.PIANO_APPLICATION_FOLDER + File.separator + fileName);
            // An empty file is treated as absent and fetched again.
            if (file.exists() && file.length() != 0) {
                if (forceOverwrite) {
                    fileExists = true;
                    fileSize = file.length();
                } else {
                    return true;
                }
            }

            try {
                // A bundled asset takes priority over the URL; a null or missing asset name only
                // logs and falls through to the download.
                input = GalmefenApplication.getInstance().getAssets().open(assetFileName);
            } catch (Exception e) {
                GalmefenLog.error(TAG, e.getMessage());
            }

            if (input == null) {
                URL url = new URL(fileUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                int responseCode = connection.getResponseCode();

                // anything other than HTTP 200 counts as a failure
                if (responseCode != HttpURLConnection.HTTP_OK) {

                    if (failedListener != null) {
                        failedListener.onSongLoadingFailed(responseCode);
                    }

                    return false;
                }

                // check for the number of bytes to check with the size
                contentLength = connection.getContentLength();

                // a file of the same size already on disk is kept
                if (!(forceOverwrite && fileExists && fileSize == contentLength)) {
                    // download the file
                    input = connection.getInputStream();
                } else {
                    return true;
                }

            } else {
                // available() is only an estimate of the asset size, used for progress and the
                // truncate decision.
                contentLength = input.available();
            }

            // With no known length the file is not deleted first; the FileOutputStream below still
            // truncates it, so an existing file is a fallback in the catch only until then.
            if (contentLength > 0) {
                // the existing file is replaced, so it can no longer serve as a fallback
                fileExists = false;
                file.delete();
                file.createNewFile();
            } else {
                FirebaseCrashlytics.getInstance().log("downloading a song, file length is: " + contentLength);
            }

            fileExists = false;
            output = new FileOutputStream(file);

            byte data[] = new byte[4096];

            int count;
            while ((count = input.read(data)) != -1) {
                // writing to disk
                sizeInMemory += count;

                if (contentLength > 0 && progressListener != null) {
                    progressListener.reportProgress(sizeInMemory, contentLength);
                }

                output.write(data, 0, count);
            }

            downloaded = true;

        } catch (Throwable e) {

            downloaded = false;

            // If a forced re-download fails but an older file is still there, it counts as
            // success, with progress shown as 45 of 100.
            if (forceOverwrite && fileExists) {
                if (progressListener != null) {
                    progressListener.reportProgress(45L, 100);
                }
                downloaded = true;
            }

            // a partly written file must not be taken as complete on the next call
            if (!downloaded && output != null) {
                file.delete();
            }

            // The listener is not called for exceptions; it only decides whether the error is
            // logged.
            if (failedListener != null) {
                GalmefenLog.error(TAG, e.getMessage());
            }

        } finally {
            try {
                if (output != null) {
                    output.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (IOException ignored) {}

            if (connection != null) {
                connection.disconnect();
            }
        }

        return downloaded;
    }
}
