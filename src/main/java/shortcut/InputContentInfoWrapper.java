/*
 * Declares the operations callers use on committed input content, so they can hold it and unwrap
 * it without naming the platform type.
 */
package shortcut;

import android.content.ClipDescription;
import android.net.Uri;

/**
 * Wrapper interface for InputContentInfo
 */
public interface InputContentInfoWrapper {
    Uri getLinkUri();
    Object unwrap();
    Uri getContentUri();
    void requestPermission();
    void releasePermission();
    ClipDescription getDescription();
}
