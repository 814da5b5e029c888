// Stand-in for the Ogg Vorbis JNI decoder (a native library that can't be had): no decoding is available, so every call takes the
// decoder's error path: the feed is told a header read started, then stopped without any PCM data, and an error code is returned.
package org.xiph.vorbis.decoder;

public class VorbisDecoder {

    private static final int ERROR_READING_FIRST_PAGE = -21;

    public static int startDecoding(DecodeFeed decodeFeed) {
        decodeFeed.startReadingHeader();
        decodeFeed.stop();
        return ERROR_READING_FIRST_PAGE;
    }
}
