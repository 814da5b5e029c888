/*
 * Single-method callback, giveUp, which TimeoutEntry stores alongside a time value.
 */
package ad.tracking.bridge;

public interface GiveUpListener {
    void giveUp();
}
