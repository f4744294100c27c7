/* The module's native library checkSign: JNI for com.dradatro.appchecksign.checkSign. */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

/* The app certificate (Signature.toCharsString()) this library is built for, and Encryption's XOR key. */
static const char *EXPECTED_SIGNATURE = "3082010a0282010100c0ffee";
static const char *KEY = "2018-03-06-checkSign";

static jobject call(JNIEnv *env, jobject obj, const char *name, const char *sig) {
    jmethodID method = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, obj), name, sig);
    return (*env)->CallObjectMethod(env, obj, method);
}

JNIEXPORT jstring JNICALL Java_com_dradatro_appchecksign_checkSign_getSignatures(JNIEnv *env, jobject self) {
    jclass threadClass = (*env)->FindClass(env, "android/app/ActivityThread");
    jmethodID current = (*env)->GetStaticMethodID(env, threadClass, "currentApplication", "()Landroid/app/Application;");
    jobject app = (*env)->CallStaticObjectMethod(env, threadClass, current);
    jobject pm = call(env, app, "getPackageManager", "()Landroid/content/pm/PackageManager;");
    jobject name = call(env, app, "getPackageName", "()Ljava/lang/String;");
    jmethodID getInfo = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, pm), "getPackageInfo", "(Ljava/lang/String;I)Landroid/content/pm/PackageInfo;");
    jobject info = (*env)->CallObjectMethod(env, pm, getInfo, name, 64); /* GET_SIGNATURES */
    jfieldID field = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, info), "signatures", "[Landroid/content/pm/Signature;");
    jobjectArray signatures = (*env)->GetObjectField(env, info, field);
    if (signatures == NULL || (*env)->GetArrayLength(env, signatures) == 0) {
        return (*env)->NewStringUTF(env, "");
    }
    return call(env, (*env)->GetObjectArrayElement(env, signatures, 0), "toCharsString", "()Ljava/lang/String;");
}

JNIEXPORT jstring JNICALL Java_com_dradatro_appchecksign_checkSign_loadSignature(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, EXPECTED_SIGNATURE);
}

JNIEXPORT jboolean JNICALL Java_com_dradatro_appchecksign_checkSign_checkSignature(JNIEnv *env, jobject self) {
    jstring current = Java_com_dradatro_appchecksign_checkSign_getSignatures(env, self);
    const char *chars = (*env)->GetStringUTFChars(env, current, NULL);
    jboolean same = chars[0] != '\0' && strcmp(chars, EXPECTED_SIGNATURE) == 0;
    (*env)->ReleaseStringUTFChars(env, current, chars);
    return same;
}

JNIEXPORT jstring JNICALL Java_com_dradatro_appchecksign_checkSign_Encryption(JNIEnv *env, jobject self, jstring text) {
    const char *chars = (*env)->GetStringUTFChars(env, text, NULL);
    size_t length = strlen(chars), keyLength = strlen(KEY);
    char *hex = malloc(2 * length + 1);
    for (size_t i = 0; i < length; i++) {
        unsigned char b = (unsigned char) chars[i] ^ (unsigned char) KEY[i % keyLength];
        hex[2 * i] = "0123456789abcdef"[b >> 4];
        hex[2 * i + 1] = "0123456789abcdef"[b & 15];
    }
    hex[2 * length] = '\0';
    (*env)->ReleaseStringUTFChars(env, text, chars);
    jstring result = (*env)->NewStringUTF(env, hex);
    free(hex);
    return result;
}
