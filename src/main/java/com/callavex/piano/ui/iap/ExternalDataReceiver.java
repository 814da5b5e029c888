/*
 * Sends a song-played broadcast to other apps at most once through checkAndSendSongPlayedAction,
 * and, when another app sends that same action, records the sender's package as a completed
 * install offer. checkExternalSongPlayed later reads the configured install offers from
 * IapManager. For each offer that is completed but not yet rewarded, it queues an OfferRewardTask.
 * The shared state is the GalmefenSettings singleton: a sent flag, plus per-package completed and
 * reward-received flags.
 */
package com.callavex.piano.ui.iap;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.gamewidgets.TaskRunnable;
import com.callavex.piano.utils.GalmefenLog;

import java.util.List;

public class ExternalDataReceiver extends BroadcastReceiver {

    protected static final String TAG = ExternalDataReceiver.class.getSimpleName();
    /**
     * This action is used both for the outgoing broadcast and as the case matched in onReceive, so
     * the app can send it and also receive it from other apps.
     */
    public static final String GALMEFEN_REFERRAL_ACTION_SONGPLAYED =
            "com.callavex.galmefen.referral.SONGPLAYED";

    /**
     * Sends the song-played broadcast unless it was already sent.
     * We use a flag to ensure we only send the broadcast once.
     */
    public static void checkAndSendSongPlayedAction() {
        // sendSongPlayedAction sets this flag before any broadcast goes out, so every later call
        // here only logs.
        if (!GalmefenSettings.getInstance().songPlayedActionSent()) {
            sendSongPlayedAction();
        } else {
            GalmefenLog.debug(TAG, ">> sendSongPlayedAction ALREADY SENT");
        }
    }

    /**
     * Rewards every install offer that was completed but whose reward was not received yet.
     */
    public static void checkExternalSongPlayed(FragmentActivity activity) {
        GalmefenLog.debug(TAG, ">> checkExternalSongPlayed");
        List<InstallIOfferItem> installOffers = IapManager.getInstallOffers(activity);
        for (InstallIOfferItem i : installOffers) {
            String packageName = i.getPackageName();
            GalmefenLog.debug(TAG, ">> checkExternalSongPlayed:" + packageName);
            // An offer qualifies only when both flags agree; the completed flag is written by
            // onReceive, and the reward-received flag is only read here.
            if (GalmefenSettings.getInstance().isInstallOfferCompleted(packageName)
                    && !GalmefenSettings.getInstance().isOfferRewardReceived(packageName)) {
                GalmefenLog.debug(TAG, ">> checkExternalSongPlayed, reward:" + packageName);
                // SERIAL_EXECUTOR runs queued tasks one after another, so rewards for several
                // packages are granted in order rather than concurrently.
                offerRewardTask(activity, packageName, new TaskRunnable(packageName, 5),
                                i.getRewardMessage()
                ).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
            }
        }
        GalmefenLog.debug(TAG, "<< checkExternalSongPlayed");
    }

    private String getPackageName(Intent intent) {
        Uri data = intent.getData();
        if (data != null) {
            return data.getSchemeSpecificPart();
        }
        return "";
    }

    /**
     * Returns the task typed as a plain AsyncTask, so callers only choose the executor.
     */
    private static AsyncTask<Void, Void, Integer> offerRewardTask(
            FragmentActivity activity,
            String packageName,
            Runnable rewardRunnable,
            String rewardMessage) {

        return new OfferRewardTask(activity, packageName, rewardRunnable, rewardMessage);
    }

    /**
     * Broadcasts the song-played action to every receiver registered for it.
     */
    public static void sendSongPlayedAction() {
        GalmefenLog.debug(TAG, ">> sendSongPlayedAction SENDING");

        Intent songPlayedIntent = new Intent();
        songPlayedIntent.setAction(GALMEFEN_REFERRAL_ACTION_SONGPLAYED);

        // packageName is us
        songPlayedIntent.putExtra("packageName",
                                  GalmefenApplication.getInstance().getPackageName());

        // query for receivers of our referral ACTION
        List<ResolveInfo> receivers = GalmefenApplication.getInstance().getPackageManager().queryBroadcastReceivers(
                songPlayedIntent, 0);

        // The flag is set even when the query finds no receivers, so checkAndSendSongPlayedAction
        // will not try again later.
        GalmefenSettings.getInstance().setSongPlayedActionSent();

        // build explicit intent for all such receivers and send to all
        for (ResolveInfo ri : receivers) {
            // The copy keeps the action and the packageName extra. Setting a component makes each
            // copy explicit, because implicit broadcasts may not reach manifest-declared receivers
            // in other apps on recent Android versions.
            Intent explicit = new Intent(songPlayedIntent);
            ActivityInfo activityInfo = ri.activityInfo;
            ComponentName cn = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
            explicit.setComponent(cn);
            GalmefenApplication.getInstance().sendBroadcast(explicit);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        GalmefenLog.debug(TAG, ">> onReceive");

        if (intent != null) {
            GalmefenLog.debug(TAG, ">> onReceive action:" + intent.getAction());
            switch (intent.getAction()) {
                case GALMEFEN_REFERRAL_ACTION_SONGPLAYED:
                    // The extra holds the sending app's own package name, as sendSongPlayedAction
                    // writes it, so that package's offer is marked completed; the check skips
                    // rewriting a flag that is already set.
                    if (intent.hasExtra("packageName")) {
                        Bundle extras = intent.getExtras();
                        String packageName = extras.getString("packageName");
                        if (!GalmefenSettings.getInstance().isInstallOfferCompleted(packageName)) {
                            GalmefenSettings.getInstance().setInstallOfferCompleted(packageName);
                        }
                    }
                    break;
                default:
                    // NOP
                    break;
            }
        }

        GalmefenLog.debug(TAG, "<< onReceive");
    }
}
