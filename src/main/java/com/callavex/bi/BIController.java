/*
 * Collects events into a pending report and sends it to the server in batches, stamping each event
 * with device time corrected by a server clock offset. The public entry points queueEvent,
 * appMovedToBackground and onAppNotReachable only post runnables to the data source's
 * controllerExecutor. There, queueEventInternal, flushReport and the timer code read and change
 * the shared report, the timer and the waiting-for-network flag. A flush happens when an event is
 * critical, when the count reaches biMaxReportEvents, when a one-shot Timer fires after
 * biMaxReportIntervalMs, or when the app goes to the background. Those three entry points return
 * early until initialize has stored the weakly held data source. Clock resyncs run on a separate
 * four-thread pool when the date changes, and registered IClockSync listeners are notified
 * afterwards.
 */
package com.callavex.bi;

import android.content.Context;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This is the class responsible for triggering reports to be sent to the server.
 * It is also the class responsible for syncing the server clock.
 * <p/>
 * It should be notified in the following cases:
 * 1. app moved to background - flush the queued report
 * 2. when the user queues something - start a countdown timer until the report is flushed
 */
public class BIController {
    private static final String TAG = BIController.class.getSimpleName();
    /**
     * Created eagerly; the constructor is private, so instance() is the only way to reach it.
     */
    private static BIController _instance = new BIController();
    /**
     * One-shot timer for the pending report; null means no flush is scheduled, which is how
     * callers avoid starting a second timer.
     */
    private Timer reportTimer;
    private BIReporter reporter = new BIReporter();
    /**
     * Events waiting to be sent; replaced with an empty report after a send attempt that did not
     * end in an exception result.
     */
    private BIEventsReport activeEventsReport = new BIEventsReport();
    /**
     * Set when a flush found no network or a retry was requested; flushIfWaitingForNetwork flushes
     * again only while it is true.
     */
    private boolean flushReportWaitingForNetwork = false;
    /**
     * Held weakly so the controller does not keep the host's data source and listener alive; each
     * use re-reads get() and may see null.
     */
    private WeakReference<BIControllerDataSource> dataSourceRef = new WeakReference<>(null);
    private WeakReference<BIControllerListener> listenerRef = new WeakReference<>(null);
    private final ClockOffset clockOffset = new ClockOffset();
    /**
     * UTC calendar used only to turn the synced millisecond time into a Date for event stamping,
     * and only from queueEventInternal.
     */
    private final Calendar calendar = Calendar.getInstance(new SimpleTimeZone(0, "UTC"));
    private final ArrayList<IClockSync> serverClockSyncListeners = new ArrayList<IClockSync>();
    /**
     * The listener list is also held strongly above, so it stays reachable with the controller.
     */
    private WeakReference<ArrayList<IClockSync>> serverClockSyncListenersRef = new WeakReference<>(serverClockSyncListeners);
    /**
     * When syncServerClock itself runs on this pool, it waits on a second task in the same pool,
     * so a single thread would not be enough.
     */
    private final ExecutorService clockExecutorService = Executors.newFixedThreadPool(4);
    /**
     * Must come after clockOffset because getSyncedCurrentTimeMillis reads it; at construction the
     * offset is still 0, so this is plain device time. It is the baseline date handed to the
     * date-change receiver.
     */
    private Date currDate = new Date(getSyncedCurrentTimeMillis());
    private final DateChangeBroadcastReceiver dateChangedReceiver = new DateChangeBroadcastReceiver() {

        @Override
        public void onDateChanged(Date previousDate, Date newDate) {
            // Keeps the new date as the baseline for the next registration in onAppResumed, then
            // resyncs on the clock pool because the sync waits on a network request.
            currDate = newDate;
            clockExecutorService.execute(triggerReSyncServerClockRunnable);
        }
    };

    private BIController() {
    }

    public static BIController instance() {
        return _instance;
    }

