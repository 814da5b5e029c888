package com.callavex.piano.ui.fragments;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.callavex.piano.R;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.utils.tasks.LoadThumbnailTask;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

/**
 * Dialog fragment that shows the user's stage name, email and thumbnail for confirmation.
 * Activities that show this dialog may implement
 * {@link ConfirmAccountPopup.ConfirmAccountPopupListener}
 * to receive the Confirm/Cancel clicks.
 */
public class ConfirmAccountPopup extends GalmefenDialogFragment implements View.OnClickListener {

    /**
     * Log tag; the stage name, email and thumbnail URL received are written to the log under it.
     */
    private static final String TAG = ConfirmAccountPopup.class.getSimpleName();

    /**
     * Argument keys shared by newInstance and fillData; both must use the same names.
     */
    public static final String KEY_STAGE_NAME = "stageName";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_THUMBNAIL_URL = "thumbnailUrl";

    private TextView mStageNameTextView;
    private TextView mEmailTextView;
    private ImageView mThumbnailImageView;
    private String mEmail;

    /**
     * Receives the popup's confirm and cancel clicks.
     */
    public interface ConfirmAccountPopupListener {
        void onPopupConfirmClicked();
        void onPopupCancelClicked();
    }

    /**
     * Fills the views with the data passed in the fragment arguments.
     */
    private void fillData() {
        // Relies on the arguments set by newInstance; a popup created any other way has no bundle
        // here.
        Bundle bundle = getArguments();

        String stageName = bundle.getString(KEY_STAGE_NAME);
        GalmefenLog.info(TAG, "received stage name " + stageName);
        // A missing stage name or email leaves the layout's default text in place.
        if (stageName != null) {
            mStageNameTextView.setText(stageName);
        }

        mEmail = bundle.getString(KEY_EMAIL);
        GalmefenLog.info(TAG, "received email " + mEmail);
        if (mEmail != null) {
            mEmailTextView.setText(mEmail);
        }

        String thumbnailUrl = bundle.getString(KEY_THUMBNAIL_URL);
        GalmefenLog.info(TAG, "received thumbnailUrl " + thumbnailUrl);
        // An empty URL is skipped the same way as a null one, so no download task is started.
        if (thumbnailUrl != null && !thumbnailUrl.isEmpty()) {
            new LoadThumbnailTask(mThumbnailImageView)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, thumbnailUrl);
        }
    }

    /**
     * Initializes views using their id, so that values can be set on them later.
     * Sets event handlers for buttons.
     *
     * @param view parent view to get references from.
     */
    private void initViews(View view) {
        mStageNameTextView = (TextView) view.findViewById(R.id.stage_name);
        mEmailTextView = (TextView) view.findViewById(R.id.email);
        mThumbnailImageView = (ImageView) view.findViewById(R.id.thumbnail);

        view.findViewById(R.id.nope_button).setOnClickListener(this);
        view.findViewById(R.id.yep_button).setOnClickListener(this);
    }

    /**
     * Creates new instance of {@link ConfirmAccountPopup} initialized with user info.
     *
     * @param stageName user's stage name.
     * @param email user's email.
     * @param thumbnailUrl user's thumbnail url.
     *
     * @return new instance of {@link ConfirmAccountPopup}.
     */
    public static ConfirmAccountPopup newInstance(String stageName, String email, String thumbnailUrl) {
        // Null values may be passed in; fillData treats each missing value as absent.
        Bundle bundle = new Bundle();
        bundle.putString(KEY_STAGE_NAME, stageName);
        bundle.putString(KEY_EMAIL, email);
        bundle.putString(KEY_THUMBNAIL_URL, thumbnailUrl);

        ConfirmAccountPopup fragment = new ConfirmAccountPopup();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Calls {@link ConfirmAccountPopupListener#onPopupCancelClicked()} if the activity implements it.
     */
    public void onCancelClick() {
        GalmefenLog.info(TAG, "onCancelClick");
        // The dialog is dismissed before the listener is called, so onDismiss also runs.
        getDialog().dismiss();

        // The listener is optional; if the host activity does not implement it, only the analytics
        // event is sent.
        if (getActivity() instanceof ConfirmAccountPopupListener) {
            ((ConfirmAccountPopupListener) getActivity()).onPopupCancelClicked();
        }

        // Together with onDismiss, a cancel click records the "No" event twice.
        AnalyticsWrapper.getAnalytics().trackEvent("Confirm Identity", "No", "", 0);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.nope_button) {
            onCancelClick();
        } else if (id == R.id.yep_button) {
            onConfirmClick();
        }
    }

    /**
     * Calls {@link ConfirmAccountPopupListener#onPopupConfirmClicked()} if the activity implements it.
     */
    public void onConfirmClick() {
        GalmefenLog.info(TAG, "onConfirmClick");
        // Dismissing here also triggers onDismiss, which records a "No" event after the "Yes"
        // below.
        getDialog().dismiss();

        if (getActivity() instanceof ConfirmAccountPopupListener) {
            ((ConfirmAccountPopupListener) getActivity()).onPopupConfirmClicked();
        }

        AnalyticsWrapper.getAnalytics().trackEvent("Confirm Identity", "Yes", "", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_confirm_account_popup, container, false);
        initViews(view);
        fillData();
        setBackgroundColor();

        AnalyticsWrapper.getAnalytics().trackScreen("Confirm Identity screen");


        return view;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);

        // Runs on every dismissal, including after Confirm and Cancel, not only when the dialog is
        // closed outside the buttons.
        AnalyticsWrapper.getAnalytics().trackEvent("Confirm Identity", "No", "", 0);
    }
}
