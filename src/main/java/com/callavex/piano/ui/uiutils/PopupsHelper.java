/*
 * Support and sharing helpers. checkNewVersion shows an update popup built from GalmefenSettings,
 * unless a process-wide skip flag has been set through setNewVersionWasSkiped. launchEmailClient
 * builds a problem-report email from a diagnostic body, optional log attachments shared through a
 * FileProvider, and a system chooser. sendToFriend shares invite text from settings through a
 * chooser.
 */
package com.callavex.piano.ui.uiutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.callavex.piano.R;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.features.appconfig.GalmefenAppConfig;
import com.callavex.piano.ui.fragments.NewVersionPopup;
import com.callavex.piano.user.BalanceTableWrapper;
import com.callavex.piano.user.SubscriptionsHelperBase;
import com.callavex.piano.user.GalmefenUser;
import com.callavex.piano.utils.DeviceUtils;
import com.callavex.piano.utils.GalmefenLog;
import com.parse.ParseInstallation;
import com.parse.ParseObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class PopupsHelper {

    public static final int BAD_CONNECTION_REQUEST_CODE = 47836;
    public static final int REPORT_PROBLEM_REQUEST_CODE = 30;

    private static final String TAG = PopupsHelper.class.getSimpleName();

    /**
     * Because this is static, once set it suppresses the popup for the rest of the process. It
     * starts false each time the process starts.
     */
    private static boolean isNewVersionWasSkiped;

    public static void checkNewVersion(final FragmentActivity activity) {
        if (!isNewVersionWasSkiped) {
            GalmefenSettings galmefenSettings = GalmefenSettings.getInstance();
            boolean checkNewVersion = galmefenSettings.getNewVersionAlert();
            // The alert flag gates everything else; when it is false, nothing more is read or
            // shown.
            if (checkNewVersion) {
                String changeLog = galmefenSettings.getNewVersionDetails();
                // The update is forced when settings do not allow skipping.
                boolean forceVersion = !galmefenSettings.getNewVersionAllowSkip();
                String newVersionMessage = galmefenSettings.getNewVersionMessage();
                // The change log is split on newlines into one entry per line, so "a\nb" becomes
                // two entries.
                NewVersionPopup fragment2 = NewVersionPopup.newInstatnce(TextUtils.split(changeLog, "\n"), forceVersion, newVersionMessage);
                fragment2.show(activity.getSupportFragmentManager(), null);
            }
        }
    }

    /**
     * Builds the body as one "Label: value" line per item, each ended with CRLF. An item that
     * cannot be read is skipped or defaulted rather than failing the whole report.
     */
    private static String getReportProblemEmailBody(Context context) {
        StringBuilder body = new StringBuilder();

        if (context != null) {
            PackageManager manager = context.getPackageManager();
            if (manager != null) {
                // If the package lookup fails, the version lines are left out and the rest is
                // still built.
                try {
                    PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                    body.append("App version: ").append(info.versionName).append("\r\n");
                    body.append("App version code: ").append(info.versionCode).append("\r\n");
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        ParseObject currentUser = GalmefenUser.getCurrentUser();
        // Subscription state is read whether or not there is a current user.
        boolean subscribed = SubscriptionsHelperBase.hasSubscription();
        // The coin count stays 0 when there is no current user, so the report then shows "Coins
        // amount: 0".
        long coinsAmount = 0;
        if (currentUser != null) {
            body.append("ParseUser id: ").append(currentUser.getObjectId()).append("\r\n");
            BalanceTableWrapper wrapper = BalanceTableWrapper.getInstance();
            coinsAmount = wrapper.getCoinsBalance();
        }

        GalmefenAppConfig config = GalmefenAppConfig.get();
        return body.append("Installation id: ").append(ParseInstallation.getCurrentInstallation().getInstallationId()).append("\r\n")
                .append("Advertising id: ").append(DeviceUtils.tryGetAdvertisingId()).append("\r\n")
                .append("Subscription type: ").append(GalmefenSettings.getInstance().getCurrentSubscriptionItem()).append("\r\n")
                .append("Release: ").append(Build.VERSION.RELEASE).append("\r\n")
                .append("Android API Level: ").append(Build.VERSION.SDK_INT).append("\r\n")
                .append("OS version: ").append(System.getProperty("os.version")).append("\r\n")
                .append("Id: ").append(Build.ID).append("\r\n")
                .append("Device: ").append(Build.MODEL).append("\r\n")
                .append("Incremental: ").append(Build.VERSION.INCREMENTAL).append("\r\n")
                .append("Device id: ").append(DeviceUtils.getDeviceId()).append("\r\n")
                .append("Time zone: ").append(DeviceUtils.getTimeZone()).append("\r\n")
                .append("Current time: ").append(new Date()).append("\r\n")
                .append("Language: ").append(DeviceUtils.getLanguage()).append("\r\n")
                .append("Country code: ").append(DeviceUtils.getCountryCode()).append("\r\n")
                .append("Coins amount: ").append(coinsAmount).append("\r\n")
                .append("Has subscription: ").append(subscribed).append("\r\n")
                .append("------Audio params-----\n").append("Device runtime:").append(DeviceUtils.getCurrentRuntimeValue()).append("\r\n")
                .append("Is rooted:").append(DeviceUtils.isRooted()).append("\r\n")
                .append("ABTest: ").append(config.isInExperiment()).append("\r\n")
                .append("TN: ").append(config.getExperimentName()).append("\r\n")
                .append("TA: ").append(config.isActiveGroup()).append("\r\n")
                .append(GalmefenSettings.getInstance().getSupportEmail()).append("\r\n")
                .append(GalmefenSettings.getInstance().getSupportEmailMessage()).append("\r\n")
                .toString();
    }

    /**
     * The recipient is the support address from settings, and the subject is the caller's problem
     * description.
     */
    public static void launchEmailClient(Activity activity, String problemDescription) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{GalmefenSettings.getInstance().getSupportEmail()});
        intent.setType("plain/text");

        String body = getReportProblemEmailBody(activity);
        // Attachments are added only when logging to file is enabled; otherwise the email carries
        // just the text body.
        if (GalmefenSettings.getInstance().logToFileEnabled()) {
            // Lets the chosen email app read the content URIs attached below.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ArrayList<Uri> uris = new ArrayList<>();
            File file = new File(GalmefenLog.getLogFilePath());
            // The authority must match a FileProvider declared in the app's manifest, and each
            // file must sit in a path that provider exposes, or getUriForFile throws.
            String filePrivider = activity.getApplicationContext().getPackageName() + ".provider";

            if (file.exists()) {
                Uri attachPath = FileProvider.getUriForFile(activity, filePrivider, file);
                uris.add(attachPath);
                // The system log is looked for only when the main log exists.
                File systemLog = new File(GalmefenLog.getSystemLogs());
                if (systemLog.exists()) {
                    Uri systemLogPath = FileProvider.getUriForFile(activity, filePrivider, systemLog);
                    uris.add(systemLogPath);
                }
            } else {
                GalmefenLog.info(TAG, "log file was not found");
            }
            // The rotated log with the ".1" suffix is checked on its own, whether or not the main
            // log was found.
            file = new File(GalmefenLog.getLogFilePath() + ".1");
            if (file.exists()) {
                Uri backupAttachPath = FileProvider.getUriForFile(activity, filePrivider, file);
                uris.add(backupAttachPath);
                GalmefenLog.info(TAG, "attached file " + file.getAbsolutePath() + " to email");
            } else {
                GalmefenLog.info(TAG, "backup log file was not found");
            }
            // The list is empty when none of the log files exist.
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.putExtra(Intent.EXTRA_SUBJECT, problemDescription);
        // The chooser lets the user pick an email app, with its title taken from resources.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.choose_email_app_dialog_title)));
    }

    /**
     * Shares the invite subject and text from settings as plain text through a chooser.
     */
    public static void sendToFriend(Context context){
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");

        String subject = GalmefenSettings.getInstance().getFriendsInviteSubject();
        String message = GalmefenSettings.getInstance().getFriendsInviteMessage();

        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, message);

        context.startActivity(Intent.createChooser(intent, context.getString(R.string.send_to_friends_chooser_title)));
    }

    /**
     * Passing true suppresses checkNewVersion for the rest of the process.
     */
    public static void setNewVersionWasSkiped(boolean newVersionWasSkiped) {
        isNewVersionWasSkiped = newVersionWasSkiped;
    }
}