    private void syncServerClock() {
        try {
            // Blocks until the fetch callable has finished its HTTP request; listeners are
            // notified only after that and are skipped if the wait is interrupted or the task
            // throws.
            clockExecutorService.submit(reSyncServerClockCallable()).get();
            if (serverClockSyncListenersRef.get() != null) {
                for (IClockSync listener : serverClockSyncListenersRef.get()) {
                    listener.onServerClockSyncFinished();
                }
            }
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void addClockSyncListener(IClockSync clockSyncListener) {
        // Recreates the list if the weak reference has been cleared, so the add below never sees
        // null.
        if (serverClockSyncListenersRef.get() == null) {
            serverClockSyncListenersRef = new WeakReference<>(new ArrayList<IClockSync>());
        }
        serverClockSyncListenersRef.get().add(clockSyncListener);
    }

    public void removeClockSyncListener(IClockSync clockSyncListener) {
        if (serverClockSyncListenersRef.get() == null) {
            return;
        }
        serverClockSyncListenersRef.get().remove(clockSyncListener);
    }

    private void flushIfWaitingForNetwork() {
        if (flushReportWaitingForNetwork) {
            flushReport();
        }
    }

    /**
     * Posts the flush first, then clears the offset flag so the next queueEvent fetches a fresh
     * offset.
     */
    public void appMovedToBackground() {
        if (null == dataSourceRef.get()) // make sure the initialize was called before
            return;
        dataSourceRef.get().controllerExecutor().execute(controllerRunnable(MsgType.FlushReport));
        dataSourceRef.get().controllerExecutor().execute(clockOffset.unsetOffset);
    }

    public long getClockOffset() {
        return clockOffset.get();
    }

    /**
     * Before the first successful sync the offset is 0. Example: device time 1,000,000 ms with an
     * offset of -5,000 gives 995,000.
     */
    public long getSyncedCurrentTimeMillis() {
        return System.currentTimeMillis() + getClockOffset();
    }

    public void initialize(BIControllerDataSource dataSource, BIControllerListener controllerListener) {
        dataSourceRef = new WeakReference<>(dataSource);
        listenerRef = new WeakReference<>(controllerListener);
        // The time URL is stored before the fetch is posted, so even the first fetch uses the data
        // source's URL.
        clockOffset.serverTimeUrl = dataSource.biServerTimeURL().toString();
        dataSource.controllerExecutor().execute(clockOffset.setClockOffset);
    }

    public void onAppNotReachable() {
        if (null == dataSourceRef.get()) {// make sure the initialize was called before
            return;
        }
        dataSourceRef.get().controllerExecutor().execute(controllerRunnable(MsgType.FlushIfWaiting));
    }

    private void queueEventInternal(BIEvent event, BIControllerDataSource dataSource) {
        // Events are rejected rather than stamped with uncorrected device time.
        if (clockOffset.notSet()) {
            informQueueError("can't queue event - no clock offset");
            return;
        }
        calendar.setTimeInMillis(getSyncedCurrentTimeMillis());
        event.setEventTime(calendar.getTime());
        JSONObject payload = event.payloadData(dataSource.biCommonEventAttributes());
        activeEventsReport.addEvent(payload);
        BIControllerListener listener = listenerRef.get();
        if (listener != null) {
            listener.didQueueEvent(event, payload);
        }
        // should we send report
        if (event.isCritical() || activeEventsReport.eventsCount() >= dataSource.biMaxReportEvents()) {
            // Flushes at once for a critical event or when the count reaches biMaxReportEvents;
            // with a limit of 50, the 50th event flushes immediately.
            flushReport();
        } else if (reportTimer == null) {
            // Otherwise only the first event of a batch starts the interval timer; later events
            // rely on the one already running.
            startTimer();
        }
    }

    public void queueEvent(BIEvent event) {
        BIControllerDataSource dataSource = dataSourceRef.get();
        if (null == dataSource)// make sure the initialize was called before
            return;
        // On a serial executor the offset request posted here finishes before queueEventInternal
        // checks it; if that fetch fails, the event is still rejected.
        if (clockOffset.notSet()) {
            dataSource.controllerExecutor().execute(clockOffset.setClockOffset);
        }
        dataSource.controllerExecutor().execute(controllerRunnable(MsgType.QueueEvent, event, dataSource));
    }

    private void informQueueError(String error) {
        BIControllerListener listener = listenerRef.get();
        if (listener != null) {
            listener.queueFailed(error);
        } else {
            Log.e(TAG, error);
        }
    }

    public void onAppResumed(Context context) {
        registerDateChangeObserver(context);
    }

    private void flushReport() {
        // The timer is cancelled first so an older timer never stays pending; the early returns
        // below may start a fresh one.
        stopTimer();
        BIControllerDataSource dataSource = dataSourceRef.get();
        if (dataSource == null) {
            return;
        }
        // With no network the events stay queued, and the flag plus a new timer make the flush try
        // again later.
        if (!dataSource.isNetworkConnected()) {
            flushReportWaitingForNetwork = true;
            if (reportTimer == null) {
                startTimer();
            }
            return;
        }
        flushReportWaitingForNetwork = false;
        // An empty report or a missing URL or auth key ends the flush without sending and without
        // clearing the report.
        if (activeEventsReport.eventsCount() == 0) {
            return;
        }
        if (dataSource.biReportURL() == null || dataSource.biAuthKey() == null) {
            return;
        }
        // Sending happens synchronously on whatever thread called flushReport.
        BIReporter.Response response = reporter.report(activeEventsReport.getEvents(), dataSource);
        if (response != null) {
            // didSend is true only for status 200, so any other status or an exception reaches the
            // listener through reportFailed before the cases below.
            if (!response.didSend) {
                flushReportFailed(response.error);
            }
            BIControllerListener listener = listenerRef.get();
            // An exception result has an empty eventsToRetry array, so the retry re-arms only the
            // waiting flag and timer; the unsent events remain in activeEventsReport.
            if (response.error != null) {
                if (response.error.isNetworkAbortError()) {
                    if (listener != null) {
                        listener.reportSent();
                    }
                } else {
                    retryFlushReport(response.eventsToRetry);
                }
                // the active report is kept when sending failed
                return;
            } else if (200 <= response.statusCode && response.statusCode < 300) {
                if (listener != null) {
                    listener.reportSent();
                }
            } else if (500 <= response.statusCode && response.statusCode < 600) {
                retryFlushReport(response.eventsToRetry);
            } else {
                flushReportFailed(new BIReporter.Error("Not OK response from server"));
            }
        }
        activeEventsReport = new BIEventsReport();
    }

    private void flushReportFailed(BIReporter.Error error) {
        BIControllerListener listener = listenerRef.get();
        if (listener == null) {
            return;
        }
        // Example result: "BI report failed: Error{,message=...}" when an error is given, or just
        // the prefix when it is null.
        String errorMessage = "BI report failed";
        if (error != null) {
            errorMessage += ": " + error.toString();
        }
        listener.reportFailed(errorMessage);
    }

    private void retryFlushReport(JSONArray events) {
        if (quickFail())
            return;
        // Running retryFlushInternal inline would add the events to the report that flushReport is
        // about to replace.
        dataSourceRef.get().controllerExecutor().execute(controllerRunnable(MsgType.RetryFlushReport, events));
    }

    private void retryFlushInternal(JSONArray events) {
        // The flag lets onAppNotReachable trigger a flush too, and the timer retries after the
        // interval.
        flushReportWaitingForNetwork = true;
        activeEventsReport.addEvents(events);
        if (reportTimer == null) {
            startTimer();
        }
    }

    private void startTimer() {
        BIControllerDataSource dataSource = dataSourceRef.get();
        if (dataSource == null) {
            return;
        }
        // A non-positive interval disables timed flushes; reportTimer stays null and events wait
        // for a critical event, a full report or a background move.
        if (dataSource.biMaxReportIntervalMs() <= 0) {
            return;
        }
        // A cancelled java.util.Timer cannot be reused, so each schedule creates a new Timer with
        // its own thread.
        reportTimer = new Timer();
        // Posts the flush from the Timer's thread to the controller executor.
        reportTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The data source is re-read when the timer fires, since it may have been
                // collected in the meantime.
                BIControllerDataSource current = dataSourceRef.get();
                if (current != null) {
                    current.controllerExecutor().execute(controllerRunnable(MsgType.FlushReport));
                }
            }
        }, dataSource.biMaxReportIntervalMs());
    }

    private void stopTimer() {
        if (reportTimer != null) {
            reportTimer.cancel();
            reportTimer = null;
        }
    }

    public interface BIControllerListener {
        void reportSent();

        void reportFailed(String error);

        void didQueueEvent(BIEvent event, JSONObject payload);

        void onAppResumed(Context context);

        void queueFailed(String error);
    }

    private Runnable triggerReSyncServerClockRunnable = new Runnable() {
        public void run() {
            syncServerClock();
        }
    };

    private void registerDateChangeObserver(Context context) {
        dateChangedReceiver.register(context, currDate);
    }

    /**
     * Unsets the clock offset on the controller executor and returns the callable that sets it again.
     * Returns null if initialize was not called before.
     */
    private Callable<Void> reSyncServerClockCallable() {
        if (dataSourceRef.get() == null) {
            return null;
        }
        dataSourceRef.get().controllerExecutor().execute(clockOffset.unsetOffset);
        return clockOffset.setClockOffsetCallable;
    }

    /**
     * Creates a runnable for the controller executor that does the work of the given message.
     */
    private Runnable controllerRunnable(final MsgType msgType) {
        // SyncServerClock and FlushIfWaiting have their own cases; every other type, FlushReport
        // included, falls through to flushReport.
        return new Runnable() {
            public void run() {
                switch (msgType) {
                    case SyncServerClock:
                        syncServerClock();
                        break;
                    case FlushIfWaiting:
                        flushIfWaitingForNetwork();
                        break;
                    default:
                        flushReport();
                }
            }
        };
    }

    /**
     * Creates a runnable for the controller executor that does the work of the given message.
     */
    private Runnable controllerRunnable(final MsgType msgType, final Object obj) {
        // Only RetryFlushReport is handled, and obj must then be the JSONArray of events to
        // re-queue.
        return new Runnable() {
            public void run() {
                switch (msgType) {
                    case RetryFlushReport:
                        retryFlushInternal((JSONArray) obj);
                        break;
                }
            }
        };
    }

    /**
     * Creates a runnable for the controller executor that runs the queue event logic.
     */
    private Runnable controllerRunnable(final MsgType msgType, final Object obj1, final BIControllerDataSource controllerDataSource) {
        // obj1 must be a BIEvent; the data source is captured when the task is posted, not re-read
        // when it runs.
        return new Runnable() {
            public void run() {
                switch (msgType) {
                    case QueueEvent:
                        queueEventInternal((BIEvent) obj1, controllerDataSource);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * this function returns true if the controller cannot run
     */
    private boolean quickFail() {
        return null == dataSourceRef.get();
    }

    public interface IClockSync {
        void onServerClockSyncFinished();
    }

    public interface BIControllerDataSource {
        public BICommonEventAttributes biCommonEventAttributes();

        public BIInfo biInfo();

        public URL biReportURL();

        public URL biServerTimeURL();

        public String biAuthKey();

        public String biEncodingKey();

        public int biMaxReportEvents();

        public int biMaxReportIntervalMs();

        public boolean isNetworkConnected();

        Executor controllerExecutor();
    }

    /**
     * Message kinds that select which work a controllerRunnable does.
     */
    private enum MsgType {
        SyncServerClock,
        FlushIfWaiting,
        QueueEvent,
        RetryFlushReport,
        FlushReport
    }
}
