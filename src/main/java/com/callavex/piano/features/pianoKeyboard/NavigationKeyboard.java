/*
 * Draws a miniature 88-key strip with a full-opacity window that marks which keys the main
 * keyboard shows, and lights up pressed notes on it. The constructor builds a table from MIDI note
 * number to key position in white-key units. It then stacks five layers: a dimmed full keyboard,
 * the same image cut to the window, white and sharp highlight images, and a scroll pane on top
 * that takes drags. increaseKeysWindow and decreaseKeysWindow resize the window and notify size
 * listeners. They then reposition it from 1 minus the scroll percent through updateSlider, which
 * sets the window rectangle and notifies position listeners. Note presses add one clip rectangle
 * per note, and ensureVisibility animates the scroll so pressed notes fall inside the window.
 */
package com.callavex.piano.features.pianoKeyboard;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.features.luckyPiano.ui.screens.CullableImage;
import com.callavex.piano.features.utils.ScrollToAction;
import com.leff.midi.event.NoteOn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NavigationKeyboard extends Container<Actor> implements PlayedNoteListener
{
    public static final String TAG = "NavigationKeyboard";
    /**
     * Screen bounds that every layer is sized from: the strip is 80% of their width and 13% of
     * their height.
     */
    private           Rectangle                      stage;
    private           CullableImage                  sliderKnob;
    private           Stack                          mainStack;
    private           PianoKeyboardPlayGame          game;
    private           ScrollPane                     slider;
    private           CullableImage                  whiteKeysHighlightsStack;
    private           CullableImage                  sharpKeysHighlightsStack;
    /**
     * Kept between MIN_KEYS_WINDOW_AMOUNT and MAX_KEYS_WINDOW_AMOUNT only by the clamps in
     * increaseKeysWindow and decreaseKeysWindow; setKeysHighlightAmount stores any value as given.
     */
    private           float                          keysHighlightAmount = MIN_KEYS_WINDOW_AMOUNT; //the visible keys on the display
    private           List<KeysWindowChangeListener> keysWindowChangeListenerList = new ArrayList<KeysWindowChangeListener>();
    private           List<SliderPositionListener>   sliderPositionListenerList   = new ArrayList<SliderPositionListener>();
    /**
     * Key position counted in white keys from A0: white keys get whole numbers 0 to 51, and a
     * sharp gets its lower white neighbour's value plus 0.5, so a whole value marks a white key.
     */
    private Map<Integer , Float> notesToIndex = new HashMap<Integer , Float>();
    public  static final float   MIN_KEYS_WINDOW_AMOUNT = 9.5f;
    public  static final float   MAX_KEYS_WINDOW_AMOUNT = 18.5f;

    public NavigationKeyboard(final PianoKeyboardPlayGame game, final Rectangle stage)
    {
        this.game = game;
        this.stage = stage;

        int def = 0;
        int[] whiteKeyOffsets = new int[]{0, 2, 4, 5, 7, 9, 11};
        int[] sharpKeyOffsets = new int[]{1, 3, 6, 8, 10};

        // The keys below the first full octave are entered by hand; A0 is MIDI note 21.
        notesToIndex.put(21 , 0f); //A
        notesToIndex.put(22 , 0.5f); //A#
        notesToIndex.put(23 , 1f); //B

        // White-key positions continue from 2, after A0 and B0.
        float index = 2;

        for(int octave = 1; octave <= 7; octave++)
        {
            for (int i = 1; i <= 7; i++)
            {
                // octave * 12 + 12 is the C of each full octave: octave 1 gives 24, so its white
                // keys 24, 26, 28, 29, 31, 33 and 35 take positions 2 to 8, and octave 7 ends with
                // 107 at 50.
                def = octave * 12 + 12 + whiteKeyOffsets[i - 1];

                notesToIndex.put(def, index);

                index++;
            }
        }

        //add the last key C which is not calculated in base 12
        notesToIndex.put(108 , 51f); //C

        for(int octave = 1; octave <= 7; octave++)
        {
            for (int i = 1; i <= 5; i++)
            {
                def = octave * 12 + 12 + sharpKeyOffsets[i - 1];

                // This loop must run after the white keys are entered, because def - 1 is a white
                // key for every sharp offset: for example, 25 takes the value of 24 (2) plus 0.5,
                // giving 2.5.
                notesToIndex.put(def , notesToIndex.get(def - 1) + 0.5f);
            }
        }

        // Stack order is draw order: the scroll pane added last sits on top and receives touches,
        // while the two highlight containers below it have touch disabled.
        mainStack = new Stack();
        mainStack.add(navigationBackground());
        mainStack.add(navigationHighlights());
        mainStack.add(navigationWhiteHighlights());
        mainStack.add(navigationSharpHighlights());
        mainStack.add(navigationSlider());
        mainStack.setSize(stage.getWidth() * 0.8f , stage.getHeight() * 0.13f);

        this.setActor(mainStack);
        this.setSize(stage.getWidth() * 0.8f , stage.getHeight() * 0.13f);
    }

    private Actor blackBackground()
    {
        TextureRegionDrawable navigationBlackBackground;
        Image                 backgroundImage;

        navigationBlackBackground = new TextureRegionDrawable(getGame().getAssets()
                .getPianoIconsAtlas()
                .findRegion("black_background"));
        backgroundImage = new Image(navigationBlackBackground);
        backgroundImage.setScaling(Scaling.stretch);

        return new Container<Image>(backgroundImage).width(stage.getWidth() * 0.8f).height(stage.getHeight() * 0.13f);
    }

    private Actor navigationBackground()
    {
        TextureRegionDrawable navigationBlackBackground;
        Image                 backgroundImage;

        navigationBlackBackground = new TextureRegionDrawable(getGame().getAssets()
                .getPianoIconsAtlas()
                .findRegion("allkeys_p"));
        backgroundImage = new Image(navigationBlackBackground);
        backgroundImage.setScaling(Scaling.stretch);

        // Dims the full keyboard so that only the window region, drawn again at full opacity by
        // sliderKnob, stands out.
        backgroundImage.addAction(Actions.alpha(0.45f));

        return new Container<Image>(backgroundImage).width(stage.getWidth() * 0.8f).height(stage.getHeight() * 0.13f);
    }

    private Actor navigationHighlights()
    {
        TextureAtlas.AtlasRegion region;
        TextureRegionDrawable    highlightDrawable;

        region = getGame().getAssets()
                .getPianoIconsAtlas()
                .findRegion("allkeys_p");
        highlightDrawable = new TextureRegionDrawable(region);
        sliderKnob = new CullableImage(highlightDrawable);
        sliderKnob.setScaling(Scaling.stretch);
        // The rectangle under key 0 is the one that updateSlider and ensureVisibility read back as
        // culling area 0 to show only the current window.
        sliderKnob.getClippingRectangles().put(0 , new Rectangle(0 , 0 , 178, 81));

        return new Container<Image>(sliderKnob).width(stage.getWidth() * 0.8f).height(stage.getHeight() * 0.13f);
    }

    private Actor navigationSharpHighlights()
    {
        TextureRegionDrawable highlightDrawable;

        highlightDrawable = new TextureRegionDrawable(getGame().getAssets()
                .getPianoIconsAtlas()
                .findRegion("black_keys_h"));
        sharpKeysHighlightsStack = new CullableImage(highlightDrawable);
        sharpKeysHighlightsStack.setScaling(Scaling.stretch);

        float width = stage.getWidth();

        Container<Image> temp = new Container<Image>(sharpKeysHighlightsStack).width(stage.getWidth() * 0.8f).height(stage.getHeight() * 0.13f);

        // Disabled so that this overlay takes no input from the strip.
        temp.setTouchable(Touchable.disabled);

        return temp;
    }

    private Actor navigationSlider()
    {
        Container <Actor> sliderDummyActor;

        sliderDummyActor = new Container<Actor>();
        // The content is twice the viewport width (1.6 against 0.8 of the stage), so the scroll
        // range getMaxX equals one strip width.
        sliderDummyActor.width(stage.getWidth() * 1.6f).height(stage.getHeight() * 0.13f);

        slider = new NavigationScrollPane(this , sliderDummyActor);
        slider.setOverscroll(false , false);
        slider.setWidth(stage.getWidth() * 0.8f);
        slider.setHeight(stage.getHeight() * 0.13f);
        slider.setFlingTime(2);
        slider.setSmoothScrolling(true);
        // layout() must run first so that getMaxX is known before the scroll is set to its
        // midpoint; updateVisualScroll then jumps there without the smooth-scroll animation.
        slider.layout();

        slider.setScrollX(slider.getMaxX() * 0.5f);
        slider.updateVisualScroll();

        return slider;
    }

    private Actor navigationWhiteHighlights()
    {
        TextureRegionDrawable highlightDrawable;

        highlightDrawable = new TextureRegionDrawable(getGame().getAssets()
                .getPianoIconsAtlas()
                .findRegion("allkeys_h"));
        whiteKeysHighlightsStack = new CullableImage(highlightDrawable);
        whiteKeysHighlightsStack.setScaling(Scaling.stretch);

        Container<Image> temp = new Container<Image>(whiteKeysHighlightsStack).width(stage.getWidth() * 0.8f).height(stage.getHeight() * 0.13f);

        temp.setTouchable(Touchable.disabled);

        return temp;
    }

    private void notifyKeysWindowChangeListeners(final boolean shouldIncrease , final float amount)
    {
        KeysWindowChangeListener listener;

        if (!keysWindowChangeListenerList.isEmpty())
        {
            for (Iterator<KeysWindowChangeListener> iterator = keysWindowChangeListenerList.iterator(); iterator.hasNext(); )
            {
                listener = iterator.next();

                if (shouldIncrease)
                {
                    listener.increaseKeysWindow(amount);
                }
                else
                {
                    listener.decreaseKeysWindow(amount);
                }
            }
        }
    }

    private void notifySliderPositionListeners(final float positionPercent , final boolean shouldIncrease)
    {
        SliderPositionListener listener;

        if (!sliderPositionListenerList.isEmpty())
        {
            for (Iterator<SliderPositionListener> iterator = sliderPositionListenerList.iterator(); iterator.hasNext(); )
            {
                listener = iterator.next();
                listener.sliderPositionPercentChanged(positionPercent, shouldIncrease);
            }
        }
    }

    /**
     * Places the window: positionPercent 0 puts its left edge at key 0, and 1 puts it at 52 minus
     * the window size. With a 1000-wide stage, pixelPerKey is 800 / 52 ≈ 15.38, so a 9.5-key
     * window at 0.5 starts at 21.25 keys ≈ 326.9 px and is ≈ 146.2 px wide.
     */
    void updateSlider(final float positionPercent)
    {
        float next = 0;
        float invertedPos = 0;
        float totalWidth = stage.getWidth() * 0.8f;
        float pixelPerKey = totalWidth / 52.f;
        float totalOutsideKeys = 52 - getKeysHighlightAmount();

        invertedPos = (totalOutsideKeys * positionPercent);

        next = (invertedPos * pixelPerKey);

        // Moving x left one pixel and widening by one keeps the right edge at next plus the window
        // width and extends only the left edge.
        sliderKnob.getCullingArea(0).set(next - 1 , 0 , getKeysHighlightAmount() * pixelPerKey + 1, sliderKnob.getHeight());

        notifySliderPositionListeners(positionPercent, true);
    }

    /**
     * Does the same placement as updateSlider at once. updateSlider then runs again 250 ms later
     * on the UI thread with the percent captured now, so position listeners are notified twice.
     */
    private void updateSliderAsync(final float positionPercent)
    {
        float next = 0;
        float invertedPos = 0;
        float totalWidth = stage.getWidth() * 0.8f;
        float pixelPerKey = totalWidth / 52.f;
        float totalOutsideKeys = 52 - getKeysHighlightAmount();

        invertedPos = (totalOutsideKeys * positionPercent);

        next = (invertedPos * pixelPerKey);

        sliderKnob.getCullingArea(0).set(next - 1 , 0 , getKeysHighlightAmount() * pixelPerKey + 1, sliderKnob.getHeight());

        notifySliderPositionListeners(positionPercent, true);

        // repeat the update once the layout has settled
        game.runLaterInUIThread(250, new Runnable()
        {
            @Override
            public void run()
            {
                updateSlider(positionPercent);
            }
        });
    }

    public boolean decreaseKeysWindow(final float amount)
    {
        // Clamped to 9.5..18.5 white keys; listeners still receive the requested amount even when
        // the clamp changed the window by less.
        setKeysHighlightAmount(MathUtils.clamp(getKeysHighlightAmount() - amount , MIN_KEYS_WINDOW_AMOUNT , MAX_KEYS_WINDOW_AMOUNT));

        notifyKeysWindowChangeListeners(false , amount);

        // The percent is inverted: scroll percent 0 puts the window at the high end, and the full
        // scroll puts it at the low end.
        updateSliderAsync(1 - slider.getScrollPercentX());

        // Stores the window as a step count: (9.5 - 9.5) / 2.25 = 0 and (18.5 - 9.5) / 2.25 = 4,
        // and sizes in between are truncated, so 13 gives 1.
        GalmefenSettings.getInstance().setKeyboardVisibleOctaves((int)((getKeysHighlightAmount() - 9.5f) / 2.25f));

        // The exact float comparison works because clamp returns the bound itself once the window
        // is pinned there.
        return isMinKeysWindow();
    }

    /**
     * Ensure visibility.
     *
     * @param notes the notes
     */
    public synchronized void ensureVisibility(List<NoteOn> notes)
    {
        ensureVisibility(notes , false);
    }

    public PianoKeyboardPlayGame getGame()
    {
        return game;
    }

    public float getKeysHighlightAmount()
    {
        return keysHighlightAmount;
    }

    /**
     * Mirror of decreaseKeysWindow; returns true once the window reaches MAX_KEYS_WINDOW_AMOUNT.
     */
    public boolean increaseKeysWindow(final float amount)
    {
        setKeysHighlightAmount(MathUtils.clamp(getKeysHighlightAmount() + amount , MIN_KEYS_WINDOW_AMOUNT , MAX_KEYS_WINDOW_AMOUNT));

        notifyKeysWindowChangeListeners(true , amount);

        updateSliderAsync(1 - slider.getScrollPercentX());

        GalmefenSettings.getInstance().setKeyboardVisibleOctaves((int)((getKeysHighlightAmount() - 9.5f) / 2.25f));

        return isMaxKeysWindow();
    }

    public boolean isMaxKeysWindow()
    {
        return getKeysHighlightAmount() == MAX_KEYS_WINDOW_AMOUNT;
    }

    public boolean isMinKeysWindow()
    {
        return getKeysHighlightAmount() == MIN_KEYS_WINDOW_AMOUNT;
    }

    /**
     * note must be a MIDI number from 21 to 108, since any other value finds no index and the
     * unboxing throws. The clip rectangle is keyed by note, so pressing the same note again
     * replaces its rectangle instead of adding one.
     */
    @Override
    public void notePressed(int note)
    {

        boolean  deviceIsWhite = false;
        float totalWidth = stage.getWidth() * 0.8f;
        float pixelPerKey = totalWidth / 52.f;
        Rectangle culling = sliderKnob.getCullingArea(0);
        Float index = notesToIndex.get(note);
        deviceIsWhite = (index.intValue() == index.floatValue()); //Si es un numero entero es definitivamente la tecla blanca, de lo contrario es un keysharp

        Gdx.app.log(TAG, "Highlighting Note = " + note + ", Index = " + index);

        if(!deviceIsWhite)
        {
            // The rectangle starts half a pixel before index * pixelPerKey and is one key plus
            // half a pixel wide; C#4 (61) has index 23.5, so at 15.38 px per key it starts at ≈
            // 361.0 px.
            sharpKeysHighlightsStack.getClippingRectangles().put(note, new Rectangle((pixelPerKey * index) - 0.5f, 0, pixelPerKey + 0.5f, sharpKeysHighlightsStack.getHeight()));
        }
        else
        {
            whiteKeysHighlightsStack.getClippingRectangles().put(note, new Rectangle((pixelPerKey * index) - 0.5f, 0, pixelPerKey + 0.5f, whiteKeysHighlightsStack.getHeight()));
        }

        // Both images fade in on every press, whichever one got the rectangle.
        sharpKeysHighlightsStack.addAction(Actions.fadeIn(0.15f));
        whiteKeysHighlightsStack.addAction(Actions.fadeIn(0.15f));
    }

    /**
     * Removes the note from both images because only the note number is known here; removing it
     * from the image that never held it changes nothing.
     */
    @Override
    public void noteReleased(int note)
    {
        Gdx.app.log(TAG, "Releasing Note = " + note);

        whiteKeysHighlightsStack.getClippingRectangles().remove(note);
        sharpKeysHighlightsStack.getClippingRectangles().remove(note);

        // The fade-out applies to the whole image, so it runs only once that image has no pressed notes left.
        if (sharpKeysHighlightsStack.getClippingRectangles().isEmpty())
        {
            sharpKeysHighlightsStack.addAction(Actions.fadeOut(0.15f));
        }
        if (whiteKeysHighlightsStack.getClippingRectangles().isEmpty())
        {
            whiteKeysHighlightsStack.addAction(Actions.fadeOut(0.15f));
        }
    }

    /**
     * Highlights a chord in one pass with the same rectangles as notePressed, so every note needs
     * an index in 21..108. It then scrolls so the chord is in view before both images fade in.
     */
    public void notesPressed(List<NoteOn> notes)
    {
        float totalWidth = stage.getWidth() * 0.8f;
        float pixelPerKey = totalWidth / 52.f;
        boolean  deviceIsWhite = false;

        float minForVisibility = 50000;
        float maxForVisibility = 0;

        for(NoteOn note : notes)
        {
            Float index = notesToIndex.get(note.getNoteValue());
            minForVisibility = Math.min(minForVisibility , index);
            maxForVisibility = Math.max(maxForVisibility , index);
            deviceIsWhite = (index.intValue() == index.floatValue());

            Gdx.app.log(TAG, "Highlighting Note = " + note.getNoteValue() + ", Index = " + index);

            if(!deviceIsWhite)
            {
                sharpKeysHighlightsStack.getClippingRectangles().put(note.getNoteValue(), new Rectangle((pixelPerKey * index) - 0.5f, 0, pixelPerKey + 0.5f, sharpKeysHighlightsStack.getHeight()));
            }
            else
            {
                whiteKeysHighlightsStack.getClippingRectangles().put(note.getNoteValue(), new Rectangle((pixelPerKey * index) - 0.5f, 0, pixelPerKey + 0.5f, whiteKeysHighlightsStack.getHeight()));
            }
        }

        // Goes through the synchronized single-argument overload with ensureVisible false, so the
        // window moves only if a note falls outside it.
        ensureVisibility(notes);
        sharpKeysHighlightsStack.addAction(Actions.fadeIn(0.15f));
        whiteKeysHighlightsStack.addAction(Actions.fadeIn(0.15f));
    }

    public void registerKeysWindowChangeListener(final KeysWindowChangeListener keysWindowChangeListener)
    {
        this.keysWindowChangeListenerList.add(keysWindowChangeListener);
    }

    public void registerSliderPositionListener(final SliderPositionListener sliderPositionListener)
    {
        this.sliderPositionListenerList.add(sliderPositionListener);
    }

    public void setGame(PianoKeyboardPlayGame game)
    {
        this.game = game;
    }

    public void setKeysHighlightAmount(float keysHighlightAmount)
    {
        this.keysHighlightAmount = keysHighlightAmount;
    }

    public void unregisterKeysWindowChangeListener(final KeysWindowChangeListener keysWindowChangeListener)
    {
        this.keysWindowChangeListenerList.remove(keysWindowChangeListener);
    }

    public void unregisterSliderPositionListener(final SliderPositionListener sliderPositionListener)
    {
        this.sliderPositionListenerList.remove(sliderPositionListener);
    }

    /**
     * Ensure visibility.
     *
     * @param notes the notes
     */
    public synchronized void ensureVisibility(List<NoteOn> notes , boolean ensureVisible)
    {
        ScrollToAction action;

        // Starting min at the table size (88) puts it above every index. An empty list therefore
        // leaves min at 88 and max at 0, and with ensureVisible false neither bound triggers a
        // scroll.
        float minForVisibility = notesToIndex.size();
        float maxForVisibility = 0;

        for(NoteOn note : notes)
        {
            int noteNum = note.getNoteValue();

            Float index = notesToIndex.get(noteNum);

            minForVisibility = Math.min(minForVisibility , index);
            maxForVisibility = Math.max(maxForVisibility , index);
        }

        if(ensureVisible)
        {
            float showAmount = getKeysHighlightAmount();

            // (max - min) + min reduces to max, so the target becomes one point half a window
            // minus 1.25 keys above the highest note: max 30 with a 9.5-key window gives 33.5.
            minForVisibility = (((maxForVisibility - minForVisibility) + minForVisibility) + (showAmount / 2f)) - 1.25f;
            maxForVisibility = minForVisibility;
        }

        float totalWidth = stage.getWidth() * 0.8f;
        float pixelPerKey = totalWidth / 52.f;
        Rectangle culling = sliderKnob.getCullingArea(0);

        // The visible range is in key positions, pulled half a key inward at each end; the 9.5-key
        // window from the updateSlider example gives about 21.68 to 30.25.
        float realVisibleMaxKey = ((culling.getX() + culling.getWidth()) / pixelPerKey) - 0.5f;
        float realVisibleMinKey = ((culling.getX()) / pixelPerKey) + 0.5f;

        float scrollX = slider.getScrollX();
        float savedScrollX = slider.getScrollX();

        // Only one side is corrected per call, the low side first. Under the 1 minus scroll
        // percent mapping a larger scrollX moves the window toward lower keys, and each missing
        // key scrolls 1.3 key widths: min 18 against 21.68 adds ≈ 73.6 px at 15.38 px per key.
        if(minForVisibility < realVisibleMinKey)
        {
            scrollX = slider.getScrollX() + (pixelPerKey * 1.3f * ( realVisibleMinKey - minForVisibility));
        }
        else if((maxForVisibility + 0.5f) > realVisibleMaxKey)
        {
            // Subtracting moves the window toward higher keys; the extra 1 scrolls one key more
            // than the overlap.
            scrollX = slider.getScrollX() - (pixelPerKey * 1.3f * ( maxForVisibility - realVisibleMaxKey + 1f));
        }

        if(scrollX != savedScrollX)
        {
            // Actions.action takes the action from the libGDX pool; it animates the scroll over
            // 0.35 s with exp5Out easing.
            action = Actions.action(ScrollToAction.class);
            action.setPosition(scrollX, 0);
            action.setDuration(0.35f);
            action.setInterpolation(Interpolation.exp5Out);
            this.slider.addAction(action);
        }

    }

}
