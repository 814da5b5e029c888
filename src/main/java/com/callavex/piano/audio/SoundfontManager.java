/*
 * Keeps one shared list of remote sound font names from settings and downloads any missing ones
 * into the application folder on a background thread. getInstance() creates the single instance on
 * first use and refreshes the name list on every call, but only while no download thread is alive,
 * so the list is not changed under a running download loop. synchronizeSoundFonts() starts at most
 * one thread at a time, and each font is fetched from the settings' base address plus its name and
 * saved at makeSoundFontPath.
 */
package com.callavex.piano.audio;

import com.callavex.piano.Constants;
import com.callavex.piano.GalmefenSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class SoundfontManager {

    /**
     * Created on the first getInstance call.
     */
    private static SoundfontManager instance;

    private Thread syncrhonizationThread;
    private ArrayList<String> soundFonts;

    private SoundfontManager() {
        soundFonts = new ArrayList<>();
    }

    /**
     * Any failure is only printed; a partly written file is removed from the target path so it
     * does not count as available.
     */
    private void downloadSoundFont(String sfName) {

        // The name is appended directly to the configured base path, with no separator added
        // between them.
        String soundFontUrl = GalmefenSettings.getInstance().getSoundFontFilePath() + sfName;
        String targetPath = makeSoundFontPath(sfName);

        InputStream is = null;
        FileOutputStream fos = null;
        HttpURLConnection urlConnection = null;
        boolean completed = false;

        try {
            URL url = new URL(soundFontUrl);
            // The target file is opened before connecting, so a failed connection leaves an empty
            // file, which the finally block deletes.
            fos = new FileOutputStream(targetPath);
            urlConnection = (HttpURLConnection) url.openConnection();
            is = urlConnection.getInputStream();

            byte[] buf = new byte[1024];
            int len;

            // Copies 1 KB at a time until read returns -1 at the end of the stream.
            while ((len = is.read(buf)) != -1)
            {
                fos.write(buf, 0, len);
            }
            completed = true;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null)
                    is.close();
                if (fos != null)
                    fos.close();
                if (urlConnection != null)
                    urlConnection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // completed is set only after the whole stream is written, so any exception leaves it
            // false and the file is removed.
            if (!completed) {
                new File(targetPath).delete();
            }
        }
    }

    public static SoundfontManager getInstance() {

        if(instance == null) {
            instance = new SoundfontManager();
        }

        instance.updateSoundManager();

        return instance;
    }

    private void updateSoundManager() {

        String[] sfs = GalmefenSettings.getInstance().getRemoteSoundFonts();

        // A null or empty setting leaves the current list unchanged.
        if(sfs != null && sfs.length > 0) {

            // Skipped while the download thread is alive, since that thread iterates over
            // soundFonts.
            if(syncrhonizationThread == null || !syncrhonizationThread.isAlive()) {

                soundFonts.clear();

                for(String sf : sfs) {
                    //no point to add repeated ones
                    if(!soundFonts.contains(sf)) {
                        soundFonts.add(sf);
                    }
                }
            }
        }
    }

    public String getDefaultSoundFontPath() {
        return makeSoundFontPath(Constants.SIMON_DEFAULT_SOUNDFONT);
    }

    public String getSoundFontPath(String sourceFile) {
        return makeSoundFontPath(sourceFile);
    }

    /**
     * Availability means only that a file exists at the path; its size and content are not
     * checked.
     */
    public boolean isSoundFontAvailable(String sourceFile) {

        File file = new File(makeSoundFontPath(sourceFile));
        if(file.exists()) {
            return true;
        }

        return false;
    }

    public String makeSoundFontPath(String sourceFile) {
        // The name is joined under the application folder with the platform separator.
        return Constants.PIANO_APPLICATION_FOLDER + File.separator + sourceFile;
    }

    public void synchronizeSoundFonts() {

        if(syncrhonizationThread == null || !syncrhonizationThread.isAlive()) {

            syncrhonizationThread = new Thread (() -> {
                for(String sf : soundFonts) {
                    File file = new File(makeSoundFontPath(sf));
                    // Only names with no file at their path are downloaded, one after another on
                    // this thread.
                    if(!file.exists()) {
                        downloadSoundFont(sf);
                    }
                }
            });

            syncrhonizationThread.start();
        }
    }

}
