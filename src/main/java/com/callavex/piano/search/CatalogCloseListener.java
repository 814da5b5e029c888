/*
 * Closes the catalog database it was given once the observed task reports completion, whether or
 * not that task succeeded.
 */
package com.callavex.piano.search;

import com.callavex.piano.utils.tasks.OnCompleteListener;

public final class CatalogCloseListener implements OnCompleteListener {

	public final CatalogDatabase database;

	public CatalogCloseListener(final CatalogDatabase database) {
		this.database = database;
	}

	@Override
	public final void onCompleted(final boolean success) {
		this.database.close();
	}

}
