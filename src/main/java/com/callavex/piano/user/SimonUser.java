/*
 * Wraps the Parse current user in static helpers for signing up, logging in by email or Facebook,
 * classifying the account, and copying device, Facebook and merged data onto it before background
 * saves. Methods that touch the current user fetch it through getCurrentUser, which creates an
 * automatic user when none has been saved. Callers therefore share that one Parse user as state.
 * Email log in stores the previous user's id in GalmefenSettings before the switch, and
 * mergeBalance merges only when that id is present. Asynchronous results are delivered through
 * callback objects passed into the Parse and Facebook calls.
 */
package com.callavex.piano.user;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.callavex.piano.GalmefenException;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.utils.DeviceUtils;
import com.callavex.piano.utils.ResultCallback;
import com.callavex.piano.utils.Strings;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;
import com.callavex.piano.wrappers.facebook.FacebookHelper;
import com.callavex.piano.wrappers.parse.ParseHelper;
import com.callavex.piano.wrappers.pushnotifications.NotificationsHelper;
import com.parse.FindCallback;
import com.parse.LogInCallback;
import com.parse.ParseAnonymousUtils;
import com.parse.ParseFacebookUtils;
import com.parse.ParseFile;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.RequestPasswordResetCallback;
import com.parse.SignUpCallback;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class SimonUser{
	 public static final String THUMBNAIL_FILE_NAME = "thumbnail.png";

	static final String TAG = SimonUser.class.getSimpleName();
	
	/**
	 * Column names on the Parse user object; note that the thumbnail URL is stored under
	 * avatarURL.
	 */
	public static final String KEY_EMAIL_VERIFIED = "emailVerified";
	public static final String KEY_FULL_NAME = "fullName";
	public static final String KEY_BIRTHDAY = "birthday";
	public static final String KEY_COUNTRY_CODE = "countryCode";
	public static final String KEY_LOCALE = "locale";
	public static final String KEY_TIME_ZONE = "timezone";
	public static final String KEY_DEVICE_ID = "deviceUUID";
	public static final String KEY_NEW_SONGS_NOTIFICATION = "newSongsNotification";
	public static final String KEY_THUMBNAIL = "thumbnail";
	public static final String KEY_FACEBOOK_ID = "facebookId";
	public static final String KEY_GOOGLE_PLUS_ID = "googlePlusId";
	public static final String KEY_FACEBOOK_PERMISSIONS = "fbPermissions";
	public static final String KEY_GENDER = "gender";
	public static final String KEY_EMAIL = "email";
	public static final String KEY_FIRST_NAME = "firstName";
	public static final String KEY_LAST_NAME = "lastName";
	public static final String KEY_USERNAME = "username";
	public static final String KEY_PIANO_SUBSCRIPTION_ACTIVE = "pianoSubscriptionActive";
	public static final String KEY_THUMBNAIL_URL = "avatarURL";
	public static final String KEY_CREATED_AT = "createdAt";
	public static final String KEY_RUN_COUNT = "runCount";
	
	public static final class USER_TYPE {
		public static final String GOOGLE_PLUS = "GOOGLE_PLUS";
		public static final String FACEBOOK = "FACEBOOK";
		public static final String PARSE = "PARSE";
		public static final String ANONYMOUS = "ANONYMOUS";
		
		/**
		 * Checks run in a fixed order, so a user carrying both a Google Plus id and a Facebook
		 * link reports GOOGLE_PLUS. An anonymous user linked to Facebook reports FACEBOOK, any
		 * other non-null user is PARSE, and null gives null.
		 */
		public static String getUserType (ParseUser user) {
			return (isGoolglePlusUser(user) ? GOOGLE_PLUS
					: (isItFacebookUser(user) ? FACEBOOK
							: (isItAnonymous(user) ? ANONYMOUS
									: (user != null ? PARSE
											: null))));
		}
	}

	
	/**
	 * A single shared listener; each call to setUserSavedListener replaces the previous one.
	 */
	static UserSavedListener userSavedListener;
	
	public static ParseUser getCurrentUser(){
		ParseUser currentUser = ParseUser.getCurrentUser();
		// A user without an objectId has not yet been stored on the server, so it is treated the
		// same as no user.
		if (currentUser == null || currentUser.getObjectId() == null) {
			// no saved user yet: create an automatic one
			ParseUser.enableAutomaticUser();
			// The save runs in the background, so the user returned right after may still lack an
			// objectId, and calls made before the save completes take this branch again.
			ParseUser.getCurrentUser().saveInBackground();
		}
		return ParseUser.getCurrentUser();
	}
	
	/**
	 * The googlePlusId column must hold a String; an empty string counts as not connected.
	 */
	public static boolean isGoolglePlusUser(ParseUser user) {
		return (user != null 
				&& user.get(SimonUser.KEY_GOOGLE_PLUS_ID) != null
				&& !((String) user.get(SimonUser.KEY_GOOGLE_PLUS_ID)).isEmpty());
	}
	
	public static boolean isConnectedToGooglePlus(){
		return isGoolglePlusUser(getCurrentUser());
	}
	
	public static boolean isConnectedToFacebook(){
		boolean isLinked = false;
		ParseUser currentUser = getCurrentUser(); 
		// Both a Parse link and a currently open Facebook session are required; a linked user
		// whose session has closed gives false.
		if ((currentUser != null) && ParseFacebookUtils.isLinked(currentUser)) {
			Session session = Session.getActiveSession();
			if ((session != null) && session.isOpened() && !session.isClosed()) {
                isLinked = true;
			}
		}
		return isLinked;
	}
	
	public static boolean isItFacebookUser(ParseUser user) {
		// A stored facebookId alone is enough, so a user with that field but no Parse link still
		// counts as a Facebook user.
		return (user != null && (ParseFacebookUtils.isLinked(user) 
				|| !Strings.isNullOrEmpty((String)user.get(KEY_FACEBOOK_ID))));
	}
	
	public static boolean isLoggedAnonymous(){
		return isItAnonymous(getCurrentUser());
	}
	
	public static boolean isItAnonymous(ParseUser user){
		return (user != null && ParseAnonymousUtils.isLinked(user));
	}
	
 	public static void logInInBackground(String userNameOrMail, final String password, final LogInCallback callback) {
 		if (getCurrentUser() != null) {
 			// remember the previous user's id so its balance can be merged after log in
 			GalmefenSettings.getInstance().setUserIdForMergeBalance(SimonUser.getCurrentUser().getObjectId());
 		}
		// The name or email is first resolved through ParseHelper; the password and the caller's
		// callback travel in LogInByEmailCallback to the next step.
		ParseHelper.getUserNameByEmail(userNameOrMail, new LogInByEmailCallback(password, callback));
		
	}
	public static void signUpInBackground(String email, String password, String fullName, Bitmap bitmap,  final SignUpCallback callback) {
		ParseUser user = new ParseUser();
		// The email doubles as the username.
		user.setUsername(email);
		user.setPassword(password);
		user.setEmail(email);
		if (fullName != null) {
			user.put(SimonUser.KEY_FULL_NAME, fullName);
		}
		if (bitmap != null) {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value of 100 has no effect; the whole encoded image
			// is held in memory before upload.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			byte[] byteArray = stream.toByteArray();
			ParseFile file = new ParseFile(THUMBNAIL_FILE_NAME,byteArray);
			user.put(SimonUser.KEY_THUMBNAIL, file);		
		}
		user.signUpInBackground(callback);
	}
	
	public static void resetPasswordInBackground(String userMail, RequestPasswordResetCallback callback){
		ParseUser.requestPasswordResetInBackground(userMail, callback);
	}

	public static void logInWithFacebook(Activity activity, Callback callback){
		logInWithFacebook(activity, callback, true);
	}

	public static void logInWithFacebook(Activity activity, Callback callback, boolean readOnly){
		// When already linked with an open session, the callback succeeds at once and no Facebook
		// request is made; the callback may be null in this branch.
		if (isConnectedToFacebook()) {
			if(callback != null){
				callback.done(true, null);
			}
		} else {
			LoginCallback loginCallback = new FacebookLoginCallback(readOnly, callback);
			
			FacebookHelper.logIn(activity, new LoginCallbackAdapter(loginCallback));
		}
	}

	// copies the Facebook profile data into the current user and saves it
	static void updateUserFromFacebook(GraphUser user) {
		ParseUser currentUser = getCurrentUser();
		if (currentUser != null) {
			addPermissions(FacebookHelper.PERMISSIONS);
			currentUser.put(KEY_FACEBOOK_ID, user.getId());
			Object gender = user.getProperty(KEY_GENDER);
			// Only non-null profile values overwrite stored ones, so a missing Facebook field
			// keeps whatever the user already has.
			if (gender != null) {
				currentUser.put(KEY_GENDER, gender);
			}
			String firstName = user.getFirstName();
			if (firstName != null) {
				currentUser.put(KEY_FIRST_NAME, firstName);
			}
			String lastName = user.getLastName();
			if (lastName != null) {
				currentUser.put(KEY_LAST_NAME, lastName);
			}
			String name = user.getName();
			if (name != null) {
				currentUser.put(KEY_FULL_NAME, name);
			}
			// The Facebook picture URL is written when either the uploaded thumbnail file or the
			// stored URL is missing; a user with both keeps its own avatar.
			if (currentUser.getParseFile(KEY_THUMBNAIL) == null || currentUser.getString(KEY_THUMBNAIL_URL) == null) {
				currentUser.put(KEY_THUMBNAIL_URL,
						String.format(Locale.US, "http://graph.facebook.com/%s/picture?type=large", user.getId()));
			}
			// The Facebook email only fills an empty email and never replaces one the user already
			// set.
			if (Strings.isNullOrEmpty(currentUser.getEmail()) && user.getProperty(KEY_EMAIL) != null) {
				currentUser.put(KEY_EMAIL, user.getProperty(KEY_EMAIL));
			}
			currentUser.saveInBackground(new FacebookDataSaveCallback(currentUser));
		}
	}

	// links the current user with the active Facebook session
	static void linkToFacebook(GraphUser user, Callback callback) {
		// Assumes an active Facebook session exists; its token and expiry date are passed to Parse
		// to link the current user.
		String accessToken = Session.getActiveSession().getAccessToken();
		ParseFacebookUtils.link(getCurrentUser(), user.getId(), accessToken,
				Session.getActiveSession().getExpirationDate(), new FacebookLinkCallback(callback, user));
	}

	// copies missing data of the given user into the current user
	static void mergeUserData(ParseUser user) {
		ParseUser currentUser = getCurrentUser();
		if (currentUser != null) {
			// Email and Google Plus id are copied only when the current user lacks them, while
			// runCount from the given user always replaces the current value; nothing is saved
			// here, so the caller must save.
			if (user.getEmail() != null && currentUser.getEmail() == null) {
				currentUser.setEmail(user.getEmail());
			}
			if (user.has(KEY_RUN_COUNT)) {
				currentUser.put(KEY_RUN_COUNT, user.getNumber(KEY_RUN_COUNT));
			}
			if (user.get(KEY_GOOGLE_PLUS_ID) != null && currentUser.get(KEY_GOOGLE_PLUS_ID) == null) {
				currentUser.put(KEY_GOOGLE_PLUS_ID, user.get(KEY_GOOGLE_PLUS_ID));
			}
		}
	}

	static void deleteCurrentUser(GraphUser user, Callback callback) {
		ParseUser currentUser = getCurrentUser();
		GalmefenLog.debug(TAG, "Delete current user");
		// Assumes a current user exists; the deletion result, together with the Facebook user,
		// goes to DeleteUserCallback.
		currentUser.deleteInBackground(new DeleteUserCallback(currentUser, callback, user));
	}

	public static void addPermissions(String[] permissions){
		ParseUser currentUser = SimonUser.getCurrentUser();
		if(currentUser != null){
			// addAllUnique skips permissions already in the list; the change stays local until the
			// user is next saved.
			currentUser.addAllUnique(SimonUser.KEY_FACEBOOK_PERMISSIONS, Arrays.asList(permissions));
		}
	}

	public static void updateUserFromDevice(){
		ParseUser currentUser = SimonUser.getCurrentUser();
		if (currentUser != null) {
			writeDeviceInfo(currentUser);
			currentUser.put(SimonUser.KEY_PIANO_SUBSCRIPTION_ACTIVE, SubscriptionsHelper.hasSubscription());
			ParseFile file = currentUser.getParseFile(KEY_THUMBNAIL);
			if(file != null){
				String url = file.getUrl();
				// Only a non-empty file URL replaces avatarURL, so an earlier URL, such as the
				// Facebook picture, stays when there is no uploaded file.
				if(url != null && !url.isEmpty()){
					currentUser.put(SimonUser.KEY_THUMBNAIL_URL, url);
				}
			}
			// Runs before the save below, so any changes it makes to the user are saved together
			// with the device data.
			NotificationsHelper.updateNotifications(currentUser);
			currentUser.saveInBackground(new DeviceUpdateSaveCallback());
		}
	}

	public static void writeDeviceInfo (ParseUser user) {
		if (user != null) {
			// Each device value is written only when known, so a null leaves the previously stored
			// value; lastSession is always reset to the current time.
			String temp = DeviceUtils.getTimeZone();
			if(temp != null){
				user.put(SimonUser.KEY_TIME_ZONE, temp);
			}
			temp = DeviceUtils.getDeviceId();
			if(temp != null){
				user.put(SimonUser.KEY_DEVICE_ID, temp);
			}
			temp = DeviceUtils.getLanguage();
			if(temp != null){
				user.put(SimonUser.KEY_LOCALE, temp);
			}
			temp = DeviceUtils.getCountryCode();
			if(temp != null){
				user.put(SimonUser.KEY_COUNTRY_CODE, temp);
			}
			user.put("lastSession",new Date());
		}
	}
	
	 public static void searchUserForDevice (FindCallback<ParseUser> callback) {	
		    ParseQuery<ParseUser> ePianoQuery = ParseQuery.getQuery(ParseUser.class);
			// Returns at most 10 users registered with this device id, newest first, to the given
			// callback.
			ePianoQuery.whereEqualTo(SimonUser.KEY_DEVICE_ID, DeviceUtils.getDeviceId());
			ePianoQuery.addDescendingOrder(SimonUser.KEY_CREATED_AT);
			ePianoQuery.setLimit(10);
			ePianoQuery.findInBackground(callback);		 	  
	  }

	
	 
	 public static void setUserSavedListener(UserSavedListener listener){
		 userSavedListener = listener;
	 }
	 
	 
	 public static void save(){
		 // Does nothing when there is no current user; BasicSaveCallback receives the save result.
		 if(SimonUser.getCurrentUser() != null) {
				ParseUser cu = SimonUser.getCurrentUser();
				cu.saveInBackground(new BasicSaveCallback());
			}
	 }
	 
	public static void mergeBalance(final MergeBalanceCallback callback) {
		String userIdForMergeBalance = GalmefenSettings.getInstance().getUserIdForMergeBalance();
		ParseUser currentUser = SimonUser.getCurrentUser();
		
		
		// Merging needs a stored previous user id and a non-anonymous current user; for example,
		// an anonymous current user skips straight to success.
		if (userIdForMergeBalance != null && !userIdForMergeBalance.isEmpty() && currentUser != null
				&& !SimonUser.isLoggedAnonymous()) {
			
			// if SimonUser is logged in or sign up only then try to merge balance
			final BalanceTableWrapper temp = BalanceTableWrapper.getInstance(userIdForMergeBalance);
			// temp holds the previous user's balance and current the signed-in user's; temp is
			// fetched first, and the result goes to BalanceFetchCallback along with current and
			// the merge callback.
			final BalanceTableWrapper current = BalanceTableWrapper.getInstance();
			
			final BalanceMergeCallback cb = new BalanceMergeCallback(current, temp, callback);
			FetchDataCallback fetchCallback = new BalanceFetchCallback(current, cb, callback);
			temp.fetchData(fetchCallback);
		} else {
			// if nothing to merge. or user is anonymous
			callback.done(true, null);
		}
	}
	
	 public static void prepareUser(final Context context, final ResultCallback<Boolean> callback) {
			GalmefenLog.info(TAG, ">> prepareUser");
			final PrepareUserCallback userCallback = new PrepareUserCallback(context, callback);
			// mergeBalance runs first, and its result goes to MergeBalanceDoneCallback, which is
			// given both the preparation callback and the caller's callback.
			final MergeBalanceDoneCallback balanceCallback = new MergeBalanceDoneCallback(userCallback, callback);
			SimonUser.mergeBalance(balanceCallback);
			// Logged once the work has been started; mergeBalance may still be running in the
			// background.
			GalmefenLog.info(TAG, "<< prepareUser");
	}
	 
	public static void updateUser(final ResultCallback<Void> callback) {
		try {
			// Saves only when there are unsaved local changes; otherwise the callback is told at
			// once.
			if (SimonUser.getCurrentUser().isDirty()) {// save
				SimonUser.getCurrentUser().saveInBackground(new UpdateUserCallback(callback));
			} else { // do nothing
				callback.done(null, null); // continue
			}
		} catch (Exception e) {
			GalmefenLog.error(TAG, e.getMessage()); // Ok, let's just log the error and continue
			callback.done(null, e);
		}
	}
	
	public static interface MergeBalanceCallback {
		public void done (boolean status, Exception e);
	}
	
	public static interface UploadFileCallback {
		public void done (boolean status, String url);
	}
	
	public static abstract class Callback {
		/**
		 * Records analytics for each Facebook login result: a success event, or a failure event
		 * plus a separate error event when the exception has a message. Subclasses that override
		 * this lose the tracking unless they call super.
		 */
		public void done(boolean status, GalmefenException e){
			if(status){
				AnalyticsWrapper.getAnalytics().trackEvent("Facebook OG", "did login", "",0);
			} else {
				AnalyticsWrapper.getAnalytics().trackEvent("Facebook OG", "did not login", "",0);
				if(e != null && e.getMessage() != null){
					AnalyticsWrapper.getAnalytics().trackEvent("Facebook OG", "error", e.getMessage(),0);
				}
			}
		}
	}
	public static interface UserSavedListener{
		public void saved();
	}
}
