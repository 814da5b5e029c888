package com.callavex.piano.user;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.work.impl.model.PreferenceDao_Impl;

import com.facebook.login.LoginManager;
import com.callavex.piano.user.songs.MySongs;
import com.parse.ParseUser;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import org.junit.internal.runners.statements.FailOnTimeout;

/**
 * Callable whose constructor fixes kind and the types of first and second.
 */
public final class SessionTask implements Callable {
    public final int kind;
    public final Object first;
    public final Object second;

    public SessionTask(PreferenceDao_Impl dao, RoomSQLiteQuery query) {
        this.kind = 2;
        this.first = dao;
        this.second = query;
    }

    public SessionTask(FailOnTimeout failOnTimeout) {
        this.kind = 1;
        this.first = failOnTimeout;
        this.second = new CountDownLatch(1);
    }

    /**
     * Note the swap: runnable goes to second (run after balance fetch) and runnable2 to first (run
     * when no balance wrapper exists).
     */
    public SessionTask(Runnable runnable, Runnable runnable2) {
        this.kind = 0;
        this.second = runnable;
        this.first = runnable2;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        try {
            switch (this.kind) {
                case 0: {
                    // Logout order: clear local songs, leave Facebook, log out of Parse, then
                    // start a fresh automatic user so a current user always exists for the save
                    // below.
                    MySongs.clear();
                    if (GalmefenUser.isConnectedToFacebook()) {
                        LoginManager.getInstance().logOut();
                    }
                    ParseUser.logOut();
                    ParseUser.enableAutomaticUser();
                    ParseUser user = ParseUser.getCurrentUser();
                    GalmefenUser.writeDeviceInfo(user);
                    user.saveInBackground(new BalanceSaveCallback(this));
                    return null;
                }
                case 1: {
                    Throwable error;
                    try {
                        ((CountDownLatch) this.second).countDown();
                        ((FailOnTimeout) this.first).a.evaluate();
                        error = null;
                    } catch (Exception e) {
                        // Exceptions are rethrown; only non-Exception throwables such as errors
                        // are returned as the result.
                        throw e;
                    } catch (Throwable t) {
                        error = t;
                    }
                    return error;
                }
                default: {
                    RoomDatabase database = ((PreferenceDao_Impl) this.first).a;
                    RoomSQLiteQuery query = (RoomSQLiteQuery) this.second;
                    Long result = null;
                    Cursor cursor = DBUtil.query(database, query, false, null);
                    try {
                        // Null for no row or a SQL NULL in the first column; otherwise that column
                        // as a Long.
                        return cursor.moveToFirst() && !cursor.isNull(0) ? Long.valueOf(cursor.getLong(0)) : result;
                    } finally {
                        cursor.close();
                    }
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void finalize() throws Throwable {
        // Only the query kind owns a RoomSQLiteQuery to release when collected.
        switch (this.kind) {
            case 2:
                ((RoomSQLiteQuery) this.second).release();
                return;
            default:
                super.finalize();
                return;
        }
    }

    // rethrows checked throwables without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
