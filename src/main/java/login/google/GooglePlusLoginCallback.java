/*
 * Runs once the device has switched to the session returned by mergeUsers. It copies the Google
 * account's id, names and photo URL onto the user and saves it, leaving the rest of the flow to
 * UserSaveCallback. A failed or empty login goes straight to the sign-in task's login callback
 * with a null user.
 */
package login.google;

import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

public final class GooglePlusLoginCallback implements LogInCallback {

	public final CloudFunctionCallback cloudCallback;

	public GooglePlusLoginCallback(CloudFunctionCallback callback) {
		cloudCallback = callback;
	}

	@Override
	public final void done(ParseUser user, ParseException exception) {
		// The sign-in task is found by casting back through FindUserCallback and
		// GoogleSignInContinuation.
		GoogleSignInLoginTask loggedInUser = ((GoogleSignInContinuation) ((FindUserCallback) cloudCallback.callback).holder).state;
		if (exception != null || user == null) {
			loggedInUser.callback.done(null, new ParseException(exception));
			return;
		}
		if (loggedInUser.account.getId() != null) {
			final String id = loggedInUser.account.getId();
			// A failed become was reported above and does not reach here.
			user.put("googlePlusId", id);
		}	
		if (loggedInUser.account.getDisplayName() != null) {
			final String name = loggedInUser.account.getDisplayName();
			user.put("fullName", name);
		}
		if (loggedInUser.account.getGivenName() != null) {
			final String firstName = loggedInUser.account.getGivenName();
			user.put("firstName", firstName);
		}
		if (loggedInUser.account.getFamilyName() != null) {
			final String lastName = loggedInUser.account.getFamilyName();
			user.put("lastName", lastName);
		}
		if (loggedInUser.account.getPhotoUrl() != null) {
			final String avatar = loggedInUser.account.getPhotoUrl().toString();
			user.put("avatarURL", avatar);
		}
		user.saveInBackground(new UserSaveCallback(this, user));
	}
}
