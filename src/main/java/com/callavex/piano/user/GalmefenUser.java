/*
 * Wraps the Parse user account for the app: it returns the current user, creating an automatic
 * user when none is saved, and fills user fields from the device, a Facebook profile or sign-up
 * data. Password and Facebook logins first store the current user's object id in GalmefenSettings.
 * mergeBalance later reads that id and moves the old user's coins into the new balance through
 * BalanceFetchCallback and then BalanceMergeCallback. prepareUser starts that merge and passes a
 * UserSavedInitializer on, which initializes the balance table. One static UserSavedListener is
 * shared process-wide.
 */
package com.callavex.piano.user;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.AccessToken;
import com.callavex.piano.GalmefenException;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.ui.activities.MainActivity;
import com.callavex.piano.user.songs.MySongs;
import com.callavex.piano.utils.DeviceUtils;
import com.callavex.piano.utils.ResultCallback;
import com.callavex.piano.utils.Strings;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.utils.leaderboards.HighscoreTableWrapper;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;
import com.callavex.piano.wrappers.facebook.FacebookHelper;
import com.callavex.piano.wrappers.pushnotifications.NotificationsHelper;
import com.parse.FindCallback;
import com.parse.LogInCallback;
import com.parse.ParseAnonymousUtils;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.RequestPasswordResetCallback;
import com.parse.SignUpCallback;
import com.parse.boltsinternal.Task;
import com.parse.facebook.ParseFacebookUtils;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * helper class, based on ParseUser methods as the GalmefenUser is based on the
 * ParseUser object
 */
public class GalmefenUser {

  public interface UploadFileCallback {
    void done(boolean success, String errMsg);
  }

  public interface MergeBalanceCallback {
    void done(boolean success, Exception e);
  }

  /**
   * The default done only records analytics events: one on success, one on failure, and an extra
   * error event when the failure has a message. Subclasses that override done skip these events
   * unless they call super.
   */
  public static abstract class Callback {
    public void done(boolean success, GalmefenException e) {
      if (success) {
        AnalyticsWrapper.getAnalytics().trackEvent("Facebook OG", "did login", "", 0L);
        return;
      }
      AnalyticsWrapper.getAnalytics().trackEvent("Facebook OG", "did not login", "", 0L);
      if (e != null && e.getMessage() != null) {
        AnalyticsWrapper.getAnalytics().trackEvent("Facebook OG", "error", e.getMessage(), 0L);
      }
    }
  }

  public interface UserSavedListener {
    void saved();
  }

  public static final class USER_TYPE {
    public static final String ANONYMOUS = "ANONYMOUS";
    public static final String FACEBOOK = "FACEBOOK";
    public static final String GOOGLE_PLUS = "GOOGLE_PLUS";
    public static final String PARSE = "PARSE";

    /**
     * Checks run in this order, so a user with a non-empty Google Plus id is GOOGLE_PLUS even when
     * also linked to Facebook; a non-null user matching none is PARSE, and null gives null.
     */
    public static String getUserType(ParseUser user) {
      if (GalmefenUser.isGoolglePlusUser(user)) {
        return GOOGLE_PLUS;
      }
      if (GalmefenUser.isItFacebookUser(user)) {
        return FACEBOOK;
      }
      if (GalmefenUser.isItAnonymous(user)) {
        return ANONYMOUS;
      }
      if (user != null) {
        return PARSE;
      }
      return null;
    }
  }

  private static final String TAG = GalmefenUser.class.getSimpleName();

