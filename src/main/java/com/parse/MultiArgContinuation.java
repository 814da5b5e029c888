/*
 * Carries five untyped values into a task continuation and, once the preceding task finishes,
 * casts them to the parameter types of one of four handlers chosen by mode and calls it with the
 * finished task. The meaning of each slot depends on the mode: the first slot is a database for
 * modes 1 and 2 but a user for the default branch. Casts happen only in then, so a wrong value
 * fails there with a ClassCastException.
 */
package com.parse;

import android.content.ContentValues;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

import java.io.File;
import java.util.Map;

public final class MultiArgContinuation implements Continuation {
    // Selects which handler runs and how the arguments are cast.
    public final int mode;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    public MultiArgContinuation(Object first, Object second, Object third, Object fourth, Object fifth, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override
    public final Object then(Task task) {
        switch (this.mode) {
            default:
                // Any mode other than 0, 1 or 2 reaches this user link step, so the caller must
                // supply two users, two strings and a map in that order.
                return ParseUser.continueLinkWith((ParseUser) this.first, (ParseUser) this.second, (String) this.third, (String) this.fourth, (Map) this.fifth, task);
            case 1:
                return ParseSQLiteDatabase.continueUpdate((ParseSQLiteDatabase) this.first, (String) this.second, (ContentValues) this.third, (String) this.fourth, (String[]) this.fifth, task);
            case 2:
                return ParseSQLiteDatabase.continueQuery((ParseSQLiteDatabase) this.first, (String) this.second, (String[]) this.third, (String) this.fourth, (String[]) this.fifth, task);
            case 0:
                // Here the third slot is itself a Task, separate from the finished task passed
                // last.
                return ParseFileController.continueUpload((ParseFileController) this.first, (File) this.second, (Task) this.third, (ParseFile.State) this.fourth, (ProgressCallback) this.fifth, task);
        }
    }
}
