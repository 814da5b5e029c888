package com.callavex.piano;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.callavex.bi.BIController;
import com.callavex.piano.audio.oggdecoder.OggDecoderManager;
import com.callavex.piano.bi.BIManager;
import com.callavex.piano.bi.reporters.GalmefenApplicationReporter;
import com.callavex.piano.features.FeaturesController;
import com.callavex.piano.features.appconfig.GalmefenAppConfig;
import com.callavex.piano.ui.fragments.BadConnectionPopup;
import com.callavex.piano.ui.fragments.GalmefenDialogFragment;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.parse.ParseStarter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import io.paperdb.Paper;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The application object: owns the process-wide services (executors, HTTP client, request queue,
 * features, BI manager, ogg decoder) and tracks the activities, so code can ask which activity is
 * current and whether the app is in the background.
 */
public class GalmefenApplication extends Application {

    private static final String TAG = GalmefenApplication.class.getSimpleName();

    /**
     * Set first thing in onCreate; static helpers such as isNetworkConnected throw
     * NullPointerException if called before then.
     */
    private static GalmefenApplication instance;
    /**
     * Held here because BIController keeps only weak references to its data source and listener.
     */
    private static BIManager biManager;
    private static OkHttpClient httpClient;

    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * One thread, so scheduled tasks run one after another, never side by side.
     */
    private final ScheduledExecutorService scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final GalmefenApplicationReporter reporter = new GalmefenApplicationReporter();

    private FeaturesController featuresController;
    private RequestQueue configRequestsQ;
    private OggDecoderManager oggDecoderManager;

    /**
     * Copy-on-write, so a copy can be taken on any thread while the lifecycle callbacks change the
     * list.
     */
    private final List<Class<? extends Activity>> activitiesStack = new CopyOnWriteArrayList<>();
    /**
     * Weak, so holding the current activity does not keep a destroyed one in memory.
     */
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private int startedActivities;

    private volatile boolean appIsInitialized;
    private volatile boolean firstRun = true;