  /**
   * Field names on the Parse user. KEY_EMAIL is the account email, while KEY_USER_EMAIL is a
   * separate copy written by updateUserEmail and the Facebook profile update.
   */
  public static final String KEY_DEVICE_ID = "deviceUUID";
  public static final String KEY_TIME_ZONE = "timezone";
  public static final String KEY_FREE_PASS = "freepass";
  public static final String KEY_THUMBNAIL = "thumbnail";
  public static final String KEY_THUMBNAIL_URL = "avatarURL";
  public static final String KEY_FULL_NAME = "fullName";
  public static final String KEY_FACEBOOK_ID = "facebookId";
  public static final String KEY_GOOGLE_PLUS_ID = "googlePlusId";
  public static final String KEY_FACEBOOK_PERMISSIONS = "fbPermissions";
  public static final String KEY_GENDER = "gender";
  public static final String KEY_BIRTHDAY = "birthday";
  public static final String KEY_FIRST_NAME = "firstName";
  public static final String KEY_LAST_NAME = "lastName";
  public static final String KEY_LOCALE = "locale";
  public static final String KEY_EMAIL = "email";
  public static final String KEY_USER_EMAIL = "userEmail";
  public static final String KEY_COUNTRY_CODE = "countryCode";
  public static final String KEY_DELETION_DATE = "deletionDate";
  public static final String KEY_CREATED_AT = "createdAt";
  public static final String KEY_ID = "id";
  public static final String KEY_NAME = "name";
  public static final String KEY_ID_TOKEN = "id_token";
  public static final String KEY_PIANO_TOS_ACCEPTED="pianoTOSAccepted";
  public static final String KEY_PIANO_SUBSCRIPTION_ACTIVE="pianoSubscriptionActive";
  public static final String KEY_RUN_COUNT= "runCount";
  public static final String KEY_NEW_SONGS_NOTIFICATION="newSongsNotification";
  public static final String KEY_EMAIL_VERIFIED="emailVerified";

  public static final String THUMBNAIL_URL_FORMAT = "https://graph.facebook.com/%s/picture?type=large";
  public static final String THUMBNAIL_FILE_NAME = "thumbnail.png";

  /**
   * Only one listener is held; setting a new one replaces the old, and UserSavedInitializer sets
   * it to null when it runs.
   */
  private static UserSavedListener userSavedListener;

  public static ParseUser getCurrentUser() {
    return getCurrentUser(false);
  }

  /**
   * With fetch true the user is reloaded from the server. An error whose message contains "invalid
   * session" starts a background sign-out; other fetch errors are ignored and the cached user is
   * kept. With no user or no object id, an automatic user is enabled and saved in the background.
   * ParseUser.getCurrentUser() is read again at the end, so the result reflects that automatic
   * user.
   */
  public static ParseUser getCurrentUser(boolean fetch) {
    ParseUser currentUser = ParseUser.getCurrentUser();
    if (fetch && currentUser != null) {
      try {
        currentUser = currentUser.fetch();
      } catch (ParseException e) {
        if (e.getMessage().contains("invalid session")) {
          GalmefenUser.signout(null, null);
        }
      }
    }
    if (currentUser == null || currentUser.getObjectId() == null) {
      // no saved user yet, create an automatic one
      ParseUser.enableAutomaticUser();
      ParseUser.getCurrentUser().saveInBackground();
    }

    return ParseUser.getCurrentUser();
  }

  /**
   * A null or empty email falls back to the account email. The account email field is removed only
   * when it equals the given email ignoring case, so a null or empty argument never removes it.
   * saveEventually queues the save if the device is offline.
   */
  public static void updateUserEmail(String email) {

    ParseUser user = getCurrentUser(true);

    String userEmail = email;
    if (Strings.isNullOrEmpty(email)) {
      userEmail = user.getEmail();
    }

    if (userEmail != null) {

      user.put(KEY_USER_EMAIL, userEmail);

      // drop the account email when it matches the given one
      if (user.getEmail() != null && user.getEmail().equalsIgnoreCase(email)) {
        user.remove(KEY_EMAIL);
      }

      user.saveEventually();
    } else {
      GalmefenLog.error(TAG, "Failed updating user email, email was null.");
    }
  }

