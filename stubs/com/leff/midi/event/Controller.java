// Stand-in for the leff android-midi-lib (not served by the registry): a control change, such as the sustain pedal (64).
package com.leff.midi.event;

public class Controller extends ChannelEvent {

    public Controller(long tick, long delta, int channel, int controllerType, int value) {
        super(tick, delta, 0xB, channel, controllerType, value);
    }

    public int getControllerType() {
        return mValue1;
    }

    public int getValue() {
        return mValue2;
    }
}
