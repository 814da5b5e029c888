/*
 * Receives string results from JavaScript evaluation in a WebView and updates a tracker's
 * ad-detection state. The state field, fixed by whichever constructor is used, chooses between a
 * cha tracker (m_2) and a vng tracker (k_2). A "true" result counts as a hit and resets the
 * tracker's miss counter; null, "null" or "false" counts as a miss and increments it, and once the
 * counter passes a limit a tracker method is called.
 */
package ad.tracking.bridge;

import android.webkit.ValueCallback;

import com.moat.analytics.mobile.cha.c_2;
import com.moat.analytics.mobile.cha.m_2;
import com.moat.analytics.mobile.vng.k_2;

import app.util.JsonHelper;

public final class JavaScriptCallback implements ValueCallback {
    public Object target;

    // 0: target is a cha tracker, 1: target is a vng tracker
    public final int state;

    /**
     * Selects the cha branch, but target stays null here, so it must be assigned through the
     * public field before onReceiveValue runs or reading trackerImpl.f throws
     * NullPointerException.
     */
    public JavaScriptCallback() {
        state = 0;
    }

    public void onReceiveValue(Object object) {
        String string;
        switch (state) {
            case 0:
                string = (String) object;
                m_2 trackerImpl = (m_2) target;
                String receivedStr = "Received value is:";
                String nullStr = "null";
                String falseStr = "false";
                // Only a non-null string other than "null" or "false" (compared
                // case-insensitively) counts as an answer; everything else takes the miss path.
                if (string != null && !string.equalsIgnoreCase(nullStr) &&
                        !string.equalsIgnoreCase(falseStr)) {
                    if (string.equalsIgnoreCase("true")) {
                        // The f flag makes h run only on the first "true"; later "true" values
                        // just reset the counter.
                        if (!trackerImpl.f) {
                            trackerImpl.f = true;
                            c_2.d("JavaScriptBridge", "Javascript has found ad", 3, trackerImpl);
                            trackerImpl.h();
                        }

                        // Resets the miss counter so the give-up threshold is counted from the
                        // latest hit.
                        trackerImpl.a = 0;
                    } else {
                        c_2.d("JavaScriptBridge", "Received unusual value from Javascript:".concat(string), 3, trackerImpl);
                    }
                } else {
                    String logMessage = new StringBuilder(receivedStr)
                            .append(string != null ? "(String)".concat(string) : nullStr).toString();
                    c_2.d("JavaScriptBridge", logMessage, 3, trackerImpl);
                    // The check comes before the increment, so with the counter starting from 0, c
                    // is first called on the 151st consecutive miss, when the counter reads 150.
                    if (trackerImpl.a >= 150) {
                        c_2.d("JavaScriptBridge", "Giving up on finding ad", 3, trackerImpl);
                        trackerImpl.c();
                    }

                    trackerImpl.a++;
                    // A "false" reply still counts as a miss, but it shows the script answered, so
                    // only the first one sets e and logs the connection.
                    if (string != null && string.equalsIgnoreCase(falseStr) && !trackerImpl.e) {
                        trackerImpl.e = true;
                        c_2.d("JavaScriptBridge", "Bridge connection established", 3, trackerImpl);
                    }
                }
                break;
            case 1:
                string = (String) object;
                k_2 trackerImpl2 = (k_2) target;
                String falseStr2 = "false";
                String receivedStr2 = "Received value is:";
                String nullStr2 = "null";
                if (string != null && !string.equalsIgnoreCase(nullStr2) &&
                        !string.equalsIgnoreCase(falseStr2)) {
                    if (string.equalsIgnoreCase("true")) {
                        // Unlike the cha branch, h runs only when the counter is non-zero, that is
                        // when at least one miss preceded this "true"; a "true" arriving with the
                        // counter at 0 skips h.
                        if (trackerImpl2.a_5 != 0) {
                            JsonHelper.log("JavaScriptBridge", "Javascript has found ad", 3, trackerImpl2);
                            trackerImpl2.h();
                        }

                        trackerImpl2.a_5 = 0;
                    } else {
                        JsonHelper.log("JavaScriptBridge", "Received unusual value from Javascript:".concat(string), 3, trackerImpl2);
                    }
                } else {
                    String logMessage2 = new StringBuilder(receivedStr2)
                            .append(string != null ? "(String)".concat(string) : nullStr2).toString();
                    JsonHelper.log("JavaScriptBridge", logMessage2, 3, trackerImpl2);
                    // Same pattern with a lower limit: j is called once the counter already reads
                    // 50, the 51st miss counting from 0; "false" sets no flag in this branch.
                    if (trackerImpl2.a_5 >= 50) {
                        trackerImpl2.j();
                    }

                    trackerImpl2.a_5++;
                }
                break;
            default:
                return;
        }
    }

    /**
     * Selects the vng branch and binds the tracker at construction.
     */
    public JavaScriptCallback(k_2 trackerImpl) {
        state = 1;
        target = trackerImpl;
    }
}
