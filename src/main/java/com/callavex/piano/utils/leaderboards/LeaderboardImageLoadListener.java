/*
 * Picasso listener that only logs each failed leaderboard image load, with the URI and exception,
 * under the adapter's tag.
 */
package com.callavex.piano.utils.leaderboards;

import android.net.Uri;

import com.callavex.piano.utils.GalmefenLog;
import com.squareup.picasso.Picasso;

public final class LeaderboardImageLoadListener implements Picasso.Listener {
    @Override
    public final void onImageLoadFailed(Picasso picasso, Uri uri, Exception e) {
        GalmefenLog.error(LeaderboardAdapter.TAG,"uri : " + uri, e);
    }
}
