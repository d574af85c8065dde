/*
 * Stand-in for the app's native library pbconfig (not available here). PbConf reads its base URL,
 * API key and API secret through these three functions; this stand-in returns the values of
 * settings (environment variables) so that the app talks to stubs/server on this machine.
 * It holds no value of the original library and decodes nothing.
 */
#include <jni.h>
#include <stdlib.h>

static jstring setting(JNIEnv *env, const char *name, const char *fallback) {
    const char *v = getenv(name);
    return (*env)->NewStringUTF(env, v != NULL && *v != '\0' ? v : fallback);
}

JNIEXPORT jstring JNICALL
Java_com_elrinix_app_podcast_PbConf_baseUrl(JNIEnv *env, jclass clazz, jint i) {
    return setting(env, "PODCAST_BASE_URL", "http://127.0.0.1:18089/");
}

JNIEXPORT jstring JNICALL
Java_com_elrinix_app_podcast_PbConf_apiKey(JNIEnv *env, jclass clazz, jint i) {
    return setting(env, "PODCAST_API_KEY", "local-app");
}

JNIEXPORT jstring JNICALL
Java_com_elrinix_app_podcast_PbConf_apiSec(JNIEnv *env, jclass clazz, jint i) {
    return setting(env, "PODCAST_API_SECRET", "local-secret");
}
