/*
 * Handles the reply of the mergeUsers cloud function, which on success is a session token string,
 * by switching the device to that session and handing off to the next step chosen by mode. Mode 0
 * serves the Google sign-in task and continues in GooglePlusLoginCallback. Mode 1 passes the
 * session straight to a plain LogInCallback. Any other mode serves the Google+ user-info merge and
 * continues in LoginBalanceCallback. In each mode, a cloud error or a throw while starting the
 * session switch is logged and reported with a null user.
 */
package login.google;

import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.user.GalmefenUser;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.parse.ParseHelper;
import com.parse.FunctionCallback;
import com.parse.LogInCallback;
import com.parse.ParseCallback2;
import com.parse.ParseException;
import com.parse.ParseUser;

import googleplus.GooglePlusUserInfoCallback;

public final class CloudFunctionCallback implements FunctionCallback<Object> {

	/**
	 * Typed raw because it holds a different callback per mode: a FindUserCallback for 0, a
	 * LogInCallback for 1 and a GooglePlusMergeCallback otherwise.
	 */
	public final ParseCallback2 callback;
	public final int mode;

	public CloudFunctionCallback(ParseCallback2 holder, int mode) {
		this.mode = mode;
		this.callback = holder;
	}

	@Override
	public final void done(Object result, ParseException exception) { 
		switch  (mode) {
		case 0: GoogleSignInContinuation signInContinuation = (GoogleSignInContinuation) ((FindUserCallback) callback).holder;
		if (exception == null) {
			try {
				GalmefenLog.info(ParseHelper.getTag(), "ParseCloud result : " + result);
				ParseUser.becomeInBackground(result.toString(), new GooglePlusLoginCallback(this));
			} catch (Throwable exc) {
				GalmefenLog.error(ParseHelper.getTag(), exc.getMessage());
				signInContinuation.state.callback.done(null, new ParseException(exc));
			}
		} else {
			GalmefenLog.info(ParseHelper.getTag(), "ParseCloud result : " + exception.getMessage());
			signInContinuation.state.callback.done(null, new ParseException(exception));
		}
		break;
		case 1: LogInCallback loginCallback = (LogInCallback) callback;
		if (exception == null) {
			try {
				GalmefenLog.info(ParseHelper.getTag(), "ParseCloud result : " + result);
				// An anonymous session is about to be replaced, so its object id is stored for the
				// later balance merge before that anonymous user is deleted in the background.
				if (GalmefenUser.isLoggedAnonymous()) {
					GalmefenSettings.getInstance().setUserIdForMergeBalance(GalmefenUser.getCurrentUser().getObjectId());
					GalmefenUser.getCurrentUser().deleteInBackground();
				}
				ParseUser.becomeInBackground(result.toString(), loginCallback);
			} catch (Throwable exc) {
				GalmefenLog.error(ParseHelper.getTag(), exc.getMessage());
				loginCallback.done(null, new ParseException(exc));
			}
		} else {
			GalmefenLog.info(ParseHelper.getTag(), "ParseCloud result : " + exception.getMessage());
			loginCallback.done(null, new ParseException(exception));
		}
		break;
		default: GooglePlusMergeCallback userInfoCallback = (GooglePlusMergeCallback) callback;
		GooglePlusUserInfoCallback userInfo = userInfoCallback.holder;
		if (exception == null) {
			try {
				GalmefenLog.info(ParseHelper.getTag(), "ParseCloud result : " + result);
				ParseUser.becomeInBackground(result.toString(), new LoginBalanceCallback(this));
			} catch (Throwable exc) {
				GalmefenLog.error(ParseHelper.getTag(), exc.getMessage());
				((LogInCallback) userInfo.callback).done(null, new ParseException(exc));
			}
		} else {
			GalmefenLog.info(ParseHelper.getTag(), "ParseCloud result : " + exception.getMessage());
			((LogInCallback) userInfo.callback).done(null, new ParseException(exception));
		}
		break;
		}
	}
}
