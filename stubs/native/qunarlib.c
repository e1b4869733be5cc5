/*
 * Stand-in for the native library qunarlib_dangdi_1_0, which can't be had. It gives
 * com.vallalia.sight.utils.QunarLib.getEncryptString a plain signature of the text: the FNV-1a 64-bit
 * hash of its UTF-8 bytes, in hex. The replacement server does not check it.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>

JNIEXPORT jstring JNICALL Java_com_vallalia_sight_utils_QunarLib_getEncryptString(JNIEnv *env, jclass cls, jstring text)
{
    uint64_t h = 1469598103934665603ULL;
    char out[17];
    if (text != NULL) {
        const char *s = (*env)->GetStringUTFChars(env, text, NULL);
        const unsigned char *p;
        for (p = (const unsigned char *) s; *p; p++) {
            h ^= *p;
            h *= 1099511628211ULL;
        }
        (*env)->ReleaseStringUTFChars(env, text, s);
    }
    snprintf(out, sizeof out, "%016llx", (unsigned long long) h);
    return (*env)->NewStringUTF(env, out);
}
