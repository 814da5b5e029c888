/*
 * Callable that renders a share image for a score, compresses it to JPEG and saves it under a name
 * built from the user, score and song. It returns the saved File, or null if rendering,
 * compression or saving throws. Subclasses change the file name by overriding createFileName,
 * which call uses.
 */
package com.callavex.piano.utils.share;

import android.graphics.Bitmap;

import com.callavex.piano.ui.uiutils.BitmapUtils;
import com.callavex.piano.user.GalmefenUser;
import com.callavex.piano.utils.FileUtils;
import com.callavex.piano.utils.GalmefenLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.Callable;

public class CreateSharePictureTask implements Callable<File> {
    private static final String TAG = CreateSharePictureTask.class.getSimpleName();

    protected final boolean showRank;
    protected final String songUid;
    protected final String songTitle;
    protected final String totalScore;

    public CreateSharePictureTask(String totalScore, String songTitle, String songUid, boolean showRank) {
        this.totalScore = totalScore;
        this.songTitle = songTitle;
        this.songUid = songUid;
        this.showRank = showRank;
    }

    /**
     * Builds "<userId>_<totalScore>_<songUid>.jpg"; an anonymous user gets "nouser". Example:
     * "nouser_1200_s1.jpg".
     */
    public String createFileName() {

        StringBuilder resultBuilder = new StringBuilder();
        String userIdString;
        if(!GalmefenUser.isLoggedAnonymous()) {
            userIdString = GalmefenUser.getCurrentUser().getObjectId();
        }
        else
        {
            userIdString = "nouser";
        }

        resultBuilder.append(userIdString).append("_").append(totalScore).append("_");
        resultBuilder.append(songUid);
        resultBuilder.append(".jpg");

        return resultBuilder.toString();
    }

    /**
     * Title first, then score; this array is the text handed to BitmapUtils.shareBitmap.
     */
    public  String[] getMessage() {
        return new String[]{songTitle, totalScore};
    }

    @Override
    public File call() throws Exception {
        File resultFilename = null;
        ByteArrayOutputStream stream = null;
        try {
            Bitmap bitmap = null;
            bitmap = BitmapUtils.shareBitmap(getMessage(), showRank);
            stream = new ByteArrayOutputStream();
            // JPEG at quality 100, written into memory before FileUtils.saveFile stores it.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            resultFilename = FileUtils.saveFile(stream, createFileName());
        } catch (Exception e) {
            GalmefenLog.error(TAG, e.getMessage());
            resultFilename = null;
        } finally {
            // A failure while closing the stream is only logged and does not change the returned
            // file.
            try {
                stream.close();
            } catch (Exception e) {
                GalmefenLog.error(TAG, e.getMessage());
            }

        }

        return resultFilename;
    }
}
