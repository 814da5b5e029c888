/*
 * Sets up a log4j file logger once, in the static initializer, and queues log lines onto a single
 * worker thread. Setup creates the application folder and the diagnostic log file, switches to the
 * app's internal files folder if creating the file throws, maps the stored log level to a log4j
 * level and configures size-based rotation. If setup throws, file logging is turned off in
 * GalmefenSettings. Each logging method checks logToFileEnabled and then hands the line to a
 * LogLineTask or LogWriteTask on logWriterThread, so file writes happen off the caller's thread;
 * debug output is dropped.
 */
package com.callavex.piano.utils;

import android.os.Bundle;
import android.os.Looper;

import com.callavex.piano.Constants;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.GalmefenSettings;

import app.zalmelor.LogWriteTask;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Utility class for system's logging
 */
public class GalmefenLog {

    /**
     * Logging level
     */
    public static final int LEVEL_DISABLE = 0;
    /**
     * These codes are matched against GalmefenSettings.getLogLevel(); any value not listed here
     * leaves the org.apache level unset.
     */
    public static final int LEVEL_ERROR = 1;
    public static final int LEVEL_INFO = 3;
    public static final int LEVEL_WARNING = 7;
    public static final int LEVEL_ALL = 15;

    private static final String TAG = "GalmefenLogger";

    /**
     * This is built when the class loads, before the static block runs, so it keeps the original
     * folder even when the block switches PIANO_APPLICATION_FOLDER to the internal fallback.
     */
    public static final String systemLogs = Constants.PIANO_APPLICATION_FOLDER + File.separator +"SystemLogs" +  ".log";

