package com.callavex.piano.ui.uiutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.concurrent.TimeUnit;

/**
 * Helpers for the UI thread, toasts, fragments and bitmaps.
 */
public class UiUtils {

    /**
     * Bound to the main looper, so everything posted here runs on the UI thread whichever thread
     * posts it.
     */
    private static final Handler uiHandler = new Handler(Looper.getMainLooper());

    public static boolean inUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Runs at once when already on the UI thread, otherwise posts to it.
     */
    public static void executeInUi(Runnable runnable) {
        if (inUiThread()) {
            runnable.run();
        } else {
            // From another thread the runnable runs later, after the caller has returned.
            uiHandler.post(runnable);
        }
    }

    public static void executeDelayedInUi(Runnable runnable, long delay, TimeUnit unit) {
        // Always posts, even from the UI thread; e.g. a delay of 2 SECONDS becomes 2000 ms.
        uiHandler.postDelayed(runnable, unit.toMillis(delay));
    }

    /**
     * Shows the toast on the UI thread, whichever thread calls.
     */
    public static void makeToast(final Context context, final String message, final int duration) {
        // A null context shows nothing and raises no error.
        if (context == null) {
            return;
        }
        executeInUi(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, duration).show();
            }
        });
    }

    /**
     * True when a fragment of the given class is added and shown in the manager.
     */
    public static boolean isCurrentFragment(FragmentManager fragmentManager, Class<?> fragmentClass) {
        for (Fragment fragment : fragmentManager.getFragments()) {
            // Null entries in the list are skipped.
            if (fragment != null && fragmentClass.isInstance(fragment) && fragment.isAdded()
                    && !fragment.isHidden() && !fragment.isRemoving()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The bitmap scaled by the given factors; factors of 1 return the same bitmap, so calls made
     * while drawing create nothing.
     */
    public static Bitmap getScaledBitmap(Bitmap bitmap, float scaleX, float scaleY) {
        if (bitmap == null || (scaleX == 1f && scaleY == 1f)) {
            return bitmap;
        }
        // Rounded and kept at least 1 px, since a zero size cannot be created; e.g. 100 px times
        // 0.004 rounds to 0 and becomes 1.
        int width = Math.max(1, Math.round(bitmap.getWidth() * scaleX));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scaleY));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
