/*
 * Turns a libGDX Pixmap into PNG file bytes. encode writes the IHDR header, encodeImageData turns
 * the pixels into scanlines and wraps the compressed result in an IDAT chunk, and an IEND chunk
 * closes the file. Every chunk goes through writeChunk, which frames the payload with its length,
 * tag and a CRC from updateCrc, whose lookup table is shared by all calls.
 */
package com.obrevio.games.pirtan;

import com.badlogic.gdx.graphics.Pixmap;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Encodes a Pixmap as PNG data (8 bit RGBA).
 */
public final class PngEncoder {

    /** CRC-32 lookup table, built on first use */
    static int[] crcTable = null;

    /**
     * Joins the signature, IHDR, IDAT and IEND arrays in that order; any IOException from building
     * a chunk reaches the caller.
     */
    public static byte[] encode(Pixmap image) throws IOException {
        byte[] PNG_MAGIC = {(byte) 137, (byte) 80, (byte) 78, (byte) 71, (byte) 13, (byte) 10, (byte) 26, (byte) 10};

        int width = image.getWidth();
        int height = image.getHeight();

        // Write IHDR
        ByteArrayOutputStream temp = new ByteArrayOutputStream(13);
        DataOutputStream dataStream = new DataOutputStream(temp);
        // The header body is 13 bytes: two four-byte big-endian dimensions, then five one-byte
        // fields.
        dataStream.writeInt(width);
        dataStream.writeInt(height);
        // Depth 8 with color type 6 means four 8-bit samples per pixel, matching the four bytes
        // per pixel written in encodeImageData.
        dataStream.writeByte(8); // Image bit depth
        dataStream.writeByte(6); // Image color type
        dataStream.writeByte(0); // Compression method
        dataStream.writeByte(0); // filter method
        dataStream.writeByte(0); // interlace method

        byte[] ihdr = writeChunk("IHDR", temp.toByteArray());

        // Write IDAT chunk
        byte[] idat = encodeImageData(image);

        // Write IEND
        byte[] iend = writeChunk("IEND", new byte[0]);

        ByteArrayOutputStream imageOut = new ByteArrayOutputStream(PNG_MAGIC.length + ihdr.length + idat.length + iend.length);
        imageOut.write(PNG_MAGIC);
        imageOut.write(ihdr);
        imageOut.write(idat);
        imageOut.write(iend);
        return imageOut.toByteArray();

    }

    private static byte[] encodeImageData(Pixmap image) throws IOException {
        int width = image.getWidth();
        int height = image.getHeight();

        // Every scanline starts with a filter type byte
        byte[] preData = new byte[width * height * 4 + height];

        // Holds four bytes per pixel plus one filter byte per row, so a 2 by 3 image needs 2*3*4 +
        // 3 = 27 bytes; index ends exactly at that length.
        int index = 0;

        for (int y = 0; y < height; y++) {
            preData[index] = 0; // Filter type: none
            index++;

            for (int x = 0; x < width; x++) {
                // getPixel packs the color as an RGBA8888 int, so the shifts below emit red,
                // green, blue, then alpha.
                int p = image.getPixel(x, y);

                preData[index] = (byte) ((p >> 24) & 0xff);
                index++;

                preData[index] = (byte) ((p >> 16) & 0xff);
                index++;

                preData[index] = (byte) ((p >> 8) & 0xff);
                index++;

                preData[index] = (byte) (p & 0xff);
                index++;
            }
        }

        // Write IDAT chunk
        return writeChunk("IDAT", com.obrevio.games.util.ZlibCompressor.compress(preData));
    }

    /**
     * The tag must have at least four characters; only the first four are used, each char cut to
     * one byte.
     */
    private static byte[] writeChunk(String tag, byte[] rawData) throws IOException {
        ByteArrayOutputStream temp = new ByteArrayOutputStream(rawData.length + 12);
        DataOutputStream dataStream = new DataOutputStream(temp);

        // Write length of data
        dataStream.writeInt(rawData.length);

        // Write tag
        byte[] tagBytes = new byte[4];
        for (int i = 0; i < 4; i++) {
            tagBytes[i] = (byte) tag.charAt(i);
        }

        dataStream.write(tagBytes);

        // write the data
        dataStream.write(rawData);

        // Write CRC
        int crc = ~updateCrc(updateCrc(-1, tagBytes), rawData);

        // The CRC covers tag and data but not the length; it starts from -1, all bits set, and is
        // complemented at the end.
        dataStream.writeInt(crc);

        return temp.toByteArray();
    }

    private static int updateCrc(int crc, byte[] buff) {

        // Built once into the static field; each entry is its index shifted right eight times,
        // xoring in the constant whenever the low bit is set.
        if (crcTable == null) {

            crcTable = new int[256];
            for (int i = 0; i < 256; i++) {
                int c = i;
                for (int j = 0; j < 8; j++) {
                    if ((c & 1) > 0) {
                        c = 0xedb88320 ^ (c >>> 1);
                    } else {
                        c = c >>> 1;
                    }
                }
                crcTable[i] = c;
            }
        }

        for (int i = 0; i < buff.length; i++) {
            // Masking with 0xff keeps the table index in 0 to 255 even for negative bytes.
            crc = crcTable[(crc ^ buff[i]) & 0xff] ^ (crc >>> 8);
        }

        return crc;
    }
}
