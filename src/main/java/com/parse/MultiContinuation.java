/*
 * Carries one untyped value into a task continuation and, when the preceding task finishes, casts
 * it for one of ten handlers chosen by mode and calls that handler with the value and the finished
 * task. Modes 0 to 8 each name a handler; any other value, such as 9, falls to the default file
 * step.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

import org.json.JSONObject;

public final class MultiContinuation implements Continuation {
    // Selects which handler runs and how the argument is cast.
    public final int mode;
    public final Object first;

    public MultiContinuation(Object first, int mode) {
        this.mode = mode;
        this.first = first;
    }

    @Override
    public final Object then(Task task) {
        // Case labels are listed out of order and default sits among them; Java still matches by
        // value, so this order has no effect.
        switch (this.mode) {
            case 3:
                return ParseCloudCodeController.continueCallFunction((ParseCloudCodeController) this.first, task);
            default:
                return ParseFile.continueWithFile((ParseFile) this.first, task);
            case 4:
                return ParseConfigController.continueFetchConfig((ParseConfigController) this.first, task);
            case 8:
                return ParseUser.continueWithUserState((ParseUser.State) this.first, task);
            case 5:
                return ParseConfigController.continueWithConfig((ParseConfig) this.first, task);
            case 1:
                // Modes 1 and 2 both go to OfflineStore.OfflineEncoder but expect different
                // values: mode 1 an encoder, mode 2 a JSONObject.
                return OfflineStore.OfflineEncoder.continueEncoding((OfflineStore.OfflineEncoder) this.first, task);
            case 0:
                return EventuallyPin.continueWithPin((EventuallyPin) this.first, task);
            case 6:
                return ParsePush.continueSendWithState((ParsePush.State) this.first, task);
            case 2:
                return OfflineStore.OfflineEncoder.continueWithEncodedObject((JSONObject) this.first, task);
            case 7:
                return ParseRequest.continueExecute((ParseRequest) this.first, task);
        }
    }
}
