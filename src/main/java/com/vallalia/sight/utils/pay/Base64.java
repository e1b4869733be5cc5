package com.vallalia.sight.utils.pay;

/**
 * Base64 text for the Alipay signatures and keys and the stored histories: one line, no breaks.
 * Decoding skips line breaks and other characters outside the alphabet, as keys are often wrapped.
 */
public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String str) {
        return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
    }
}
