/*
 * Runs startup work behind a splash screen and moves on to MainActivity once the required steps
 * report done. The splash timer, the sound font and config chain, user preparation, the
 * suggested-user lookup and the subscription check or its 5 s watchdog each set a flag. They then
 * reach startNextActivity, which launches only when allTasksDone agrees, no service message popup
 * is showing and no launch has happened yet. Without a network it shows a bad-connection popup, or
 * on later runs continues with what works offline. Outside code reaches the private steps through
 * the public static methods, and the second stage starts from an EventBus event received only
 * while the activity is started.
 */
package com.callavex.piano.ui.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.badoo.mobile.util.WeakHandler;
import com.callavex.piano.R;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.bi.events.BI;
import com.callavex.piano.bi.reporters.GalmefenApplicationReporter;
import com.callavex.piano.features.appconfig.GalmefenAppEvents;
import com.callavex.piano.features.subscriptionPurchase.SubscriptionPurchaseController;
import com.callavex.piano.ui.fragments.BadConnectionPopup;
import com.callavex.piano.ui.fragments.ServiceMessagePopup;
import com.callavex.piano.ui.fragments.GalmefenDialogFragment;
import com.callavex.piano.user.BalanceHelper;
import com.callavex.piano.user.SubscriptionsHelper;
import com.callavex.piano.user.GalmefenUser;
import com.callavex.piano.utils.BadConnectionUtils;
import com.callavex.piano.utils.DeviceUtils;
import com.callavex.piano.utils.LanguageUtils;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.utils.tasks.PrepareDefaultSoundfontTask;
import com.callavex.piano.utils.tasks.RetrieveConfigFileTask;
import com.callavex.piano.wrappers.parse.ParseHelper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.parse.ParseUser;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplashActivity extends FragmentActivity implements GalmefenDialogFragment.OnDismissDialogFragmentListener ,
                                                BillingProcessor.IBillingHandler  {

    private static final String TAG = SplashActivity.class.getSimpleName();
    /**
     * Minimum time in milliseconds the splash stays up before splashDurationPassed is set.
     */
    private static final int SPLASH_DURATION = 2100;

    /**
     * Intent extra keys under which the suggested user's data is passed to MainActivity.
     */
    static final String SUGGESTED_USER_NAME = "suggested_user_name";
    static final String SUGGESTED_USER_TYPE = "suggested_user_type";
    static final String SUGGESTED_USER_IMAGE_URL = "suggested_user_image_url";
    static final String SUGGESTED_USER_EMAIL = "suggested_user_email";

    private WeakHandler handler;

    /**
     * Collects extras during startup; they are copied into the MainActivity intent at launch.
     */
    private Intent extraDataForNextActivity = new Intent();
    /**
     * Completion flags read by allTasksDone.
     */
    private boolean splashDurationPassed;
    private boolean userPrepared; private boolean suggestedUserChecked;
    private boolean subscriptionChecked;
    private boolean configDownloaded;
    private Timer checkSubscriptionTimer;
    private TimerTask checkSubscriptionTimerTask;
    private GalmefenApplicationReporter reporter = new GalmefenApplicationReporter();
    private SubscriptionPurchaseController iapController;
    /**
     * Null until runRequiredTasksCont sets it to false, and true once runCheckSubscriptionCallback
     * has finished; onProductPurchased reads it to avoid running that callback again.
     */
    private Boolean calledCheckSubscriptionCallback;
    /**
     * Keeps MainActivity from being launched more than once when several callbacks reach
     * startNextActivity.
     */
    private boolean nextActivityWasStarted;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        GalmefenLog.info(TAG, "onCreate");
        // Delayed posts such as the splash timer run on the main thread through this handler.
        handler =  new WeakLooperHandler(Looper.getMainLooper());
        iapController = GalmefenApplication.getInstance().getFeaturesController().getSubscriptionPurchaseController();
        iapController.registerHandler(this);

        super.onCreate(savedInstanceState);
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        nextActivityWasStarted = false;

        setContentView(R.layout.activity_splash);

        DeviceUtils.fetchAdvertisingId(null);
        GalmefenSettings.getInstance().setOncePerSession(false);
        reporter.appLaunch();

        GalmefenSettings appSettings = GalmefenSettings.getInstance();
        // The run count is incremented before any branch below reads it, so the first launch sees
        // a count of 1.
        appSettings.incrementApplicationRunCount();
        appSettings.updateLastApplicationRunTime();


        if (GalmefenApplication.isNetworkConnected()) {
            runRequiredTasks();

        } else {
            // Offline, a long disconnection and a first run both stop at a popup whose runner acts
            // later; other runs continue offline.
            if (BadConnectionUtils.isUserDisconnectedLongTime()) {
                GalmefenLog.info(TAG, "Bad Connection, long time without connection");
                GalmefenApplication.showBadConnectionPopup(SplashActivity.this, R.string.bad_connection_msg_month_pause, new SplashTaskRunner(this, 0));
            } else {

                if(GalmefenSettings.getInstance().getApplicationRunCount() == 1) {

                    GalmefenApplication.showBadConnectionPopup(SplashActivity.this, R.string.bad_connection_msg, new SplashTaskRunner(this, 1));
                }
                else{

                    // On a later offline run, the user, suggested-user and subscription flags are
                    // forced true. The after-config step is then called directly instead of
                    // waiting for the EventBus event.
                    LanguageUtils.init();
                    prepareSoundFontAndRetrieveConfig();
                    prepareUser();
                    startSplashDurationTimer();
                    userPrepared = true;
                    suggestedUserChecked = true;
                    subscriptionChecked = true;
                    handleAfterConfig(GalmefenAppEvents.AFTER_CONFIG_EVENTS);
                }
            }
        }

        GalmefenSettings.getInstance().setVipOnHoldDialogDisplayed(false);
    }

    /**
     * First stage with a network: starts the sound font task (handleSoundFontPrepared then starts
     * config retrieval), syncs server time and registers a billing handler. The second stage runs
     * from handleAfterConfig.
     */
    private void runRequiredTasks() {

        GalmefenLog.info(TAG, ">> runRequiredTasks");

        prepareSoundFontAndRetrieveConfig(); LanguageUtils.init();
        GalmefenApplication.getInstance().checkServerTimeOffset();
        GalmefenApplication.getInstance().getFeaturesController().getSubscriptionPurchaseController().registerHandler(new SplashBillingHandler(this));
        GalmefenLog.info(TAG, "<< runRequiredTasks");
    }

    /**
     * Second stage: activates purchases, prepares the user and starts the watchdog. It resets the
     * callback flag so the watchdog or a purchase can mark the subscription checked.
     */
    private void runRequiredTasksCont(){

        GalmefenLog.info(TAG, ">> runRequiredTasksCont");

        iapController.featureActivated();

        prepareUser();

        calledCheckSubscriptionCallback = false;

        initCheckSubscriptionWatchdogTimer();

        GalmefenLog.info(TAG, "<< runRequiredTasksCont");
    }

    private void initCheckSubscriptionWatchdogTimer() {
        checkSubscriptionTimer = new Timer();
        checkSubscriptionTimerTask = new SplashTimerTask(this);
        // One-shot task after 5000 ms on the Timer's own thread, so whatever it calls runs off the
        // main thread.
        checkSubscriptionTimer.schedule(checkSubscriptionTimerTask, 5000);
    }

    private void prepareSoundFontAndRetrieveConfig() {
        GalmefenApplication.getInstance().getFeaturesController().settings();

        PrepareDefaultSoundfontTask prepSoundFontTask =
                new PrepareDefaultSoundfontTask(new SplashCallback(this, 2));
        prepSoundFontTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void prepareUser() {
        GalmefenUser.prepareUser(this, new SplashCallback(this, 0));
    }

    private void checkSuggestedUser() {
        GalmefenSettings settings = GalmefenSettings.getInstance();
        // Only the first run (count below 2) queries Parse for a suggested user; later runs mark
        // the step done and try to launch at once.
        if (settings.getApplicationRunCount() < 2) {
            ParseHelper.findSuggestedUser(new SplashCallback(this, 1));
        } else {
            GalmefenLog.info(TAG, "Suggested user checked");
            suggestedUserChecked = true;
            startNextActivity();
        }
    }

    /**
     * First-time starts wait for all five flags, while later starts need only the splash time and
     * a prepared user. For example, a later start with config still downloading can proceed after
     * 2100 ms.
     */
    private boolean allTasksDone() {
        if (GalmefenSettings.getInstance().isFirstTimeStart()) {
            return splashDurationPassed && configDownloaded && userPrepared && subscriptionChecked && suggestedUserChecked;

        } else {
            return splashDurationPassed && userPrepared;
        }
    }

    /**
     * Synchronized so two callbacks arriving together cannot both pass the nextActivityWasStarted
     * check. The popup check runs only once all tasks are done, and a shown popup defers the
     * launch to onDismiss.
     */
    private synchronized void startNextActivity(){
        if (allTasksDone() && !showServiceMessageIfNeed()) {
            if(!nextActivityWasStarted) {

                GalmefenApplication.getInstance().resetFirstRun();

                // Initial coins are granted only on the very first run of the app.
                if (GalmefenSettings.getInstance().getApplicationRunCount() == 1) {
                    BalanceHelper.awardWithInitialCoins();
                }

                GalmefenLog.info(TAG, "Starting next activity");
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtras(extraDataForNextActivity);
                // Parse data from the launching intent is copied across as well.
                ParseHelper.passIntentDataToAnotherIntent(getIntent(), intent);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_in_up, R.anim.fade_out);

                nextActivityWasStarted = true;
            }
        }
    }

    private boolean showServiceMessageIfNeed() {
        // A non-null fragment means a popup is showing; this activity listens for its dismissal to
        // continue or quit.
        GalmefenDialogFragment f = ServiceMessagePopup.showMessagePopupIfNeed(this);
        if (f != null) {
            GalmefenLog.info(TAG, "Service message popup");
            f.setOnDismissListener(this);
            return true;
        }
        return false;
    }

    private void startSplashDurationTimer() {
        handler.postDelayed(new SplashTaskRunner(this, 2), SPLASH_DURATION);
    }

    private void handleSplashDurationPassed() {
        GalmefenLog.info(TAG, "Splash time passed");
        splashDurationPassed = true;
        startNextActivity();
    }

    private void handleSoundFontPrepared(boolean result) {

        // The sound font result is ignored, and config retrieval starts either way.
        RetrieveConfigFileTask task = new RetrieveConfigFileTask(new SplashConfigCompleteListener(this));
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * wasSubscribed and the error are not inspected here; the flow always moves on to the
     * suggested-user check.
     */
    private void handleUserPrepared(Boolean wasSubscribed, Throwable throwable) {
        GalmefenLog.info(TAG, "User prepared");
        userPrepared = true;
        checkSuggestedUser();
    }

    private void handleSuggestedUserChecked(ParseUser suggestedUser, Throwable throwable) {
        GalmefenLog.info(TAG, "Suggested user checked");
        suggestedUserChecked = true;
        // Fields of the Parse user become extras for MainActivity; a lookup error is only logged
        // and startup continues.
        if (suggestedUser != null) {
            GalmefenLog.info(TAG, "Suggested user = " + suggestedUser.getUsername());
            extraDataForNextActivity.putExtra(SUGGESTED_USER_NAME, suggestedUser.getString("fullName"));
            extraDataForNextActivity.putExtra(SUGGESTED_USER_TYPE, GalmefenUser.USER_TYPE.getUserType(suggestedUser));
            extraDataForNextActivity.putExtra(SUGGESTED_USER_IMAGE_URL, suggestedUser.getString("avatarURL"));
            extraDataForNextActivity.putExtra(SUGGESTED_USER_EMAIL, suggestedUser.getEmail());
        }
        if (throwable != null) {
            GalmefenLog.info(TAG, "Suggested user error = " + throwable.getMessage());
        }
        startNextActivity();
    }

    private void retryRequiredTasks() {
        runRequiredTasks();
    }

    private void restoreRequiredTasks() {
        runRequiredTasks();
    }


    public static void onSuggestedUserChecked(SplashActivity activity, ParseUser suggestedUser, Throwable throwable) {
        activity.handleSuggestedUserChecked(suggestedUser,throwable);
    }

    public static void onUserPrepared(SplashActivity activity, Boolean wasSubscribed, Throwable throwable) {
        activity.handleUserPrepared(wasSubscribed,throwable);
    }

    public static void onSplashDurationPassed(SplashActivity activity) {
       activity.handleSplashDurationPassed();
    }

    public static void onSoundFontPrepared(SplashActivity activity, boolean result) {
       activity.handleSoundFontPrepared(result);
    }

    public static void onConnectionRetried(SplashActivity activity) {
            activity.retryRequiredTasks();
    }

    public static void onConnectionRestored(SplashActivity activity) {
            activity.restoreRequiredTasks();
    }

    public static Boolean getCalledCheckSubscriptionCallback(SplashActivity splashActivity) {
        return splashActivity.calledCheckSubscriptionCallback;
    }

    public static String getLogTag() {
        return TAG;
    }

    public static WeakHandler getHandler(SplashActivity activity) {
        return activity.handler;
    }

    public static void markConfigDownloaded(SplashActivity splashActivity) {
        splashActivity.configDownloaded = true;
    }

    public static void onCheckSubscriptionWatchdog(SplashActivity splashActivity) {
        splashActivity.runCheckSubscriptionCallback();
    }

    private void runCheckSubscriptionCallback() {
        SplashActivity splashActivity = this;

        // Marks the subscription step done and tries to launch before recording that the callback
        // has run.
        splashActivity.subscriptionChecked = true;
        startNextActivity();
        splashActivity.calledCheckSubscriptionCallback = true;
    }

    public static void invokeStartSplashDurationTimer(SplashActivity splashActivity) {
        splashActivity.startSplashDurationTimer();
    }

    public static void invokeStartNextActivity(SplashActivity splashActivity) {
        splashActivity.startNextActivity();
    }

    /**
     * ASYNC mode delivers on a background thread, and other event values are ignored; the offline
     * branch of onCreate also calls this directly.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void handleAfterConfig(GalmefenAppEvents event){

        if(GalmefenAppEvents.AFTER_CONFIG_EVENTS.equals(event)){

            runRequiredTasksCont();
        }
    }

    @Override
    public void onDismiss(GalmefenDialogFragment fragment,Bundle results) {
        GalmefenLog.info(TAG, ">> onDissmiss");

        if (fragment != null) {
            // Exact class comparison, so subclasses of these popups are not matched; if the device
            // is still offline after the bad-connection popup, nothing is retried here.
            if (fragment.getClass() == BadConnectionPopup.class) {
                GalmefenLog.info(TAG, "onDismiss Bad Connnection popup");
                if (GalmefenApplication.isNetworkConnected()) {
                    runRequiredTasks();
                }
            } else if (fragment.getClass() == ServiceMessagePopup.class) {
                GalmefenLog.info(TAG, "onDismiss Service Message popup");
                // A service message can end the app instead of continuing; otherwise the launch
                // gate is tried again.
                if (GalmefenSettings.getInstance().isServiceMessageTerminatesApp()) {
                    try {
                        finish();
                    } catch (Exception e) {
                        GalmefenLog.error(TAG, e.getMessage());
                    }
                } else {
                    startNextActivity();
                }
            }
        }

        GalmefenLog.info(TAG, "<< onDismiss");
    }



    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable PurchaseInfo details) {


        GalmefenLog.info(TAG, "Subscription checked, productId = " + productId+", details = "+details);

        iapController.checkVip(this, true);

        // A purchase also counts as the subscription check unless the callback already ran;
        // Boolean.TRUE.equals treats the null initial value as not yet called.
        if(!Boolean.TRUE.equals(calledCheckSubscriptionCallback)){
              runCheckSubscriptionCallback();
        }


    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {

    }

    @Override
    public void onBillingInitialized() {

    }

    @Override
    public void onResume() {
        super.onResume();
        GalmefenApplication.getInstance().checkServerTimeOffset();
        SubscriptionsHelper.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registering only while started means an AFTER_CONFIG event posted while the activity is
        // stopped never reaches handleAfterConfig.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Sets the analytics context to the splash screen on every start.
        GalmefenApplication.biManager().updateBiContext(BI.ContextField.SPLASH_SCREEN);
    }

    @Override
    public void onStop() {
        super.onStop();

        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
