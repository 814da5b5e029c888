package com.callavex.piano.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.callavex.piano.R;
import com.callavex.piano.utils.GalmefenLog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Pager that animates its pages while they slide, with one of the transition effects named in
 * R.array.viewpager_effects, and can fade pages, outline them and slow down its page changes.
 * The layout attributes are fadeEnabled, outlineEnabled, outlineColor and style (the index of the
 * effect in R.array.viewpager_effects).
 */
public class AnimatedViewPager extends ExtendedViewPager {

    private static final String TAG = AnimatedViewPager.class.getSimpleName();

    /**
     * Degrees a page turns at most in the Tablet effect.
     */
    private static final float TABLET_ROTATION = 30.0f;
    /**
     * Degrees a page turns at most in the RotateUp and RotateDown effects.
     */
    private static final float ROTATE_MAX = 15.0f;
    /**
     * Smallest scale of a page in the ZoomIn effect, reached when it is a whole page away.
     */
    private static final float ZOOM_MIN = 0.5f;

    /**
     * The effects in the order of R.array.viewpager_effects, so the style attribute indexes
     * both.
     */
    public enum TransitionEffect {
        Standard,
        Tablet,
        CubeIn,
        CubeOut,
        FlipVertical,
        FlipHorizontal,
        Stack,
        ZoomIn,
        ZoomOut,
        RotateUp,
        RotateDown,
        /**
         * New effects go at the end of both this enum and the array, or the style index in
         * existing layouts would point to a different effect.
         */
        Accordion
    }

    private TransitionEffect effect = TransitionEffect.Standard;
    private boolean fadeEnabled;
    private boolean outlineEnabled;
    private int outlineColor = 0xffffffff;
    /**
     * Entries are only added or replaced, never removed, so a position keeps its last recorded
     * object.
     */
    private final Map<Integer, Object> objectsByPosition = new HashMap<>();
    private DurationScroller scroller;

    /**
     * Scroller whose page change animations last the given factor times their usual duration.
     */
    private static final class DurationScroller extends Scroller {

        /**
         * A factor of 1.0 keeps ViewPager's own duration.
         */
        private double factor = 1.0;

        DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        void setFactor(double factor) {
            this.factor = factor;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The duration is scaled and truncated; e.g. a 600 ms change with factor 5.0 lasts
            // 3000 ms.
            super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
        }
    }

