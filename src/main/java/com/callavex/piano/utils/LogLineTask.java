package com.callavex.piano.utils;

import android.util.Log;

/**
 * Writes one log line on GalmefenLog's writer thread: to the log file through GalmefenLog's
 * logger and to logcat, at the given level (1 info, 2 verbose, 3 error, 4 warning).
 */
public final class LogLineTask implements Runnable {

    private final String tag;
    private final String info;
    private final int level;

    public LogLineTask(String tag, String info, int level) {
        this.tag = tag;
        this.info = info;
        this.level = level;
    }

    @Override
    public void run() {
        // As in LogWriteTask's error line, a missing tag becomes "GalmefenLogger".
        String safeTag = tag == null ? "GalmefenLogger" : tag;
        // The file line carries the tag inside its text, such as "MyTag: started". Logcat gets the
        // tag and the text separately.
        String line = safeTag + ": " + info;
        // Any level other than 1, 2 or 3 falls through to warning.
        switch (level) {
            case 1:
                GalmefenLog.getLogger().info(line);
                Log.i(safeTag, info);
                break;
            case 2:
                // log4j has no verbose level, so verbose lines go to the file at info level.
                GalmefenLog.getLogger().info(line);
                Log.v(safeTag, info);
                break;
            case 3:
                GalmefenLog.getLogger().error(line);
                Log.e(safeTag, info);
                break;
            default:
                // 4, warning
                GalmefenLog.getLogger().warn(line);
                Log.w(safeTag, info);
                break;
        }
    }
}
