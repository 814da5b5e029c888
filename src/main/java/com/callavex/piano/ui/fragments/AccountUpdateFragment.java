/*
 * Edits the signed-in Parse user's stage name, email, password and avatar, and shows whether the
 * email is verified along with any coin reward for verifying it. onCreateView wires the views,
 * reads the current user's values and pre-fills the fields. An update saves the typed values and
 * any held avatar bitmap to the user in the background; a second step can then copy the uploaded
 * file's URL into avatarURL and save again. Fields hold shared state: the saved stage name and
 * email for the change checks, two bitmap references for the avatar, and a flag that defers the
 * coins popup to onResume. Public static accessors expose the private fields and steps, and the
 * listener and callback objects are each built with a reference to this fragment.
 */
package com.callavex.piano.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.callavex.piano.R;
import com.callavex.piano.ui.activities.ClearLoadingActivity;
import com.callavex.piano.ui.activities.popups.ApprovedCoinsPopup;
import com.callavex.piano.ui.uiutils.UiUtils;
import com.callavex.piano.ui.uiutils.WindowInsetsUtils;
import com.callavex.piano.user.BalanceHelper;
import com.callavex.piano.user.BalanceTableWrapper;
import com.callavex.piano.user.SubscriptionsHelperBase;
import com.callavex.piano.user.GalmefenUser;
import com.callavex.piano.utils.EmailValidator;
import com.callavex.piano.utils.ImageDiskCache;
import com.callavex.piano.utils.MD5Util;
import com.callavex.piano.utils.Strings;
import com.callavex.piano.utils.ThumbnailHelper;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.utils.tasks.LoadThumbnailTask;
import com.parse.ParseFile;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.io.ByteArrayOutputStream;

public class AccountUpdateFragment extends AccountUpdateBaseFragment {

  private final static String TAG = AccountUpdateFragment.class.getSimpleName();
  /**
   * Request code that onActivityResult matches to accept a picked avatar image.
   */
  private final static int SELECT_THUMBNAIL_REQUEST_CODE = 10;

  private ImageView mThumbnailView;
  private TextView mCoinsView;

  private EditText mStageNameEdit;
  private EditText mEmailEdit;
  private EditText mPasswordEdit;

  /**
   * Avatar to show and upload: the loaded avatar at first, then a new scaled bitmap once the user
   * picks an image.
   */
  private Bitmap mThumbnailBitmap;
  /**
   * Reference to the bitmap set at load time; thumbnailChanged compares references, not pixels, so
   * only a picked image makes the two differ.
   */
  private Bitmap mCurrentThumbnailBitmap;

  private Button mUpdateButton;
  private View mClearStageNameButton;
  private View mClearEmailButton;
  private View mClearPasswordButton;

  private TextView mErrorTextView;
  private TextView mLogoutFromAccount;
  private LoadThumbnailTask mLoadThumbnailTask;

  private View mVerifyEmailLayout;
  private TextView mVerifyEmailLink;

  private AccountListenerMarker mLogoutCallback;

  /**
   * Set by notifyUser and read once in onResume, which shows the coins popup and then clears it.
   */
  private boolean shouldShowEmailConfirmDialog = false;

  /**
   * Values read from the user in getCurrentInfo; the change checks compare typed text against them
   * and updateHints shows them.
   */
  private String mStageName;
  private String mEmail;
  private boolean mEmailVerified;

  private View.OnClickListener mOnThumbnailClickListener = new ThumbnailClickListener(this);

  /**
   * Callback for the first save in doUpdate; the avatar URL save in updateThumbnailUrl uses its
   * own callback.
   */
  private SaveCallback mSaveAccountCallback = new ParseSaveCallback(this, 1);

  private View.OnClickListener mOnVerifyEmailLinkClickListener = new VerifyEmailClickListener(this);

  private View.OnClickListener mOnUpdateClickListener = new UpdateClickListener(this);

  private View.OnClickListener onLogoutClicked = new LogoutClickListener(this);

  public static String getLogTag() {
    return TAG;
  }

  public static AccountListenerMarker getListener(AccountUpdateFragment fragment) {
    return fragment.mLogoutCallback;
  }

  public static EditText getEmailEditText(AccountUpdateFragment fragment) {
    return fragment.mEmailEdit;
  }

