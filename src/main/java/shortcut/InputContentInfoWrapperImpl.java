/*
 * Implements the wrapper by holding one platform InputContentInfo and forwarding every call to it.
 * unwrap hands back that same instance, so it can be passed straight to platform APIs such as
 * InputConnection.commitContent.
 */
package shortcut;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class InputContentInfoWrapperImpl implements InputContentInfoWrapper
{
    public final InputContentInfo info;

    /**
     * Takes an Object so callers need not name the platform type. Anything that is not an
     * InputContentInfo fails here with a ClassCastException.
     */
    public InputContentInfoWrapperImpl(Object contentInfo)
    {
        info = (InputContentInfo) contentInfo;
    }

    public InputContentInfoWrapperImpl(Uri contentUri, ClipDescription description, Uri linkUri)
    {
        info = new InputContentInfo(contentUri, description, linkUri);
    }

    @Override
    public Uri getLinkUri()
    {
        return info.getLinkUri();
    }

    @Override
    public Object unwrap()
    {
        return info;
    }

    @Override
    public Uri getContentUri()
    {
        return info.getContentUri();
    }

    @Override
    public void requestPermission()
    {
        info.requestPermission();
    }

    @Override
    public void releasePermission()
    {
        info.releasePermission();
    }

    @Override
    public ClipDescription getDescription()
    {
        return info.getDescription();
    }
}
