/*
 * Prepares startup assets on a background thread: copies the tutorial assets, resolves the
 * soundfont path and loads fonts for English and for the current UI language.
 */
package com.callavex.piano.utils.tasks;

import android.os.AsyncTask;

import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.features.utils.GdxUtils;
import com.callavex.piano.utils.FileUtils;

public class PrepareDefaultSoundfontTask extends AsyncTask<String, Void, Boolean> {
    private OnCompleteListener callback;

    public PrepareDefaultSoundfontTask(OnCompleteListener callback) {
        this.callback = callback;
    }

    @Override
    public Boolean doInBackground(String... args) {
        FileUtils.copyTutorialAssets();
        FileUtils.getSoundFontPath();

        GdxUtils.getFontsFor("en");
        GdxUtils.getFontsFor(GalmefenSettings.getInstance().getCurrentUiLanguage());
        return null;
    }

    @Override
    public void onPostExecute(Boolean result) {
        // The background result is always null and never read, so completion is reported as true
        // regardless.
        callback.onCompleted(true);
    }
}
