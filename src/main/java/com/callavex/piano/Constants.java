package com.callavex.piano;

import android.os.Environment;

import java.io.File;

/**
 * App-wide constants: file locations, log limits, config section names and the server addresses.
 * Every server address is built on SERVER_URL, so a local stand-in server can be used by setting
 * the "piano.server.url" system property.
 */
public class Constants {

    /**
     * Base address of the app's server, ending with a slash.
     */
    public static final String SERVER_URL = System.getProperty("piano.server.url", "http://127.0.0.1:8089/");

    /**
     * The property is read once, when this class loads. Each address appends to SERVER_URL, so it
     * must end with a slash; without it, "parse/" would join the port number directly.
     */
    public static final String PARSE_SERVER_URL = SERVER_URL + "parse/";
    public static final String PARSE_APPLICATION_ID = "galmefen-piano";
    public static final String PARSE_CLIENT_ID = "galmefen-piano-client";

    /**
     * Song reports are posted to this address followed by the table name.
     */
    public static final String REPORT_SONG_URL = SERVER_URL + "report/";

    /**
     * Where downloads, decoded notes and logs are kept. Not final: GalmefenLog moves it into the
     * app's files folder when the external folder cannot be written.
     */
    public static String PIANO_APPLICATION_FOLDER = Environment.getExternalStorageDirectory() + File.separator + "Simon";

    public static final String DIAGNOSTIC_LOG_FILE_NAME = "diagnostic.log";
    /**
     * Bytes per log file before it rolls over.
     */
    public static final long SIMON_LOG_SIZE = 512 * 1024;
    public static final int SIMON_BACKUP_FILE_NUMBER = 2;

    /**
     * Path, inside the application folder, of the soundfont copied from the assets.
     */
    public static final String SIMON_DEFAULT_SOUNDFONT = "soundfonts" + File.separator + "defaultSoundfont.sf2";

    /**
     * The config file section every device reads first.
     */
    public static final String CONFIGFILE_DEFAULT_SECTION = "default";
}
