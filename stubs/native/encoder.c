/*
 * Stand-in for the app's native tamper-check library "encoder" (libencoder.so), built for the host
 * by the build. The signature, configuration, licence and native-library checks stay in force: every
 * check refuses (0), the APK file is never opened (-1), and the virtual-stick gate is never opened.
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

/* The gate of the app-flown (virtual stick) missions: the executor is told to switch its remote
 * mode only when the app's signature checks out, which the stand-in never grants, so the remote
 * mode is left as it is and the callback is not answered. */
JNIEXPORT jlong JNICALL Java_mobi_selrorex_drone_codec_Encoder_nativeInit(
        JNIEnv *env, jobject self, jobject context, jobject executor, jboolean enable, jobject callback,
        jboolean b1, jboolean b2, jboolean b3) {
    jclass type = (*env)->GetObjectClass(env, executor);
    jmethodID setRemoteMode = (*env)->GetMethodID(env, type, "setRemoteMode",
            "(ZLmobi/selrorex/drone/ui/home/waypoint/WaypointMissionExecutor$RemoteModeCallback;Z)V");
    if (setRemoteMode != NULL) {
        (*env)->CallVoidMethod(env, executor, setRemoteMode, enable, callback, JNI_FALSE);
    }
    return 0;
}
