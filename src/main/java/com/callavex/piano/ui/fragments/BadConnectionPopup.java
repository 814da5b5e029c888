/*
 * Shows a dialog telling the user the connection is bad, with one button; its label and message
 * come from arguments that the newInstance factories build. Two flag bits decide behavior:
 * cancellable lets back or the button close it at once, and autoclosable makes it close on resume
 * when the network is up. When it is autoclosable and the network is down, onResume starts a
 * background thread running a connection-check runnable, and onPause interrupts that thread.
 */
package com.callavex.piano.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.badoo.mobile.util.WeakHandler;
import com.callavex.piano.R;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

public class BadConnectionPopup extends GalmefenDialogFragment implements View.OnClickListener{

  /**
   * Argument keys that newInstance writes and that onCreate and onCreateView read back.
   */
  private static final String MESSAGE_EXTRA = "message_extra";
  private static final String BUTTON_TITLE_EXTRA = "button_title_extra";
  private static final String IS_CANCELLABLE_EXTRA = "cancellable_extra";
  private static final String IS_AUTOCLOSABLE_EXTRA = "autoclosable_extra";
  private final String TAG = this.getClass().getSimpleName();
  public static final int FLAG_CANCELLABLE = 0x1; // cancellable in both sense - user pressed retry button or just pressed "back"
  public static final int FLAG_AUTOCLOSABLE = 0x2; // autoclosable - when connection restores it's closing automatically
  private Thread bgThread;
  private boolean isCancellable;
  private boolean isAutoclosable;
  private WeakHandler weakHandler;
  /**
   * Handed to the new bgThread created on each resume.
   */
  private Runnable checkConnectionRunnable = new TaskRunnable(this, 5);

  /**
   * Flags 0x1 | 0x2 give 0x3, so the default popup is both cancellable and autoclosable.
   */
  public static BadConnectionPopup newInstanceDefault (Activity activity){
    return newInstance(activity.getString(R.string.bad_connection_msg), activity.getString(R.string.dialog_confirm_report_problem_button_ok), FLAG_AUTOCLOSABLE | FLAG_CANCELLABLE);
  }

  public static BadConnectionPopup newInstance (int messageRes, int buttonTitleRes, int flags){
    return newInstance(GalmefenApplication.getInstance().getResources().getString(messageRes), GalmefenApplication.getInstance().getResources().getString(buttonTitleRes), flags);
  }

  /**
   * Autoclosable is always added and only cancellable depends on the argument, e.g. false gives
   * flags 0x2.
   */
  public static BadConnectionPopup newInstance(String message, String buttonTitle, boolean isCancellable){
    return newInstance(message, buttonTitle, (isCancellable ? FLAG_CANCELLABLE : 0x0) | FLAG_AUTOCLOSABLE);
  }

  public static BadConnectionPopup newInstance(String message, String buttonTitle, int flags){

    Bundle bundle = new Bundle();
    bundle.putString(MESSAGE_EXTRA, message);
    bundle.putString(BUTTON_TITLE_EXTRA, buttonTitle);
    // Flags are stored as two booleans, so bits other than these two are dropped.
    bundle.putBoolean(IS_CANCELLABLE_EXTRA, (flags & FLAG_CANCELLABLE) != 0);
    bundle.putBoolean(IS_AUTOCLOSABLE_EXTRA, (flags & FLAG_AUTOCLOSABLE) != 0);

    BadConnectionPopup dialog = new BadConnectionPopup();
    dialog.setArguments(bundle);
    return dialog;
  }

  public static BadConnectionPopup newInstance(int messageResId, int titleResId, boolean isCancellable){
    return newInstance(GalmefenApplication.getInstance().getResources().getString(messageResId), GalmefenApplication.getInstance().getResources().getString(titleResId), isCancellable);
  }

  public static String getLogTag(BadConnectionPopup popup) {
    return popup.TAG;
  }

  /**
   * Created lazily on first call and bound to the main looper, so work posted to it runs on the UI
   * thread.
   */
  public WeakHandler getWeakHandler() {
    if (weakHandler == null) {
      weakHandler = new WeakHandler(Looper.getMainLooper());
    }
    return weakHandler;
  }

  @Override
  public void onClick(View view) {
    // A cancellable popup closes on any press; otherwise a press closes it only when the network
    // is connected and is ignored while offline.
    if (view.getId() == R.id.retry_btn) {
      if (isCancellable) {
        dismiss();
        return;
      }

      if (GalmefenApplication.isNetworkConnected()) {
        dismiss();
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Arguments must come from newInstance; setCancelable also controls whether back closes the
    // dialog.
    this.isCancellable = getArguments().getBoolean(IS_CANCELLABLE_EXTRA);
    this.isAutoclosable = getArguments().getBoolean(IS_AUTOCLOSABLE_EXTRA);
    this.setCancelable(isCancellable);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.activity_bad_connection_popup, container, false);
    // A missing or null argument string falls back to the default retry label or message resource.
    view.findViewById(R.id.retry_btn).setOnClickListener(this);
    ((TextView)view.findViewById(R.id.retry_btn)).setText(getArguments().getString(BUTTON_TITLE_EXTRA, getString(R.string.retry)));
    ((TextView)view.findViewById(R.id.bad_connection_message)).setText(getArguments().getString(MESSAGE_EXTRA, getString(R.string.bad_connection_message)));
    setBackgroundColor();
    return view;
  }

  @Override
  public void onPause() {
    GalmefenLog.info(TAG, " >> onPause");
    // Interrupts the check thread if it is still running; each later resume creates a new thread.
    if (bgThread != null && bgThread.isAlive()) {
      bgThread.interrupt();
      GalmefenLog.info(TAG, "bgThread interupted");
    }

    super.onPause();
    GalmefenLog.info(TAG, " << onPause");
  }

  @Override
  public void onResume() {
    GalmefenLog.info(TAG, " >> onResume");
    // If the connection is already back, an autoclosable popup closes before it is seen. Otherwise
    // only an autoclosable popup starts the check thread, and any other popup waits for the
    // button.
    if (GalmefenApplication.isNetworkConnected() && isAutoclosable) {
      dismiss();
    } else {
      if (isAutoclosable) {
        bgThread = new Thread(checkConnectionRunnable);
        bgThread.start();
      }
    }

    GalmefenLog.info(TAG, " << onResume");
    super.onResume();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // deliberately skips the superclass call, so no state is saved
  }

  @Override
  public void onStart() {
    GalmefenLog.info(TAG, " >> onStart");
    AnalyticsWrapper.getAnalytics().trackScreen("Internet Disconnection Popup");
    super.onStart();

    GalmefenLog.info(TAG, " << onStart");
  }
}
