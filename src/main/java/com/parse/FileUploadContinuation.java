/*
 * Resumes a ParseFile step after a prior task, carrying the file, a captured task, a session token
 * and a progress callback. The two constructors take the same values in different parameter
 * orders, and the one called fixes the mode: the first gives 0, the second 1.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class FileUploadContinuation implements Continuation {
    // Selects the file step to run; set by the constructor that is used.
    public final int mode;
    public final ParseFile parseFile;
    public final Task task;
    public final String sessionToken;
    public final ProgressCallback progressCallback;

    public FileUploadContinuation(ParseFile parseFile, Task task, String sessionToken, ProgressCallback progressCallback) {
        this.mode = 0;
        this.parseFile = parseFile;
        this.task = task;
        this.sessionToken = sessionToken;
        this.progressCallback = progressCallback;
    }

    public FileUploadContinuation(ParseFile parseFile, String sessionToken, ProgressCallback progressCallback, Task task) {
        this.mode = 1;
        this.parseFile = parseFile;
        this.sessionToken = sessionToken;
        this.progressCallback = progressCallback;
        this.task = task;
    }

    @Override
    public final Object then(Task task) {
        // Inside then the parameter shadows the field, so this.task is the task captured at
        // construction and task is the one just finished; both are passed on. Mode 0 reaches
        // continueSaveWithToken and any other value continueUploadWithToken.
        switch (this.mode) {
            case 0:
                return ParseFile.continueSaveWithToken(this.parseFile, this.progressCallback, this.task, task, this.sessionToken);
            default:
                return ParseFile.continueUploadWithToken(this.parseFile, this.progressCallback, this.task, task, this.sessionToken);
        }
    }
}
