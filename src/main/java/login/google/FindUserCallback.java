/*
 * Handles a user query in one of two ways chosen by mode. In mode 0 it picks the first returned
 * user that is non-null, not anonymous and has a non-empty email, and passes it (or null) to a
 * ResultCallback. Otherwise it continues the Google sign-in. A user already holding the Google id
 * is merged into the anonymous user through the mergeUsers cloud function. Failing that, the
 * anonymous user is given the Google profile and saved. Failing both, the task's login callback
 * gets an error.
 */
package login.google;

import com.callavex.piano.user.DispatchingSaveCallback;
import com.callavex.piano.user.GalmefenUser;
import com.callavex.piano.utils.ResultCallback;
import com.callavex.piano.utils.Strings;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.parse.ParseHelper;
import com.parse.FindCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.util.HashMap;
import java.util.List;

public final class FindUserCallback implements FindCallback<ParseUser> {

	// mode 0: a ResultCallback, otherwise a GoogleSignInContinuation
	public final Object holder;
	public final int mode;

	public FindUserCallback(Object holder, int mode) {
		this.mode = mode;
		this.holder = holder;
	}

	@Override
	public final void done(List<ParseUser> users, ParseException exception) {
		switch  (mode) {
		case 0: try {
			ResultCallback<ParseUser> callback = (ResultCallback<ParseUser>) holder;
			if (exception == null) {
				ParseUser user = null;
				for (ParseUser currUser : users) {
					if (currUser == null) {
						continue;
					}
					if (GalmefenUser.isItAnonymous(currUser)) {
						continue;
					}
					if (Strings.isNullOrEmpty(currUser.getEmail())) {
						continue;
					}
					user = currUser;
					break;
				}
				// An empty list, or one with no qualifying user, yields done(null, null), so
				// callers must treat a null user without an error as not found.
				callback.done(user, null);
			} else {
				callback.done(null, exception);
			}
		} catch (Exception error) {
			// Any failure, including a bad cast of holder, is logged and reported with a null
			// user.
			GalmefenLog.error(ParseHelper.getTag(), error.getMessage());
			((ResultCallback<ParseUser>) holder).done(null, error);
		}
		break;
		default: GoogleSignInLoginTask task = ((GoogleSignInContinuation) holder).state;
		if (users != null && !users.isEmpty()) { //2. If user there, merge
			HashMap<String, String> params = new HashMap<String, String>();
			// The anonymous user is the merge target and the first match is the source; further
			// matches are ignored.
			params.put("userToId", task.anonymousUser.getObjectId());
			params.put("userFromId", users.get(0).getObjectId());
			ParseCloud.callFunctionInBackground("mergeUsers", params, new CloudFunctionCallback(this, 0));
		} else if (task.anonymousUser != null) { //3. If user not there, link
			// Each profile field is copied only when the account supplies it, so a null from the
			// account never clears a stored value.
			if (task.account.getId() != null) {
				final String id = task.account.getId();
				task.anonymousUser.put("googlePlusId", id);
			}
			if (task.account.getDisplayName() != null) {
				final String name = task.account.getDisplayName();
				task.anonymousUser.put("fullName", name);
			}
			if (task.account.getGivenName() != null) {
				final String firstName = task.account.getGivenName();
				task.anonymousUser.put("firstName", firstName);
			}
			if (task.account.getFamilyName() != null) {
				final String lastName = task.account.getFamilyName();
				task.anonymousUser.put("lastName", lastName);
			}
			if (task.account.getPhotoUrl() != null) {
				final String avatar = task.account.getPhotoUrl().toString();
				task.anonymousUser.put("avatarURL", avatar);
			}
			SaveCallback callback = new DispatchingSaveCallback(this, 3);
			task.anonymousUser.saveInBackground(callback);
		} else { // no anonymous user to link
			GalmefenLog.info(ParseHelper.getTag(), "GooglePlusUserInfo result : " + (exception != null ? exception.getMessage() : "unknown error"));
			task.callback.done(null, new ParseException(exception));
		}
		break;
		}
	}
}
