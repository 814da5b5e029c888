package com.callavex.piano.game;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * The device's part for the libGDX games under Robolectric (the GL renderer is a host): the app's
 * assets are read through the Android backend's own files, audio is the served headless backend's,
 * GL is a stand-in that draws nothing, the screen has a fixed size and the frame time the test
 * gives, input keeps the processor the game sets, and what the game posts to the render thread
 * runs on the test's thread before the next frame.
 */
public final class GdxHost {

    /**
     * Static because the libGDX globals set below are static too. One host serves one test at a
     * time, and stop() resets it between tests.
     */
    private static final Screen screen = new Screen();
    /**
     * Filled from whatever thread the game posts on, so every access holds its lock.
     */
    private static final List<Runnable> posted = new ArrayList<>();
    /**
     * Only the last hosted thread is kept; stop() interrupts that one.
     */
    private static Thread glThread;

    private GdxHost() {
    }

    /** Sets up the host for a screen of width x height pixels. */
    public static void start(int width, int height) {
        // Loads libGDX's native libraries, which its buffer and math code need even without a real
        // GL.
        GdxNativesLoader.load();
        // Each call gets its own one-slot state; only Input uses it, to hold its processor.
        Gdx.app = standIn(com.badlogic.gdx.Application.class, new Object[1]);
        Gdx.audio = new MockAudio();
        Application app = RuntimeEnvironment.getApplication();
        // false: files are read without external storage.
        Gdx.files = new DefaultAndroidFiles(app.getAssets(), app, false);
        Gdx.gl = Gdx.gl20 = standIn(GL20.class, new Object[1]);
        screen.width = width;
        screen.height = height;
        Gdx.graphics = screen;
        Gdx.input = standIn(Input.class, new Object[1]);
    }

    /** One frame of the given length: what was posted runs first, then the game renders. */
    public static void render(ApplicationListener game, float seconds) {
        List<Runnable> runnables;
        synchronized (posted) {
            // Copies and clears under the lock, then runs outside it. A runnable that posts again
            // therefore cannot deadlock, and its post runs in the next frame.
            runnables = new ArrayList<>(posted);
            posted.clear();
        }
        for (Runnable runnable : runnables) {
            runnable.run();
        }
        // Set before render, so the game's getDeltaTime returns this frame's length.
        screen.frameTime = seconds;
        game.render();
    }

    /** What the game has posted to the render thread and not yet run. */
    public static List<Runnable> posted() {
        synchronized (posted) {
            // A copy, so the caller can read it while the game keeps posting.
            return new ArrayList<>(posted);
        }
    }

    public static InputProcessor inputProcessor() {
        return Gdx.input.getInputProcessor();
    }

    /**
     * Plays the GL thread's part for a libGDX fragment's own graphics: its view never gets a
     * surface, so its frames draw nothing and only answer the pause and destroy requests the
     * fragment waits for when it goes away (then the game is paused and disposed there, as on a
     * device).
     */
    public static void hostGlThread(AndroidGraphics graphics) {
        hostGlThread(graphics, () -> { });
    }

    /**
     * Plays the GL thread of a libGDX fragment whose surface comes up with the given size, as on a
     * device: GL is the stand-in, the fragment's graphics creates its game there, and its frames
     * run what the game posts, the touches its view took and the game's render, until stop().
     */
    public static void hostSurface(AndroidGraphics graphics, int width, int height) {
        GdxNativesLoader.load();
        // Set on the calling thread before the GL thread starts, so onSurfaceChanged already finds
        // GL.
        Gdx.gl = Gdx.gl20 = standIn(GL20.class, new Object[1]);
        GL10 gl = standIn(GL10.class, new Object[1]);
        hostGlThread(graphics, () -> graphics.onSurfaceChanged(gl, width, height));
    }

    private static void hostGlThread(AndroidGraphics graphics, Runnable surface) {
        glThread = new Thread(() -> {
            surface.run();
            // Runs until stop() interrupts it. An interrupt during the sleep also ends it, since
            // the sleep clears the flag.
            while (!Thread.currentThread().isInterrupted()) {
                graphics.onDrawFrame(null);
                try {
                    // 2 ms between frames keeps the thread from spinning.
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "GLThread host");
        // A daemon, so a thread a test leaves running cannot keep the JVM from exiting.
        glThread.setDaemon(true);
        glThread.start();
    }

    public static void stop() {
        synchronized (posted) {
            // Posts left from this test would otherwise run in the next test's first frame.
            posted.clear();
        }
        if (glThread != null) {
            // There is no join: the thread ends at its next check or sleep.
            glThread.interrupt();
            glThread = null;
        }
    }

    /**
     * Shaders compile and link, created GL objects get a name; Input keeps its processor (in
     * state[0]); the application keeps what is posted and prints its log; each stand-in equals only
     * itself (the managed GL objects are kept per application); everything else answers the type's
     * zero.
     */
    @SuppressWarnings("unchecked")
    private static <T> T standIn(Class<T> type, Object[] state) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            String name = method.getName();
            if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                // The arguments are the shader or program, the parameter, and the IntBuffer that
                // receives the answer.
                int pname = (Integer) args[1];
                ((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
                return null;
            }
            if (name.equals("postRunnable")) {
                synchronized (posted) {
                    posted.add((Runnable) args[0]);
                }
                return null;
            }
            if (name.equals("log") || name.equals("error") || name.equals("debug")) {
                System.out.println(args[0] + ": " + args[1]);
                return null;
            }
            if (name.equals("equals")) {
                // Identity equality and hash, so maps keyed by the application or by GL keep one
                // entry per object.
                return proxy == args[0];
            }
            if (name.equals("hashCode")) {
                return System.identityHashCode(proxy);
            }
            if (name.equals("getType")) {
                return com.badlogic.gdx.Application.ApplicationType.HeadlessDesktop;
            }
            if (name.equals("setInputProcessor")) {
                state[0] = args[0];
                return null;
            }
            if (name.equals("getInputProcessor")) {
                return state[0];
            }
            return zero(method);
        });
    }

    private static Object zero(Method method) {
        Class<?> type = method.getReturnType();
        if (type == int.class) {
            // GL treats name 0 as no object, so int answers 1 and glCreateShader and similar calls
            // return a usable name.
            return 1;
        } else if (type == boolean.class) {
            return false;
        } else if (type == float.class) {
            return 0f;
        } else if (type == long.class) {
            return 0L;
        } else if (type == String.class) {
            return "";
        }
        // Every other object type, and void, answers null.
        return null;
    }

    /**
     * Sizes and frame time come from the host; everything else is MockGraphics'.
     */
    private static final class Screen extends MockGraphics {
        int width;
        int height;
        float frameTime;

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public int getBackBufferWidth() {
            return width;
        }

        @Override
        public int getBackBufferHeight() {
            return height;
        }

        @Override
        public float getDeltaTime() {
            return frameTime;
        }

        @Override
        public GL20 getGL20() {
            return Gdx.gl20;
        }
    }
}
