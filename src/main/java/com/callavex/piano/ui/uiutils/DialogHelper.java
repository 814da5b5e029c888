/*
 * Static helpers that build and show the app's dialogs: plain alert and error dialogs,
 * custom-layout two-button dialogs, a resized onboarding confirm dialog, a pause menu and a VIP
 * fragment. User choices reach callers through the nested ConfirmCallback (confirm or cancel) or
 * PauseDilogButtonsListener, wired through the listener classes in this package. On the
 * custom-layout dialogs, the cancel listener is the one path to callback.cancel(). Their dismiss
 * buttons pass a null callback and rely on Dialog.cancel() firing that listener. Their confirm
 * buttons dismiss instead, which does not fire it. Several entry points return quietly on a null
 * context or a finishing activity.
 */
package com.callavex.piano.ui.uiutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import com.callavex.piano.R;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.GalmefenException;
import com.callavex.piano.ui.fragments.VipApprovedDialog;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.purchase.PurchaseItemWrapper;

public class DialogHelper {

    /**
     * ExitYesClickListener also uses this as its log tag.
     */
    public static final String TAG = DialogHelper.class.getSimpleName();


    public static void dismissAndConfirm(Dialog dalog, ConfirmCallback callback, View button) {
        onDismissAndConfirm(dalog, callback, button);
    }

