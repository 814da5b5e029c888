/*
 * Builds the list of share targets offered to the user and launches sharing, either through
 * chooser intents or by handing a ShareItem to a background task. getShareItems asks the package
 * manager which activities handle a plain-text ACTION_SEND and keeps only packages that match
 * fixed substrings, giving each a title, an icon and a ShareItem.TYPE. shareGeneral and
 * shareConnected then take one of those items together with an image future and a message. The
 * public startShareIntent variants funnel into a private builder, which sets subject and text,
 * restricts the intent to one package when a name is given, and wraps it in a chooser.
 */
package com.callavex.piano.wrappers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.core.app.ShareCompat;

import com.callavex.piano.R;
import com.callavex.piano.utils.Strings;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import sharing.ShareConnectedTask;
import tasks.ShareFacebookTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

public class ShareAction {
    private static final String TAG = ShareAction.class.getSimpleName();

    public static String getTag() {
        return TAG;
    }

    /**
     * Returns one ShareItem per matching resolved activity, in package-manager order, or an empty
     * list when nothing matches. Because an item is added for each ResolveInfo, a package exposing
     * two matching send activities produces two items.
     */
    public static List<ShareItem> getShareItems(final Context context) {
        Drawable appIcon;
        ShareItem shareItem;
        String appTitle;
        String appPackageName;
        ShareItem.TYPE type;
        Intent intent = new Intent(Intent.ACTION_SEND); // init the sharing intent with no target showing yet
        intent.setType("text/plain");

        shareItem = null;
        List<ShareItem> shareItemList = new ArrayList<>();
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
        if (!resInfoList.isEmpty()) { // if there is no targets then it is empty
            for (ResolveInfo resolveInfo : resInfoList) {
                appPackageName = resolveInfo.activityInfo.packageName;
                int gplusAvail = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context.getApplicationContext());
                // Matching uses contains on the package name, so any package whose name includes
                // the substring maps to that type. The twitter test runs first, so a name
                // containing both twitter and whatsapp becomes TWITTER.
                if (appPackageName.contains("twitter")) {
                    appTitle = context.getResources().getString(R.string.share_with_twitter);
                    appIcon = context.getResources().getDrawable(R.drawable.ic_twitter);
                    type = ShareItem.TYPE.TWITTER;
                } else if (appPackageName.contains("whatsapp")) {
                    appTitle = context.getResources().getString(R.string.share_with_whatsapp);
                    appIcon = context.getResources().getDrawable(R.drawable.ic_whatsapp);
                    type = ShareItem.TYPE.WHATSAPP;
                } else if (appPackageName.contains("com.google.android.apps.plus")) {
                    // Any availability status other than SUCCESS drops the GPLUS entry entirely.
                    if (gplusAvail == ConnectionResult.SUCCESS) {
                        appTitle = context.getResources().getString(R.string.share_with_gplus);
                        appIcon = context.getResources().getDrawable(R.drawable.google_plus_icon);
                        type = ShareItem.TYPE.GPLUS;
                    } else {
                        continue;
                    }
                } else {
                    // Packages matching none of the three patterns are skipped, so the list only
                    // ever holds TWITTER, WHATSAPP and GPLUS items.
                    continue;
                }
                shareItem = new ShareItem();
                shareItem.setAppTitle(appTitle);
                shareItem.setAppIcon(appIcon);
                shareItem.setType(type);
                shareItem.setPackageName(appPackageName);
                shareItemList.add(shareItem);
            }
        }
        return shareItemList;
    }

    /**
     * Passes every argument to a new ShareConnectedTask and calls execute; the image future is
     * forwarded without being read here.
     */
    public static void shareConnected(final Activity activity, final ShareItem shareItem, final Future<File> imageFile, final String message, final String shareTitle) {

        new ShareConnectedTask(activity, shareItem, imageFile, message, shareTitle).execute();

    }

    /**
     * The task constructor takes its arguments in a different order from this method: name and
     * currentTimes come before imageUrl and description.
     */
    public static void shareFB(final Activity activity, final Future<File> imageFile, String imageUrl, int currentTimes, final String description,
                               final String name, final String caption) {
        new ShareFacebookTask(activity, imageFile, name, currentTimes, imageUrl, description, caption).execute();
    }

    public static void shareGeneral(final Activity activity, ShareItem item, Future<File> imageFile, String message) {
        // WHATSAPP items get an empty subject; every other type gets the share_title string
        // resource. A null type throws here.
        String shareSubject = item.getType().equals(ShareItem.TYPE.WHATSAPP) ? "" : activity.getString(R.string.share_title);
        shareConnected(activity, item, imageFile, message, shareSubject);
    }

    /**
     * A null package name leaves the chooser open to every app that accepts message/rfc822 rather
     * than tying it to one client.
     */
    public static void startMailShareIntent(String emailBody, String emailSubject, Context activity) {
        String packageName = null;
        String mimeType = "message/rfc822";

        startShareIntent(Intent.ACTION_SEND, packageName, mimeType, emailBody, emailSubject, activity);
    }

    /**
     * The chooser is limited to packageName when it is non-empty; a null or empty name falls back
     * to all plain-text handlers.
     */
    public static void startShareIntent(String packageName, String message, String shareTitle, Context activity) {
        String mimeType = "text/plain";

        startShareIntent(Intent.ACTION_SEND, packageName, mimeType, message, shareTitle, activity);
    }

    public static void startSmsIntent(String smsBody, Context context) {
        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
        smsIntent.setData(Uri.parse("sms:"));
        smsIntent.putExtra("sms_body", smsBody);
        // Starting only when some activity resolves the sms: view intent avoids
        // ActivityNotFoundException; when none resolves, the call silently does nothing.
        if (context.getPackageManager().queryIntentActivities(smsIntent, 0).size() > 0) // check for this intent handler in the context of this app
            context.startActivity(smsIntent);
    }

    public static void startShareIntent(String message, String sharingSubject, Context activity) {

        String packageName = null;
        String mimeType = "text/plain";

        startShareIntent(Intent.ACTION_SEND, packageName, mimeType, message, sharingSubject, activity);

    }

    /**
     * Subject and text extras are put even when null. The chooser title always comes from
     * def_share_dialog_title, whatever sharingSubject holds.
     */
    private static void startShareIntent(String action, String packageName, String mimeType, String message, String sharingSubject, Context activity) {
        Intent intent = new Intent(action);
        String sharingTitle = activity.getString(R.string.def_share_dialog_title);

        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_SUBJECT, sharingSubject);
        intent.putExtra(Intent.EXTRA_TEXT, message);

        if (!Strings.isNullOrEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        activity.startActivity(Intent.createChooser(intent, sharingTitle));
    }

    /**
     * A null activity makes the call do nothing. Otherwise the intent comes from
     * ShareCompat.IntentBuilder with text, subject and type, is limited to packageName when that
     * is non-empty, and is shown in a chooser.
     */
    public static void startShareIntent(String action, String mimeType, Uri url, String message,
                                        String sharingSubject, String packageName, Activity activity) {
        if (activity != null) {
            String sharingTitle = activity.getString(R.string.def_share_dialog_title);
            Intent intent = ShareCompat.IntentBuilder.from(activity)
                    .setText(message)
                    .setSubject(sharingSubject)
                    .setType(mimeType)
                    .getIntent();
            if (!Strings.isNullOrEmpty(packageName)) {
                intent.setPackage(packageName);
            }
            activity.startActivity(Intent.createChooser(intent, sharingTitle));
        }
    }
}
