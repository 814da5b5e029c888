/*
 * Wraps log4j file logging and Android logcat behind static calls. A static initializer makes sure
 * the application folder and the diagnostic log file exist. If the file can't be created, it
 * switches to a folder under the app's private files directory. It then configures a rolling file
 * appender whose level comes from the stored settings. Each level method drops null messages,
 * fills in a default tag, writes to the file only while file logging is enabled in settings, and
 * always writes to logcat.
 */
package com.callavex.piano.utils;

import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.Constants;
import com.callavex.piano.GalmefenSettings;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class SimonLog {


	private static final String TAG = "GalmefenLogger";
	private static final LogConfigurator configurator = new LogConfigurator();

	/**
	 * Level codes as stored in settings; the static block maps each to a log4j level, and a stored
	 * value matching none of these sets no level here.
	 */
	public static final int LEVEL_ALL       = 15;
	public static final int LEVEL_WARNING   =  7;
	public static final int LEVEL_INFO      =  3;
	public static final int LEVEL_ERROR     =  1;
	public static final int LEVEL_DISABLE   =  0;
	/**
	 * Built while static fields initialize, before the static block below runs, so it keeps the
	 * folder value from that moment even if the block later switches
	 * Constants.PIANO_APPLICATION_FOLDER to the fallback.
	 */
	public static final String systemLogs = Constants.PIANO_APPLICATION_FOLDER + File.separator + "SystemLogs.log";
	private static Logger logger = Logger.getLogger(SimonLog.class);

    static {
    	
    	// The folder must exist before the log file can be created in it; mkdirs also creates any
    	// missing parent folders.
    	File log4jFile = new File(Constants.PIANO_APPLICATION_FOLDER);
		if(!log4jFile.exists() && !log4jFile.isDirectory()){    		    		
			log4jFile.mkdirs();    		    		
		}
		
		
		File fileLog  = new File(Constants.PIANO_APPLICATION_FOLDER + File.separator + Constants.DIAGNOSTIC_LOG_FILE_NAME);
    	if(!fileLog.exists()){
    		try {
    			fileLog.createNewFile();
			} catch (Throwable t) {
				// fall back to the app's private files directory
    			Constants.PIANO_APPLICATION_FOLDER =GalmefenApplication.getInstance().getFilesDir()+File.separator+ "Simon";
    	    	
    			// The shared folder constant now holds the fallback path, so the file configured
    			// below and any later read of that constant use it.
    			log4jFile = new File(Constants.PIANO_APPLICATION_FOLDER);
				if(!log4jFile.exists() && !log4jFile.isDirectory()){    		    		
					log4jFile.mkdirs();    		    		
				}
				
				
				fileLog  = new File(Constants.PIANO_APPLICATION_FOLDER + File.separator + Constants.DIAGNOSTIC_LOG_FILE_NAME);
		    	if(!fileLog.exists()){
		    		try {
		    			fileLog.createNewFile();
					} catch (Throwable t1) {
						// If the fallback file also can't be created, the error is only printed
						// and configuration still goes on with the fallback path.
						t1.printStackTrace();
					}
		    	} 
			}
    	} 
    	
    	
    	// Read after the fallback step, so the appender points at whichever folder was set last.
    	configurator.setFileName(Constants.PIANO_APPLICATION_FOLDER + File.separator + Constants.DIAGNOSTIC_LOG_FILE_NAME);
		
		// Example: a stored value of 7 (LEVEL_WARNING) gives Level.WARN for the org.apache logger
		// name.
		switch (GalmefenSettings.getInstance().getLogLevel()) {
		case LEVEL_ALL:{
			configurator.setLevel("org.apache", Level.ALL);		
		}break;
		
		case LEVEL_WARNING:{
			configurator.setLevel("org.apache", Level.WARN);
		}break;
		
		case LEVEL_INFO:{
			configurator.setLevel("org.apache", Level.INFO);
		}break;
		
		case LEVEL_ERROR:{
			configurator.setLevel("org.apache", Level.ERROR);
		}break;
		
		case LEVEL_DISABLE:{
			configurator.setLevel("org.apache", Level.OFF);
		}break;			
		}
		
		// The file rolls over at the configured size and keeps the configured number of backups;
		// log4j's own logcat output is off because each method below calls android.util.Log
		// itself, and immediate flush keeps the file current after every entry.
		configurator.setMaxFileSize(Constants.SIMON_LOG_SIZE);
		configurator.setMaxBackupSize(Constants.SIMON_BACKUP_FILE_NUMBER);
		configurator.setUseLogCatAppender(false);
		configurator.setImmediateFlush(true);
		configurator.configure();
		
	}
  	
  	
  	/**
  	 * Returns the name given to the configurator, which includes the fallback folder if it was
  	 * used.
  	 */
  	public synchronized static String getLogFilePath() {
    			return configurator.getFileName();
  	}
  	  
  	/**
  	 * All level methods are synchronized on the class, so calls from different threads run one at
  	 * a time; a null message returns without logging and a null tag becomes TAG.
  	 */
  	public synchronized static void info(String tag, String message) {
  		if(message==null){
  			return;
  		}
  		if(tag == null){
  			tag = TAG;
  		}
  		if(GalmefenSettings.getInstance().logToFileEnabled()){
  			logger.info(tag + ": " + message);
  		}
  		Log.i(tag, message);
  	}

  	/**
  	 * Like info, but logcat gets verbose level while the file entry is written through
  	 * logger.info.
  	 */
  	public synchronized static void verbose(String tag, String message) {
  		if(message==null){
  			return;
  		}
  		if(tag == null){
  			tag = TAG;
  		}		
  		if(GalmefenSettings.getInstance().logToFileEnabled()){
  			logger.info(tag + ": " + message);
  		}
  		Log.v(tag, message);
  	}
  	
  	public synchronized static void error(String tag, String message) {
  		if(message==null){
  			return;
  		}
  		if(tag == null){
  			tag = TAG;
  		}
  		if(GalmefenSettings.getInstance().logToFileEnabled()){
  			logger.error(tag + ": " + message);
  		}
  		Log.e(tag, message);
  	}
  	
  	/**
  	 * Returns early only when both message and throwable are null; a throwable alone is logged
  	 * with the message "error", and its stack trace goes to both file and logcat.
  	 */
  	public synchronized static void error(String tag, String message, Throwable throwable){
  		if(message==null && throwable== null){
  			return;
  		}
  		if(message==null){
  			message="error";
  		}
  		if(tag == null){
  			tag = TAG;
  		}
  		if(GalmefenSettings.getInstance().logToFileEnabled()){
  			if(throwable!=null){
  				logger.error(tag + ": " + message,throwable);
  			}else{
  				logger.error(tag + ": " + message);
  			}
  		}
  		if(throwable!=null){
  			Log.e(tag, message, throwable);
  		}else{
  			Log.e(tag, message);
  		}
  	}
  	
  	public synchronized static void warning(String tag, String message) {
  		if(message==null){
  			return;
  		}
  		if(tag == null){
  			tag = TAG;
  		}
  		if(GalmefenSettings.getInstance().logToFileEnabled()){
  			logger.warn(tag + ": " + message);
  		}
  		Log.w(tag, message);
  	}
  	  	
  	public synchronized static void debug(String tag, String message) {
  	}
  	
  	/**
  	 * Logs each key/value pair at verbose level under TAG, with the caller's tag as a prefix; e.g.
  	 * tag "extras", key "id" holding 5 logs "extras [id] = [5]", and a null value prints as null.
  	 */
  	public static void dumpBundle(String tag, Bundle b)
	{
		if (b == null)
		{
			verbose(TAG, tag + " null bundle");
			return;
		}
		Set<String> keys = b.keySet();
		Iterator<String> it = keys.iterator();
		while (it.hasNext())
		{
			String key = it.next();
			verbose(TAG, tag + " [" + key + "] = [" + b.get(key) + "]");
		}
	}
  	
  	
  	/**
  	 * True only when the calling thread is the thread of the main Looper.
  	 */
  	public static boolean isMainThread(){
  		if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            return true;
        } else {
        	return false;
        }
  	}
  	
  	/**
  	 * Runs logcat, reads its whole dump into memory, then overwrites the systemLogs file with it
  	 * as UTF-8. Returns the path in every case, including after an IOException, so a returned path
  	 * doesn't prove the write succeeded.
  	 */
  	public static String getSystemLogs(){
		StringBuffer log = new StringBuffer();
		FileOutputStream os = null;
		try {
			// With -d logcat dumps the buffer and exits, so the read loop below ends when the
			// process output closes.
			Process process = Runtime.getRuntime().exec(
			"logcat -v threadtime -d -t 5000 SimonApplication:V 5000 *:V");
			BufferedReader bufferedReader = new BufferedReader(
			new InputStreamReader(process.getInputStream()));
			String line;
			while ((line = bufferedReader.readLine()) != null) {
				log.append(line + "\n");
			}
			String systaemData = log.toString();
			File systemLogsFile = new File(systemLogs);
			os = new FileOutputStream(systemLogsFile);
			os.write(systaemData.getBytes(Charset.forName("UTF-8")));
			os.flush();
			os.close();
		} catch (IOException e) {
			e.printStackTrace();
			try {
				if(os!= null){
					os.close();
				}
			} catch (Throwable e1) {
				e1.printStackTrace();
			}
			
		}
		return systemLogs;

	}
  	  	
}
