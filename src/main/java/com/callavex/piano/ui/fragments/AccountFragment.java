/*
 * Hosts a single container view and shows either a login child fragment or an account-update child
 * fragment, depending on whether a current user exists who is not logged in anonymously. Every
 * child swap goes through attachFragment, which commits at once only while mAllowedTransaction is
 * true; otherwise it stores the transaction in mPendingTransaction, and onResume commits it later.
 * mAllowedTransaction is set at the end of onResume and cleared in onPause and
 * onSaveInstanceState. A flag set by requestSongbookSwitch makes the next onResume ask
 * MainActivity to resume the songbook, and signing out clears cached songs and recent highscores
 * before login is shown again.
 */
package com.callavex.piano.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.callavex.piano.R;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.bi.events.BI;
import com.callavex.piano.ui.activities.MainActivity;
import com.callavex.piano.user.GalmefenUser;
import com.callavex.piano.user.songs.MySongs;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.utils.leaderboards.HighscoreTableWrapper;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

import org.jetbrains.annotations.NotNull;

public class AccountFragment extends BaseFragment {

    private static final String TAG = "AccountFragment";

    private AccountLoginFragment mAccountLoginFragment;
    private AccountUpdateFragment mAccountUpdateFragment;

    /**
     * The two callbacks are separate AccountFragmentListener instances wrapping this fragment;
     * AccountLoginFragment casts its login callback back to AccountFragmentListener to reach the
     * fragment.
     */
    private AccountLoginListener mLoginCallback = new AccountFragmentListener(this);
    private AccountListenerMarker mLogoutCallback = new AccountFragmentListener(this);

    /**
     * Only one deferred transaction is kept, so two swaps while deferred leave only the later one
     * to be committed on resume.
     */
    private FragmentTransaction mPendingTransaction;
        private boolean              mAllowedTransaction = false;
        private boolean shouldSwitchToSongbook = false;
        private void attachFragment(final Fragment fragment) {
                this.attachFragment(fragment, false);
        }
        /**
         * A replace marked important is added to the back stack; the immediate path calls
         * executePendingTransactions, so the new child is in place before this method returns.
         */
        private void attachFragment(final Fragment fragment, final boolean isImportant) {
                final FragmentManager fm = this.getChildFragmentManager();

                final FragmentTransaction transaction = fm.beginTransaction();
                transaction.replace(R.id.fragment_container, fragment);
                if (isImportant) {
                        transaction.addToBackStack(null);
                }

                if (mAllowedTransaction) {
                        transaction.commitAllowingStateLoss();
                        fm.executePendingTransactions();
                } else {
                        mPendingTransaction = transaction;
                }
        }

    @Override
    public String getTitle() {
        return getString(R.string.account_title);
    }

    /**
     * Both created children get every result and each filters by its own request codes; a child
     * that was never shown is null and gets nothing.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GalmefenLog.verbose(TAG, " >> onActivityResult, requestCode " + requestCode
                + ", resultCode " + resultCode);
        if (mAccountLoginFragment != null) {
             mAccountLoginFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (mAccountUpdateFragment != null)  {
            mAccountUpdateFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // On the login path, showAccountLoginFragment runs afterwards from onViewCreated and
        // overwrites this context with ACCOUNT_SIGN_IN.
        GalmefenApplication.biManager().updateBiContext(BI.ContextField.ACCOUNT_CREATE);
        final View view = inflater.inflate(R.layout.fragment_container, container, false);
        AnalyticsWrapper.getAnalytics().trackScreen("Account");
        return view;
    }


    @Override
    public void onPause() {
        super.onPause();
        // From here until the next onResume, swaps are stored rather than committed.
        mAllowedTransaction = false;
    }

    @Override
    public void onResume() {
        GalmefenLog.verbose(TAG, " >> onResume");
        super.onResume();
        // The flag is consumed once, so a single requestSongbookSwitch causes at most one resume
        // of the songbook.
        if(this.shouldSwitchToSongbook){
           MainActivity mainActivity = (MainActivity) getActivity();
           if (mainActivity != null) {
               mainActivity.resumeSongBookAfterLogin(true);
           }
           this.shouldSwitchToSongbook = false;
        }
        if (mPendingTransaction != null) {
            // Unlike the immediate path, this commit is not followed by
            // executePendingTransactions, so the swap runs later on the main thread.
            mPendingTransaction.commitAllowingStateLoss();
            mPendingTransaction = null;
        }
        mAllowedTransaction = true;
        Activity activity = getActivity();
        if (activity != null) {
            activity.sendBroadcast(new Intent("update_navigation_drawer_action"));
        }
        GalmefenLog.verbose(TAG, " << onResume");
    }


    @Override
    public void onSaveInstanceState(@NotNull Bundle outState) {
        // Cleared before the state is saved, so any swap requested after this point waits for
        // onResume.
        mAllowedTransaction = false;
        super.onSaveInstanceState(outState);
    }

        @Override
        public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
                super.onViewCreated(view, savedInstanceState);
                // A null user and an anonymous user both get the login screen.
                if ((GalmefenUser.getCurrentUser() != null) && !GalmefenUser.isLoggedAnonymous()) {
                        // user is logged in
                        showAccountUpdateFragment();
                } else {
                        showAccountLoginFragment();
                }
        }
       public void requestSongbookSwitch(){
            this.shouldSwitchToSongbook = true;
        }

       public static void onSignedOut(final AccountFragment fragment) {
            fragment.clearSessionAndShowLogin();
        }
       /**
        * Local songs and recent highscores are cleared before login is shown, and the options menu
        * is invalidated so it is rebuilt for the signed-out state.
        */
       public void clearSessionAndShowLogin() {
            MySongs.clear();
            HighscoreTableWrapper.cleanRecentResults();
            showAccountLoginFragment();
            final Activity activity = this.getActivity();
            if (activity != null) {
                activity.invalidateOptionsMenu();
            }
        }
    /**
     * The child is created once and reused; its logout callback is set only at creation.
     */
    private void showAccountUpdateFragment() {
        GalmefenLog.verbose(TAG, "showAccountUpdateFragment");
        if (mAccountUpdateFragment == null) {
            mAccountUpdateFragment = new AccountUpdateFragment();
            mAccountUpdateFragment.setLogoutCallback(mLogoutCallback);
        }
        attachFragment(mAccountUpdateFragment);
    }

        private void showAccountLoginFragment() {
                GalmefenLog.verbose(TAG, "showAccountLoginFragment");
                if (mAccountLoginFragment == null) {
                        mAccountLoginFragment = new AccountLoginFragment();
                        mAccountLoginFragment.setLoginCallback(mLoginCallback);
                }
                // The BI context is reset on every call, not only when the child is first created.
                GalmefenApplication.biManager().updateBiContext(BI.ContextField.ACCOUNT_SIGN_IN);
                attachFragment(mAccountLoginFragment);
        }
}
