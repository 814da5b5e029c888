/*
 * Drives the account screens of MainActivity under Robolectric through sign-up, log-in, password
 * reset, update, log-out and delete, as a user would. Each test opens the account screen from the
 * drawer, builds every pop-up from the intent the app recorded, types into its fields and presses
 * its buttons. startMain clears the GalmefenSettings singleton by reflection before building
 * MainActivity, so each test begins as a fresh process. Parse answers come from background threads
 * and reach the UI only when the main looper runs, so waitFor polls while advancing it. Started
 * activities are never launched by themselves; follow and showLoading check the target class, then
 * build that activity.
 */
package com.callavex.piano.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.R;
import com.callavex.piano.StartProgram;
import com.callavex.piano.ui.activities.ClearLoadingActivity;
import com.callavex.piano.ui.activities.GalmefenPreferencesActivity;
import com.callavex.piano.ui.activities.MainActivity;
import com.callavex.piano.ui.activities.popups.EmailSentActivity;
import com.callavex.piano.ui.activities.popups.ForgotPasswordPopupActivity;
import com.callavex.piano.ui.activities.popups.LoginPopupActivity;
import com.callavex.piano.ui.activities.popups.SignupPopupActivity;
import com.callavex.piano.ui.adapters.DrawerAdapter;
import com.callavex.piano.ui.fragments.AccountFragment;
import com.callavex.piano.ui.fragments.AccountLoginFragment;
import com.callavex.piano.ui.fragments.AccountUpdateFragment;
import com.callavex.piano.user.BalanceHelper;
import com.callavex.piano.user.GalmefenUser;
import com.parse.ParseUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Account jobs run from the drawer's account item: sign-up, log-in and delete.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private Application app;
    /**
     * Built in startMain and shared by the helpers; started activities and delivered results are
     * read from its shadow.
     */
    private MainActivity main;

    @Before
    public void startMain() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StartProgram.installContentProviders(app);
        // A new process starts with the settings singleton empty.
        Field settingsInstance = GalmefenSettings.class.getDeclaredField("self");
        settingsInstance.setAccessible(true);
        // The first null is the receiver, which is ignored for a static field; the second clears
        // the stored settings instance.
        settingsInstance.set(null, null);
        // setup() takes the activity through create, start and resume; idle() then runs whatever
        // those steps posted to the main looper.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }


    private static void idle() {
        // Runs only tasks already due on the paused main looper and does not move its clock, so
        // delayed posts stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Parse work runs on background threads and answers on the main looper. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds, each sleeping 10 ms of real time and advancing the looper by 10 ms, so
        // about 5 s of each before giving up; a condition already true skips the loop.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
        }
        // Checked once more after the loop, so a condition that turned true in the last round
        // still passes; anything else fails with "timed out".
        assertTrue("timed out", done.getAsBoolean());
    }

    private Fragment openAccount() {
        ListView drawer = main.findViewById(R.id.left_drawer);
        // A null view with the adapter's account position; the activity's drawer listener switches
        // the main container to the account screen.
        drawer.performItemClick(null, DrawerAdapter.ACCOUNT_POSITION, 0);
        idle();
        Fragment account = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(account instanceof AccountFragment);
        // The inner child is AccountLoginFragment when logged out and AccountUpdateFragment when
        // logged in, as the tests assert after each call.
        return account.getChildFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Starts the activity the app asked for, as the device does. */
    private <T extends Activity> T follow(ShadowActivity.IntentForResult started, Class<T> type) {
        // Fails at once if the app started another class; the same intent is then used to build
        // the activity, so its extras reach it.
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    /** The loading overlay that the popup starts, created and resumed as the device does. */
    private static Activity showLoading(Activity popup) {
        // getNextStartedActivity removes the intent it returns, so each submit that shows the
        // overlay must be paired with exactly one call here.
        Intent started = shadowOf(popup).getNextStartedActivity();
        assertEquals(ClearLoadingActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ClearLoadingActivity.class, started).setup().get();
    }

    private static void type(Activity popup, int id, String text) {
        ((EditText) popup.findViewById(id)).setText(text);
    }

    private static String error(Activity popup) {
        return ((TextView) popup.findViewById(R.id.error)).getText().toString();
    }

    private SignupPopupActivity openSignup(Fragment login) {
        // The mail button starts the sign-up pop-up for a result from main, so its intent is read
        // from main's for-result queue.
        login.getView().findViewById(R.id.mail_connect_button).performClick();
        return follow(shadowOf(main).getNextStartedActivityForResult(), SignupPopupActivity.class);
    }

    @Test
    public void signUpShowsAccountUpdateLogOutAndTheSameEmailRefused() throws Exception {
        Fragment login = openAccount();
        assertTrue(login instanceof AccountLoginFragment);

        SignupPopupActivity signup = openSignup(login);
        type(signup, R.id.stage_name, "Ann");
        type(signup, R.id.email, "ann@example");
        type(signup, R.id.password, "secret1");
        // The address without a dot is refused before any network call: the error is already set
        // when onSubmitClick returns, with no wait.
        signup.onSubmitClick(null);
        assertEquals(signup.getString(R.string.popup_error_incorrect_email_format), error(signup));

        type(signup, R.id.email, "ann@example.com");
        signup.onSubmitClick(null);
        // The valid address passes the format check and starts the loading overlay; it is built
        // here so that its finishing can be checked afterwards.
        Activity loading = showLoading(signup);
        waitFor(signup::isFinishing);
        assertTrue(loading.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(signup).getResultCode());
        assertEquals("ann@example.com", ParseUser.getCurrentUser().getEmail());
        assertTrue(!GalmefenUser.isLoggedAnonymous());

        // The account screen gets the result; a new email account is asked to verify it.
        shadowOf(main).receiveResult(new Intent(main, SignupPopupActivity.class), Activity.RESULT_OK, null);
        idle();
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals(EmailSentActivity.class.getName(), sent.getComponent().getClassName());
        EmailSentActivity sentScreen = Robolectric.buildActivity(EmailSentActivity.class, sent).setup().get();
        // The expected text is formatted with BalanceHelper's verify-email reward, so it follows
        // whatever value that returns.
        assertEquals(sentScreen.getString(R.string.email_sent_description, BalanceHelper.getVerifyEmailReward()),
                ((TextView) sentScreen.findViewById(R.id.description)).getText().toString());

        Fragment update = openAccount();
        assertTrue(update instanceof AccountUpdateFragment);
        assertEquals("Ann", ((EditText) update.getView().findViewById(R.id.stage_name)).getText().toString());

        // Update changes the name shown.
        EditText name = update.getView().findViewById(R.id.stage_name);
        name.setText("Annie");
        update.getView().findViewById(R.id.update_button).performClick();
        // Both parts must hold: the saved name on the current Parse user and the emptied field;
        // the new name then shows as the field's hint.
        waitFor(() -> "Annie".equals(ParseUser.getCurrentUser().getString(GalmefenUser.KEY_FULL_NAME)) && name.getText().length() == 0);
        assertEquals("Annie", name.getHint().toString());

        // Log out returns to the anonymous user and the login screen.
        update.getView().findViewById(R.id.logout_from_account_link).performClick();
        // The log-out confirmation is a custom dialog, reached through ShadowDialog; its yes
        // button starts the log-out.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_yes).performClick();
        // The inner fragment is looked up again on every poll because the update fragment is
        // replaced once the user is anonymous.
        waitFor(() -> GalmefenUser.isLoggedAnonymous() && main.getSupportFragmentManager().findFragmentById(R.id.container)
                .getChildFragmentManager().findFragmentById(R.id.fragment_container) instanceof AccountLoginFragment);

        // The earlier login fragment was replaced when the account screen changed, so the current
        // one is read again.
        Fragment loginAgain = main.getSupportFragmentManager().findFragmentById(R.id.container)
                .getChildFragmentManager().findFragmentById(R.id.fragment_container);
        SignupPopupActivity again = openSignup(loginAgain);
        type(again, R.id.email, "ann@example.com");
        type(again, R.id.password, "other12");
        again.onSubmitClick(null);
        // The refusal arrives from the sign-up call in the background, so the test polls until the
        // error text is non-empty and the pop-up stays open.
        waitFor(() -> !error(again).isEmpty());
        assertEquals(again.getString(R.string.popup_error_email_is_already_in_use), error(again));
        assertTrue(!again.isFinishing());
    }

    @Test
    public void forgotPasswordThenLogInWithWrongThenRightPassword() throws Exception {
        // An account made earlier (on another device) is on the server.
        final boolean[] saved = new boolean[1];
        // The callback sets the flag whatever its exception is, so the wait only proves the call
        // has finished.
        GalmefenUser.signUpInBackground("bob@example.com", "right12", "Bob", null, e -> saved[0] = true);
        waitFor(() -> saved[0]);
        // Drops anything queued on main during the sign-up, so the next read returns the
        // forgot-password pop-up.
        shadowOf(main).clearNextStartedActivities();
        // With no user logged in, the account screen opens on the login fragment.
        ParseUser.logOut();

        Fragment login = openAccount();
        login.getView().findViewById(R.id.forgot_password_link).performClick();
        // The forgot-password pop-up is started without a result, so its intent comes from the
        // plain started-activity queue.
        ForgotPasswordPopupActivity forgot = Robolectric.buildActivity(ForgotPasswordPopupActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        type(forgot, R.id.email, "bob@example.com");
        forgot.onSendClick(null);
        TextView message = forgot.findViewById(R.id.message);
        waitFor(() -> message.getText().toString().equals(forgot.getString(R.string.popup_reset_password_successful_message)));

        login.getView().findViewById(R.id.login_link).performClick();
        LoginPopupActivity popup = follow(shadowOf(main).getNextStartedActivityForResult(), LoginPopupActivity.class);
        type(popup, R.id.email, "bob@example.com");
        type(popup, R.id.password, "wrong12");
        popup.onLoginClick(null);
        // A wrong password also shows the overlay; it finishes when the refusal comes back, while
        // the pop-up stays open with the credentials error.
        Activity refused = showLoading(popup);
        waitFor(() -> !error(popup).isEmpty());
        assertTrue(refused.isFinishing());
        assertEquals(popup.getString(R.string.popup_error_incorrect_credentials), error(popup));
        assertTrue(!popup.isFinishing());

        // The same pop-up is submitted again and starts a new overlay, which the next showLoading
        // takes from the queue.
        type(popup, R.id.password, "right12");
        popup.onLoginClick(null);
        Activity loading = showLoading(popup);
        waitFor(popup::isFinishing);
        assertTrue(loading.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(popup).getResultCode());
        // The account's user name is its email address.
        assertEquals("bob@example.com", ParseUser.getCurrentUser().getUsername());
        assertEquals("Bob", ParseUser.getCurrentUser().getString(GalmefenUser.KEY_FULL_NAME));
    }

    @Test
    public void deleteAccountKeepsTheUserWhenTheServerFails() throws Exception {
        final boolean[] saved = new boolean[1];
        GalmefenUser.signUpInBackground("cat@example.com", "secret1", "Cat", null, e -> saved[0] = true);
        waitFor(() -> saved[0]);
        // The game's config enables account deletion (GDPR).
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("GDPRDeleteAccountEnabled", true).commit();

        ListView drawer = main.findViewById(R.id.left_drawer);
        drawer.performItemClick(null, DrawerAdapter.SETTINGS_POSITION, 0);
        GalmefenPreferencesActivity settings = follow(shadowOf(main).getNextStartedActivityForResult(), GalmefenPreferencesActivity.class);
        idle();
        // The settings screen holds a framework PreferenceFragment, so it is found through
        // getFragmentManager, not the support fragment manager.
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.fragment_container);
        Preference delete = fragment.findPreference(settings.getString(R.string.delete_account_preference_key));
        // The click listener is called directly instead of going through the preference list.
        delete.getOnPreferenceClickListener().onPreferenceClick(delete);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The deletion request is started from the confirmation's negative button.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // deleteMyUser runs on the game's server, which this machine does not have: the code's failure
        // path tells the user and keeps the account signed in.
        waitFor(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(settings.getString(R.string.popup_update_account_error_message), message.getText().toString());
        assertEquals("cat@example.com", ParseUser.getCurrentUser().getEmail());
    }
}