    /**
     * A dismiss failure is logged and swallowed, so the confirm callback still fires.
     */
    private static void onDismissAndConfirm(Dialog dialog, ConfirmCallback callback, View button) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            GalmefenLog.error(TAG, "Dismiss failed", e);
        }
        if (callback != null) {
            callback.confirm();
        }
    }

    public static void dismissAndCancel(Dialog dialog, ConfirmCallback callback, View button) {
        onDismissAndCancel(dialog, callback, button);
    }

    private static void onDismissAndCancel(Dialog dialog, ConfirmCallback callback, View button) {
        // Dialog.cancel() also fires any OnCancelListener on the dialog, so a callback passed here
        // and also set as that listener would hear cancel twice.
        dialog.cancel();
        if (callback != null) {
            callback.cancel();
        }
    }

    public static void notifyCancelled(ConfirmCallback callback, DialogInterface dialog) {
        onCancelled(callback, dialog);
    }

    private static void onCancelled(ConfirmCallback callback, DialogInterface dialog) {
        // The callback must be non-null here.
        callback.cancel();
    }

    public static void showAlertDialog(String title, String message, Context context) {
        if (context == null) {
            return;
        }

        // Any failure while building or showing the dialog is printed and swallowed, and callers
        // get no signal.
        try {
            new AlertDialog.Builder(context, androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog_Alert)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showAlertDialog( String title, String message, String okButton, DialogInterface.OnClickListener listener, Context context ) {
        if (context == null) {
            return;
        }

        try {
            new AlertDialog.Builder(context, androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog)
                    .setTitle(title)
                    .setMessage(message)
                    .setOnCancelListener(dialog -> listener.onClick(dialog, 0))
                    .setPositiveButton(okButton, listener)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showAlertDialog(@StringRes int idTitle, @StringRes int idMessage, Context context) {
        if (context == null) {
            return;
        }
        // Both string resources are resolved from the given context before delegating.
        showAlertDialog(context.getString(idTitle), context.getString(idMessage), context);
    }

    public static void showErrorDialog(Context context, GalmefenException e) {
        // Only a login-type exception gets its own title and message. A null exception or any
        // other type falls back to the generic inner-error dialog.
        if (e != null && e.getType() == GalmefenException.ExceptionType.FB_LOGIN) {
            showInnerErrorDialog(R.string.facebook_login_error_title, R.string.facebook_login_error_message, context);
        } else {
            showInnerErrorDialog(context);
        }
    }

    public static void showNiceTwoButtonsDialog(Activity activity, @StringRes int title,
                                                @StringRes int message, @StringRes int confirmButton,
                                                @StringRes int cancelButton, ConfirmCallback callBack) {

        // Strings are read from the application's resources, not the activity's. A negative
        // cancelButton, such as -1, becomes null, which hides the dismiss button.
        Resources res = GalmefenApplication.getInstance().getResources();
        showNiceTwoButtonsDialog(activity, res.getString(title), res.getString(message),
                res.getString(confirmButton), (cancelButton > -1 ? res.getString(cancelButton) : null), callBack);
    }

    public static void showNiceTwoButtonsDialog(Activity activity, String title,
                                                String message, String confirmButton,
                                                final String cancelButton, ConfirmCallback callBack) {
        // A missing or finishing activity gets no dialog and no callback.
        if(activity == null || activity.isFinishing()) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(activity);
        View customDialogRoot = inflater.inflate( R.layout.nice_two_buttons_dialog, null );
        Dialog dialog = new Dialog(activity, R.style.AppTheme_Translucent);
        dialog.setContentView(customDialogRoot);
        if(callBack != null) {
            // A back press, an outside tap and the dismiss button all cancel the dialog. This
            // listener is where callBack.cancel() runs for each of them.
            dialog.setOnCancelListener(new ConfirmCancelListener(callBack));
        }

        ((TextView)customDialogRoot.findViewById(R.id.dialog_title)).setText(title);
        ((TextView)customDialogRoot.findViewById(R.id.dialog_message)).setText(message);

        TextView confirmButtonTextView = (TextView)customDialogRoot.findViewById(R.id.dialog_action_button);
        confirmButtonTextView.setText(confirmButton);
        // dismissAndConfirm dismisses rather than cancels, so the cancel listener stays silent and
        // only confirm() fires. A null callBack makes this button just close the dialog.
        confirmButtonTextView.setOnClickListener(v -> dismissAndConfirm(dialog, callBack, v));

        TextView dismissButtonTextView = (TextView)customDialogRoot.findViewById(R.id.dialog_dismiss_button);
        if(cancelButton != null) {
            dismissButtonTextView.setText(cancelButton);
            // The callback is null here because dialog.cancel() already reaches callBack through
            // the cancel listener above. Passing it as well would call cancel() twice.
            dismissButtonTextView.setOnClickListener(v -> DialogHelper.dismissAndCancel(dialog, null, v));
        } else {
            // Without a cancel label, the dialog offers only the confirm button.
            dismissButtonTextView.setVisibility(View.GONE);
        }

        dialog.show();
    }

    public static void showInnerErrorDialog(Context context) {
        showInnerErrorDialog(R.string.dialog_inner_error_title, R.string.dialog_inner_error_message, context);
    }


    /**
     * Both buttons report to the same callback, and each of their listeners checks it for null. No
     * cancel listener is set, so a back press or outside tap sends nothing to the callback.
     */
    public static void showOnboardingDismissConfirmDialog(Activity activity , String yesButtonName , ConfirmCallback callback, PurchaseItemWrapper item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog);
        builder.setTitle(R.string.onboarding_offer_dismiss_dialog_title);
        builder.setMessage(R.string.onboarding_offer_dismiss_dialog_text);
        ConfirmClickListener posititeListener = new ConfirmClickListener(callback);
        CancelClickListener negativeClickListener = new CancelClickListener(callback);
        builder.setPositiveButton(yesButtonName, posititeListener);
        builder.setNegativeButton(R.string.rateus_popup_dismiss_button_text, negativeClickListener);
        AlertDialog dialog = builder.create();
        // The window is resized only after show(), once it exists with its default layout.
        dialog.show();

        Rect visibleRect = new Rect();

        //calculate desired size
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleRect);
        // Phone size is 80% of the visible frame's width and 56% of its height. For example, a
        // 1080 by 1920 frame gives 864 by 1075, since 1075.2 is truncated.
        int desiredWidth = (int) (visibleRect.width() * 0.8f);
        int desiredHeight = (int) (visibleRect.height() * 0.56f);

        if(!GalmefenApplication.getInstance().getApplicationContext().getResources().getBoolean(R.bool.isTablet)) {
            //regular handling for phones
            dialog.getWindow().setLayout(desiredWidth, desiredHeight);
        } else {
            //in case of tablet, set custom width and height according to the qualifier
            //get qualifier : value
            String value = GalmefenApplication.getInstance().getApplicationContext().getResources().getString(R.string.qualifier);
            // On tablets, a qualifier string containing "xhdpi" or "sw600" picks half the visible
            // height plus a transparent window background; any other value picks a quarter. Width
            // is half the frame in both cases, so a 1600 by 2560 frame gives 800 by 1280 or 800 by
            // 640.
            boolean xhdpi = value.contains("xhdpi");
            xhdpi |= value.contains("sw600");
            //picks up ratio according to the qualifier
            float ratio = xhdpi ? 0.5f : 0.25f;

            if(xhdpi) {
                //make the dialog window background transparent
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            }

            dialog.getWindow().setLayout((int)(visibleRect.width() * 0.5f), (int)(visibleRect.height() * ratio));

        }
    }

    public static void showInnerErrorDialog(@StringRes int title,
                                             @StringRes int message, Context context) {
        showAlertDialog(title, message, context);
    }

    public static void showInnerErrorDialog(String title, String message, Context context) {
        showAlertDialog(title, message, context);
    }

    /**
     * Custom two-button dialog inflated from R.layout.dialog_exit. A null title, description or
     * button label keeps the layout's own text.
     */
    public static void showTwoButtonsDialog(String title, String desc, String yes, String no, ConfirmCallback callback, Context context) {
        if (context != null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View customDialogRoot = inflater.inflate(R.layout.dialog_exit, null);
            final Dialog dialog = new Dialog(context, R.style.AppTheme_Translucent);
            dialog.setContentView(customDialogRoot);

            if (callback != null) {
                // As in the other custom dialog, this listener is the only route to
                // callback.cancel(). It covers back presses, outside taps and the no button.
                dialog.setOnCancelListener(new ConfirmCancelListener(callback));
            }

            if (title != null) {
                ((TextView) customDialogRoot.findViewById(R.id.title)).setText(title);
            }

            if (desc != null ) {
                ((TextView) customDialogRoot.findViewById(R.id.description)).setText(desc);
            }

            TextView yesButtonTextView = (TextView) customDialogRoot.findViewById(R.id.btn_yes);
            if (yes != null) {
                yesButtonTextView.setText(yes);
            }
            // The yes listener dismisses the dialog, so confirm() fires without a cancel.
            yesButtonTextView.setOnClickListener(new ExitYesClickListener(dialog, callback));

            TextView noButtonTextView = (TextView) customDialogRoot.findViewById(R.id.btn_no);
            if (no != null) {
                noButtonTextView.setText(no);
            }
            // The callback is null because cancelling already reaches it through the cancel
            // listener above.
            noButtonTextView.setOnClickListener(new ExitNoClickListener(dialog, null));

            // The context must be an Activity, or this cast throws. A finishing activity gets no
            // dialog, although the listeners are already wired.
            if (!((Activity) context).isFinishing()) {
                dialog.show();
            }
        }
    }

    /**
     * Interface needs to be implemented to notify when user has chosen an option.
     */
    public interface ConfirmCallback {

        /**
         * will be called if user has confirmed the request.
         */
        void confirm();

        /**
         * will be called if user has cancelled the request.
         */
        void cancel();
    }

    /**
     *  Shows dialog with message about vip approved
     * @param activity current activity
     */
    public static void showVipApproved(final FragmentActivity activity) {
        // The fragment is shown with a null tag, so it cannot later be found by tag.
        VipApprovedDialog popup =  new VipApprovedDialog();
        popup.show(activity.getSupportFragmentManager(), null);
    }

    /**
     * Receives the pause dialog's choice, with exactly one method called per button press.
     */
    public interface PauseDilogButtonsListener {
        void onResumeClicked();
        void onDoneClicked();
        void onRestartClicked();
    }

    public static void showPauseDialog( Activity activity, PauseDilogButtonsListener listener) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog is not cancelable, so back presses and outside taps do nothing. The user must
        // pick one of the three buttons, and each of them dismisses the dialog.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_pause_player);

        // One listener serves all three buttons and tells them apart by view id.
        final PauseDialogClickListener pauseListener = new PauseDialogClickListener(dialog, listener);
        View view = dialog.findViewById(R.id.resume_button);
        view.setOnClickListener(pauseListener);

        view = dialog.findViewById(R.id.done_button);
        view.setOnClickListener(pauseListener);

        view = dialog.findViewById(R.id.restart_button);
        view.setOnClickListener(pauseListener);

        dialog.show();
    }
}
