/*
 * Resumes an installation step after a prior task, passing the installation, an id string, a task
 * captured at construction and the just-finished task. Mode 0 runs continueUpdateWithId; any other
 * value runs continueSaveWithId.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class InstallationContinuation implements Continuation {
  // Selects which installation handler runs.
  public final int mode;
  public final ParseInstallation installation;
  public final String id;
  public final Task task;

  public InstallationContinuation(ParseInstallation installation, String id, Task task, int mode) {
    this.mode = mode;
    this.installation = installation;
    this.id = id;
    this.task = task;
  }

  @Override
  public final Object then(Task task) {
    // The parameter shadows the field, so this.task and task here are two different tasks.
    switch (this.mode) {
      default:
        return ParseInstallation.continueSaveWithId(this.installation, this.id, this.task, task);
      case 0:
        return ParseInstallation.continueUpdateWithId(this.installation, this.id, this.task, task);
    }
  }
}
