/*
 * Decodes raw server replies into BaseResult subclasses. dealWithResponse picks a decoding path
 * from the service's task code. Code 0 goes through parseResponse, which checks a head byte and
 * extracts the block at offset 9 with getResponseBody. It then skips any embedded resources via
 * getResponseStringWithDeType and setResource, and uses a trailing 4-byte type to choose between
 * QunarLib.d and plain UTF-8. Codes 1 and 2 treat the bytes as UTF-8 text, and the resulting
 * string is logged and parsed by fastjson into the service's result class.
 */
package com.vallalia.sight.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vallalia.sight.model.response.BaseResult;
import com.vallalia.sight.utils.DataUtils;
import com.vallalia.sight.utils.QConvert;
import com.vallalia.sight.utils.QLog;
import com.vallalia.sight.utils.QunarLib;

import java.io.UnsupportedEncodingException;

public final class Response {

    /**
     * Private constructor, since the class only offers static helpers.
     */
    private Response() {

    }

    /**
     * Returns null when bytes is null or when any step throws, because the outer catch logs and
     * swallows the exception; param is only read once bytes is non-null.
     */
    public static BaseResult dealWithResponse(byte[] bytes, NetworkParam param) {
        BaseResult ret = null;
        if (bytes != null) {
            try {
                String mResponseString = null;
                IServiceMap key = param.key;
                String searchKey = param.ke;
                // Code 0 uses the binary format with param.ke as the key for QunarLib.d; code 1
                // takes the bytes as UTF-8 text; code 2 passes that text through QunarLib.dPoll;
                // any other code leaves the string null.
                switch (key.getCode()) {
                    case 0: {
                        mResponseString = parseResponse(bytes, searchKey);
                        break;
                    }
                    case 1: {
                        mResponseString = new String(bytes, 0, bytes.length, "utf-8");
                        break;
                    }
                    case 2: {
                        mResponseString = QunarLib.dPoll(new String(bytes, 0, bytes.length, "utf-8"));
                        break;
                    }
                }

                QLog.v("response", "API=" + key.name());
                JSONObject output;
                // This parse is only for logging; if it fails, the raw string is logged instead
                // and output stays null, which does not stop the typed parse below.
                try {
                    output = JSON.parseObject(mResponseString);
                } catch (Exception e) {
                    QLog.v("response", mResponseString + "");
                    output = null;
                }
                // Pretty-prints the JSON and logs it one line per call so long replies stay
                // readable in the log.
                String[] parts = JSONObject.toJSONString(output, true).split("\n");
                for (String s : parts) {
                    QLog.v("response", s);
                }
                // The typed parse uses the class registered for the service, e.g. LoginResult for
                // LOGIN.
                ret = JSON.parseObject(mResponseString, key.getClazz());
            } catch (Exception e) {
                QLog.e("", e.getMessage(), e);
                ret = null;
            }
        }
        return ret;
    }

    /**
     * 从整个报文中读取指定block位置的字节数据
     */
    public static byte[] getResponseBody(byte[] bytes, int position) {
        // Block layout at position is one flag byte. If the flag is non-zero, a skipped 4-byte
        // length follows, then a 4-byte size and that many bytes handed to QConvert.decompress. If
        // it is zero, a 4-byte size and that many raw bytes follow. The 4 bytes after the block
        // are appended to the data; e.g. flag 0 at 9 with size 5 gives data bytes 14–18 plus bytes
        // 19–22, 9 bytes in all. Returns null when bytes is null or not longer than position.
        byte[] buffer = null;
        if (bytes != null && bytes.length > position) {
            int pos = position;
            byte hasCompress = bytes[pos];
            pos++;
            byte[] temp;
            if (hasCompress != 0x00) { // block有压缩
                QConvert.getInt(bytes, pos); // 解压后长度，未使用
                pos = pos + 4;
                int size = QConvert.getInt(bytes, pos); // 压缩数据长度
                pos = pos + 4;
                temp = new byte[size];
                System.arraycopy(bytes, pos, temp, 0, size); // 读取压缩数据
                temp = QConvert.decompress(temp);
                pos = pos + size;
            } else {
                int size = QConvert.getInt(bytes, pos);
                pos = pos + 4;
                temp = new byte[size];
                System.arraycopy(bytes, pos, temp, 0, size);
                pos = pos + size;
            }

            buffer = new byte[temp.length + 4];
            System.arraycopy(temp, 0, buffer, 0, temp.length);
            System.arraycopy(bytes, pos, buffer, temp.length, 4);
        }
        return buffer;
    }

