/*
 * Popup that extends the base dialog. It loads the user's thumbnail in the background, gives the
 * no-thanks and all-access buttons listener objects that hold this fragment, and puts the user's
 * first name into the title. Whatever result bundle has been assigned reaches the base dismiss
 * listener through getResult.
 */
package com.callavex.piano.ui.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.callavex.piano.R;
import com.callavex.piano.user.GalmefenUser;
import com.callavex.piano.utils.tasks.LoadThumbnailTask;
import com.callavex.piano.wrappers.parse.ParseHelper;

/**
 * Presenting a cancel popup
 */
public class VipCancelPopup extends GalmefenDialogFragment {

    public static final String ALL_ACCESS_CLICKED = "all_access_clicked";
    /**
     * Package-visible and null until assigned; on dismiss, the base class passes it to the dismiss
     * listener.
     */
    Bundle result;


    @Override
    public Bundle getResult() {
        return result;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                                final ViewGroup container,
                                final Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.vip_cancel_popup, container, false);

        // THREAD_POOL_EXECUTOR lets the thumbnail load run in parallel with other AsyncTasks
        // instead of queuing on the serial default executor.
        new LoadThumbnailTask((ImageView) view.findViewById(R.id.user_image)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ParseHelper.getUserThumbnailUrl());

        // listeners
        view.findViewById(R.id.no_thanks).setOnClickListener(new DismissClickListener(this));
        view.findViewById(R.id.all_access_btn).setOnClickListener(new AllAccessClickListener(this));

        TextView title = (TextView) view.findViewById(R.id.title);
        String userName = GalmefenUser.getCurrentUser().getString("firstName");
        // Without this, a missing first name would be formatted into the title as the text "null".
        if (userName == null) {
            userName = "";
        }
        title.setText(getString(R.string.vip_cancel_popup_title, userName));

        // Sets the half-transparent background; the dialog already exists by the time onCreateView
        // runs.
        setBackgroundColor();

        return view;
    }

}
