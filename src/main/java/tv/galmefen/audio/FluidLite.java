package tv.galmefen.audio;

/**
 * Loading happens once, when the class is first initialized; a missing library fails there.
 */
public class FluidLite {

    static {
        System.loadLibrary("fluidlite");
    }

    /**
     * A native method that is implemented by the 'fluidlite' native library.
     */
    public native String stringFromJNI();

}