  public static SaveCallback getSaveCallback(AccountUpdateFragment fragment) {
    return fragment.mSaveAccountCallback;
  }

  public static void showProgress(AccountUpdateFragment fragment) {
    fragment.showLoadingProgress();
  }

  public static void hideProgress(AccountUpdateFragment fragment) {
    fragment.hideLoadingProgress();
  }

  public static boolean isInputValid(AccountUpdateFragment fragment) {
    return fragment.validateData();
  }

  public static boolean isDataChanged(AccountUpdateFragment fragment) {
    return fragment.dataChanged();
  }

  public static void updateUserData(AccountUpdateFragment fragment) {
    fragment.doUpdate();
  }

  /**
   * Called after a save: reads the saved user again, without reloading the thumbnail.
   */
  public static void refreshUser(AccountUpdateFragment fragment) {
    fragment.getCurrentInfo(false);
  }

  public static void refreshViews(AccountUpdateFragment fragment) {
    fragment.updateHints();
  }

  public static void clearChanges(AccountUpdateFragment fragment) {
    fragment.clearFields();
  }

  public static boolean shouldUploadAvatar(AccountUpdateFragment fragment) {
    return fragment.thumbnailChanged();
  }

  public static void uploadAvatar(AccountUpdateFragment fragment, Runnable onUploaded) {
    fragment.updateThumbnailUrl(onUploaded);
  }

  public static void onSaveFinished(AccountUpdateFragment fragment) {
    fragment.hideLoadingProgress();
  }

  public static void showSaveError(AccountUpdateFragment fragment, int errorCode) {
    fragment.handleParseError(errorCode);
  }

  /**
   * A null bitmap keeps the image that is shown.
   */
  public static void showAvatar(AccountUpdateFragment fragment, Bitmap bitmap) {
    if (bitmap != null) {
      fragment.mThumbnailView.setImageBitmap(ImageDiskCache.getRoundedCornerBitmap(bitmap));
    }
  }

  public static Bitmap getAvatarBitmap(AccountUpdateFragment fragment) {
    return fragment.mThumbnailBitmap;
  }

  /**
   * The loaded avatar is also the one the user already has, so it alone does not count as a
   * changed thumbnail.
   */
  public static void setAvatarBitmap(AccountUpdateFragment fragment, Bitmap bitmap) {
    fragment.mThumbnailBitmap = bitmap;
    fragment.mCurrentThumbnailBitmap = bitmap;
  }

  public static void setEmailVerified(AccountUpdateFragment fragment, boolean emailVerified) {
    fragment.mEmailVerified = emailVerified;
  }

  public static boolean isEmailVerified(AccountUpdateFragment fragment) {
    return fragment.mEmailVerified;
  }

  public static void onEmailNotVerified(AccountUpdateFragment fragment) {
    fragment.updateEmailVerificationViews();
  }

  public static void onEmailVerified(AccountUpdateFragment fragment) {
    fragment.updateEmailVerificationViews();
  }

  /**
   * Called once the verification reward was given; the coins popup shows on the next resume.
   */
  public static void notifyUser(AccountUpdateFragment fragment) {
    fragment.shouldShowEmailConfirmDialog = true;
  }

  /**
   * Empties all three fields; the saved name and email stay visible as the hints set by
   * updateHints.
   */
  private void clearFields() {
    mStageNameEdit.setText("");
    mEmailEdit.setText("");
    mPasswordEdit.setText("");
  }

  /**
   * True when a typed field differs from its saved value or a new avatar was picked; the password
   * counts whenever it is non-empty, as there is no saved password to compare it with.
   */
  private boolean dataChanged() {
    return stageNameChanged() || emailChanged() || passwordChanged() || thumbnailChanged();
  }

