/*
 * Runs the application's initialization on a background thread, then marks the application
 * initialized once it returns.
 */
package com.callavex.piano;

import android.os.AsyncTask;

public class AppInitAsyncTask extends AsyncTask<Void, Void, Void> {

	@Override
	public Void doInBackground(Void... params) {
		// The initialized flag is set only after initialization returns, so it never reports
		// initialized while the work is still running.
		GalmefenApplication.getInstance().initializeApplication();
		GalmefenApplication.getInstance().setAppIsInitialized();
		return null;
	}
}
