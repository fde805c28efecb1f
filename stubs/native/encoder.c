/*
 * Stand-in for the app's native tamper-check library "encoder" (libencoder.so), built for the host
 * by the build. The signature, configuration, licence and native-library checks stay in force: every
 * check refuses (0), and the APK file is never opened (-1).
 */
#include <jni.h>

JNIEXPORT jint JNICALL Java_mobi_selrorex_drone_codec_SignatureVerifier_nativeVerifySignature(
        JNIEnv *env, jclass cls, jobject context, jstring digest, jint scene) { return 0; }

JNIEXPORT jint JNICALL Java_mobi_selrorex_drone_codec_SignatureVerifier_nativeVerifyConfig(
        JNIEnv *env, jclass cls, jobject context, jstring digest, jint scene) { return 0; }

JNIEXPORT jint JNICALL Java_mobi_selrorex_drone_codec_SignatureVerifier_nativeVerifyLicense(
        JNIEnv *env, jclass cls, jobject context, jstring digest, jstring license) { return 0; }

JNIEXPORT jint JNICALL Java_mobi_selrorex_drone_codec_NativeApkSignatureVerifier_nativeApkVerifySignature(
        JNIEnv *env, jclass cls, jobject context, jint scene) { return 0; }

JNIEXPORT jint JNICALL Java_mobi_selrorex_drone_codec_NativeApkSignatureVerifier_nativeApkVerifyConfig(
        JNIEnv *env, jclass cls, jobject context, jint scene) { return 0; }

JNIEXPORT jint JNICALL Java_mobi_selrorex_drone_codec_NativeApkSignatureVerifier_nativeApkVerifyLicense(
        JNIEnv *env, jclass cls, jobject context, jstring license) { return 0; }

JNIEXPORT jint JNICALL Java_mobi_selrorex_drone_codec_SoVerifier_nativeVerifySoFiles(
        JNIEnv *env, jclass cls, jobject context) { return 0; }

JNIEXPORT jint JNICALL Java_mobi_selrorex_drone_codec_SoVerifier_nativeVerifySoFilesWithMd5(
        JNIEnv *env, jclass cls, jobject context) { return 0; }

JNIEXPORT jint JNICALL Java_mobi_selrorex_drone_codec_SoVerifier_nativeOpenFileMd(
        JNIEnv *env, jclass cls, jstring apkPath) { return -1; }
