package sharing;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.core.content.FileProvider;

import com.callavex.piano.R;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.utils.Strings;
import com.callavex.piano.wrappers.ShareAction;
import com.callavex.piano.wrappers.ShareItem;

import java.io.File;
import java.util.concurrent.Future;

/**
 * Shares a message, with the share image when it is ready, to the app of a share item: waits for
 * the image off the main thread, then opens a chooser limited to the item's package (any app when
 * it has none), with the item's MIME type. Targets that take text only, such as Twitter, get the
 * message without the image.
 */
public class ShareConnectedTask extends AsyncTask<Void, Void, File> {

    private final Activity activity;
    private final ShareItem shareItem;
    private final Future<File> imageFile;
    private final String message;
    private final String shareTitle;

    public ShareConnectedTask(Activity activity, ShareItem shareItem, Future<File> imageFile, String message, String shareTitle) {
        this.activity = activity;
        this.shareItem = shareItem;
        this.imageFile = imageFile;
        this.message = message;
        this.shareTitle = shareTitle;
    }

    /**
     * A missing or failed image gives null, and the message is shared without it.
     */
    @Override
    protected File doInBackground(Void... params) {
        if (imageFile == null) {
            return null;
        }
        // Catches cancellation and interruption as well as a failed computation; any of them
        // shares the text alone.
        try {
            // Waits without a time limit, so the chooser opens only once the future completes or
            // fails.
            return imageFile.get();
        } catch (Exception e) {
            GalmefenLog.error(ShareAction.getTag(), "share image not available: " + e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(File image) {
        String mimeType = shareItem.getMimeType();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        // The match is exact, so "text/plain; charset=utf-8" or a null type still gets the image.
        if (image != null && !"text/plain".equals(mimeType)) {
            // The file is handed out through the app's FileProvider, declared with this authority.
            Uri imageUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", image);
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            // Without this flag the receiving app cannot open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // An empty package name counts as none and leaves every app in the chooser.
        if (!Strings.isNullOrEmpty(shareItem.getPackageName())) {
            intent.setPackage(shareItem.getPackageName());
        }
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.def_share_dialog_title)));
    }
}
