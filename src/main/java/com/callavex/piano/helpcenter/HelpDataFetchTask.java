/*
 * Runnable that gets help-center JSON, parses it through HelpCenter, and passes either the map or
 * the failure to the callback through ResultCallback.UiThread.execute.
 */
package com.callavex.piano.helpcenter;

import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.utils.HttpUtils;
import com.callavex.piano.utils.ResultCallback;
import com.callavex.piano.utils.GalmefenLog;

/**
 * Background task for fetching help data
 */
public final class HelpDataFetchTask implements Runnable {

    public final HelpCenter.FetchHelpDataCallback callback;

    public HelpDataFetchTask(HelpCenter.FetchHelpDataCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        final HelpCenter.FetchHelpDataCallback callback = this.callback;
        try {
            final String debugFileName = GalmefenSettings.getInstance().getHelpCenterRawData();
            // When settings supply non-null raw data, that text is parsed as it is and no HTTP GET
            // is made; otherwise the text is downloaded from the configured help-center URL.
            String rawData = (debugFileName != null)?debugFileName: HttpUtils.httpGETasString(GalmefenSettings.getInstance().getHelpCenterUrl());
            ResultCallback.UiThread.execute(callback, HelpCenter.parseDataUnchecked(rawData), null);
        } catch (Throwable e) {
            GalmefenLog.error(HelpCenter.getTag(), e.getMessage());
            ResultCallback.UiThread.execute(callback, null, e);
        }
    }
}
