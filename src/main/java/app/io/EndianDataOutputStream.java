/*
 * Wraps a file output stream and writes ints and shorts one byte at a time, in the order given by
 * the public byteOrder field. byteOrder starts as big endian and can be changed between writes.
 * Every write, including the byte-array overrides, goes straight to the underlying file stream
 * instead of through the inherited filter methods.
 */
package app.io;

import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteOrder;

public final class EndianDataOutputStream
  extends FilterOutputStream {

    /**
     * Read on each writeInt or writeShort call, so a change affects only later writes. Any value
     * other than the two ByteOrder constants makes both methods write nothing.
     */
    public ByteOrder byteOrder;
    /**
     * The same stream that is passed to the superclass, kept with its FileOutputStream type and
     * used for every write.
     */
    public final FileOutputStream fileOutput;

    public EndianDataOutputStream(FileOutputStream fileOutPutStream) {
        super(fileOutPutStream);

        this.byteOrder = ByteOrder.BIG_ENDIAN;
        this.fileOutput = fileOutPutStream;
    }

    /**
     * Only the low 8 bits of datum are written, whatever byteOrder is; for example 0x1234 writes
     * 0x34.
     */
    public final void writeByte(int datum) throws IOException {
        fileOutput.write(datum);
        return;
    }

    // Writes nothing when the byte order is neither little nor big endian.
    public final void writeInt(int datum) throws IOException {
        boolean littleEndian = this.byteOrder == ByteOrder.LITTLE_ENDIAN;
        boolean bigEndian = this.byteOrder == ByteOrder.BIG_ENDIAN;

        FileOutputStream fileOutput=this.fileOutput;

        OutputStream out = fileOutput;
        int outputLocal;

        // Least significant byte first: 0x12345678 is written as 78 56 34 12.
        if (littleEndian) {
            outputLocal=datum & 255;

            out
            .write(outputLocal);

            outputLocal=datum >>> 8 & 255;

            out
            .write(outputLocal);

            outputLocal=datum >>> 16 & 255;

            out
            .write(outputLocal);

            outputLocal=datum >>> 24 & 255;

            out
            .write(outputLocal);

        } else if (bigEndian) {
            // Most significant byte first: 0x12345678 is written as 12 34 56 78.
            outputLocal=datum >>> 24 & 255;

            out
            .write(outputLocal);

            outputLocal=datum >>> 16 & 255;

            out
            .write(outputLocal);

            outputLocal=datum >>> 8 & 255;

            out
            .write(outputLocal);

            outputLocal=datum & 255;

            out
            .write(outputLocal);
        }
    }

    public final void writeShort(short datum) throws IOException {
        int output;
        ByteOrder order = this.byteOrder;
        OutputStream out = this.fileOutput;

        // The short is sign-extended to int before shifting, but masking with 0xFF keeps only the
        // wanted byte. For example -2 (0xFFFE) writes FF FE in big endian and FE FF in little
        // endian.
        if (order
        == ByteOrder.LITTLE_ENDIAN) {
            output=datum & 0xFF;
            out
            .write(output);

            output=datum >>> 8 & 0xFF;
            out
            .write(output);


        } else if (order
        == ByteOrder.BIG_ENDIAN) {
            output=datum >>> 8 & 0xFF;
            out
            .write(output);

            output=datum & 0xFF;
            out
            .write(output);

        }
    }

    @Override
    public final void write(byte[] data) throws IOException {
        // The whole array goes to the file stream in one call, without passing through the
        // superclass.
        this.fileOutput.write(data);

        return;
    }

    /**
     * FilterOutputStream would otherwise write this range one byte at a time through write(int).
     * Here it goes to the file stream in a single call.
     */
    @Override
    public final void write(byte[] data,
                      int offset,
                      int count
                      ) throws IOException {

        this.fileOutput.write(data,
                              offset,
                              count);

        return;
    }
}
