/*
 * Login screen offering Facebook, Google, email sign-up, email login and forgot-password actions;
 * initViews attaches click listeners, each built with this fragment. Results come back through
 * onActivityResult. Email login or sign-up with RESULT_OK leads to onLoginSuccessful. A Google
 * sign-in result goes to handleSignInResult(Task), which logs in to Parse with the Google account,
 * and an auth-error recovery result goes to handleSignInResult(Intent), which starts a token
 * fetch. onLoginSuccessful flags the parent AccountFragment to switch to the songbook, refreshes
 * user and installation data, clears local songs and highscores, and resumes the songbook on the
 * UI thread. The host is kept as a MainActivity in the activity field, which is first set in
 * onCreateView, so code that uses it needs the view to have been created.
 */
package com.callavex.piano.ui.fragments;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.callavex.piano.R;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.bi.events.BI;
import com.callavex.piano.bi.reporters.AccountLoginFragmentReporter;
import com.callavex.piano.ui.activities.ClearLoadingActivity;
import com.callavex.piano.ui.activities.MainActivity;
import com.callavex.piano.ui.activities.popups.EmailSentActivity;
import com.callavex.piano.ui.uiutils.UiUtils;
import com.callavex.piano.user.BalanceTableWrapper;
import com.callavex.piano.user.InstallationTableWrapper;
import com.callavex.piano.user.SubscriptionsHelperBase;
import com.callavex.piano.user.GalmefenUser;
import com.callavex.piano.user.songs.MySongs;
import com.callavex.piano.utils.LoginScreen;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.utils.leaderboards.HighscoreTableWrapper;
import com.callavex.piano.wrappers.parse.ParseHelper;
import com.callavex.piano.wrappers.parse.TransactionsTableWrapper;
import com.callavex.piano.wrappers.purchase.RewardItem;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;
import com.parse.ParseUser;

