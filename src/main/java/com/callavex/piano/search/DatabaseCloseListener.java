/*
 * Releases the given catalog database when the task it listens to completes, ignoring the success
 * flag it receives.
 */
package com.callavex.piano.search;

import com.callavex.piano.utils.tasks.OnCompleteListener;

public final class DatabaseCloseListener implements OnCompleteListener {

	public final CatalogDatabase database;

	public DatabaseCloseListener(final CatalogDatabase database) {
		this.database = database;
	}

	@Override
	public final void onCompleted(final boolean success) {
		this.database.close();
	}

}
