package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

/**
 * Stands in for the platform's EGL context, whose GL binding is native and cannot load under
 * Robolectric (EGL10's constants create one). It is found before android-all's for the reason
 * EGLImpl here says; no context is ever made current, so it has no GL.
 */
public class EGLContextImpl extends EGLContext {

    /**
     * The handle is only stored; nothing in this class reads it.
     */
    long mEGLContext;

    public EGLContextImpl(long context) {
        mEGLContext = context;
    }

    @Override
    public GL getGL() {
        return null;
    }
}