  public static void updateUserFromDevice() {

    ParseUser user = getCurrentUser();

    if (user == null) {
      return;
    }

    writeDeviceInfo(user);

    // The subscription flag is written on every update, so the server copy follows the device
    // state.
    user.put(KEY_PIANO_SUBSCRIPTION_ACTIVE, SubscriptionsHelperBase.hasSubscription());

    ParseFile file = user.getParseFile(KEY_THUMBNAIL);
    // The avatar URL is refreshed from the stored thumbnail file only when that file has a
    // non-empty URL.
    if(null != file){
      String url = file.getUrl();
      if(!Strings.isNullOrEmpty(url)){
        user.put(KEY_THUMBNAIL_URL, url);
      }
    }

    NotificationsHelper.updateNotifications(user);

    user.saveInBackground(new SavedNotifier());
  }

  public static void onFacebookProfileLoaded(JSONObject result) {

    updateUserFromFacebook(result);
  }

  private static void updateUserFromFacebook(JSONObject result) {

    ParseUser user = GalmefenUser.getCurrentUser();

    if (user == null) {
      return;
    }

    // Adds permission names to the user's list without duplicates; only the save at the end
    // persists them.
    addPermissions(FacebookHelper.PERMISSIONS);

    // The Facebook id is written even when the profile has none, in which case null is stored;
    // other fields are written only when present.
    String id = result.optString(KEY_ID, null);
    user.put(KEY_FACEBOOK_ID, id);

    String gender = result.optString(KEY_GENDER, null);
    if (gender != null) {
      user.put(KEY_GENDER, gender);
    }

    String firstName = result.optString("first_name", null);
    if (firstName != null) {
      user.put(KEY_FIRST_NAME, firstName);
    }

    String lastName = result.optString("last_name", null);
    if (lastName != null) {
      user.put(KEY_LAST_NAME, lastName);
    }

    String name = result.optString(KEY_NAME, null);
    if (name != null) {
      user.put(KEY_FULL_NAME, name);
    }

    String birthday = result.optString(KEY_BIRTHDAY, null);
    if (birthday != null) {
      user.put(KEY_BIRTHDAY, birthday);
    }

    // use the Facebook picture as avatar when none is set
    ParseFile thumbnail = user.getParseFile(KEY_THUMBNAIL);
    // The Facebook picture becomes the avatar URL when either the thumbnail file or the avatar URL
    // is missing; the id fills the %s in THUMBNAIL_URL_FORMAT.
    if ((thumbnail == null) || (user.getString(KEY_THUMBNAIL_URL) == null)) {
      String url = String.format(Locale.US, THUMBNAIL_URL_FORMAT, id);
      user.put(KEY_THUMBNAIL_URL, url);
    }

    // The profile email is stored only when the account has no email of its own.
    if (Strings.isNullOrEmpty(user.getEmail())) {
      String email = result.optString(KEY_EMAIL, null);
      if (email != null) {
        user.put(KEY_USER_EMAIL, email);
      }
    }

    user.saveInBackground(new UserSaveCallback(user));
  }

  /**
   * Signs up a new user. <p>
   * The email is also used as the user name.
   */
  public static void signUpInBackground(String email, String password, String fullName, Bitmap thumbnail, SignUpCallback callback) {
    ParseUser user = new ParseUser();
    
    user.setUsername(email);
    
    user.setPassword(password);
    
    user.setEmail(email);
    
    if(fullName != null){
      user.put(KEY_FULL_NAME, fullName);
    }
    
    if(thumbnail != null){
      final ByteArrayOutputStream stream = new ByteArrayOutputStream();
      // PNG is lossless, so the quality value 100 is ignored; the bytes are stored as a file in
      // the new user's thumbnail field.
      thumbnail.compress(Bitmap.CompressFormat.PNG, 100, stream);
      final byte[] thumbnailData = stream.toByteArray();

      ParseFile file = new ParseFile(THUMBNAIL_FILE_NAME, thumbnailData);
      user.put(KEY_THUMBNAIL, file);
    }
    
    user.signUpInBackground(callback);
  }

  /**
   * logs in a user <p>
   * The current user id is remembered so its balance can be merged later.
   */
  public static void logInInBackground(String username, String password, LogInCallback callback) {

    // The id of the user active before login is kept so mergeBalance can later move that user's
    // coins.
    if (getCurrentUser() != null) {
      GalmefenSettings.getInstance().setUserIdForMergeBalance(getCurrentUser().getObjectId());
    }
    
    ParseUser.logInInBackground(username, password, new MergeLogInCallback(callback));
  }

