/*
 * Handles the rows returned by a Balance table query on behalf of a BalanceTableWrapper. When at
 * least one row came back, the first row becomes the wrapper's balance row. When none did, a new
 * Balance row is built, linked to the logged-in user and saved in the background. The outcome goes
 * to the wrapper callback as a success flag plus an exception. The save's completion is handled by
 * DispatchingSaveCallback kind 0, which receives this task and reads its query field.
 */
package com.callavex.piano.user;

import com.callavex.piano.utils.GalmefenLog;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.List;

public final class BalanceFetchTask implements Runnable {
    /**
     * Every path through run ends in exactly one done call: true with a null error, or false with
     * the cause.
     */
    public final BalanceTableWrapper.Callback callback;
    /**
     * The query results; a null list and an empty list are treated the same, as no row found.
     */
    public final List rows;
    public final BalanceTableWrapper tableWrapper;
    /**
     * Kept so that the save callback can reach the original query after the new row is stored.
     */
    public final ParseQuery query;

    public BalanceFetchTask(BalanceTableWrapper tableWrapper, List rows, BalanceTableWrapper.Callback callback, ParseQuery query) {
        this.tableWrapper = tableWrapper;
        this.rows = rows;
        this.callback = callback;
        this.query = query;
    }

    @Override // java.lang.Runnable
    public void run() {
        GalmefenLog.debug(BalanceTableWrapper.getTag(), "Fetch data from Balance table successful");
        if (this.rows == null || this.rows.isEmpty()) {
            GalmefenLog.debug(BalanceTableWrapper.getTag(), "Balance row don't found");
            GalmefenLog.debug(BalanceTableWrapper.getTag(), "Try to create Balance row for user");
            // A row may only be created for the logged-in user (one not saved yet has no id);
            // another user's id gets a BalanceNotFoundException instead.
            if (java.util.Objects.equals(this.tableWrapper.getUserId(), GalmefenUser.getCurrentUser().getObjectId())) {
                // Any exception while the row is built or the save is started is logged, and the
                // callback gets false with that exception.
                try {
                    BalanceTableWrapper.setBalanceRowOf(this.tableWrapper, new ParseObject("Balance"));
                    BalanceTableWrapper.getBalanceRowOf(this.tableWrapper).get("YanoSubscriptions");
                    GalmefenLog.debug(BalanceTableWrapper.getTag(), "key = user");
                    GalmefenLog.debug(BalanceTableWrapper.getTag(), "uID = " + GalmefenUser.getCurrentUser().getObjectId());
                    GalmefenLog.debug(BalanceTableWrapper.getTag(), "call mBalanceRow.put()");
                    BalanceTableWrapper.getBalanceRowOf(this.tableWrapper).put("user", GalmefenUser.getCurrentUser());
                    BalanceTableWrapper.getBalanceRowOf(this.tableWrapper).saveInBackground(new DispatchingSaveCallback(this, 0));
                    this.callback.done(true, null);
                } catch (Exception e) {
                    GalmefenLog.error(BalanceTableWrapper.getTag(), e.getMessage());
                    this.callback.done(false, e);
                }
            } else {
                GalmefenLog.error(BalanceTableWrapper.getTag(), "Current useris not requested user, so we cannot create Balance row");
                this.callback.done(false, this.tableWrapper.new BalanceNotFoundException("Current useris not requested user, so we cannot create Balance row"));
            }
        } else {
            GalmefenLog.debug(BalanceTableWrapper.getTag(), "Balance row found");
            // Only the first row is used and any further rows are ignored; for example, with two
            // rows returned, rows.get(0) becomes the balance row.
            BalanceTableWrapper.setBalanceRowOf(this.tableWrapper, (ParseObject) this.rows.get(0));
            this.callback.done(true, null);
        }
    }
}
