package com.leff.midi.util;

import com.leff.midi.MidiTrack;
import com.leff.midi.event.MidiEvent;

import java.util.Arrays;
import java.util.Iterator;

/**
 * A queue for MidiEvents that gives groups of MidiEvents in the order they appear when
 * given tick values in order. It uses a uniform value (allowedLimit) for determining the
 * interval to use when getting the next group of events.
 */

public class MidiTrackEventQueue {
    /* Reference values */
    private MidiTrack mTrack;
    /* Tick-based next event pointer */
    private Iterator<MidiEvent> mIterator;
    /**
     * Lookahead event not yet dispatched; null once the track is exhausted, or from the start for
     * an empty track.
     */
    private MidiEvent mNext;
    /* Pre-allocated array for adding events to when the next events are returned */
    private MidiEvent[] mEventsToDispatch;
    private int mEventsToDispatchLength;

    public MidiTrackEventQueue(MidiTrack track){
        mTrack = track;
        mIterator = mTrack.getEvents().iterator();
        // One array is reused for every call, so callers must read it before the next call
        // overwrites it.
        mEventsToDispatch = new MidiEvent[50];

        if(mIterator.hasNext()){
            mNext = mIterator.next();
        }
    }


    /**
     * Ticks should be passed in non-decreasing order; already dispatched events are never returned
     * again, and the results end at the first null slot.
     */
    public MidiEvent[] getNextEventsUpToTick(double tick) {
        // Clear out the last dispatch event array so unused events are null
        for (int i = 0; i < mEventsToDispatch.length; i++){
            mEventsToDispatch[i] = null;
        }
        mEventsToDispatchLength = 0;

        // Collect every event at or before the given tick
        while (mNext != null && mNext.getTick() <= tick) {
            if (mEventsToDispatchLength + 1 == mEventsToDispatch.length) {
                mEventsToDispatch = Arrays.copyOf(mEventsToDispatch, mEventsToDispatch.length * 2);
            }
            mEventsToDispatch[mEventsToDispatchLength++] = mNext;

            if (mIterator.hasNext()) {
                mNext = mIterator.next();
            } else {
                // If that was the end of the iterator
                mNext = null;
            }
        }
        return mEventsToDispatch;
    }

    /**
     * Return the next interval worth of events, given that the interval should probably
     * contain a chord. If the next event starts before the given tick, every event within
     * allowedLimit ticks of it is returned as one group; otherwise nothing is returned.
     * @param tick the current tick
     * @param allowedLimit how many ticks after the first event a note still counts as part of the chord
     * @return the pre-allocated event array, with unused slots set to null
     */
    public MidiEvent[] getNextEventsUpToTickWithPossibleChord(double tick, double allowedLimit) {
        // Clear out the last dispatch event array so unused events are null
        for (int i = 0; i < mEventsToDispatch.length; i++) { mEventsToDispatch[i] = null; } mEventsToDispatchLength = 0;
        if (mNext == null) {
            return mEventsToDispatch;
        }
        double tickForBeginningOfEvent = mNext.getTick();
        // Only getNext events if tickForBeginningOfEvent is less than current tick
        if(tickForBeginningOfEvent  < tick) {
            // For example, with the first event at 480 and allowedLimit 10, every event up to tick
            // 490 is taken, even past the current tick.
            double tickForEndOfEvent = tickForBeginningOfEvent + allowedLimit;
            while (mNext != null && mNext.getTick() <= tickForEndOfEvent) {
                if (mEventsToDispatchLength + 1 == mEventsToDispatch.length) {
                    mEventsToDispatch = Arrays.copyOf(mEventsToDispatch, mEventsToDispatch.length * 2);
                }
                mEventsToDispatch[mEventsToDispatchLength++] = mNext;
                if (mIterator.hasNext()) {
                    mNext = mIterator.next();
                } else { mNext = null; }
            }
        }
        return mEventsToDispatch;
    }

    public boolean hasMoreEvents() {
        return mNext != null;
    }
}
