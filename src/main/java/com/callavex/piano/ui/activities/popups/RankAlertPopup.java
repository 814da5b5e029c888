/*
 * Shows a rank dialog and either offers the leaderboard or asks the user to link Facebook or
 * Google. Callers set it up through Builder, which packs rank, song title, artist, score and uid
 * into the fragment arguments that onCreateView and onLoginSuccessful read later. Clicks go to
 * listener objects built with this popup, which reach its private state through the static
 * accessors. Google sign-in first signs out, and CredentialRequestCallback carries on from there.
 * Results come back through onActivityResult into a TokenFetchTask. onLoginSuccessful refreshes
 * user and score data, broadcasts "user_submitted" and marks the dialog for dismissal.
 */
package com.callavex.piano.ui.activities.popups;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import credentials.CredentialRequestCallback;

import com.badoo.mobile.util.WeakHandler;
import com.callavex.piano.R;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.gamewidgets.TaskRunnable;
import com.callavex.piano.ui.activities.ClearLoadingActivity;
import com.callavex.piano.ui.activities.GoogleApiSupport;
import com.callavex.piano.ui.activities.MainActivity;
import com.callavex.piano.ui.fragments.BadConnectionPopup;
import com.callavex.piano.ui.fragments.GalmefenDialogFragment;
import com.callavex.piano.ui.fragments.TokenFetchTask;
import com.callavex.piano.user.InstallationTableWrapper;
import com.callavex.piano.user.GalmefenUser;
import com.callavex.piano.user.songs.MySongs;
import com.callavex.piano.utils.LoginScreen;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.utils.leaderboards.HighscoreTableWrapper;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;
import com.callavex.piano.wrappers.googleplus.GooglePlusHelper;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.parse.facebook.ParseFacebookUtils;

import app.popup.callbacks.RankAlertFacebookClickListener;
import app.popup.callbacks.RankAlertGooglePlusClickListener;
import app.popup.callbacks.RankAlertLeaderboardClickListener;
import app.popup.callbacks.RankAlertNoThanksClickListener;

/**
 * Show alert dialog when user obtains rank, allowing him to view Leaderboards or connect to a social
 * network
 * 
 */
public class RankAlertPopup extends GalmefenDialogFragment implements LoginScreen {

    /**
     * Also returned by getLogTag.
     */
    private static final String TAG = "RankAlertPopup";

    /**
     * When true, onCreateView shows the leaderboard button instead of the connect buttons, even
     * for a user with no linked account.
     */
    public static final String SHOW_LEADERBOARD_BUTTON = "show_leaderboard_button";

    /**
     * Created in onCreate; onLoginSuccessful posts its delayed follow-up task through it.
     */
    private WeakHandler weakHandler;
    /**
     * Each listener receives this popup at field initialisation, before onAttach, so anything they
     * read through the static accessors is null until the popup is attached.
     */
    private View.OnClickListener onLeadearboardClicked = new RankAlertLeaderboardClickListener(this);
    private View.OnClickListener connectGPlusClicked = new RankAlertGooglePlusClickListener(this);
    private View.OnClickListener connectFbClicked = new RankAlertFacebookClickListener(this);
    private View.OnClickListener noThanksClicked = new RankAlertNoThanksClickListener(this);

    /**
     * Assigned only in the connect-buttons branch of onCreateView, so it stays null when the
     * leaderboard is shown.
     */
    private View connectWithGPlusButton;

    private View connectWithFacebookButton;

    private View noThanksButton;

    /**
     * Set in onAttach; null before that, which is why the loading-progress methods check it.
     */
    private Activity activity;

    private GooglePlusHelper.GetTokenCallback googleLoginCallback = new GooglePlusHelper.GoogleLoginCallback(this);

    /**
     * Request code that onActivityResult parses as a GoogleSignInResult.
     */
    public static final int RC_SIGN_IN = 9091;
    /**
     * The same activity as above, cast in onAttach; attaching to an activity that does not
     * implement GoogleApiSupport throws ClassCastException.
     */
    private GoogleApiSupport googleApiSupportActivity;

    /**
     * Set by onLoginSuccessful; onResume dismisses the dialog while it is true.
     */
    private boolean needToDismissDialog = false;


