// Stand-in for the legacy Facebook SDK (not served by the registry): the result callback of a Facebook dialog.
package com.facebook.widget;

import android.os.Bundle;

public class FacebookDialog {

    private FacebookDialog() {
    }

    public interface Callback {

        void onComplete(PendingCall pendingCall, Bundle data);

        void onError(PendingCall pendingCall, Exception error, Bundle data);
    }

    public static class PendingCall {

        private final int requestCode;

        public PendingCall(int requestCode) {
            this.requestCode = requestCode;
        }

        public int getRequestCode() {
            return requestCode;
        }
    }
}