    private static final LogConfigurator configurator = new LogConfigurator();
    private static Logger logger = Logger.getLogger(GalmefenLog.class);
    /**
     * With a single thread, queued lines are written one at a time in the order they were
     * submitted.
     */
    private static ExecutorService logWriterThread = Executors.newFixedThreadPool(1);
    static {

        try{

            File file = new File(Constants.PIANO_APPLICATION_FOLDER);

            if (!file.exists() && !file.isDirectory()){

                file.mkdirs();
            }

            File outFile = new File(Constants.PIANO_APPLICATION_FOLDER + File.separator +
                    Constants.DIAGNOSTIC_LOG_FILE_NAME);

            // Only an exception from createNewFile triggers the fallback below; the fallback
            // reassigns the shared Constants.PIANO_APPLICATION_FOLDER for every later reader.
            if (!outFile.exists()){

                try {

                    outFile.createNewFile();

                } catch (Throwable throwable) {
                    // fall back to the internal files folder

                    Constants.PIANO_APPLICATION_FOLDER = GalmefenApplication.getInstance().getFilesDir() + File.separator + "Simon";
                    File newPianoApplicationFolder = new File(Constants.PIANO_APPLICATION_FOLDER);
                    if (!newPianoApplicationFolder.exists() && !newPianoApplicationFolder.isDirectory()){
                        newPianoApplicationFolder.mkdirs();
                    }
                    File newOutFile = new File(Constants.PIANO_APPLICATION_FOLDER + File.separator +
                            Constants.DIAGNOSTIC_LOG_FILE_NAME);
                    if (!newOutFile.exists()){

                        try{
                            newOutFile.createNewFile();
                        }catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
			}

            // This uses the folder as possibly changed by the fallback above, so getLogFilePath
            // reports the folder actually chosen.
            configurator.setFileName(Constants.PIANO_APPLICATION_FOLDER + File.separator + Constants.DIAGNOSTIC_LOG_FILE_NAME);

            // Example: a stored level of 7 sets org.apache to WARN, while a value such as 2
            // matches no case and sets nothing.
            switch (GalmefenSettings.getInstance().getLogLevel()) {

                case LEVEL_DISABLE: {
                    configurator.setLevel("org.apache", Level.OFF);
                    break;
                }

                case LEVEL_ERROR: {

                    configurator.setLevel("org.apache", Level.ERROR);
                    break;
                }

                case LEVEL_INFO: {

                    configurator.setLevel("org.apache", Level.INFO);
                    break;
                }

                case LEVEL_WARNING: {

                    configurator.setLevel("org.apache", Level.WARN);
                    break;
                }

                case LEVEL_ALL: {

                    configurator.setLevel("org.apache", Level.ALL);
                    break;
                }
            }

            // The file rotates by size, keeping the configured number of backup files.
            configurator.setMaxFileSize (Constants.SIMON_LOG_SIZE);
            configurator.setMaxBackupSize(Constants.SIMON_BACKUP_FILE_NUMBER);
            // Entries go only to the file, never to logcat, and each one is flushed at once.
            configurator.setUseLogCatAppender(false);
            configurator.setImmediateFlush(true);
            configurator.configure();
        }catch(Throwable e) {
            // The setup failure is queued while file logging may still be on; only after that is
            // file logging disabled.
            GalmefenLog.error(TAG, e);
            GalmefenSettings.getInstance().setLogToFile(false);
        }
    }

    public static Logger getLogger() {
        return logger;
    }

    // debug logging is disabled
    public static synchronized void debug(String tag, String info) {
    }

    /**
     * Dump contents of a given bundle
     */
    public static void dumpBundle(String tag, Bundle b) {
        if (null==b) {
            // Every line goes out at verbose level under this class's tag, prefixed with the
            // caller's tag; a null bundle produces one line.
            verbose(TAG,tag+" null bundle");
        }
        else {
            for(String key : b.keySet()) {
                verbose(TAG,tag + " [" + key + "] = [" + b.get(key) + "]");
            }
        }
    }

    public static synchronized void error(String tag, String info) {
        if (null == info) {
            return;
        }
        if(GalmefenSettings.getInstance().logToFileEnabled()) {
            // Level codes passed to LogLineTask are 3 for error, 1 for info, 2 for verbose and 4
            // for warning.
            logWriterThread.submit(new LogLineTask(tag, info, 3));
        }
    }

    public static synchronized String getLogFilePath(){

        return configurator.getFileName();
    }

    // dumps the logcat output into the system logs file and returns its path
    public static String getSystemLogs() {

        String log = "";
        StringBuffer strBuff = new StringBuffer();
        FileOutputStream fileOutputStream = null;
        try {

            // Requests logcat in threadtime format, dumping the buffer (-d) and limiting it to the
            // last 5000 lines (-t), with every tag at verbose.
            String filterSpec = "PianoApplication:V 5000";
            filterSpec += " *:V";

            Process process = Runtime.getRuntime().exec("logcat -v threadtime -d -t 5000 " + filterSpec);
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line;
            while ((line = reader.readLine()) != null) {
                strBuff.append(line + "\n");
            }

            log = strBuff.toString();
            File f = new File(systemLogs);

            // Each call overwrites the file rather than appending to it.
            fileOutputStream = new FileOutputStream(f);
            fileOutputStream.write(log.getBytes(Charset.forName("UTF-8")));
            fileOutputStream.flush();
            fileOutputStream.close();

        } catch (IOException e) {
            // On an I/O error the same path is still returned, so the file may be stale, partial
            // or absent.
            e.printStackTrace();

            try {
                if (fileOutputStream != null) {

                    fileOutputStream.close();
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        return systemLogs;
    }

    public static synchronized void info(String tag, String info) {
        if (null == info) {
            return;
        }
        if(GalmefenSettings.getInstance().logToFileEnabled()) {
            logWriterThread.submit(new LogLineTask(tag, info, 1));
        }
    }

    /**
     * @return True if the current thread is the main thread
     */
    public static boolean isMainThread() {
        // Compares the current thread with the main looper's thread.
        Thread mainThread = Looper.getMainLooper().getThread();
        return (mainThread == Thread.currentThread());
    }

    public static synchronized void verbose(String tag, String info) {
        if (null == info) {
            return;
        }
        if(GalmefenSettings.getInstance().logToFileEnabled()) {
            logWriterThread.submit(new LogLineTask(tag, info, 2));
        }
    }

    public static synchronized void warning(String tag, String info) {
        if (null == info) {
            return;
        }
        if(GalmefenSettings.getInstance().logToFileEnabled()) {
            logWriterThread.submit(new LogLineTask(tag, info, 4));
        }
    }

    public static synchronized void error(String tag, Throwable th) {
        // th must not be null; its message may be null, and the throwable is passed along either
        // way.
        error(tag, th.getMessage(), th);
    }

    public static synchronized void error(String tag, String msg, Throwable t) {
        // The call is dropped only when both the message and the throwable are null.
        if ((null == msg) && (null==t)) {
            return;
        }

        try {
            if(GalmefenSettings.getInstance().logToFileEnabled()) {
                // 6 is the level code given to LogWriteTask; any failure while queueing, including
                // a rejected submission, is swallowed.
                logWriterThread.submit(new LogWriteTask(tag, msg, t, 6, false));
            }
        }
        catch(Throwable e) {
            // logging must never throw
        }

    }

}
