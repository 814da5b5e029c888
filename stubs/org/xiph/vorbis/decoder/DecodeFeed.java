// Stand-in for the Ogg Vorbis JNI decoder (a native library that can't be had): the callbacks the decoder drives.
package org.xiph.vorbis.decoder;

public interface DecodeFeed {

    /** Reads up to amountToRead bytes of Ogg data into buffer; 0 means no more data. */
    int readVorbisData(byte[] buffer, int amountToRead);

    void writePCMData(short[] pcmData, int amountToWrite);

    void stop();

    void startReadingHeader();

    void start(DecodeStreamInfo decodeStreamInfo);
}
