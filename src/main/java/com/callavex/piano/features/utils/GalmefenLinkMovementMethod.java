/*
 * Watches touches on link text in a TextView and reports a consent event when a finger lifts on a
 * URL link whose address contains "terms" or "privacy". Every event, reported or not, then goes to
 * the standard link handling, so links still open.
 */
package com.callavex.piano.features.utils;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.callavex.piano.bi.reporters.TouOnboardingFragmentReporter;

public class GalmefenLinkMovementMethod extends LinkMovementMethod {

    private TouOnboardingFragmentReporter reporter;

    public GalmefenLinkMovementMethod() {
        super();
        reporter = new TouOnboardingFragmentReporter();

    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {

        int action = event.getAction();



        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Turns view coordinates into layout coordinates by removing padding and adding
            // scroll. Without this, taps on scrolled or padded text would hit the wrong character.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // A zero-length range at the tapped offset returns every clickable span that covers
            // that character.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);


            if ((link).length != 0) {
                // A press only confirms that a link is under the finger; a report is made only
                // when the finger lifts, so one tap reports once.
                if (action == MotionEvent.ACTION_UP){


                    ClickableSpan clickableSpan = link[0];

                    if (clickableSpan instanceof URLSpan) {
                        String url = ((URLSpan) clickableSpan).getURL();

                        // Terms is checked first, so a URL that contains both words reports only
                        // the terms click.
                        if (url.contains("terms")) {
                            reporter.legalConsentTermsClicked();
                        } else  if (url.contains("privacy")) {
                            reporter.legalConsentPrivacyPolicyClicked();
                        }

                    }
                }
            }
        }
        // The parent's result is returned, so reporting never consumes the event.
        return super.onTouchEvent(widget, buffer, event);
    }
}