  public static void logInWithFacebook(Activity activity, final Callback callback) {
    boolean connected = GalmefenUser.isConnectedToFacebook();
    // A Facebook link plus a live access token means the user is already connected, so success is
    // reported at once and nothing is stored.
    if (connected) {
      if (null != callback) {
        callback.done(true, null);
      }
      return;
    }
    
    List<String> permissions = Arrays.asList(FacebookHelper.PERMISSIONS);
    ParseUser currentUser = ParseUser.getCurrentUser();

    // The id is stored before linking or logging in so the balance merge can find the old user
    // afterwards.
    GalmefenSettings.getInstance().setUserIdForMergeBalance(currentUser.getObjectId());

    // A user linked neither anonymously nor to Facebook gets Facebook linked to the existing
    // account; an anonymous or Facebook-linked user logs in through Facebook instead.
    if (!ParseAnonymousUtils.isLinked(currentUser) && !ParseFacebookUtils.isLinked(currentUser)) {
      ParseFacebookUtils.linkWithReadPermissionsInBackground(currentUser, activity, permissions, new SaveResultCallback(callback));

    } else {
      ParseFacebookUtils.logInWithReadPermissionsInBackground(activity, permissions, new FacebookLogInCallback(currentUser, callback));
    }
  }

  /**
   * Changes only the local current user, with no save: the email and Google Plus id are copied
   * only when the current user lacks them, while the run count overwrites whenever the other user
   * has one.
   */
  private static void mergeParseUser(ParseUser parseUser) {
    ParseUser currentUser = getCurrentUser();
    if (currentUser != null) {

      if (parseUser.getEmail() != null && currentUser.getEmail() == null) {
        currentUser.setEmail(parseUser.getEmail());
      }

      if (parseUser.has(KEY_RUN_COUNT)) {

        Number siteVisitCount = parseUser.getNumber(KEY_RUN_COUNT);
        currentUser.put(KEY_RUN_COUNT, siteVisitCount);
      }

      if ( parseUser.get(KEY_GOOGLE_PLUS_ID)  != null && currentUser.get(KEY_GOOGLE_PLUS_ID) == null) {

        currentUser.put(KEY_GOOGLE_PLUS_ID, parseUser.get(KEY_GOOGLE_PLUS_ID));
      }
    }
  }

  /**
   * Merges the balance of the previous user, usually a guest, into the
   * current user's balance.
   */
  public static void mergeBalance(final MergeBalanceCallback callback) {

    final String userId = GalmefenSettings.getInstance().getUserIdForMergeBalance();
    final ParseUser getCurrentUser = getCurrentUser();
    
    // A missing id, no current user or an anonymous current user leaves nothing to merge, so the
    // callback reports success straight away.
    if(!isUserIdValid(userId) || null == getCurrentUser  || isLoggedAnonymous() ){
      // nothing to inform here
      callback.done(true, null);
      return;
    }
    
    // The old user's balance is fetched first; only on success is the current one fetched, after
    // which BalanceMergeCallback moves coins and clears the stored id.
    final BalanceTableWrapper mergedBalance = BalanceTableWrapper.getInstance(userId);
    final BalanceTableWrapper currentBalance = BalanceTableWrapper.getInstance();

    final BalanceMergeCallback balanceMergeCallback = new BalanceMergeCallback(currentBalance, mergedBalance, callback);
    mergedBalance.fetchData(new BalanceFetchCallback(currentBalance, balanceMergeCallback, callback));
  }

  private static boolean isUserIdValid(String objectId){
    
    return null != objectId && !objectId.isEmpty();
  }