    /**
     * Extras
     */
    public static final String SHOW_FROM = "showFrom";
    /**
     * The uid is also sent as the extra of the "user_submitted" broadcast and passed to the global
     * highscore update.
     */
    public static final String KEY_UID = "keyuid";
    public static final String KEY_SONG_TITLE = "songTitle";
    public static final String KEY_SONG_ARTIST = "songArtist";
    public static final String KEY_GAINED_SCORE = "gainedScore";
    /**
     * Read with getInt, so a missing rank appears as 0, for example "#0".
     */
    public static final String KEY_RANK = "rank";

    /**
     * Builder - use this to show popup
     * 
     * 
     */
    public static class Builder {

        /**
         * Reached only through this() in the public constructor, so args is always set before any
         * setter runs.
         */
        private Builder() {
        }

        private Bundle args;

        private FragmentActivity activity;
        /**
         * Default event label, replaced through analyticsShowAction.
         */
        private String analyticsShowAction = "From song end";

        public Builder(FragmentActivity activity) {
            this();
            this.activity = activity;
            // Each builder gets its own Bundle, and every setter writes into it.
            this.args = new Bundle();
        }

        public Builder setArtist(String artist) {
            this.args.putString(KEY_SONG_ARTIST, artist);
            return this;
        }

        public Builder setGainedScore(int gainedScore) {
            this.args.putInt(KEY_GAINED_SCORE, gainedScore);
            return this;
        }

        public Builder setRank(int rank) {
            this.args.putInt(KEY_RANK, rank);
            return this;
        }

        public Builder setTitle(String title) {
            this.args.putString(KEY_SONG_TITLE, title);
            return this;
        }

        public Builder setUid(String uid) {
            this.args.putString(KEY_UID, uid);
            return this;
        }

        /**
         * Sets only the flag; it does not change the connection checks that onCreateView also
         * applies.
         */
        public Builder withLeadearboardsButton() {
            this.args.putBoolean(SHOW_LEADERBOARD_BUTTON, true);
            return this;
        }

        public void show() {
            // Each call creates a new popup, so calling show twice opens two dialogs.
            final RankAlertPopup current = new RankAlertPopup();
            current.setArguments(this.args);
            current.show(activity.getSupportFragmentManager(), null);

            // The "Show" event always carries the value 0 and the label chosen on the builder.
            AnalyticsWrapper.getAnalytics().trackEvent("Leaderboard rank alert",
                    "Show", analyticsShowAction, 0L);
        }

        /**
         * This is for analytics, to know what action shown the dialog
         * 
         * @param action The action
         */
        public Builder analyticsShowAction(String action) {
            this.analyticsShowAction = action;
            return this;
        }

    }

    // Static accessors used by the click listeners
    public static Activity getAttachedActivity(RankAlertPopup popup) {
        // Null until onAttach has run.
        return popup.activity;
    }

    public static GoogleApiSupport getGoogleApiSupport(RankAlertPopup popup) {
        return popup.googleApiSupportActivity;
    }

    public static void startGoogleSignIn(RankAlertPopup popup) {
        // Starts the sign-out-then-sign-in chain in googleSignIn.
        popup.googleSignIn();
    }

    public static boolean checkNetworkConnection(RankAlertPopup popup) {
        // Shows a BadConnectionPopup as a side effect when it returns false.
        return popup.networkConnectionExists();
    }

    @Override
    public void onAttach(Activity activity) {
        // The fields are set before super.onAttach, so they are ready for any code that runs
        // during attachment.
        this.activity = activity;
        googleApiSupportActivity = (GoogleApiSupport) activity;
        AnalyticsWrapper.getAnalytics().trackScreen("Leaderboard rank alert");
        // The play count is reset every time the popup attaches, including a reattach after the
        // activity is recreated.
        GalmefenSettings.getInstance().resetUserPlayCount();
        super.onAttach(activity);
    }

    public RankAlertPopup() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Bound to the main looper, so runnables posted from onLoginSuccessful run on the UI
        // thread, whatever thread calls it.
        weakHandler = new WeakHandler(Looper.getMainLooper());
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rankAlert = inflater.inflate(R.layout.activity_rank_alert_popup, container, false);
        final TextView rankDescription = (TextView) rankAlert
                .findViewById(R.id.rank_popup_description);
        // The font is loaded from application assets each time the view is created.
        final Typeface myTypeface = Typeface.createFromAsset(GalmefenApplication.getInstance()
                .getAssets(), "Roboto-Regular.ttf");
        final TextView rankView = (TextView) rankAlert.findViewById(R.id.rank_number);

