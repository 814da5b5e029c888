package com.callavex.piano.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.callavex.piano.R;
import com.callavex.piano.StartProgram;
import com.callavex.piano.ui.activities.GameActivity;
import com.callavex.piano.ui.fragments.playerfragments.LoadingFragment;
import com.callavex.piano.ui.fragments.playerfragments.PianoGameFragment;
import com.callavex.piano.ui.fragments.playerfragments.TutorialFragment;
import com.callavex.piano.ui.widgets.playerwidgets.GameView;
import com.callavex.piano.ui.widgets.playerwidgets.TutorialGameView;
import com.callavex.piano.wrappers.CatalogSongEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

import java.time.Duration;

/**
 * The tutorial as the debug drawer's "Tutorial" button opens it (GameActivity with the tutorial
 * extra): TutorialFragment welcomes the user, then asks for one note, a two-note chord and a
 * three-note chord, each falling to the line on TutorialGameView; each tap on the waiting notes
 * sounds its step and the next step follows, and after the closing message the tutorial song
 * loads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TutorialTest.DisplaySurface.class)
public class TutorialTest {

    private GameActivity activity;

    @Test
    public void stepsRunInOrderAsTheUserTapsTheNotes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartProgram.installContentProviders(app);
        Intent intent = new Intent(app, GameActivity.class).putExtra("Tutorial", true);
        activity = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        TutorialFragment tutorial = (TutorialFragment) current();
        View root = tutorial.getView();
        TutorialGameView field = root.findViewById(R.id.game_view);

        // The display creates the surface: the welcome shows, and after 2.5 s the first step.
        ((DisplaySurface) Shadow.extract(field)).show(field.getWidth(), field.getHeight());
        assertEquals(View.VISIBLE, root.findViewById(R.id.welcome_text_view).getVisibility());
        assertEquals(View.INVISIBLE, root.findViewById(R.id.step_one_text).getVisibility());
        idle(2500);
        assertEquals(View.INVISIBLE, root.findViewById(R.id.welcome_text_view).getVisibility());

        SoundPool sounds = TutorialFragment.getSoundPool(tutorial);
        int[] texts = {R.id.step_one_text, R.id.step_two_text, R.id.step_three_text};
        int[] hands = {R.id.hand_one_finger, R.id.hand_two_fingers, R.id.hand_three_fingers};
        int[] stepSounds = {R.raw.one_note, R.raw.two_notes, R.raw.three_notes};
        // Where the notes of each step rest on the line, relative to the middle of the field.
        float[][] notes = {{-0.25f}, {-1.0f, 0.6f}, {-1.5f, -0.25f, 1.0f}};
        float line = field.getHeight() * field.getLinePosition();
        for (int step = 0; step < 3; step++) {
            assertEquals(View.VISIBLE, root.findViewById(texts[step]).getVisibility());
            assertEquals(View.VISIBLE, root.findViewById(hands[step]).getVisibility());
            for (int later = step + 1; later < 3; later++) {
                assertEquals(View.INVISIBLE, root.findViewById(texts[later]).getVisibility());
            }
            // The user waits for the notes to reach the line and taps them, one finger each.
            float[] xs = new float[notes[step].length];
            for (int i = 0; i < xs.length; i++) {
                xs[i] = field.getWidth() / 2f + notes[step][i] * GameView.leftChord4View.getWidth() + 4;
            }
            for (int tries = 0; tries < 100 && !shadowOf(sounds).wasResourcePlayed(stepSounds[step]); tries++) {
                Thread.sleep(50); // the notes fall on the surface's own thread, frame by frame
                tap(field, xs, line + 4);
            }
            assertTrue("step " + (step + 1) + " sound", shadowOf(sounds).wasResourcePlayed(stepSounds[step]));
            for (int later = step + 1; later < 3; later++) {
                assertTrue(!shadowOf(sounds).wasResourcePlayed(stepSounds[later]));
            }
            assertEquals(View.INVISIBLE, root.findViewById(texts[step]).getVisibility());
            idle(1500);
        }

        // The closing message (the skip button goes), then the tutorial song loads.
        assertEquals(View.VISIBLE, root.findViewById(R.id.end_text_view).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.skip_button).getVisibility());
        idle(2000);
        Fragment loading = current();
        assertTrue(String.valueOf(loading), loading instanceof LoadingFragment);
        assertEquals(CatalogSongEntry.TUTORIAL.getUID(), LoadingFragment.getSongToPlay((LoadingFragment) loading).getUID());
        assertEquals(PianoGameFragment.MODE.TUTORIAL, LoadingFragment.getPlayMode((LoadingFragment) loading));
    }

    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The fingers touch down one after another, then lift. */
    private static void tap(View view, float[] xs, float y) {
        int count = xs.length;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = y;
        }
        long now = SystemClock.uptimeMillis();
        for (int down = 1; down <= count; down++) {
            int action = down == 1 ? MotionEvent.ACTION_DOWN
                    : MotionEvent.ACTION_POINTER_DOWN | ((down - 1) << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, down, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * The display's surface: it hands out a frame every 16 ms, as the screen's refresh paces a
     * real one; nothing is drawn.
     */
    @Implements(SurfaceView.class)
    public static class DisplaySurface extends ShadowSurfaceView {
        private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas() {
                try {
                    Thread.sleep(16);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return null;
            }
        };

        /** The surface appears with the view's size. */
        void show(int width, int height) {
            for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                callback.surfaceCreated(holder);
            }
            holder.emitSurfaceChanged(PixelFormat.RGBA_8888, width, height);
        }

        @Override
        @Implementation
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }
}