  /**
   * prepare the user state: merges the balance first, then initializes the
   * balance table once the user is saved
   */
  public static void prepareUser(Context context, ResultCallback<Boolean> callback) {
    GalmefenLog.info(TAG, ">> prepareUser");

    UserSavedInitializer initializer = new UserSavedInitializer(context, callback);
    // mergeBalance can report at once or later, so the closing log line may appear before the
    // callback runs.
    mergeBalance(new MergeBalanceResultCallback(initializer, callback));
    GalmefenLog.info(TAG, "<< prepareUser");
  }

  public static void searchUserForDevice(FindCallback<ParseUser> finder) {
    // find users with the same device id, most recent first
    ParseQuery<ParseUser> userQuery = ParseUser.getQuery();
    userQuery.whereEqualTo(KEY_DEVICE_ID, DeviceUtils.getDeviceId());
    userQuery.addDescendingOrder(KEY_CREATED_AT);
    userQuery.setLimit(10);

    userQuery.findInBackground(finder);
  }

  public static void save() {
    ParseUser user = getCurrentUser();
    if (user != null) {
      user.saveInBackground(new SaveUserCallback(0));
    }
  }
  
  public static boolean getTOSAccepted() {
    ParseUser user = getCurrentUser();
    // getBoolean gives false when the field was never set, so a new user counts as not having
    // accepted.
    return user.getBoolean(KEY_PIANO_TOS_ACCEPTED);
  }

  public static void setTOSAccepted(boolean accepted) {
    ParseUser user = getCurrentUser();
    user.put(KEY_PIANO_TOS_ACCEPTED, accepted);
    user.saveEventually();
  }

  /**
   * Only the local object changes; a later save persists the permissions.
   */
  public static void addPermissions(String[] permissions) {
    ParseObject user = getCurrentUser();
    if (null == user) {
      return;
    }
    user.addAllUnique(KEY_FACEBOOK_PERMISSIONS, Arrays.asList(permissions));
  }

  public static void resetPasswordInBackground(String email, RequestPasswordResetCallback callback) {
    ParseUser.requestPasswordResetInBackground(email, callback);
  }

  public static UserSavedListener getUserSavedListener() {
    
    return userSavedListener;
  }

  public static String getTag() {
    return TAG;
  }

  public static void setUserSavedListener(UserSavedListener userSavedListener) {
    GalmefenUser.userSavedListener = userSavedListener;
  }

  /**
   * Each device value is written only when non-null, so a missing value keeps the previous one.
   * lastSession is always set to the current time. Nothing is saved here; callers save.
   */
  public static void writeDeviceInfo(ParseUser user) {

    if (user != null) {

      String timezone = DeviceUtils.getTimeZone();
      if (null != timezone) {
        user.put(GalmefenUser.KEY_TIME_ZONE, timezone);
      }

      String deviceIdentifier = DeviceUtils.getDeviceId();
      if (null != deviceIdentifier) {
        user.put(GalmefenUser.KEY_DEVICE_ID, deviceIdentifier);
      }

      String language = DeviceUtils.getLanguage();
      if (null != language) {
        user.put(GalmefenUser.KEY_LOCALE, language);
      }

      String countryCode = DeviceUtils.getCountryCode();
      if (null != countryCode) {
        user.put(GalmefenUser.KEY_COUNTRY_CODE, countryCode);
      }

      user.put("lastSession", new Date());
    }
  }

  /**
   * saves the current user if it has unsaved changes and reports the result
   */
  public static void updateUser(ResultCallback<?> callback) {

    try {

      ParseUser currentUser = getCurrentUser();
      if (currentUser.isDirty()) {
        currentUser.saveInBackground(new DispatchingSaveCallback(callback, 2));
      } else {
        callback.done(null, null);
      }
      
    } catch (Exception ex) {

      GalmefenLog.error(TAG, ex.getMessage());
      callback.done(null, ex);
    }
  }

  /**
   * A Facebook-linked user whose access token is gone counts as not connected.
   */
  public static boolean isConnectedToFacebook() {

    ParseUser currentUser = getCurrentUser();

    return null != currentUser && ParseFacebookUtils.isLinked(currentUser) && hasFacebookSession();
  }

  public static boolean isLoggedAnonymous() {

    return isItAnonymous(getCurrentUser());
  }

