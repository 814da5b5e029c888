/*
 * Copies bundled assets into the application folder on local storage, resolves paths under that
 * folder, saves byte buffers, unpacks zip archives and starts resource download tasks.
 * copyReadAssets is the main copy routine: it builds and creates the target folder, then streams
 * the asset through copyFile. copyTutorialAssets and getSoundFontPath both go through it.
 * getSoundFontPath re-copies the sound font whenever the local file is missing or no larger than
 * 3600000 bytes.
 */
package com.callavex.piano.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.callavex.piano.Constants;
import com.callavex.piano.GalmefenApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Manages all file asset access
 *
 */
public class FileUtils {

    private static final String TAG = FileUtils.class.getSimpleName();

    /**
     * Shared flag for a sound font download; in this class it is only ever reset to false.
     */
    private static boolean downloadingSoundFont = false;

    public static void clearDownloadingSoundFont() {
        downloadingSoundFont = false;
    }

    /**
     * This method reads files from assets and in addition to that,
     * it copies the file to the phones local storage
     *
     * @param inFileName - name of the asset to copy
     * @param outPath    - relative path where to copy the asset.
     *                   Should be a relative path starting from the application folder without
     *                   a leading /
     * @return file or null
     */
    public static File copyReadAssets(String inFileName, String outPath) {

        // Taking the context from the application singleton means callers pass none, but the
        // application instance must already exist.
        Context context = GalmefenApplication.getInstance().getApplicationContext();

        InputStream in;
        OutputStream out;
        File outFile = null;

        try {
            AssetManager assetManager = context.getAssets();
            File outputPath = new File(Constants.PIANO_APPLICATION_FOLDER);
            // A null outPath writes straight into the application folder; the empty string passed
            // by copyTutorialAssets resolves to the same folder.
            if (null != outPath) {
                outputPath = new File(outputPath, outPath);
            }
            // The result of mkdirs is ignored, so a failure shows up only when the output stream
            // is opened.
            outputPath.mkdirs();

            outFile = new File(outputPath, inFileName);

            in = assetManager.open(inFileName);
            out = new BufferedOutputStream(new FileOutputStream(outFile));
            copyFile(in, out);
            in.close();
            out.flush();
            out.close();
            return outFile;
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
            return outFile;
        }
    }

    public static void copyFile(InputStream in, OutputStream out) throws IOException {
        // Copies in 1 KB chunks until read returns -1; neither stream is closed here, so callers
        // must close both.
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    public static void copyTutorialAssets() {
        copyReadAssets("new_tutorial.mid", "");
        copyReadAssets("new_tutorial_k.mid", "");
        copyReadAssets("new_tutorial_a.m4a", "");
    }

    /**
     * downloadAssets and downloadSoundFont differ only in the integer given to
     * ResourceDownloadTask.
     */
    public static void downloadAssets() {
        ResourceDownloadTask resourceDownloadTask = new ResourceDownloadTask(1);
        resourceDownloadTask.execute();
    }

    public static void downloadSoundFont() {
        ResourceDownloadTask resourceDownloadTask = new ResourceDownloadTask(0);
        resourceDownloadTask.execute();
    }

    public static boolean exists(String filename, String path) {
        // The path is joined as a string, so an empty path leaves a doubled separator and a null
        // path adds a literal "null" segment.
        File checkFile = new File(Constants.PIANO_APPLICATION_FOLDER + "/" + path, filename);
        return checkFile.exists();
    }

    public static String fullPath(String filename, String path) {
        File find = new File(Constants.PIANO_APPLICATION_FOLDER + "/" + path, filename);
        return find.getAbsolutePath();
    }

    public static boolean copyFile(Context context, String inFileName, String outputFile) {
        AssetManager assetManager = context.getAssets();
        InputStream in;
        OutputStream out;
        File outputPath = new File(outputFile);
        // mkdir creates only the immediate parent folder, not missing ancestors.
        outputPath.getParentFile().mkdir();
        try {
            in = assetManager.open(inFileName);
            out = new FileOutputStream(outputPath);

            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();

            out.flush();
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the path of the default sound font, copying it from the assets
     * if no complete copy is on local storage.
     */
    public static String getSoundFontPath() {
        String filename = "defaultSoundfont.sf2";
        File defaultSoundFont = new File(new File(Constants.PIANO_APPLICATION_FOLDER, "soundfonts"), filename);
        // A file of 3600000 bytes or less counts as incomplete; for example, a 2000000-byte copy
        // left by an interrupted write is replaced.
        if (!defaultSoundFont.exists() || defaultSoundFont.length() <= 3600000) {
            String result = copyReadAssets(filename, "soundfonts").getAbsolutePath();

            defaultSoundFont = new File(result);
            // Repeats the copy once if the file fails the size check; the path is returned even if
            // the second copy is still incomplete.
            if (!defaultSoundFont.exists() || defaultSoundFont.length() <= 3600000) {
                if (defaultSoundFont.exists()) {
                    // The short copy is deleted before the second attempt.
                    defaultSoundFont.delete();
                }
                result = copyReadAssets(filename, "soundfonts").getAbsolutePath();
            }
            return result;
        } else {
            return defaultSoundFont.getAbsolutePath();
        }
    }

    public static File saveFile(ByteArrayOutputStream bos, String filename) {
        FileOutputStream out = null;
        File file;
        try {
            file = new File(Constants.PIANO_APPLICATION_FOLDER, filename);
            // An existing file is reused, and FileOutputStream truncates it before writing.
            if (!file.exists()) {
                file.createNewFile();
            }
            out = new FileOutputStream(file);
            out.write(bos.toByteArray());
        } catch (Exception e) {
            GalmefenLog.error(TAG, e.getMessage());
            return null;
        } finally {
            try {
                out.flush();
                out.close();
            } catch (Exception e) {
                GalmefenLog.error(TAG, e.getMessage());
            }
        }
        return file;
    }

    /**
     * Unzip the zip file content to the destination.
     *
     * @param zipFile
     * @param toDirectory
     * @throws IOException
     */
    public static void unzip(File zipFile, File toDirectory) throws IOException {
        ZipInputStream zipInput = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
        try {
            ZipEntry ze;
            int size;
            byte[] buffer = new byte[8 * 1024];
            // Canonical paths resolve ".." and symbolic links. For example, entry "../x" under
            // /data/app resolves to /data/x, which lacks the "/data/app/" prefix and stops the
            // unzip. The trailing separator keeps /data/app2 from matching.
            String basePath = toDirectory.getCanonicalPath();
            String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;

            while ((ze = zipInput.getNextEntry()) != null) {
                File file = new File(toDirectory, ze.getName());
                String entryPath = file.getCanonicalPath();
                // A rejected entry aborts the whole extraction, and entries already written stay
                // on disk.
                if (!entryPath.equals(basePath) && !entryPath.startsWith(basePrefix))
                    throw new IOException("Zip entry is outside of the target directory: " +
                            ze.getName());
                // A directory entry creates itself; a file entry only makes sure its parent folder
                // exists.
                File dir = ze.isDirectory() ? file : file.getParentFile();

                if (!dir.isDirectory() && !dir.mkdirs())
                    throw new FileNotFoundException("Failed to ensure directory: " +
                            dir.getAbsolutePath());
                if (ze.isDirectory())
                    continue;
                FileOutputStream fout = new FileOutputStream(file);
                try {
                    // read returns -1 at the end of the current entry, not the end of the archive.
                    while ((size = zipInput.read(buffer)) != -1)
                        fout.write(buffer, 0, size);
                } finally {
                    fout.close();
                }
            }
        } finally {
            zipInput.close();
        }
    }

}
