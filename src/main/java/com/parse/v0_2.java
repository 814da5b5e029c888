/*
 * Packs many task continuations into one class: each instance stores an integer selector and up to
 * three captured arguments, and then() forwards those arguments plus the finished task to one
 * static method on OfflineStore, ParseFileController, ParseObject, ParsePinningEventuallyQueue,
 * ParseSQLiteDatabase, ParseUser or ParseFile. The constructor used decides which field holds
 * which argument, so the selector must agree with both the constructor and the casts in then(). A
 * mismatch only surfaces as a ClassCastException once the task completes.
 */
package com.parse;

import android.content.ContentValues;

import com.parse.boltsinternal.Capture;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;
import com.parse.boltsinternal.TaskCompletionSource;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONObject;

/*
 * v0_2.java
 */
public final class v0_2 implements Continuation {
  // Selects which continuation then() runs.
  public final int a;
  /**
   * Captured arguments whose types depend on the selector; then() restores them by casting.
   */
  public final Object b, c, d;

  /**
   * General form: first goes to b, second to c and third to d, in the order each branch reads
   * them.
   */
  public v0_2(Object first, int selector, Object second, Object third) {
    this.a = selector;
    this.b = first;
    this.c = second;
    this.d = third;
  }

  /**
   * Database form puts the database in d and the text in b, matching selectors 15 and 16, which
   * pass d first to ParseSQLiteDatabase and read b as a String.
   */
  public v0_2(ParseSQLiteDatabase database, String text, Object argument, int selector) {
    this.a = selector;
    this.d = database;
    this.b = text;
    this.c = argument;
  }

  /**
   * Fixes the selector at 4, whose branch reads the capture from b, the database from d and the
   * string array from c.
   */
  public v0_2(Capture capture, ParseSQLiteDatabase database, String[] values) {
    this.a = 4;
    this.b = capture;
    this.d = database;
    this.c = values;
  }

  @Override
  public Object then(Task t) {
    // Any selector above 18 or below 0 also falls to the default branch, which casts d to l1_2.
    switch(a) {
        case 0:
            return OfflineStore.l((OfflineStore) b, (ArrayList) c, (ParseSQLiteDatabase) d, t);
        case 1:
            return OfflineStore.p0((ParseObject) b, (JSONObject) c, (HashMap) d, t);
        case 2:
            return OfflineStore.P((OfflineStore) b, (Capture) c, (ParseSQLiteDatabase) d, t);
        case 3:
            return OfflineStore.e((Capture) b, (OfflineQueryLogic.ConstraintMatcher) c, (ParseSQLiteDatabase) d, t);
        case 4:
            return OfflineStore.D((Capture) b, (ParseSQLiteDatabase) d, (String[]) c, t);
        case 5:
            return OfflineStore.z((OfflineStore) b, (LinkedList) c, (ParseSQLiteDatabase) d, t);
        case 6:
            return OfflineStore.u((String) b, (Capture) c, (ParseSQLiteDatabase) d, t);
        case 7:
            return ParseFileController.d((ParseFileController) b, (ParseFile.State) c, (File) d, t);
        case 8:
            // Here b holds an earlier Task, passed along with the one that just finished.
            return ParseFileController.c((Task) b, (File) c, (File) d, t);
        case 9:
            return ParseFileController.b((ParseFileController) b, (ParseFile.State) c, (byte[]) d, t);
        case 10:
            return ParseObject.j((ParseObject) b, (ParseObject.State) c, (ParseOperationSet) d, t);
        case 11:
            return ParseObject.Z((ParseObject) b, (ParseOperationSet) c, (String) d, t);
        case 12:
            return ParsePinningEventuallyQueue.k((ParsePinningEventuallyQueue) b, (EventuallyPin) c, (String) d, t);
        case 13:
            return ParsePinningEventuallyQueue.m((ParsePinningEventuallyQueue) b, (EventuallyPin) c, (ParseOperationSet) d, t);
        case 14:
            return ParsePinningEventuallyQueue.u((ParsePinningEventuallyQueue) b, (String) c, (TaskCompletionSource) d, t);
        case 15:
            return ParseSQLiteDatabase.q((ParseSQLiteDatabase) d, (String) b, (ContentValues) c, t);
        case 16:
            return ParseSQLiteDatabase.j((ParseSQLiteDatabase) d, (String) b, (String[]) c, t);
        case 17:
            return ParseUser.l0((ParseUser) b, (ParseOperationSet) c, (String) d, t);
        case 18:
            return ParseFile.g((ParseFile) b, (Task<Void>) c, (ProgressCallback) d, t);
        default:
            return ParseUser.p0((String) b, (Map) c, (l1_2) d, t);
    }
  }
}
