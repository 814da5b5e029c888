package com.callavex.piano.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

/**
 * Frame that AnimatedViewPager puts around each page when outlines are on. It draws an outline
 * around the page while the pager is dragged, and start() fades it out over 500 ms (see
 * AnimationTicker).
 */
public class OutlineContainer extends FrameLayout implements Animatable {

    private final Paint outlinePaint = new Paint();
    private boolean running;
    private long startTimeMillis;
    /**
     * Outline opacity from 0 (none) to 1 (full outline color).
     */
    private float animationProgress;
    /**
     * Fed the remaining time share, from 1 down to 0, so the outline stays strong at first and
     * drops fast at the end; half the time left gives 0.75.
     */
    private final Interpolator interpolator = new DecelerateInterpolator();
    /**
     * Posted by start and removed by stop.
     */
    private final Runnable animationRunnable = new AnimationTicker(this, 1);

    public OutlineContainer(Context context) {
        super(context);
        init();
    }

    public OutlineContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OutlineContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStyle(Paint.Style.STROKE);
        // The stroke is 2 dp wide, e.g. 3 px on a 1.5 density screen.
        outlinePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        outlinePaint.setColor(0xffffffff);
        // The outline is drawn over the children, so this frame must draw too.
        setWillNotDraw(false);
    }

    public void setOutlineColor(int color) {
        outlinePaint.setColor(color);
        // Redraws so the new color shows at once.
        invalidate();
    }

    /**
     * Shows the outline at the given opacity at once, stopping a running fade.
     */
    public void setOutlineAlpha(float alpha) {
        // Stopped first so a running fade no longer changes the opacity afterwards.
        stop();
        animationProgress = alpha;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the outline lies over them.
        super.dispatchDraw(canvas);
        if (animationProgress > 0.0f) {
            // The unsigned shift takes the color's alpha byte; e.g. 0x80 alpha (128) at progress
            // 0.5 draws at 64.
            int colorAlpha = outlinePaint.getColor() >>> 24;
            int savedColor = outlinePaint.getColor();
            outlinePaint.setAlpha((int) (colorAlpha * animationProgress));
            // Inset by half the stroke so the whole stroke lies inside the frame; e.g. a 3 px
            // stroke is inset 1.5 px.
            float inset = outlinePaint.getStrokeWidth() / 2;
            canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, outlinePaint);
            // The full color is restored so the reduced alpha does not build up from frame to
            // frame.
            outlinePaint.setColor(savedColor);
        }
    }

    @Override
    public void start() {
        // A second start while a fade is running is ignored, so the start time is not reset
        // mid-fade.
        if (running) {
            return;
        }
        running = true;
        startTimeMillis = AnimationUtils.currentAnimationTimeMillis();
        // Posted, so the first tick runs on the UI thread after this call returns.
        post(animationRunnable);
    }

    @Override
    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        removeCallbacks(animationRunnable);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    // Static accessors used by AnimationTicker.

    public static long getStartTimeMillis(OutlineContainer container) {
        return container.startTimeMillis;
    }

    public static void setAnimationProgress(OutlineContainer container, float progress) {
        container.animationProgress = progress;
    }

    public static Interpolator getInterpolator(OutlineContainer container) {
        return container.interpolator;
    }

    public static Runnable getAnimationRunnable(OutlineContainer container) {
        return container.animationRunnable;
    }
}