    /**
     * The same ease-out curve ViewPager uses for its own page changes.
     */
    private static final class PagerInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            // Computes (t - 1)^5 + 1, which runs from 0 at t = 0 to 1 at t = 1 and gives 0.96875
            // at t = 0.5, so most of the movement happens early.
            return t * t * t * t * t + 1.0f;
        }
    }

    /**
     * Applies the current effect to each page; position is the page's offset from the current
     * one in page widths, e.g. -0.25 while the current page has slid a quarter to the left.
     */
    private final class EffectTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View page, float position) {
            // Each effect sets only the properties it uses, so values left by an earlier effect or
            // an earlier position are cleared first.
            resetPage(page);
            // A page a whole width or more away is off screen and keeps the reset values.
            if (position <= -1.0f || position >= 1.0f) {
                return;
            }
            float width = page.getWidth();
            float height = page.getHeight();
            float distance = Math.abs(position);
            switch (effect) {
                case Tablet:
                    page.setPivotX(width * 0.5f);
                    page.setPivotY(height * 0.5f);
                    // E.g. position 0.5 turns the page 15 degrees.
                    page.setRotationY(TABLET_ROTATION * position);
                    break;
                case CubeIn:
                    // Turns about the far edge, so the pages form the inside of a cube.
                    page.setPivotX(position > 0 ? 0.0f : width);
                    page.setPivotY(height * 0.5f);
                    // E.g. position 0.5 turns the page -45 degrees, and a page a whole width away
                    // is at -90.
                    page.setRotationY(-90.0f * position);
                    break;
                case CubeOut:
                    // Turns about the shared edge, so the pages form the outside of a cube.
                    page.setPivotX(position > 0 ? 0.0f : width);
                    page.setPivotY(height * 0.5f);
                    page.setRotationY(90.0f * position);
                    break;
                case FlipVertical:
                    // The page stays in place and flips over its horizontal axis; its back half
                    // of the turn is hidden.
                    page.setTranslationX(-position * width);
                    page.setRotationX(180.0f * position);
                    page.setVisibility(distance < 0.5f ? View.VISIBLE : View.INVISIBLE);
                    break;
                case FlipHorizontal:
                    // Like FlipVertical, but the page flips over its vertical axis.
                    page.setTranslationX(-position * width);
                    page.setRotationY(-180.0f * position);
                    page.setVisibility(distance < 0.5f ? View.VISIBLE : View.INVISIBLE);
                    break;
                case Stack:
                    // The next page waits in place under the current one, which slides off it.
                    if (position > 0) {
                        page.setTranslationX(-position * width);
                    }
                    break;
                case ZoomIn:
                    // Pages grow to full size as they reach the middle.
                    float zoomInScale = 1.0f - (1.0f - ZOOM_MIN) * distance;
                    page.setPivotX(width * 0.5f);
                    page.setPivotY(height * 0.5f);
                    page.setScaleX(zoomInScale);
                    page.setScaleY(zoomInScale);
                    break;
                case ZoomOut:
                    // Pages grow past full size and fade as they leave the middle.
                    float zoomOutScale = 1.0f + distance;
                    page.setPivotX(width * 0.5f);
                    page.setPivotY(height * 0.5f);
                    page.setScaleX(zoomOutScale);
                    page.setScaleY(zoomOutScale);
                    page.setAlpha(1.0f - distance);
                    break;
                case RotateUp:
                    page.setPivotX(width * 0.5f);
                    page.setPivotY(0.0f);
                    // Pivot at the top edge; e.g. position 0.5 turns the page -7.5 degrees.
                    page.setRotation(-ROTATE_MAX * position);
                    break;
                case RotateDown:
                    page.setPivotX(width * 0.5f);
                    page.setPivotY(height);
                    page.setRotation(ROTATE_MAX * position);
                    break;
                case Accordion:
                    // Each page folds toward its far edge.
                    page.setPivotX(position > 0 ? width : 0.0f);
                    // The width shrinks to nothing as the page reaches a whole page away.
                    page.setScaleX(1.0f - distance);
                    break;
                default:
                    break;
            }
            if (fadeEnabled) {
                // Multiplies the alpha the effect set rather than replacing it, so ZoomOut with
                // fading at distance 0.5 gives 0.5 × 0.5 = 0.25.
                page.setAlpha(page.getAlpha() * (1.0f - distance));
            }
        }
    }

    /**
     * Outlines the pages while the pager is dragged and fades the outlines once it settles.
     */
    private final class OutlineListener extends ViewPager.SimpleOnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            if (!outlineEnabled) {
                return;
            }
            // Only pages wrapped in an OutlineContainer are touched; decor views are skipped.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof OutlineContainer) {
                    // At rest the outlines fade out; while dragging or settling they are shown at
                    // full strength.
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        ((OutlineContainer) child).start();
                    } else {
                        ((OutlineContainer) child).setOutlineAlpha(1.0f);
                    }
                }
            }
        }
    }

    public AnimatedViewPager(Context context) {
        this(context, null);
    }

    public AnimatedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AnimatedViewPager);
        try {
            fadeEnabled = a.getBoolean(R.styleable.AnimatedViewPager_fadeEnabled, false);
            outlineEnabled = a.getBoolean(R.styleable.AnimatedViewPager_outlineEnabled, false);
            outlineColor = a.getColor(R.styleable.AnimatedViewPager_outlineColor, outlineColor);
            int style = a.getInt(R.styleable.AnimatedViewPager_style, 0);
            TransitionEffect[] effects = TransitionEffect.values();
            // A style outside the enum falls back to Standard instead of throwing.
            setTransitionEffect(style >= 0 && style < effects.length ? effects[style] : TransitionEffect.Standard);
        } finally {
            // Recycled in finally so the array is returned even if reading an attribute throws.
            a.recycle();
        }
        // Always registered; the listener checks outlineEnabled on each call.
        addOnPageChangeListener(new OutlineListener());
    }

    public void setTransitionEffect(TransitionEffect effect) {
        this.effect = effect;
        // In Stack the current page has to be drawn over the next one, so pages are drawn from
        // the last to the first.
        setPageTransformer(effect == TransitionEffect.Stack, new EffectTransformer());
    }

    public void setFadeEnabled(boolean enabled) {
        this.fadeEnabled = enabled;
    }

    /**
     * Makes page change animations last the given factor times their usual duration, e.g. 5.0
     * for five times as long. Swipes that the user lets go of are slowed the same way.
     */
    public void setScrollDurationFactor(double factor) {
        // The scroller is swapped only once; later calls only change the factor.
        if (scroller == null) {
            try {
                // ViewPager keeps its scroller private; it is swapped for one that can scale the
                // duration.
                Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
                // The field is found by its private name; if it is missing or cannot be set, the
                // error is logged and durations stay unchanged.
                scrollerField.setAccessible(true);
                DurationScroller durationScroller = new DurationScroller(getContext(), new PagerInterpolator());
                scrollerField.set(this, durationScroller);
                scroller = durationScroller;
            } catch (Exception e) {
                GalmefenLog.error(TAG, "Cannot change the scroll duration: " + e.getMessage());
                return;
            }
        }
        // Applies from the next page change on.
        scroller.setFactor(factor);
    }

    /**
     * Records the page object the adapter made for a position, so findViewFromObject can find
     * its view later.
     */
    public void setObjectForPosition(Object object, int position) {
        objectsByPosition.put(position, object);
    }

    /**
     * The pager's child holding the page object recorded for the position (its OutlineContainer
     * when outlines are on), or null when none is recorded or attached.
     */
    public View findViewFromObject(int position) {
        Object object = objectsByPosition.get(position);
        PagerAdapter adapter = getAdapter();
        if (object == null || adapter == null) {
            return null;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (adapter.isViewFromObject(child, object)) {
                return child;
            }
        }
        return null;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // With outlines on, each page goes into an OutlineContainer; decor views stay as they are.
        boolean decor = (params instanceof ViewPager.LayoutParams && ((ViewPager.LayoutParams) params).isDecor)
                || child.getClass().getAnnotation(ViewPager.DecorView.class) != null;
        // A child that is already an OutlineContainer is not wrapped a second time.
        if (outlineEnabled && !decor && !(child instanceof OutlineContainer)) {
            OutlineContainer container = new OutlineContainer(getContext());
            container.setOutlineColor(outlineColor);
            container.addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // The pager's layout params go to the wrapper, while the page fills it.
            super.addView(container, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    private static void resetPage(View page) {
        page.setTranslationX(0.0f);
        page.setRotation(0.0f);
        page.setRotationX(0.0f);
        page.setRotationY(0.0f);
        page.setScaleX(1.0f);
        page.setScaleY(1.0f);
        page.setAlpha(1.0f);
        // Visibility is restored too, since the Flip effects hide pages.
        page.setVisibility(View.VISIBLE);
    }
}
