// Stand-in for the Ogg Vorbis JNI decoder (a native library that can't be had): the stream format reported when decoding starts.
package org.xiph.vorbis.decoder;

public class DecodeStreamInfo {

    private final long sampleRate;
    private final long channels;

    public DecodeStreamInfo(long sampleRate, long channels) {
        this.sampleRate = sampleRate;
        this.channels = channels;
    }

    public long getSampleRate() {
        return sampleRate;
    }

    public long getChannels() {
        return channels;
    }
}
