/*
 * Drives the free-play keyboard from a click on the main screen's button to the libGDX stage,
 * advancing the Android main looper and rendering frames by hand through GdxHost. The game field
 * is set partway through the test, and screen() and frame() both read it, so neither can run
 * before that assignment. Sounds start on other threads, so the checks poll the internal synth and
 * the metronome's SoundPool, both read through reflection, in bounded sleep loops. Helper methods
 * find actors in the stage tree by class or by listener type and fire synthetic touches at an
 * actor's centre.
 */
package com.callavex.piano.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.callavex.piano.R;
import com.callavex.piano.coins.AppStart;
import com.callavex.piano.features.pianoKeyboard.MaxKeysButton;
import com.callavex.piano.features.pianoKeyboard.MetronomeTicker;
import com.callavex.piano.features.pianoKeyboard.MinKeysButton;
import com.callavex.piano.features.pianoKeyboard.NavigationKeyboard;
import com.callavex.piano.features.pianoKeyboard.NotesSoundPool;
import com.callavex.piano.features.pianoKeyboard.PianoKeyboardActivity;
import com.callavex.piano.features.pianoKeyboard.PianoKeyboardFragment;
import com.callavex.piano.features.pianoKeyboard.PianoKeyboardFreePlayScreen;
import com.callavex.piano.features.pianoKeyboard.PianoKeyboardPlayGame;
import com.callavex.piano.features.pianoKeyboard.SlidingMainKeyboard;
import com.callavex.piano.features.pianoKeyboard.StageClickListener;
import com.callavex.piano.game.GdxHost;
import com.callavex.piano.ui.activities.MainActivity;
import com.galmefen.internalsynth.InternalSynth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The free-play keyboard, opened from the main screen's button: PianoKeyboardFragment's game in
 * free play shows PianoKeyboardFreePlayScreen; a key pressed on the main keyboard sounds its note through
 * NotesSoundPool, dragging the navigation keyboard scrolls the main keyboard to other keys, the
 * keys-window buttons widen and narrow the keyboard within its bounds, and the metronome ticks at
 * the BPM set on its slider until it is stopped.
 */
@RunWith(RobolectricTestRunner.class)
public class FreePlayKeyboardTest {

    /**
     * Assigned from the fragment's application listener once the activity is set up; frame()
     * renders it and screen() reads its current screen.
     */
    private PianoKeyboardPlayGame game;

    @After
    public void tearDown() {
        // The ticker comes from getInstance rather than from this test, so it is stopped here to
        // keep any ticking from going on past the test; the GL host is shut down after it.
        MetronomeTicker.getInstance().stop();
        GdxHost.stop();
    }

