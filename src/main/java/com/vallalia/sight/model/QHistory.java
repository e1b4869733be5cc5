/*
 * Reads and writes IHistory objects as private app files, each a four-byte big-endian version
 * header followed by Base64 text of the object's JSON. loadHistory falls back to a fresh instance
 * when the file is missing or unreadable, and it deletes a file that fails with an I/O or cast
 * error.
 */
package com.vallalia.sight.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.vallalia.dangdi.QunarApp;
import com.vallalia.sight.utils.pay.Base64;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class QHistory {
    private QHistory() {
    }

    /**
     * Reads four bytes big-endian, treating each one as unsigned, so {0, 0, 1, 2} gives 1 * 256 +
     * 2 = 258.
     */
    protected static int byteArrayToInt(byte[] b) {
        int r = 0;
        for (int i = 0; i < 3; i++) {
            r = r + ((b[i] >= 0) ? b[i] : 256 + b[i]);
            r *= 256;
        }
        r = r + ((b[3] >= 0) ? b[3] : 256 + b[3]);
        return r;
    }

    /**
     * Writes the lowest byte last, so 258 becomes {0, 0, 1, 2}, which is the header format
     * saveHistory stores.
     */
    private static byte[] intToByteArray(int a) {
        final byte[] b = new byte[4];
        for (int i = b.length - 1; i > -1; --i) {
            b[i] = (byte) (a & 0xFF);
            a >>= 8;
        }
        return b;
    }

    public static <E extends IHistory<?>> E loadHistory(Class<E> cls)
            throws IllegalAccessException, InstantiationException {
        E instance = null;
        // The new instance supplies the file name and is returned as the default when nothing
        // usable is read, so cls needs a no-argument constructor.
        instance = cls.newInstance();
        FileInputStream fis = null;
        BufferedInputStream bis = null;
        try {
            fis = QunarApp.getContext().openFileInput(instance.getHistoryName());
            bis = new BufferedInputStream(fis);
            // skip the 4-byte version header
            byte[] len = new byte[4];
            bis.read(len, 0, len.length);
            // The remaining bytes, as counted by available(), are read as the Base64 payload.
            byte[] input = new byte[bis.available()];
            bis.read(input);
            byte[] decodeStr = Base64.decode(new String(input));
            // Exceptions thrown here that are not caught below reach the caller, and
            // BankHistory.getInstance handles them by starting empty.
            E temp = JSON.parseObject((new String(decodeStr)), cls);
            if (temp != null) {
                instance = temp;
            }
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
            QunarApp.getContext().deleteFile(instance.getHistoryName());
        } catch (ClassCastException e) {
            QunarApp.getContext().deleteFile(instance.getHistoryName());
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException ignored) {
            }
        }
        return instance;
    }

    public static void saveHistory(IHistory<?> instance) {
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            fos = QunarApp.getContext().openFileOutput(instance.getHistoryName(), Context.MODE_PRIVATE);
            bos = new BufferedOutputStream(fos);
            byte[] head = intToByteArray(instance.getHistoryVersion());
            bos.write(head);
            // String.getBytes here and new String in loadHistory both use the platform default
            // charset.
            byte[] contents = Base64.encode(JSON.toJSONString(instance).getBytes()).getBytes();
            bos.write(contents);
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
            // Removes the partly written file so a later load does not read a truncated payload.
            QunarApp.getContext().deleteFile(instance.getHistoryName());
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException ignored) {
            }
        }

    }
}
