/*
 * Bitmap helpers: download and decode an image through HttpUtils, scale a bitmap, set view
 * backgrounds, and render a share image. shareBitmap copies one of two background drawables into a
 * mutable bitmap. It then draws the song title and the score or rank at fixed pixel positions,
 * which fit those backgrounds' own layout. shareBitmap must run off the main thread.
 */
package com.callavex.piano.ui.uiutils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

import com.callavex.piano.R;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.utils.HttpUtils;

import java.io.IOException;

import okhttp3.Response;

public class BitmapUtils {

    private static final String TAG = "BitmapUtils";

    /**
     * The body is decoded straight from its byte stream, and the response is closed only after
     * decoding. decodeStream returns null for data it cannot decode.
     */
    public static Bitmap downloadBitmap(String bitmapToLoad) throws IOException {
        Bitmap bitmap;
        Response response = HttpUtils.httpGET(bitmapToLoad);
        bitmap = BitmapFactory.decodeStream(response.body().byteStream());
        response.close();
        return bitmap;
    }

    /**
     * Paint's default left alignment puts the label's baseline start at (540, 328), just left of
     * where the right-aligned score ends.
     */
    private static void drawPtsTitle(Canvas canvas, Paint myPaint) {
        Resources resources = GalmefenApplication.getInstance().getResources();
        Rect bounds = new Rect();
        myPaint.setTextSize(28);
        String stringTitle = resources.getString(R.string.share_song_points);
        myPaint.getTextBounds(stringTitle, 0, stringTitle.length(), bounds);
        int x = 540;
        int y = 328;
        canvas.drawText(stringTitle, x, y, myPaint);
    }

    private static void drawScoreOrRank(String score, Canvas canvas, Paint myPaint, int x, boolean paddedRight) {
        Rect bounds = new Rect();
        myPaint.setTextSize(100);
        myPaint.getTextBounds(score, 0, score.length(), bounds);
        // With paddedRight, x is the right edge: a 200-pixel-wide score with x 515 is drawn from
        // 315.
        int xPos = paddedRight ? (x - bounds.width()) : x;
        int yPos = 330;
        canvas.drawText(score, xPos, yPos, myPaint);
    }

    private static void drawSongTitle(String songTitle, Canvas canvas, int xPos, float bottomY, float topY, int defaultTextSize) {
        TextPaint mTextPaint;
        mTextPaint = new TextPaint();
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(defaultTextSize);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mTextPaint.setAntiAlias(true);
        Rect bounds = new Rect();
        mTextPaint.getTextBounds(songTitle, 0, songTitle.length(), bounds);
        // The layout wraps the title to the width left of xPos up to the canvas edge.
        StaticLayout mTextLayout = new StaticLayout(songTitle, mTextPaint, canvas.getWidth() - xPos, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        canvas.save();
        // A title wider than that space wraps, so it starts at bottomY, which is smaller than topY
        // (190 against 235 for the rank image); this moves it up to make room for the extra line.
        // save and restore undo the translation.
        canvas.translate(xPos, bounds.width() > (canvas.getWidth() - xPos) ? bottomY : topY);
        mTextLayout.draw(canvas);
        canvas.restore();
    }

    /**
     * The scale factors are target size over current size: a 200x100 bitmap with newWidth 100 and
     * newHeight 100 gives 0.5 across and 1.0 down. Height comes before width in the parameters.
     */
    public static Bitmap getResizedBitmap(Bitmap bm, float newHeight, float newWidth) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = newWidth / width;
        float scaleHeight = newHeight / height;
        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight);

        // "RECREATE" THE NEW BITMAP
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
    }

    public static void setBackgroundResource(View view, int resource) {
        view.setBackground(view.getContext().getResources().getDrawable(resource));
    }

    public static Bitmap shareBitmap(String[] strings, boolean isRank) {
        // Throws when called on the main looper's thread, so decoding and drawing stay off the UI
        // thread.
        if (Thread.currentThread().equals(Looper.getMainLooper().getThread())){
            throw new RuntimeException(">>shareBitmap Not in Main thread");
        }
        // strings[0] is the title and strings[1] the score or rank; any further elements are
        // ignored.
        if (strings.length < 2){
            throw new RuntimeException(">>shareBitmap 2 tokens expected");
        }
        String songTitle = strings[0];
        String score = strings[1];
        Bitmap bitmapToLoad = BitmapFactory.decodeResource(GalmefenApplication.getInstance().getResources(),isRank ? R.drawable.share_rank_background : R.drawable.share_score_background_w_cup);
        // Canvas needs a mutable bitmap, so the decoded resource is copied with mutable set to
        // true.
        Bitmap bitmap = bitmapToLoad.copy(bitmapToLoad.getConfig(), true);
        Canvas myCanvas = new Canvas(bitmap);
        Paint myPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        myPaint.setColor(Color.WHITE);
        myPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));

        // The rank image puts its title at x 449 in size 100 and the rank left-aligned at 189,
        // with no points label. The score image uses x 690 and size 80, right-aligns the score to
        // 515 and adds the points label.
        if (isRank) {
            drawSongTitle(songTitle, myCanvas, 449, 190.0f, 235.0f, 100);
            drawScoreOrRank(score, myCanvas, myPaint, 189, false);
        } else {
            drawSongTitle(songTitle, myCanvas, 690, 210.0f, 240.0f, 80);
            drawScoreOrRank(score, myCanvas, myPaint, 515, true);
            drawPtsTitle(myCanvas, myPaint);
        }
        return bitmap;
    }

    public static void setBackgroundResource(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

}
