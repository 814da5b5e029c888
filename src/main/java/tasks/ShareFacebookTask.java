package tasks;

import android.app.Activity;

import com.callavex.piano.wrappers.ShareItem;
import com.callavex.piano.wrappers.facebook.FacebookHelper;

import java.io.File;
import java.util.concurrent.Future;

import sharing.ShareConnectedTask;

/**
 * Shares to Facebook the way other connected apps are shared to: the share image with the caption
 * (the challenge link) as text and the name as subject, sent to the Facebook app when it is
 * installed and to any app chosen otherwise. The Facebook SDK's share dialog is not used, so the
 * picture url, description and rank, which only its feed story shows, are not sent.
 */
public class ShareFacebookTask extends ShareConnectedTask {

    /**
     * The Facebook app's package name. It is the share target only when that app is installed.
     */
    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    public ShareFacebookTask(Activity activity, Future<File> imageFile, String name, int currentTimes, String imageUrl,
                             String description, String caption) {
        // With a null package, no app is set as the target, and the user chooses where to share.
        super(activity, new ShareItem(null, name, FacebookHelper.isNativeAppInstalled() ? FACEBOOK_PACKAGE : null, 0, ShareItem.TYPE.FACEBOOK),
                imageFile, caption, name);
    }
}