    /**
     * Reads the head byte at fixed index 8, so the caller must pass at least 9 bytes;
     * parseResponse decodes the body only when it is 0.
     */
    public static int getResponseHead(byte[] bytes) {
        return bytes[8];
    }

    /**
     * After a 1-byte type at ipos, type 1 means a resource section follows, and setResource is
     * used to step past it. A 4-byte length len is then read, and len + 4 bytes from there are
     * requested from QConvert.subArray. This keeps the 4-byte type that parseResponse reads from
     * the end. Any exception returns null.
     */
    public static byte[] getResponseStringWithDeType(byte[] res, int ipos) {
        int pos = ipos;
        try {
            int deType = QConvert.convertbytetoint(res[pos]);
            pos++;
            if (deType == 1) {
                // 含有资源数据，先解析并跳过
                pos = setResource(res, pos);
            }
            try {
                int len = QConvert.getInt(res, pos);
                pos += 4;
                return QConvert.subArray(res, pos, len + 4);
            } catch (Exception e1) {
                QLog.e("error", "");
            }
        } catch (Exception e) {
            QLog.e("error", "");
        }
        return null;
    }

    /**
     * The last 4 bytes of the extracted data hold a type: 0 passes the UTF-8 text and encryptedKey
     * to QunarLib.d, and 1 returns the text as is. Any other type, a non-zero head, or 4 or fewer
     * bytes returns null.
     */
    public static String parseResponse(byte[] bytes, String encryptedKey)
            throws UnsupportedEncodingException {
        String ret = null;
        int head = getResponseHead(bytes);
        if (head == 0) {
            byte[] source = getResponseBody(bytes, 9);
            source = getResponseStringWithDeType(source, 0);
            if (source != null && source.length > 4) {
                byte[] temp = QConvert.subArray(source, 0, source.length - 4);
                int type = QConvert.getInt(source, source.length - 4);
                if (type == 0) {
                    ret = QunarLib.d(
                            new String(temp, "utf-8"), encryptedKey);
                } else if (type == 1) {
                    ret = new String(temp, 0, temp.length, "utf-8");
                }
            }
        }
        return ret;
    }

    // 包含需要的资源文件
    public static int setResource(byte[] res, int ipos) {

        // The section starts with a 4-byte flag; if non-zero, a 4-byte count follows. Each entry
        // is then a 1-byte name length, the UTF-8 name, a 1-byte info type, a 4-byte data length
        // and the data. E.g. a 3-byte name with 10 data bytes takes 1 + 3 + 1 + 4 + 10 = 19 bytes.
        // Returns the position just after the section so getResponseStringWithDeType can keep
        // reading.
        int pos = ipos;
        int flag = QConvert.getInt(res, pos);
        pos = pos + 4;
        if (flag != 0) {
            int tlen = QConvert.getInt(res, pos);
            pos += 4;
            for (int i = 0; i < tlen; i++) {
                try {
                    String name = null;
                    int nameLen = QConvert.convertbytetoint(res[pos]);
                    pos += 1;
                    name = new String(res, pos, nameLen, "utf-8");
                    pos += nameLen;
                    int infoType = QConvert.convertbytetoint(res[pos]);
                    pos += 1;
                    int datalen = QConvert.getInt(res, pos);
                    pos += 4;
                    Bitmap b = null;
                    // Only info types of 1 or less are decoded, but pos skips the data for every
                    // type, so the next entry is still found. BitmapFactory.decodeByteArray
                    // returns null for undecodable bytes, and such entries are not stored.
                    if (infoType <= 1) {
                        // 本地解码为图片
                        if (datalen > 0) {
                            b = BitmapFactory
                                    .decodeByteArray(res, pos, datalen);
                        }
                    }
                    pos += datalen;

                    // Decoded bitmaps are stored in DataUtils under their name, and only when the
                    // name is non-empty.
                    if (b != null && name != null && name.length() > 0) {
                        DataUtils.putResource(name, b);
                    }
                } catch (UnsupportedEncodingException e) {
                    // A failure decoding a name ends the loop early and returns the position
                    // reached so far.
                    return pos;
                }
            }
        }
        return pos;
    }
}
