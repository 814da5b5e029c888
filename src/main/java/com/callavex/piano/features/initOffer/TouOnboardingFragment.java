/*
 * Shows a terms-of-use consent popup with one accept button and a second title text whose links
 * are handled by GalmefenLinkMovementMethod. Accepting posts a TOUOnboardingEvent(false) on the
 * default EventBus, logs to analytics and the BI reporter, marks the tutorial as shown, and stores
 * terms acceptance on the user. Displaying the view logs the consent request to both reporters.
 */
package com.callavex.piano.features.initOffer;

import android.os.Bundle;
import android.os.Looper;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.badoo.mobile.util.WeakHandler;
import com.callavex.piano.R;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.bi.reporters.TouOnboardingFragmentReporter;
import com.callavex.piano.features.utils.GalmefenLinkMovementMethod;
import com.callavex.piano.ui.activities.GameActivity;
import com.callavex.piano.user.GalmefenUser;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

import org.greenrobot.eventbus.EventBus;

public class TouOnboardingFragment extends Fragment implements View.OnClickListener {

    public static final String VIEW_TAG = "TouOnboardingFragment";

    private TouOnboardingFragmentReporter reporter = new TouOnboardingFragmentReporter();

    private WeakHandler weakHandler = new WeakHandler(Looper.getMainLooper());

    /**
     * Copies the text into a SpannableString, replaces each URLSpan with a URLSpanNoUnderline over
     * the same range, and sets the copy back, so links keep their targets but draw without an
     * underline.
     */
    private void stripUnderlines(TextView textView) {
        SpannableString s = new SpannableString(textView.getText());
        URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
        for (URLSpan span: spans) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            // Start and end are read before removal because a removed span no longer reports its
            // range.
            s.removeSpan(span);
            span = new URLSpanNoUnderline(span.getURL());
            s.setSpan(span, start, end, 0);
        }
        textView.setText(s);
    }

    /**
     * Inner non-static class; it applies URLSpan's usual link styling and then turns the underline
     * off.
     */
    public class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String url) {
            super(url);
        }
        @Override public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the accept button is handled; no other view here gets this listener.
        if (v.getId() == R.id.popup_button) {
            EventBus.getDefault().post(new GameActivity.TOUOnboardingEvent(false));
            AnalyticsWrapper.getAnalytics().trackEvent("on boarding",
                    "Accept & get started button tapped",
                    "",
                    0L);
            // Accepting records both the tutorial-shown setting and the user's terms acceptance.
            GalmefenSettings.getInstance().setWasTutorialShown();
            GalmefenUser.setTOSAccepted(true);
            reporter.legalConsentAcceptedClicked();
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tou_onboarding_fragment_layout, container, false);

        // Links in this text are tappable only once a movement method is set.
        TextView textView = v.findViewById(R.id.popup_title_text2);
        textView.setMovementMethod(new GalmefenLinkMovementMethod());

        // The listener is attached in onCreateView, before onViewCreated logs the display.
        Button button = v.findViewById(R.id.popup_button);
        button.setOnClickListener(this);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Logged on every view creation, so a recreated view counts as another request.
        AnalyticsWrapper.getAnalytics().trackEvent("on boarding",
                "Accept terms of use request shown",
                "",
                0L);
        reporter.legalConsentDisplayed();
    }

}