public class AccountLoginFragment extends BaseFragment implements LoginScreen, GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = "AccountLoginFragment";
    public static final int REQUEST_CODE_RECOVER_FROM_AUTH_ERROR = 1501;
    /**
     * Request codes that onActivityResult dispatches on; the login and sign-up codes both lead to
     * onLoginSuccessful when the result is RESULT_OK.
     */
    private static final int    LOGIN_REQUEST_CODE    = 0;
    private static final int    SIGNUP_REQUEST_CODE   = 1;
    public static final int RC_SIGN_IN = 9081;
    private AccountLoginFragmentReporter reporter = new AccountLoginFragmentReporter();
    /**
     * Set by a cast in onCreateView, so hosting this fragment in any activity other than
     * MainActivity throws ClassCastException; until then it is null.
     */
    private MainActivity activity;
    private View.OnClickListener mOnLoginClickListener = new LoginClickListener(this);
    private View.OnClickListener mOnSignUpClickListener = new SignUpEmailClickListener(this);
    private View.OnClickListener mOnFbConnectClickListener = new FacebookSignInClickListener(this);
    private AccountLoginListener loginCallback;
    private View.OnClickListener whyShouldConnectListener = new WhyShouldConnectClickListener(this);

    public AccountLoginFragment() {

    }

    /**
     * Returns the same field as getHostActivity, so both are null before onCreateView.
     */
    public static MainActivity getMainActivity(final AccountLoginFragment fragment) {
        return fragment.activity;
    }

    public static MainActivity getHostActivity(final AccountLoginFragment fragment) {
        return fragment.activity;
    }

    public static String getLogTag() {
        return TAG;
    }

    public static AccountLoginFragmentReporter getReporter(final AccountLoginFragment fragment) {
        return fragment.reporter;
    }

    /**
     * Returns false after showing a bad-connection popup on the host activity; returns true
     * without any UI when a network is present.
     */
    public static boolean checkNetworkConnection(final AccountLoginFragment fragment) {
        return fragment.networkConnectionExists();
    }

    public static void startGoogleSignIn(final AccountLoginFragment fragment) {
        fragment.googleSignIn();
    }

    public static void awardForFacebookConnect(final AccountLoginFragment fragment) {
        fragment.awardForConnectToFaceboock();
    }

    private void initViews(final View view) {
        view.findViewById(R.id.fb_connect_button).setOnClickListener(this.mOnFbConnectClickListener);
        View gplusButton = view.findViewById(R.id.gplus_connect_button);
        // The Google button gets a listener and is shown only when Play services report SUCCESS;
        // any other status hides it with GONE, so it takes no layout space.
        int statusCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity().getApplicationContext());
        if(statusCode == ConnectionResult.SUCCESS) {
            gplusButton.setOnClickListener(new GooglePlusSignInClickListener(this));
            gplusButton.setVisibility(View.VISIBLE);
        }else{
            gplusButton.setVisibility(View.GONE);
        }
        view.findViewById(R.id.why_connect_link).setOnClickListener(this.whyShouldConnectListener);
        view.findViewById(R.id.login_link).setOnClickListener(this.mOnLoginClickListener);
        view.findViewById(R.id.mail_connect_button).setOnClickListener(this.mOnSignUpClickListener);
        view.findViewById(R.id.forgot_password_link).setOnClickListener(new ForgotPasswordClickListener(this));
    }
    /**
     * Awarding stops early when the user has a subscription, when no Facebook-connect reward is
     * configured, or when the reward is single-use and the balance already records a Facebook
     * connection. A null coin count becomes 0: the balance is still saved, a 0-coin transaction is
     * recorded under the reward id and the connection is marked. Marking comes after the coins are
     * added, so this same call still pays a single-use reward the first time.
     */
    private void awardForConnectToFaceboock() {
        GalmefenLog.verbose( TAG, "awardForConnectToFaceboock");
        if(SubscriptionsHelperBase.hasSubscription()) {
            GalmefenLog.verbose( TAG, "User has Subscription so awarding is canceled");
            return;
        }
        RewardItem reward = GalmefenSettings.getInstance().getRewardItemFBConnect();
        if( reward == null ) {
            return;
        }
    
        if(reward.isSingleUse() && BalanceTableWrapper.getInstance().didConnectToFacebook()) {
            return;
        }
        int coins = 0;
        if(reward.getCointsCount() != null) {
            coins = reward.getCointsCount();
        }
        BalanceTableWrapper.getInstance().addCoins(coins);
        BalanceTableWrapper.getInstance().save();
        TransactionsTableWrapper.earnCoins(coins, reward.getId());
        BalanceTableWrapper.getInstance().connectedToFacebook();
        // Passes the awarded amount and an action string to the host so it can show the new
        // balance.
        activity.updateCoinsBalance(coins, "com.callavex.piano.PUSH_GRANT_COINS");
    }
   
    /**
     * Called only from onLoginSuccessful through UiUtils.executeInUi, so both host calls are
     * queued on the UI thread.
     */
    private void updateBalanceAndResumeSongbook(){
            activity.updateCoinsBalance();
            activity.resumeSongBookAfterLogin(true);
    }
        private boolean networkConnectionExists() {
                if (!GalmefenApplication.isNetworkConnected()) {
                        final BadConnectionPopup popup = BadConnectionPopup.newInstance(
                                        getString(R.string.bad_connection_msg_create_account),
                                        getString(R.string.dialog_confirm_report_problem_button_ok),
                                        true);

                        // getActivity is dereferenced without a check, so this must run while the
                        // fragment is attached.
                        final FragmentActivity activity = this.getActivity();
                        popup.show(activity.getSupportFragmentManager(), null);

                        return false;
                }
                return true;
        }

        @Override
        public void hideLoadingProgress() {
                GalmefenLog.debug(TAG, ">> hideLoadingProgress");
                // Loading is shown as a separate activity that showLoadingProgress starts, so
                // hiding it means finishing that activity.
                ClearLoadingActivity.finishLoading();
        }

        @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        GalmefenLog.verbose(TAG, "onActivityResult, requestCode " + requestCode + ", resultCode " + resultCode +" data "+ data);
        // Handle the login/signup results
        if (requestCode == LOGIN_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                onLoginSuccessful();
            }
        } else if (requestCode == SIGNUP_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                onLoginSuccessful();
            }
        }else if (requestCode == RC_SIGN_IN) {
            // Other result codes are ignored; no loading screen was started before this point, so
            // there is none to hide.
            if (resultCode == Activity.RESULT_OK) {
                GalmefenLog.debug(TAG, "GoogleSignIn: back from Google Sign in dialog");
                // The Task returned from this call is always completed, no need to attach
                // a listener.
                final Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                GalmefenLog.debug(TAG, "GoogleSignIn: back from Google Sign in dialog, got account from intent");
                handleSignInResult(task);
                GalmefenLog.debug(TAG, "GoogleSignIn: back from handle sign in result");
            }
        } else if (requestCode == REQUEST_CODE_RECOVER_FROM_AUTH_ERROR) {
            // Handled whatever the resultCode is; the Intent overload decides from the extras
            // alone.
            handleSignInResult(data);
        }
    }

    @Override
    public void onConnectionFailed(@NonNull final ConnectionResult connectionResult) {
        UiUtils.makeToast(this.getContext(), "Google Sign in connect - failed", Toast.LENGTH_LONG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        activity = (MainActivity) this.getActivity();
        // On every view creation the context is set to ACCOUNT_SIGN_UP and both the login and
        // create-account screens are reported as displayed.
        reporter.biContext(BI.ContextField.ACCOUNT_SIGN_UP);
        final View view = inflater.inflate(R.layout.fragment_account_login, container, false);
        initViews(view);
        reporter.loginDisplayed();
        reporter.createAccountDisplayed();
        return view;
    }

    @Override
    public void onLoginSuccessful() {
        GalmefenLog.verbose(TAG, "onLoginSuccessful");
        // Only the switch is flagged here; the parent performs it on its next onResume. A callback
        // of any type other than AccountFragmentListener would throw ClassCastException at this
        // cast.
        if(this.loginCallback != null) {
                ((AccountFragmentListener) this.loginCallback).fragment.requestSongbookSwitch();
        }
        GalmefenUser.updateUserFromDevice();
        MySongs.saveMySongsToDBAsync();
        MySongs.clear();
        HighscoreTableWrapper.cleanRecentResults();
        // The email-verification screen opens only when the user is connected to neither Facebook
        // nor Google, has not yet been awarded for email verification and has no subscription.
        if( !GalmefenUser.isConnectedToFacebook() && !GalmefenUser.isConnectedToGooglePlus() &&
                    !BalanceTableWrapper.getInstance().didAwardedForEmailVerification() &&
                    !SubscriptionsHelperBase.hasSubscription()
         ) {
            Intent i = new Intent(activity, EmailSentActivity.class);
            activity.startActivity(i);
        }
        GalmefenUser.updateUserFromDevice();
        InstallationTableWrapper.updateUser();
        // Closes any loading activity opened by showLoadingProgress, for example the one started
        // during Google login.
        hideLoadingProgress();

        if(activity != null){
            GalmefenLog.debug(TAG, "onLoginSuccessful resuming songbook");
            // Queued for the UI thread, so the balance refresh and songbook resume run after this
            // method returns.
            UiUtils.executeInUi(() -> this.updateBalanceAndResumeSongbook());
        }
        GalmefenLog.debug(TAG, "onLoginSuccessful done");
    }

        @Override
        public void onResume() {
                super.onResume();
        }

    @Override
    public void onStop() {
        super.onStop();

        // Reported on every stop, whether or not a login took place.
        reporter.loginDoneClicked();
    }

    /**
     * Set by AccountFragment once, when it creates this child.
     */
    public void setLoginCallback(final AccountLoginListener loginCallback) {
        this.loginCallback = loginCallback;
    }

        @Override
        public void showLoadingProgress() {
                GalmefenLog.debug(TAG, ">> showLoadingProgress");
                ClearLoadingActivity.startLoading(activity);
        }


    /**
     * The options ask for email, profile and an ID token for the configured web client id. With
     * both a Parse user and a previous Google account, the Google client is signed out first and
     * the sign-in intent starts only after that completes. In every other case, a runnable on the
     * UI thread starts the flow.
     */
    private void googleSignIn() {
        final GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(this.getString(R.string.default_web_client_id)).
                        requestProfile()
                .build();

        final GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);
        GoogleSignInAccount lastAccount = GoogleSignIn.getLastSignedInAccount(activity);
        if( ParseUser.getCurrentUser() != null && lastAccount != null ) {
            // continueWith runs its continuation on the main thread once signOut completes,
            // whether signOut succeeded or failed.
            mGoogleSignInClient.signOut().continueWith((options) -> {
                    Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                    startActivityForResult(signInIntent, RC_SIGN_IN);
                    return null;
            });
        }else if( ParseUser.getCurrentUser() != null ){
            // The last argument differs only by whether a Parse user exists; its meaning lies in
            // GoogleSignInIntentRunnable.
            activity.runOnUiThread(new GoogleSignInIntentRunnable(this, mGoogleSignInClient,0));
        }else{
            activity.runOnUiThread(new GoogleSignInIntentRunnable(this, mGoogleSignInClient,1));
        }
    }


    /**
     * getResult throws ApiException on a failed sign-in; that path only logs, and no loading
     * screen is shown. On success the loading screen opens before the Parse login, and
     * DelayedLoginCallback receives both this fragment and the account.
     */
    private void handleSignInResult(@NonNull final Task<GoogleSignInAccount> completedTask) {
        try {
            GalmefenLog.debug(TAG, "GoogleSignIn: handleSignInResult");
            final GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            GalmefenLog.debug(TAG, "GoogleSignIn: got account");
            showLoadingProgress();
            GalmefenLog.debug(TAG, "GoogleSignIn: starting logInGoogle");
            ParseHelper.logInGoogle(account, null, activity, new DelayedLoginCallback(this, account));
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            GalmefenLog.error(TAG, "signInResult:failed code=" + e.getStatusCode());

        }
    }

    /**
     * An intent with extras starts a token fetch for the account name in those extras, which may
     * be null if that extra is missing. A null intent or one without extras logs, hides loading
     * and sends a MainActivity host back to the songbook.
     */
    private void handleSignInResult(final Intent intent) {
        if(intent !=  null && intent.getExtras() !=null) {
            String email = intent.getExtras().getString(AccountManager.KEY_ACCOUNT_NAME);
            TokenFetchTask mTask = new TokenFetchTask(this, email, 0);
            // THREAD_POOL_EXECUTOR lets the task run in parallel rather than queue behind other
            // AsyncTasks on the default serial executor.
            mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else{
            if (intent != null) {
                GalmefenLog.info(TAG, "handleSignInResult failed, status: " + intent);
            } else {
                GalmefenLog.info(TAG, "Google sign-in returned empty result.");
            }
                hideLoadingProgress();
                if(this.getActivity() != null && this.getActivity() instanceof MainActivity) {
                        ((MainActivity) this.getActivity()).showSongBookFragment();
                }
        }
    }
}
