package callbacks;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnBackPressListener;

/**
 * Back press handler of a DialogPlus dialog: back dismisses the dialog. kind tells the dialogs
 * apart; 15, the reward song popup, is the only one.
 */
public final class DialogBackPressHandler implements OnBackPressListener {

    /**
     * kind is stored, but onBackPressed never reads it; every dialog is dismissed the same way.
     */
    public final int kind;

    public DialogBackPressHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public void onBackPressed(DialogPlus dialog) {
        dialog.dismiss();
    }
}
