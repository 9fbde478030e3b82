/*
 * Compresses a whole byte array in one call with a default Deflater, whose output carries the zlib
 * header and checksum.
 */
package com.obrevio.games.util;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;

/**
 * Wraps data in a zlib stream, as PNG's IDAT chunk needs it.
 */
public final class ZlibCompressor {

    private ZlibCompressor() {
    }

    public static byte[] compress(byte[] data) {
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length / 2 + 64);
        byte[] buffer = new byte[8192];
        // finish() was called first, so deflate keeps producing output, up to 8 KB a pass, until
        // the whole input and the trailer are written.
        while (!deflater.finished()) {
            out.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        return out.toByteArray();
    }
}
