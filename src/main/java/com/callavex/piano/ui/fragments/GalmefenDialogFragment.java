/*
 * Base dialog fragment that other dialogs extend. In onCreate it creates a main-looper
 * WeakHandler, applies a frameless AppTheme style and sets the app language, logging any failure
 * instead of crashing. When the dialog is dismissed it passes itself and getResult() to the
 * registered dismiss listener, and it drops that listener on detach.
 */
package com.callavex.piano.ui.fragments;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.badoo.mobile.util.WeakHandler;
import com.callavex.piano.R;
import com.callavex.piano.utils.LanguageUtils;
import com.callavex.piano.utils.GalmefenLog;

/**
 * A base dialog fragment that handles events and lifecycle
 */
public class GalmefenDialogFragment extends DialogFragment {

    private OnDismissDialogFragmentListener onDismissListener;
    public WeakHandler weakHandler;

    public interface OnDismissDialogFragmentListener {
        void onDismiss(GalmefenDialogFragment dialog, Bundle bundle);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Public and created before super.onCreate, so subclasses can post to it from their own
        // onCreate onward.
        weakHandler = new WeakHandler(Looper.getMainLooper());
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme);
        try {
            LanguageUtils.setLanguage(getActivity());
        } catch (Throwable t) {
            GalmefenLog.error("LanguageUtils", t.getMessage());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, a later dismiss no longer reaches the old listener.
        onDismissListener = null;
    }

    @Override
    public void onDismiss(final DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        if (null != onDismissListener) {
            onDismissListener.onDismiss(this, getResult());
        }
    }

    /**
     * Integer.MIN_VALUE is the ARGB value 0x80000000, which is black at alpha 0x80, about half
     * opaque. getDialog() must already exist when this is called.
     */
    public void setBackgroundColor() {
        // semi-transparent background
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Integer.MIN_VALUE));
    }

    public void setOnDismissListener(final OnDismissDialogFragmentListener listener) {
        this.onDismissListener = listener;
    }

    @Nullable
    public Bundle getResult() {
        // Subclasses override this; by default the dismiss listener receives null.
        return null;
    }
}