        noThanksButton = rankAlert.findViewById(R.id.rank_popup_no_thanks_button);
        noThanksButton.setOnClickListener(noThanksClicked);

        // Fragment arguments must be set, as the Builder does; a bare instance would fail here.
        // Any one of the three conditions selects leaderboard mode.
        if (GalmefenUser.isConnectedToFacebook() || GalmefenUser.isConnectedToGooglePlus()
                || getArguments().getBoolean(SHOW_LEADERBOARD_BUTTON, false)) {
            // already connected or leaderboard requested: hide the connect buttons
            rankAlert.findViewById(R.id.connect_buttons).setVisibility(View.INVISIBLE);
            View leaderboard = rankAlert.findViewById(R.id.leaderboard_button);
            // In this branch the connect buttons are hidden, so only the leaderboard and "no
            // thanks" buttons respond.
            leaderboard.setOnClickListener(onLeadearboardClicked);

        } else {
            connectWithFacebookButton = rankAlert.findViewById(R.id.fb_connect_button);
            connectWithFacebookButton.setOnClickListener(connectFbClicked);

            connectWithGPlusButton = rankAlert.findViewById(R.id.gplus_connect_button);

            // enable GPlus button only if we have the API on the device
            if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity()
                    .getApplicationContext()) == ConnectionResult.SUCCESS) {
                // Only a SUCCESS status enables the Google button. Any other status uses GONE,
                // which removes it from the layout, while the leaderboard below uses INVISIBLE and
                // keeps its space.
                connectWithGPlusButton.setOnClickListener(connectGPlusClicked);
                connectWithGPlusButton.setVisibility(View.VISIBLE);
            } else {
                connectWithGPlusButton.setVisibility(View.GONE);
            }

            View leaderboard = rankAlert.findViewById(R.id.leaderboard_button);
            leaderboard.setVisibility(View.INVISIBLE);
        }

        // The rank is passed as a string first and the song title second, in the order the format
        // string receives them.
        rankDescription.setText(String.format(getString(R.string.rank_popup_description), String
                .valueOf(getArguments().getInt(KEY_RANK)), getArguments()
                .getString(KEY_SONG_TITLE)));
        // For rank 12 this shows "#12".
        rankView.setText("#" + String.valueOf(getArguments().getInt(KEY_RANK)));
        rankView.setTypeface(myTypeface);
        // Relies on the dialog already existing when the view is created.
        setBackgroundColor();
        return rankAlert;
    }

    /**
     * Signs out of the current Google session; the result callback continues from there.
     */
    private void googleSignIn() {
        // Signing out first clears any cached account; the callback gets this popup and the value
        // 2 and continues the flow.
        PendingResult<Status> result = Auth.GoogleSignInApi.signOut(googleApiSupportActivity.getGoogleApiClient());
        result.setResultCallback(new CredentialRequestCallback(this, 2));
    }

    /**
     * Handles the result of the Google sign-in activity.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        GalmefenLog.debug(TAG, "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            GalmefenLog.debug(TAG, "handleSignInResult:" + result.isSuccess());
            GoogleSignInAccount acct = result.getSignInAccount();
            // The token fetch runs on the shared thread pool, so it can run alongside other
            // AsyncTasks.
            new TokenFetchTask(this, acct,1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // Signed out, show unauthenticated UI.
            GalmefenLog.debug(TAG, "handleSignInResult failed, status: " + result.getStatus());
            // On failure the spinner is hidden, and the song book is shown only when the host is
            // MainActivity.
            this.hideLoadingProgress();
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).showSongBookFragment();
            }
        }
    }


    @Override
    public void setBackgroundColor() {
        // Integer.MIN_VALUE is 0x80000000 as ARGB: alpha 0x80 with zero RGB, a half-transparent
        // black.
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(Integer.MIN_VALUE));
    }

    @Override
    public void showLoadingProgress() {
        // Does nothing before attach; startLoading needs the activity.
        if (activity != null) {
            ClearLoadingActivity.startLoading(activity);
        }
    }

    @Override
    public void hideLoadingProgress() {
        if (activity != null) {
            // finishLoading takes no activity, but it still runs only while attached, matching
            // showLoadingProgress.
            ClearLoadingActivity.finishLoading();
        }
    }

    @Override
    public void onLoginSuccessful() {
        GalmefenLog.verbose(TAG, "onLoginSuccessful");
        // The user data is refreshed again after the submission below.
        GalmefenUser.updateUserFromDevice();
        HighscoreTableWrapper.cleanRecentResults();

        MySongs.saveMySongsToDBAsync();
        // The local song list is cleared right after the asynchronous save is started.
        MySongs.clear();

        // Uses the uid from the arguments, which is null if the builder never called setUid.
        HighscoreTableWrapper.updateHighscoreGlobal(getArguments().getString(KEY_UID));
        notifyUserSubmitted();
        // The dialog closes on its next resume; a TaskRunnable is also posted to run after 1500
        // ms.
        needToDismissDialog = true;
        GalmefenUser.updateUserFromDevice();
        InstallationTableWrapper.updateUser();
        // continue after a short delay
        weakHandler.postDelayed(new TaskRunnable(this, 18), 1500);
    }

    /**
     * Requires an attached activity; activity is dereferenced without a null check.
     */
    public void notifyUserSubmitted() {
        // notify on user submission 
        final Intent intent = new Intent("user_submitted");
        intent.putExtra(KEY_UID, getArguments().getString(KEY_UID));
        // Sends an implicit broadcast with action "user_submitted" and the uid under KEY_UID, for
        // receivers registered elsewhere.
        activity.sendBroadcast(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers the case where login finished while the dialog was in the background, such as
        // during a sign-in activity.
        if (needToDismissDialog) {
            this.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDetach() {

        super.onDetach();
        // Logs a "Close" event on every detach, whether the user closed the dialog or the activity
        // was torn down.
        AnalyticsWrapper.getAnalytics().trackEvent("Leaderboard rank alert",
                "Close", "rank", 0L);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        // Google sign-in results are parsed here; auth-recovery results go to the Intent overload,
        // and any other code is handed to ParseFacebookUtils.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
            handleSignInResult(result);
        } else if (requestCode == REQUEST_CODE_RECOVER_FROM_AUTH_ERROR) {
            handleSignInResult(intent);
        } else {
            ParseFacebookUtils.onActivityResult(requestCode, responseCode, intent);
        }
    }

    private boolean networkConnectionExists() {
        if (!GalmefenApplication.isNetworkConnected()) {
            BadConnectionPopup badConnectionPopup = BadConnectionPopup
                    .newInstance(getString(R.string.bad_connection_msg_create_account),
                            getString(R.string.dialog_confirm_report_problem_button_ok), true);
            // Uses getActivity() rather than the stored field, so it needs the fragment to be
            // attached to a FragmentActivity.
            badConnectionPopup.show(getActivity().getSupportFragmentManager(), null);
            return false;
        }
        return true;
    }

    /**
     * Request code for auth-error recovery, routed in onActivityResult to
     * handleSignInResult(Intent).
     */
    public static final int REQUEST_CODE_RECOVER_FROM_AUTH_ERROR = 1501;

    private void handleSignInResult(Intent data) {
        // Needs both the intent and its extras. A missing account-name extra is still passed on as
        // null.
        if (data != null && data.getExtras() != null) {
            String accountName = data.getExtras().getString(AccountManager.KEY_ACCOUNT_NAME);
            // Same task class as the GoogleSignInResult path, but it gets an account name and the
            // value 2 instead of an account and 1.
            new TokenFetchTask(this, accountName,2).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            if (data != null) {
                GalmefenLog.info(TAG, "handleSignInResult failed, status: " + data);
            } else {
                GalmefenLog.info(TAG, "Google sign-in returned empty result.");
            }
            this.hideLoadingProgress();
            // Unlike the other overload, this one also checks activity for null before the
            // instanceof test.
            if (activity != null && activity instanceof MainActivity) {
                ((MainActivity) activity).showSongBookFragment();
            }
        }
    }

    public static String getLogTag() {
        return TAG;
    }
}
