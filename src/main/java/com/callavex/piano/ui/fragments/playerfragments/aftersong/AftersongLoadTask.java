/*
 * Runs one of two background loads for an after-song fragment, chosen by mode. Mode 0 waits for a
 * highscore object and, if it has an object id, builds a message from it on a challenge-friend
 * fragment. Any other mode blocks on a user-position future and hands a non-null result to the
 * fragment holder. Each branch casts the fragment field, so it must be of the class the mode
 * expects. onPreExecute and onPostExecute run on the UI thread around the work done in
 * doInBackground.
 */
package com.callavex.piano.ui.fragments.playerfragments.aftersong;

import android.os.AsyncTask;

import androidx.fragment.app.Fragment;

import com.callavex.piano.utils.GalmefenLog;
import com.parse.ParseObject;

import java.util.concurrent.TimeUnit;

public final class AftersongLoadTask extends AsyncTask {

    /**
     * Selects the branch in every callback: 0 for the challenge-friend path, any other value for
     * the user-position path.
     */
    public final int mode;
    public final Fragment fragment;

    public AftersongLoadTask(Fragment fragment, int i) {
        this.mode = i;
        this.fragment = fragment;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        switch (this.mode) {
            case 0:
                ParseObject parseObject;
                try {
                    // The two-second bound stops the task from waiting indefinitely; a timeout or
                    // any other failure yields null, which onPostExecute treats as no message.
                    parseObject = (ParseObject) AftersongChallengeFriendFragment.getHighscoreObject((AftersongChallengeFriendFragment) this.fragment).get(2, TimeUnit.SECONDS);
                } catch (Exception e) {
                    e.printStackTrace();
                    parseObject = null;
                }
                return parseObject;
            default:
                Integer userPosition;
                try {
                    // There is no timeout here, so the task blocks until the future completes; a
                    // failure is logged and becomes null.
                    userPosition = (Integer) AftersongBaseFragmentHolder.getUserPositionFuture((AftersongBaseFragmentHolder) this.fragment).get();
                } catch (Exception e2) {
                    GalmefenLog.error(AftersongBaseFragmentHolder.getLogTag(), e2.getMessage());
                    userPosition = null;
                }
                return userPosition;
        }
    }

    @Override
    public final void onPostExecute(Object obj) {
        switch (this.mode) {
            case 0:
                ParseObject parseObject = (ParseObject) obj;
                AftersongChallengeFriendFragment fragment = (AftersongChallengeFriendFragment) this.fragment;
                // Content replaces the loader whenever the activity exists, even if the lookup
                // failed; the message is set only when both the object and its id are non-null.
                if (fragment.activity != null) {
                    AftersongChallengeFriendFragment.callShowContent(fragment);
                    if (parseObject != null) {
                        if (parseObject.getObjectId() != null) {
                            AftersongChallengeFriendFragment.setMessage(fragment, AftersongChallengeFriendFragment.buildMessage(fragment, parseObject.getObjectId()));
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                Integer num = (Integer) obj;
                // A null position, from a failed lookup, leaves the holder unchanged.
                if (num != null) {
                    ((AftersongBaseFragmentHolder) this.fragment).processUserPositionResult(num);
                    return;
                }
                return;
        }
    }

    @Override
    public void onPreExecute() {
        switch (this.mode) {
            case 0:
                // Mode 0 shows the loader before the background wait starts; callShowContent in
                // onPostExecute later replaces it.
                AftersongChallengeFriendFragment.callShowLoader((AftersongChallengeFriendFragment) this.fragment);
                return;
            default:
                super.onPreExecute();
                return;
        }
    }
}