  private void doUpdate() {

    // With no signed-in user nothing happens, not even the progress screen.
    ParseUser user = GalmefenUser.getCurrentUser();
    if (user != null) {

      showLoadingProgress();

      String stageName = mStageNameEdit.getText().toString();
      // An empty field leaves that user value unchanged.
      if (!stageName.isEmpty()) {
        user.put("fullName", stageName);
      }

      String email = mEmailEdit.getText().toString();
      if (!email.isEmpty()) {
        // The username is set to the email too, so the login name follows the new email.
        user.setEmail(email);
        user.setUsername(email);
      }

      String password = mPasswordEdit.getText().toString();
      if (!password.isEmpty()) {
        user.setPassword(password);
      }

      // Any held bitmap, the loaded one or a picked one, is encoded as PNG (the quality argument
      // is ignored for this lossless format) and attached as a new thumbnail file.
      if (mThumbnailBitmap != null) {

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        mThumbnailBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] imgBytes = stream.toByteArray();

        ParseFile file = new ParseFile("thumbnail.png", imgBytes);
        user.put("thumbnail", file);
      }

      // All changes go out in one background save, whose result reaches mSaveAccountCallback.
      user.saveInBackground(mSaveAccountCallback);
    }
  }

  private boolean emailChanged() {
    String email = mEmailEdit.getText().toString();
    return (!email.isEmpty() && !email.equals(mEmail));
  }

  private boolean passwordChanged() {
    return !mPasswordEdit.getText().toString().isEmpty();
  }

  /**
   * needThumbnail is true on view creation and false after a save, so a save does not reset the
   * avatar that is shown.
   */
  private void getCurrentInfo(boolean needThumbnail) {
    GalmefenLog.verbose(TAG, "getCurrentInfo");

    ParseUser currentUser = GalmefenUser.getCurrentUser();
    if (currentUser != null) {
      try {
        // The fetch runs in the background and its callback handles the result; the fields below
        // are read at once from the user object as it already is.
        currentUser.fetchInBackground(new EmailVerifiedCallback(this));
      } catch (Throwable t) {
        t.printStackTrace();
      }

      mStageName = currentUser.getString("fullName");

      mEmail = currentUser.getEmail();
      // Falls back to a userEmail field when the standard email is null or empty.
      if (Strings.isNullOrEmpty(mEmail)) {
        mEmail = (String) currentUser.get("userEmail");
      }

      if (needThumbnail) {

        // Placeholder shown until a download replaces it, and kept when no URL is found.
        mThumbnailView.setImageResource(R.drawable.user_thumbnail_big);

        String avatarURL = currentUser.getString("avatarURL");
        // Prefers the stored avatarURL and falls back to the URL of the uploaded thumbnail file.
        if (avatarURL == null || avatarURL.isEmpty()) {
          ParseFile file = currentUser.getParseFile("thumbnail");
          if (file != null) {
            avatarURL = file.getUrl();
          }
        }

        // load thumbnail
        if (avatarURL != null && !avatarURL.isEmpty()) {
          // Kept in a field so that picking an image in onActivityResult can cancel this download.
          mLoadThumbnailTask = new LoadThumbnailTask(mThumbnailView);
          mLoadThumbnailTask.setLoadThumbnailCallback(new ThumbnailLoadListener(this));
          mLoadThumbnailTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, avatarURL);
        }
      }
    } else {
      GalmefenLog.warning(TAG, "empty user");
    }
  }

  private void handleParseError(int errorCode) {
    // 202 is the Parse code for a taken username; because doUpdate sets the username to the email,
    // it is shown as an email already in use. Any other code gets the generic message.
    updateErrorMessage(errorCode == 202 ?
            R.string.popup_error_email_is_already_in_use :
            R.string.popup_update_account_error_message);
  }

  private void hideLoadingProgress() {
    ClearLoadingActivity.finishLoading();
  }

  private void initViews(View rootView) {

    mClearStageNameButton = rootView.findViewById(R.id.clear_stage_name_button);
    mClearEmailButton = rootView.findViewById(R.id.clear_email_button);
    mClearPasswordButton = rootView.findViewById(R.id.clear_password_button);

    mEmailEdit = (EditText) rootView.findViewById(R.id.email);
    mStageNameEdit = (EditText) rootView.findViewById(R.id.stage_name);
    mPasswordEdit = (EditText) rootView.findViewById(R.id.password);

    mClearStageNameButton.setOnClickListener(new ClearTextClickListener(mStageNameEdit));
    mClearEmailButton.setOnClickListener(new ClearTextClickListener(mEmailEdit));
    mClearPasswordButton.setOnClickListener(new ClearTextClickListener(mPasswordEdit));

    mStageNameEdit.addTextChangedListener(new VisibilityTextWatcher(mClearStageNameButton));
    mEmailEdit.addTextChangedListener(new VisibilityTextWatcher(mClearEmailButton));
    mPasswordEdit.addTextChangedListener(new VisibilityTextWatcher(mClearPasswordButton));

    mUpdateButton = (Button) rootView.findViewById(R.id.update_button);
    mUpdateButton.setOnClickListener(mOnUpdateClickListener);
    mErrorTextView = (TextView) rootView.findViewById(R.id.error);
    mLogoutFromAccount = (TextView) rootView.findViewById(R.id.logout_from_account_link);
    mLogoutFromAccount.setOnClickListener(onLogoutClicked);
    mThumbnailView = (ImageView) rootView.findViewById(R.id.thumbnail);
    mThumbnailView.setOnClickListener(mOnThumbnailClickListener);

    mVerifyEmailLayout = rootView.findViewById(R.id.verify_your_email_layout);
    mVerifyEmailLink = (TextView) rootView.findViewById(R.id.verify_your_email_link);
    mCoinsView = (TextView) rootView.findViewById(R.id.coin);

    // Subscribers get the coin label hidden.
    if (SubscriptionsHelperBase.hasSubscription()) {
      mCoinsView.setVisibility(View.INVISIBLE);
    }

    updateEmailVerificationViews();
  }

  private void showLoadingProgress() {
    ClearLoadingActivity.startLoading(getActivity());
  }

  private boolean stageNameChanged() {
    String stageName = mStageNameEdit.getText().toString();
    return (!stageName.isEmpty() && !stageName.equals(mStageName));
  }

  private boolean thumbnailChanged() {
    return (mCurrentThumbnailBitmap != mThumbnailBitmap);
  }

  private void updateEmailVerificationViews() {

    if (GalmefenUser.isConnectedToFacebook() || GalmefenUser.isLoggedAnonymous() || GalmefenUser.isConnectedToGooglePlus()) {
      mVerifyEmailLayout.setVisibility(View.GONE);
    } else {

      // hide/show
      ParseUser user = ParseUser.getCurrentUser();

      // With no user, the verification views keep their current state.
      if (user != null) {

        boolean verified = user.getBoolean("emailVerified");
        boolean awarded = BalanceTableWrapper.getInstance().didAwardedForEmailVerification();

        if (!verified) {

          mVerifyEmailLayout.setVisibility(View.VISIBLE);
          mVerifyEmailLink.setOnClickListener(mOnVerifyEmailLinkClickListener);

          // Until the reward has been given the label shows it with a plus sign, e.g. a reward of
          // 50 reads "+50"; afterwards the label is hidden.
          if (!awarded) {
            String coinsText = String.valueOf(BalanceHelper.getVerifyEmailReward());
            mCoinsView.setText("+"+coinsText);
          } else {
            mCoinsView.setVisibility(View.GONE);
          }
        } else {
          mVerifyEmailLayout.setVisibility(View.GONE);
        }
      }
    }
  }

  private void updateErrorMessage(int id) {
    // A resource id of 0 means no error and clears the text.
    if (id != 0) {
      mErrorTextView.setText(id);
    } else {
      mErrorTextView.setText("");
    }
  }

  private void updateHints() {

    GalmefenLog.verbose(TAG, "updateHints");

    // Null saved values become empty strings, so neither hints nor fields show null.
    String stageName = (mStageName != null) ? mStageName : "";
    String email = (mEmail != null) ? mEmail : "";

    mStageNameEdit.setHint(stageName);
    mEmailEdit.setHint(email);

    // The fields are filled with the saved values as well as the hints, so stageNameChanged and
    // emailChanged return false until the user edits them.
    mStageNameEdit.setText(stageName);
    mStageNameEdit.setTextColor(getResources().getColor(R.color.black));
    mEmailEdit.setText(email);
    mEmailEdit.setTextColor(getResources().getColor(R.color.black));
  }

  /**
   * Second step after a save: copies the saved thumbnail file's URL into avatarURL and saves
   * again, passing the Runnable to the save callback. Does nothing without a user, a file or a
   * non-empty URL.
   */
  private void updateThumbnailUrl(Runnable runnable) {
    ParseUser user = GalmefenUser.getCurrentUser();
    if (user != null) {

      ParseFile file = user.getParseFile("thumbnail");
      if (file != null) {
        String thumbnailUrl = file.getUrl();
        if (thumbnailUrl != null && !thumbnailUrl.isEmpty()) {

          // The local bitmap is then cached under the MD5 of this same URL, the one now stored as
          // avatarURL.
          user.put("avatarURL", thumbnailUrl);
          user.saveInBackground(new ParseSaveCallback(runnable, 2));

          // save thumbnail to image disk cache
          ImageDiskCache.put(MD5Util.md5(thumbnailUrl), mThumbnailBitmap);
        }
      }
    }
  }

  /**
   * Both checks run, and a password error replaces an email error, so only the last failure is
   * shown. Example: email "x" with password "abc" shows the password message and returns false;
   * two empty fields pass.
   */
  private boolean validateData() {
    int errorId = 0;

    // validate email
    String email = mEmailEdit.getText().toString();
    if (!email.isEmpty() && !EmailValidator.isEmailValid(email)) {
      errorId = R.string.account_error_incorrect_email_format;
    }

    // validate password
    String password = mPasswordEdit.getText().toString();
    // Passwords of 1 to 5 characters fail; an empty one means no change and is not checked.
    if (!password.isEmpty() && mPasswordEdit.getText().toString().length() < 6) {
      errorId = R.string.popup_error_short_email;
    }

    updateErrorMessage(errorId);
    return (errorId == 0);
  }

  public void setLogoutCallback(AccountListenerMarker logoutCallback) {
    mLogoutCallback = logoutCallback;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {

    super.onActivityResult(requestCode, resultCode, data);
    GalmefenLog.verbose(TAG, "onActivityResult, requestCode" + requestCode + ",resultCode " + resultCode);
    if (data != null) {
      GalmefenLog.dumpBundle(TAG, data.getExtras());
    }

    // Only a successful result for this request code is handled; a cancelled pick is ignored
    // without a message.
    if (requestCode == SELECT_THUMBNAIL_REQUEST_CODE && resultCode == Activity.RESULT_OK) {

      // Cancels a pending avatar download before the picked image takes its place.
      if (mLoadThumbnailTask != null && !mLoadThumbnailTask.isCancelled()) {
        mLoadThumbnailTask.cancel(true);
      }

      if (data != null) {
        // The picked bitmap is a new object, so thumbnailChanged turns true; it is scaled to a
        // square whose side is the avatar width dimension.
        mThumbnailBitmap = getBitmapFromIntent(data);
        if (mThumbnailBitmap != null) {
          int thumbnailSize = getResources().getDimensionPixelSize(R.dimen.account_update_user_image_width);
          mThumbnailBitmap = ThumbnailHelper.scaleBitmap(mThumbnailBitmap, thumbnailSize, thumbnailSize);
          mThumbnailView.setImageBitmap(ImageDiskCache.getRoundedCornerBitmap(mThumbnailBitmap));
          return;
        }
      }

      // Reached when the result is OK but no intent or no bitmap came back.
      UiUtils.makeToast(getActivity().getApplicationContext(),
              getString(R.string.failed_to_upload_pic), Toast.LENGTH_SHORT);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.fragment_account_update, container, false);

    // Pans the window instead of resizing it when the keyboard opens.
    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

    initViews(view);
    // Must come after initViews, because it writes to mThumbnailView; updateHints then shows the
    // values it read.
    getCurrentInfo(true);

    updateHints();

    WindowInsetsUtils.applySystemBarInsetsToContainer(view);
    return view;
  }

  @Override
  public void onResume() {
    super.onResume();

    // After a verification reward the popup takes the place of the refresh; otherwise the fields
    // are refilled with saved values, which overwrites any text typed but not yet sent.
    if (shouldShowEmailConfirmDialog) {
      new ApprovedCoinsPopup.Builder(getActivity())
              .setCoinsCount(BalanceHelper.getVerifyEmailReward())
              .setTitle(getString(R.string.popup_approved_coins_title_email_verified))
              .show();

      shouldShowEmailConfirmDialog = false;
    } else {
      updateHints();
    }
  }
}