    /**
     * Device time minus server time; 0 until a check succeeds.
     */
    private volatile long serverTimeOffsetMillis;
    private volatile boolean serverTimeOffsetEstablished;
    /**
     * Lets only one check run at a time; cleared in finally, whatever the check's outcome.
     */
    private final AtomicBoolean serverTimeCheckRunning = new AtomicBoolean(false);
    /**
     * Weakly held, so a registered adapter that goes away is not kept alive.
     */
    private final Set<ServerTimeListener> serverTimeListeners =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<ServerTimeListener, Boolean>()));

    /**
     * Told on the main thread once the server time offset is known.
     */
    public interface ServerTimeListener {
        void done(boolean established);
    }

    public static GalmefenApplication getInstance() {
        return instance;
    }

    public static BIManager biManager() {
        return biManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, so code run during start-up can reach getInstance.
        instance = this;
        GalmefenLog.info(TAG, "onCreate");

        // The app config and the BI manager read stored books, so Paper comes first.
        Paper.init(this);
        ParseStarter.initParse(this);

        // Built before the activity tracker is registered, since the first started activity calls
        // biManager.onAppResumed. It is passed twice: as data source and as listener.
        biManager = new BIManager(GalmefenSettings.getInstance(), GalmefenAppConfig.get(), this);
        BIController.instance().initialize(biManager, biManager);

        registerActivityLifecycleCallbacks(new ActivityTracker());

        // On the thread pool executor, so the start-up work does not wait behind other AsyncTasks
        // on the serial default.
        new AppInitAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Start-up work that may be slow; runs on a background thread from AppInitAsyncTask.
     */
    public void initializeApplication() {
        GalmefenLog.info(TAG, ">> initializeApplication");
        getOggDecoderManager().runOggDecoder();
        GalmefenLog.info(TAG, "<< initializeApplication");
    }

    public void setAppIsInitialized() {
        appIsInitialized = true;
    }

    /**
     * Marks the first pass of this process through the splash screen as done.
     */
    public void resetFirstRun() {
        firstRun = false;
    }

    public synchronized FeaturesController getFeaturesController() {
        if (featuresController == null) {
            featuresController = new FeaturesController();
        }
        return featuresController;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public ScheduledExecutorService getScheduledExecutor() {
        return scheduledExecutor;
    }

    public synchronized RequestQueue getConfigRequestsQ() {
        if (configRequestsQ == null) {
            configRequestsQ = Volley.newRequestQueue(this);
        }
        return configRequestsQ;
    }

    public static synchronized OkHttpClient getHttpClient() {
        if (httpClient == null) {
            // One client for the process: 15 s to connect, 30 s to read.
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return httpClient;
    }

    private synchronized OggDecoderManager getOggDecoderManager() {
        if (oggDecoderManager == null) {
            oggDecoderManager = new OggDecoderManager();
        }
        return oggDecoderManager;
    }

    public boolean isDecoderRunning() {
        return getOggDecoderManager().isDecoderRunning();
    }

    public void pauseDecoder() {
        getOggDecoderManager().pauseDecoder();
    }

    public void resumeDecoder() {
        getOggDecoderManager().resumeDecoder();
    }

    public boolean isTablet() {
        int size = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * The last resumed activity, or null once it is destroyed.
     */
    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    /**
     * Classes of the activities alive now, oldest first.
     */
    public List<Class<? extends Activity>> getActivitiesStack() {
        return new ArrayList<>(activitiesStack);
    }

    /**
     * True while no activity of the app is started.
     */
    public boolean isOnBackground() {
        // Android starts the next activity before it stops the previous one, so a switch inside
        // the app never drops the count to zero.
        return startedActivities == 0;
    }

    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /**
     * Shows the bad connection popup; it closes once the network is back, and then onConnected
     * runs.
     */
    public static void showBadConnectionPopup(FragmentActivity activity, int messageRes, final Runnable onConnected) {
        BadConnectionPopup popup = BadConnectionPopup.newInstance(messageRes, R.string.retry, BadConnectionPopup.FLAG_AUTOCLOSABLE);
        popup.setOnDismissListener(new GalmefenDialogFragment.OnDismissDialogFragmentListener() {
            @Override
            public void onDismiss(GalmefenDialogFragment dialog, Bundle bundle) {
                // Checked again at dismissal: a popup dismissed while still offline runs nothing.
                if (onConnected != null && isNetworkConnected()) {
                    onConnected.run();
                }
            }
        });
        // show throws IllegalStateException once the activity has saved its state; the popup is
        // then not shown and onConnected never runs.
        try {
            popup.show(activity.getSupportFragmentManager(), BadConnectionPopup.class.getSimpleName());
        } catch (IllegalStateException e) {
            GalmefenLog.error(TAG, e.getMessage());
        }
    }

    /**
     * Opens the app's page in the store app.
     */
    public static void openMarketPlacePage(Context context) {
        openMarket(context, Uri.parse("market://details?id=" + context.getPackageName()));
    }

    /**
     * Opens the store's subscriptions page for this app, where a held payment can be fixed.
     */
    public static void openMarketSubscriptionsPage(Activity activity) {
        openMarket(activity, Uri.parse("https://play.google.com/store/account/subscriptions?package=" + activity.getPackageName()));
    }

    private static void openMarket(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Starting an activity from a context that is not an activity needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            GalmefenLog.error(TAG, "No store app: " + e.getMessage());
        }
    }

    public long getServerTimeOffsetMillis() {
        return serverTimeOffsetMillis;
    }

    public boolean isServerTimeOffsetEstablished() {
        return serverTimeOffsetEstablished;
    }

    /**
     * A listener registered after the offset is known is told at once.
     */
    public void registerServerTimeListener(ServerTimeListener listener) {
        // Added before the flag is read, so a check that finishes in between still reaches the
        // listener; it can then be told twice.
        serverTimeListeners.add(listener);
        if (serverTimeOffsetEstablished) {
            notifyServerTimeListener(listener);
        }
    }

    /**
     * Reads the Date header of the server's answer, in the background. Runs one check at a time;
     * a failed check leaves the last offset in place.
     */
    public void checkServerTimeOffset() {
        // Offline calls return at once; so does a call made while a check runs.
        if (!isNetworkConnected() || !serverTimeCheckRunning.compareAndSet(false, true)) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // HEAD, so only the headers, with their Date, come back.
                    Request request = new Request.Builder().url(Constants.SERVER_URL).head().build();
                    try (Response response = getHttpClient().newCall(request).execute()) {
                        Date serverDate = response.headers().getDate("Date");
                        // Without a Date header nothing changes and no listener is told.
                        if (serverDate != null) {
                            // A device clock at 12:00:05 and a server Date of 12:00:00 give +5000.
                            // The header carries whole seconds only, so the offset can be off by
                            // up to a second plus the network delay.
                            serverTimeOffsetMillis = System.currentTimeMillis() - serverDate.getTime();
                            // The offset is written before the flag; both are volatile, so a
                            // reader who sees the flag set also sees the offset.
                            serverTimeOffsetEstablished = true;
                            GalmefenLog.info(TAG, "server time offset (ms) : " + serverTimeOffsetMillis);
                            List<ServerTimeListener> listeners;
                            // A synchronized set must be locked while it is iterated; the copy
                            // lets listeners be told outside the lock.
                            synchronized (serverTimeListeners) {
                                listeners = new ArrayList<>(serverTimeListeners);
                            }
                            for (ServerTimeListener listener : listeners) {
                                notifyServerTimeListener(listener);
                            }
                        }
                    }
                } catch (Exception e) {
                    GalmefenLog.error(TAG, "server time check failed: " + e.getMessage());
                } finally {
                    serverTimeCheckRunning.set(false);
                }
            }
        });
    }

    private void notifyServerTimeListener(final ServerTimeListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.done(true);
            }
        });
    }

    /**
     * Keeps the activities stack and the current activity, and reports the moves between
     * foreground and background.
     */
    private class ActivityTracker implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activitiesStack.add(activity.getClass());
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // The first start while none were started means the app came to the foreground.
            if (startedActivities++ == 0) {
                reporter.appLifecycleForeground();
                biManager.onAppResumed(GalmefenApplication.this);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The count never goes below zero; reaching zero means the app went to the background.
            if (startedActivities > 0 && --startedActivities == 0) {
                reporter.appLifecycleBackground();
                BIController.instance().appMovedToBackground();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Removes the newest entry of this class, so an older instance keeps its place.
            int index = activitiesStack.lastIndexOf(activity.getClass());
            if (index >= 0) {
                activitiesStack.remove(index);
            }
            // Cleared only if the destroyed activity is the current one; a newer current activity
            // stays.
            if (currentActivity.get() == activity) {
                currentActivity = new WeakReference<>(null);
            }
        }
    }
}
