package com.vallalia.sight.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

/**
 * Byte helpers for the framed server replies (see net.Response): ints are big-endian and a
 * compressed block is GZIP.
 */
public class QConvert {

    private QConvert() {
    }

    /**
     * The big-endian int32 at offset pos.
     */
    public static int getInt(byte[] bytes, int pos) {
        return ((bytes[pos] & 0xff) << 24) | ((bytes[pos + 1] & 0xff) << 16)
                | ((bytes[pos + 2] & 0xff) << 8) | (bytes[pos + 3] & 0xff);
    }

    /**
     * The byte read as unsigned, 0 to 255.
     */
    public static int convertbytetoint(byte b) {
        return b & 0xff;
    }

    /**
     * A copy of len bytes starting at start.
     */
    public static byte[] subArray(byte[] bytes, int start, int len) {
        byte[] ret = new byte[len];
        System.arraycopy(bytes, start, ret, 0, len);
        return ret;
    }

    /**
     * Inflates GZIP data; an unreadable stream gives an empty array.
     */
    public static byte[] decompress(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 4);
        GZIPInputStream in = null;
        try {
            in = new GZIPInputStream(new ByteArrayInputStream(data));
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            QLog.e("QConvert", "decompress: " + e.getMessage(), e);
            return new byte[0];
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return out.toByteArray();
    }
}
