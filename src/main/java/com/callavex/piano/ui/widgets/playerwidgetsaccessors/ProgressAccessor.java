/*
 * Lets the Tween Engine animate a SongProgress. getValues reads its progress value into slot 0 and
 * setValues writes each interpolated value back with setProgress. PROGRESS is the only tween type;
 * any other returns -1 and is ignored.
 */
package com.callavex.piano.ui.widgets.playerwidgetsaccessors;

import aurelienribon.tweenengine.TweenAccessor;

import com.callavex.piano.ui.widgets.playerwidgets.SongProgress;

public class ProgressAccessor implements TweenAccessor<SongProgress> {
    public static final int PROGRESS = 1;

    @Override
    public int getValues(SongProgress target, int tweenType, float[] values) {
        switch (tweenType) {
            case PROGRESS:
                values[0] = target.getProgress();
                return 1;
            default:
                return -1;
        }
    }

    @Override
    public void setValues(SongProgress target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case PROGRESS:
                target.setProgress(newValues[0]);
                break;
            default:
                break;
        }
    }
}