    @Test
    public void keysSoundTheWindowChangesAndTheMetronomeTicks() throws Exception {
        // The main screen's free-play button opens PianoKeyboardActivity, whose layout places
        // PianoKeyboardFragment; the fragment starts the game in free play.
        MainActivity main = AppStart.toMainActivity().get();
        Button freePlay = main.findViewById(R.id.free_play_button);
        // Waits up to 100 rounds of AppStart.run(100) for the button to become visible; if it
        // never does, the loop simply ends and the assertions below decide.
        for (int i = 0; i < 100 && freePlay.getVisibility() != View.VISIBLE; i++) {
            AppStart.run(100);
        }
        assertTrue(freePlay.getText().length() > 0);
        freePlay.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(PianoKeyboardActivity.class.getName(), started.getComponent().getClassName());
        PianoKeyboardActivity activity = Robolectric.buildActivity(PianoKeyboardActivity.class, started).setup().get();
        PianoKeyboardFragment fragment = (PianoKeyboardFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.piano_keyboard_fragment);
        // The host is started before the fragment's graphics are handed to it, and the cast
        // expects the fragment to use the Android backend's graphics.
        GdxHost.start(1280, 720);
        GdxHost.hostGlThread((AndroidGraphics) fragment.getGraphics());
        game = (PianoKeyboardPlayGame) fragment.getApplicationListener();
        game.create();
        // The free-play screen and its navigation keyboard appear only after some frames, so up to
        // 300 frames are rendered until both exist.
        for (int i = 0; i < 300 && (screen() == null || PianoKeyboardFreePlayScreen.getNavigationKeyboard(screen()) == null); i++) {
            frame();
        }
        PianoKeyboardFreePlayScreen screen = screen();
        NavigationKeyboard navigation = PianoKeyboardFreePlayScreen.getNavigationKeyboard(screen);
        assertNotNull(navigation);
        Stage stage = PianoKeyboardFreePlayScreen.accessMainStage(screen);
        SlidingMainKeyboard keyboard = find(stage.getRoot(), SlidingMainKeyboard.class);

        // A white key in view, pressed on the screen, sounds its note.
        int note = 21;
        Vector2 at = null;
        // Scans MIDI notes 21 to 108 for the first C (note % 12 == 0) whose key centre falls
        // between x 100 and 1180 on the 1280-wide stage, so the touch lands well inside the
        // screen; for example 60 % 12 == 0. The point sits at 10% of the key's height, near its
        // bottom edge. If no C qualifies, note ends at 109 and the assertion below fails.
        for (; note <= 108; note++) {
            Vector2 center = keyboard.getNoteKeyCenter(note, 0);
            at = keyboard.localToStageCoordinates(new Vector2(center.x, keyboard.getHeight() * 0.1f));
            if (note % 12 == 0 && at.x > 100 && at.x < 1180) {
                break;
            }
        }
        assertTrue(note <= 108);
        // Screen touches count y from the top, while stage coordinates count from the bottom, so a
        // stage y of 40 becomes 720 - 40 = 680.
        stage.touchDown((int) at.x, (int) (720 - at.y), 0, 0);
        // The synth is read through reflection and sounds on its own thread, so it is polled every
        // 10 ms, up to 100 times.
        InternalSynth synth = (InternalSynth) field(NotesSoundPool.getInstance(), "internalSynth");
        for (int i = 0; i < 100 && !synth.isSounding(0, note); i++) {
            Thread.sleep(10);
        }
        assertTrue(synth.isSounding(0, note));

        // Dragging the navigation keyboard's window to the right scrolls the main keyboard on to
        // higher keys: the same spot then sounds a note more than an octave higher.
        InputProcessor input = GdxHost.inputProcessor();
        // The first key is lifted before the drag, so the later check only finds a note pressed
        // after scrolling.
        input.touchUp((int) at.x, (int) (720 - at.y), 0, 0);
        Vector2 nav = navigation.localToStageCoordinates(new Vector2(navigation.getWidth() / 2, navigation.getHeight() / 2));
        input.touchDown((int) nav.x, (int) (720 - nav.y), 0, 0);
        // Drags in 15 steps of 20 px, reaching 300 px to the right of the window's centre.
        for (int dx = 20; dx <= 300; dx += 20) {
            input.touchDragged((int) nav.x + dx, (int) (720 - nav.y), 0);
        }
        input.touchUp((int) nav.x + 300, (int) (720 - nav.y), 0, 0);
        // One frame lets the keyboard take up the new position before the same screen spot is
        // pressed again.
        frame();
        input.touchDown((int) at.x, (int) (720 - at.y), 0, 0);
        int scrolledTo = 0;
        // scrolledTo stays 0 until some note above the first one sounds; each poll checks note + 1
        // up to 108. The assertion then requires more than 12 semitones of shift, more than an
        // octave.
        for (int i = 0; i < 100 && scrolledTo == 0; i++) {
            Thread.sleep(10);
            for (int n = note + 1; n <= 108 && scrolledTo == 0; n++) {
                scrolledTo = synth.isSounding(0, n) ? n : 0;
            }
        }
        assertTrue("scrolled to " + scrolledTo, scrolledTo > note + 12);
        input.touchUp((int) at.x, (int) (720 - at.y), 0, 0);

        // The keys window widens to its bound, then narrows back to its other bound.
        float keyWidth = keyboard.getKeyWidth();
        MaxKeysButton wider = find(stage.getRoot(), MaxKeysButton.class);
        MinKeysButton narrower = find(stage.getRoot(), MinKeysButton.class);
        // Six clicks, each followed by a frame, are expected to reach the upper bound;
        // isMaxKeysWindow and the amount check confirm it.
        for (int i = 0; i < 6; i++) {
            click(wider);
            frame();
        }
        assertTrue(navigation.isMaxKeysWindow());
        assertEquals(NavigationKeyboard.MAX_KEYS_WINDOW_AMOUNT, navigation.getKeysHighlightAmount(), 0f);
        assertTrue(keyboard.getKeyWidth() < keyWidth);
        for (int i = 0; i < 6; i++) {
            click(narrower);
            frame();
        }
        assertTrue(navigation.isMinKeysWindow());
        assertEquals(NavigationKeyboard.MIN_KEYS_WINDOW_AMOUNT, navigation.getKeysHighlightAmount(), 0f);

        // The slider sets 250 BPM (after the screen's own start-up value of 120); the metronome
        // then ticks every 240 ms until it is stopped.
        Slider slider = (Slider) PianoKeyboardFreePlayScreen.getSliderContainer(screen).getActor();
        // Waits for the screen's start-up value of 120 to be applied first, so that value cannot
        // overwrite the 250 set next.
        for (int i = 0; i < 300 && slider.getValue() != 120; i++) {
            frame();
        }
        slider.setValue(250);
        MetronomeTicker metronome = MetronomeTicker.getInstance();
        // The ticker takes up the slider's BPM asynchronously, so it is polled every 10 ms, up to
        // 100 times.
        for (int i = 0; i < 100 && metronome.getBpm() != 250; i++) {
            Thread.sleep(10);
        }
        assertEquals(250, metronome.getBpm());
        SoundPool ticks = (SoundPool) field(metronome, "soundPool");
        // Earlier playbacks are cleared, so the count below covers only ticks after the button is
        // clicked.
        shadowOf(ticks).clearPlayed();
        Actor metronomeButton = findListening(stage.getRoot(), StageClickListener.class);
        click(metronomeButton);
        // At 250 BPM a tick falls every 60000 / 250 = 240 ms, so 1100 ms holds about 4.6
        // intervals; the range of 3 to 5 allows for thread timing.
        Thread.sleep(1100);
        int played = ticks(ticks);
        assertTrue("ticks: " + played, played >= 3 && played <= 5);
        click(metronomeButton); // closes the menu; the metronome goes on
        click(metronomeButton); // stops it
        assertEquals(PianoKeyboardFreePlayScreen.MetronomeButtonState.OFF, PianoKeyboardFreePlayScreen.getMetronomeButtonState(screen));
        // Over the next 600 ms, two and a half tick intervals at 250 BPM, the count must stay the
        // same.
        int stoppedAt = ticks(ticks);
        Thread.sleep(600);
        assertEquals(stoppedAt, ticks(ticks));
    }

