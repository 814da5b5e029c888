/*
 * Immutable pair of a Long time value and a GiveUpListener, both set once in the constructor.
 */
package ad.tracking.bridge;

public final class TimeoutEntry {
    public final Long time;
    public final GiveUpListener listener;

    public TimeoutEntry(Long milliseconds, GiveUpListener dismissHandler) {
        time = milliseconds;
        listener = dismissHandler;
    }
}
