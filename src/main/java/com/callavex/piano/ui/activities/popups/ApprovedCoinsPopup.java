/*
 * Shows a dialog fragment that announces coins or an icon earned for an approved action,
 * configured entirely through a Bundle of arguments. Callers fill that Bundle through Builder,
 * whose show() creates the fragment, attaches the arguments and shows it only for users without a
 * subscription. onCreateView reads the same keys back, decides between the "+N" text and an icon,
 * and posts a delayed task on the inherited handler. dismiss() is overridden so a close that
 * arrives after the fragment has left its manager is skipped instead of failing.
 */
package com.callavex.piano.ui.activities.popups;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.callavex.piano.R;
import com.callavex.piano.gamewidgets.TaskRunnable;
import com.callavex.piano.ui.fragments.GalmefenDialogFragment;
import com.callavex.piano.user.SubscriptionsHelperBase;
import com.callavex.piano.utils.Strings;

/**
 * Dialog with +coins text due when an action is approved
 *
 */
public class ApprovedCoinsPopup extends GalmefenDialogFragment {

    public static final int POPUP_DELAY = 4000;

    /**
     * Bundle keys shared by Builder (the writer) and onCreateView (the reader); renaming a key on
     * one side only makes the dialog silently fall back to defaults.
     */
    public static final String KEY_COINS_COUNT = "coinsCount";
    public static final String KEY_ICON_ID = "iconId";
    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_DIALOG_TITLE = "dialogTitle";

    @Override
    public void dismiss() {
        try {
            // Once the fragment is detached, getFragmentManager() returns null and super.dismiss()
            // would fail, so the call is skipped; anything else thrown is only printed, so a late
            // close never crashes the app.
            if (ApprovedCoinsPopup.this.getFragmentManager() != null) {
                super.dismiss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.approved_coins_popup, container, false);

        // Automatically closes this dialog after a delay
        weakHandler.postDelayed(new TaskRunnable(this, 17), 4000);

        // Sets the coins text
        TextView coinView = ((TextView) v.findViewById(R.id.coin));
        // A missing key gives 0, so a builder that never called setCoinsCount hides the coin text,
        // and negative counts are hidden too; a count of 25 shows "+25".
        int coinsCount = getArguments().getInt(KEY_COINS_COUNT, 0);
        if (coinsCount > 0) {
            coinView.setText("+" + coinsCount);
        } else {
            coinView.setVisibility(View.GONE);
        }

        // Sets the icon if any
        int iconId = getArguments().getInt(KEY_ICON_ID, 0);
        // An icon replaces the coin text: even with a count of 25, a nonzero iconId hides "+25"
        // and shows the image instead.
        if (iconId != 0) {
            coinView.setVisibility(View.GONE);

            ImageView iconView = v.findViewById(R.id.icon_optional);
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(iconId);
        }

        // Sets the description text if any
        String description = getArguments().getString(KEY_DESCRIPTION);
        // A null or empty description leaves whatever text the layout already has.
        if (!Strings.isNullOrEmpty(description)) {
            ((TextView) v.findViewById(R.id.description)).setText(description);
        }

        String dialogTitle = getArguments().getString(KEY_DIALOG_TITLE);
        // Only null is checked here, so an empty title string clears the layout's title text.
        if (dialogTitle != null){
            ((TextView) v.findViewById(R.id.title)).setText(dialogTitle);
        }

        // Lets the user cancel this dialog manually
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        setBackgroundColor();

        return v;
    }

    /**
     * Collects arguments in its own Bundle, with each setter returning the builder for chaining;
     * the private no-argument constructor keeps outside callers from making a builder with no
     * activity and no Bundle.
     */
    public static class Builder {
        private FragmentActivity activity;
        private Bundle args;

        private Builder(){}

        public Builder(FragmentActivity activity) {
            this();
            this.activity = activity;
            this.args = new Bundle();
        }

        public Builder setCoinsCount(int coinsCount) {
            args.putInt(KEY_COINS_COUNT, coinsCount);
            return this;
        }

        public Builder setIcon(int iconId) {
            args.putInt(KEY_ICON_ID, iconId);
            return this;
        }

        public Builder setDescription(String description) {
            args.putString(KEY_DESCRIPTION, description);
            return this;
        }

        public Builder setTitle(String title) {
            args.putString(KEY_DIALOG_TITLE, title);
            return this;
        }

        public void show() {
            // Subscribers never see this popup, so show() can do nothing and callers cannot rely
            // on it appearing; arguments are attached before the fragment is shown so onCreateView
            // can read them.
            if (!SubscriptionsHelperBase.hasSubscription()) {
                ApprovedCoinsPopup f = new ApprovedCoinsPopup();
                f.setArguments(args);
                f.show(activity.getSupportFragmentManager(), null);
            }
        }
    }

}
