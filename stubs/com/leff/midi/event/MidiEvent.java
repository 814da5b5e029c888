// Stand-in for the leff android-midi-lib (not served by the registry): an event at an absolute tick, with its delta from the previous event.
package com.leff.midi.event;

public abstract class MidiEvent {

    protected long mTick;
    protected long mDelta;

    public MidiEvent(long tick, long delta) {
        mTick = tick;
        mDelta = delta;
    }

    public long getTick() {
        return mTick;
    }

    public long getDelta() {
        return mDelta;
    }

    @Override
    public String toString() {
        return mTick + " (" + mDelta + "): " + getClass().getSimpleName();
    }
}
