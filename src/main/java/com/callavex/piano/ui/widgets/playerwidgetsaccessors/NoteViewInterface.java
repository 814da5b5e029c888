/*
 * Declares the contract the game loop uses for a note object. It draws the note on a canvas,
 * hit-tests a touch at x and y, moves the note by raising y, and recycles it through the free flag
 * and reset. It also exposes y and the shine position so NoteViewAccessor can tween them.
 */
package com.callavex.piano.ui.widgets.playerwidgetsaccessors;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.callavex.piano.utils.GameViewEventsInterface;

public interface NoteViewInterface {

    void draw(Canvas mCanvas, Bitmap mBitmap);

    boolean hitNote(GameViewEventsInterface mGameView, float x, float y);

    void setIsFree(boolean free);

    boolean isFree();

    boolean isDead();

    void resetNoteView();

    void releaseAndPlay(GameViewEventsInterface mGameView);

    void increaseY(float increaseFactor);

    boolean wasHit(float[] notesY, float[] notesInterval);

    float getY();

    void setY(float y);

    void setShouldShine();

    float getShinePosition();

    void setShinePosition(float position);

    void setShineBitmap(Bitmap bitmap);

    boolean getShouldShine();

    int getIndex();

    int getAmountOfAwardedCoins();

    int getInitialNoteNumbers();

    float getX();
}
