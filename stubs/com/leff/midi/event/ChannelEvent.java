// Stand-in for the leff android-midi-lib (not served by the registry): a channel voice message.
package com.leff.midi.event;

public class ChannelEvent extends MidiEvent {

    protected int mType;
    protected int mChannel;
    protected int mValue1;
    protected int mValue2;

    public ChannelEvent(long tick, long delta, int type, int channel, int param1, int param2) {
        super(tick, delta);
        mType = type & 0x0F;
        mChannel = channel & 0x0F;
        mValue1 = param1 & 0xFF;
        mValue2 = param2 & 0xFF;
    }

    public int getChannel() {
        return mChannel;
    }
}