  public static boolean isConnectedToGooglePlus() {

    ParseUser cu = getCurrentUser();

    return isGoolglePlusUser(cu);
  }

  public static boolean hasFreePass() {
    ParseUser currentUser = getCurrentUser();
    // Any non-empty free pass string counts as having a free pass.
    return !Strings.isNullOrEmpty(currentUser.getString(KEY_FREE_PASS));
  }

  private static boolean hasFacebookSession() {

    return AccessToken.getCurrentAccessToken() != null;
  }

  public static boolean isGoolglePlusUser(ParseUser cu) {

    // The cast assumes the Google Plus id field holds a string.
    return null != cu && null != cu.get(GalmefenUser.KEY_GOOGLE_PLUS_ID) && !((String) cu.get(GalmefenUser.KEY_GOOGLE_PLUS_ID)).isEmpty();
  }

  public static boolean isItAnonymous(ParseUser user) {

    return null != user && ParseAnonymousUtils.isLinked(user);
  }

  public static boolean isItFacebookUser(ParseUser user) {

    // A stored Facebook id counts even without a current link, so an unlinked user who kept the id
    // is still a Facebook user.
    return null != user && (ParseFacebookUtils.isLinked(user) || !Strings.isNullOrEmpty((String) user.get(KEY_FACEBOOK_ID)));
  }

  /**
   * callDeleteMyUserBody takes the failure runnable first, hence the argument order. The returned
   * task completes once the cloud call has been started; deletion, sign-out and the runnables
   * follow later.
   */
  public static bolts.Task<Void> deleteMyAccount(final Runnable onSuccess, final Runnable onFailure) {
    return bolts.Task.callInBackground(() -> callDeleteMyUserBody(onFailure, onSuccess));
  }

  public static Task<Void> signout(final Runnable onSuccess, final Runnable onFailure) {
    return Task.callInBackground(new SessionTask(onSuccess, onFailure));
  }

  public static void mergeUserIntoCurrent(ParseUser user) {
    mergeParseUser(user);
  }

  /**
   * Used as a continueWith step, so afterLoginCleanup runs whether the sign-out task failed or
   * not.
   */
  private static <T> Object runAfterLoginCleanupBody(Task<T> taskResult) {
    afterLoginCleanup();
    return null;
  }
  
  /**
   * updateUserFromDevice runs both before and after the highscore and song cleanup. The
   * AfterLoginEvent is posted sticky, so subscribers that register later still receive it.
   */
  public static void afterLoginCleanup() {
    GalmefenUser.updateUserFromDevice();

    HighscoreTableWrapper.cleanRecentResults();
    MySongs.saveMySongsToDBAsync();
    MySongs.clear();

    GalmefenUser.updateUserFromDevice();

    InstallationTableWrapper.updateUser();


    EventBus.getDefault().postSticky(new MainActivity.AfterLoginEvent());
  }

  /**
   * A failed cloud call logs the error and runs the failure runnable. A successful one signs out
   * with the success runnable, keeps the failure runnable as the sign-out failure action, and then
   * runs afterLoginCleanup.
   */
  private static <T> Void handleDeleteAccountTask(final Runnable onDeletionFailed_,
                                                  final Runnable onSignOut_, Task<T> task) {

    if (task.isFaulted()) {
      GalmefenLog.error(TAG, task.getError());
      if (null != onDeletionFailed_) {
        onDeletionFailed_.run();
      }
    } else {
      signout(onSignOut_, onDeletionFailed_).continueWith(signOutTask -> runAfterLoginCleanupBody(signOutTask));
    }

    return null;
  }

  private static <T> Void callDeleteMyUserBody(final Runnable onDeletionFailed_, final Runnable onSignOut_) {
    // The cloud function "deleteMyUser" is called with an empty parameter map.
    Map<String, String> params = new HashMap<String,String>();
    ParseCloud.callFunctionInBackground("deleteMyUser", params).continueWith(
        task -> handleDeleteAccountTask(onDeletionFailed_, onSignOut_, task));

    return null;
  }
}
