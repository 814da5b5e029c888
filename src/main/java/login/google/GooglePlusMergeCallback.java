/*
 * Links a Google+ profile to the current user after a query for users with that Google id. When a
 * match exists, mergeUsers is called with the current user as target and the first match as
 * source, and the flow continues in CloudFunctionCallback. Otherwise the current user gets the
 * profile fields and is saved. Without a current user, the user-info callback receives an error.
 */
package login.google;

import com.callavex.piano.user.DispatchingSaveCallback;
import com.callavex.piano.user.GalmefenUser;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.googleplus.GooglePlusUserInfo;
import com.callavex.piano.wrappers.parse.ParseHelper;
import com.parse.FindCallback;
import com.parse.LogInCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseUser;

import googleplus.GooglePlusUserInfoCallback;

import java.util.HashMap;
import java.util.List;

public final class GooglePlusMergeCallback implements FindCallback<ParseUser> {

	public final GooglePlusUserInfo userInfo;
	/**
	 * Its callback field is used as a LogInCallback for the errors here and for the merge results
	 * reported by CloudFunctionCallback, LoginBalanceCallback and MergeBalanceCallback.
	 */
	public final GooglePlusUserInfoCallback holder;

	public GooglePlusMergeCallback(GooglePlusUserInfoCallback userInfoCallback, GooglePlusUserInfo user) {
		this.userInfo = user;
		this.holder = userInfoCallback;
	}

	@Override
	public final void done(List<ParseUser> users, ParseException exception) {
		if (users != null && !users.isEmpty()) { // found a user with this Google id => merge
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("userToId", GalmefenUser.getCurrentUser().getObjectId());
			params.put("userFromId", users.get(0).getObjectId());
			ParseCloud.callFunctionInBackground("mergeUsers", params, new CloudFunctionCallback(this, 2));
		} else { // no such user => link the current user
			ParseUser user = GalmefenUser.getCurrentUser();
			if (user != null) {
				// Fields are written only when present, so a null from the profile never blanks a
				// stored value; unlike the sign-in path, birthday is copied too.
				if (userInfo.getId() != null) {
					final String id = userInfo.getId();
					user.put("googlePlusId", id);
				}
				if (userInfo.getName() != null) {
					final String name = userInfo.getName();
					user.put("fullName", name);
				}
				if (userInfo.getFirstName() != null) {
					final String firstName = userInfo.getFirstName();
					user.put("firstName", firstName);
				}
				if (userInfo.getLastName() != null) {
					final String lastName = userInfo.getLastName();			
					user.put("lastName", lastName);
				}
				if (userInfo.getAvatarUrl() != null) {
					final String avatar = userInfo.getAvatarUrl();					
					user.put("avatarURL", avatar);
				}
				if (userInfo.getBirthday() != null) {
					final String birthday = userInfo.getBirthday();
					user.put("birthday", birthday);
				}
				user.saveInBackground(new DispatchingSaveCallback(this, 4));
			} else { // no current user => error
				GalmefenLog.info(ParseHelper.getTag(), "GooglePlusUserInfo result : " + (exception != null ? exception.getMessage() : "unknown error"));
				((LogInCallback) holder.callback).done(null, new ParseException(exception));
			}
		}
	}
}
