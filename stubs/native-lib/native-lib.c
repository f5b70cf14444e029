/*
 * Stand-in for the app's native library "native-lib", which is not in the sources. SplashActivity
 * loads it, and AppConfig takes its AES keys from SplashActivity.sysbindf() and sysbindo(Object).
 * Both return the bytes of one stand-in key read from the STANDIN_KEY environment variable (set by
 * the build for tests and by the start command); never the app's real key, which nobody here has.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static jbyteArray standin_key(JNIEnv *env) {
    const char *key = getenv("STANDIN_KEY");
    jsize len = key == NULL ? 0 : (jsize) strlen(key);
    jbyteArray bytes = (*env)->NewByteArray(env, len);
    if (bytes != NULL && len > 0) {
        (*env)->SetByteArrayRegion(env, bytes, 0, len, (const jbyte *) key);
    }
    return bytes;
}

JNIEXPORT jbyteArray JNICALL
Java_com_galtania_zamtvbox_main_SplashActivity_sysbindf(JNIEnv *env, jclass clazz) {
    return standin_key(env);
}

JNIEXPORT jbyteArray JNICALL
Java_com_galtania_zamtvbox_main_SplashActivity_sysbindo(JNIEnv *env, jclass clazz, jobject context) {
    return standin_key(env);
}
