/*
 * Runs after the new automatic user's save ends, whether or not it failed. If a
 * BalanceTableWrapper instance exists, its data is fetched again and FetchDataCallback then runs
 * the session task's second runnable; otherwise the first runnable runs directly.
 */
package com.callavex.piano.user;

import com.parse.ParseException;
import com.parse.SaveCallback;

public final class BalanceSaveCallback implements SaveCallback {
    public final SessionTask parent;

    public BalanceSaveCallback(SessionTask sessionTask) {
        this.parent = sessionTask;
    }

    @Override // com.parse.SaveCallback
    public void done(ParseException e) {
        BalanceTableWrapper bw = BalanceTableWrapper.getInstance();
        if (bw != null) {
            bw.fetchData(new FetchDataCallback(this));
        } else if (((Runnable) this.parent.first) != null) {
            ((Runnable) this.parent.first).run();
        }
    }
}