    /** Ticks played so far, low and high. */
    private static int ticks(SoundPool pool) {
        // Resource ids are looked up by name at run time, and the playbacks of both sounds are
        // added together.
        Context context = RuntimeEnvironment.getApplication();
        int low = context.getResources().getIdentifier("raw/metronome_low", "raw", context.getPackageName());
        int high = context.getResources().getIdentifier("raw/metronome_high", "raw", context.getPackageName());
        return shadowOf(pool).getResourcePlaybacks(low).size() + shadowOf(pool).getResourcePlaybacks(high).size();
    }

    private PianoKeyboardFreePlayScreen screen() {
        return (PianoKeyboardFreePlayScreen) game.getScreen();
    }

    /**
     * Sleeps 10 ms of real time, advances the main looper by 16 ms, then renders one frame with a
     * delta of 0.016 s.
     */
    private void frame() throws InterruptedException {
        Thread.sleep(10); // the game's scheduler posts to the render thread on its own threads
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        GdxHost.render(game, 0.016f);
    }

    /**
     * Fires touchDown and then touchUp straight at the actor at its centre in stage coordinates,
     * so the stage's hit testing is skipped.
     */
    private static void click(Actor actor) {
        Vector2 center = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        for (InputEvent.Type type : new InputEvent.Type[]{InputEvent.Type.touchDown, InputEvent.Type.touchUp}) {
            InputEvent event = new InputEvent();
            event.setType(type);
            event.setStage(actor.getStage());
            event.setStageX(center.x);
            event.setStageY(center.y);
            event.setPointer(0);
            event.setButton(0);
            actor.fire(event);
        }
    }

    /**
     * Depth-first and in child order: returns the first matching descendant, or null when there is
     * none.
     */
    private static <T> T find(Group group, Class<T> type) {
        for (Actor child : group.getChildren()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof Group) {
                T found = find((Group) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Same walk as find, but returns the first actor that holds a listener of the given type.
     */
    private static Actor findListening(Group group, Class<?> listenerType) {
        for (Actor child : group.getChildren()) {
            for (EventListener listener : child.getListeners()) {
                if (listenerType.isInstance(listener)) {
                    return child;
                }
            }
            if (child instanceof Group) {
                Actor found = findListening((Group) child, listenerType);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * getDeclaredField looks only at the owner's runtime class, not its superclasses, and throws
     * NoSuchFieldException when the name is not declared there.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
