/* Stand-in for the video half of the app's native "encoder" library (not served; the original is a
 * device build): Encoder's native methods write the frames that Encoder.onFillFrame hands over into
 * an uncompressed YUV4MPEG2 video (4:2:0), one frame per call, until the source reports no more.
 * The bitrate is not used, as nothing is compressed. */
#include <errno.h>
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>

typedef struct {
    FILE *file;
    int width;
    int height;
    unsigned char *planes;
} video_t;

static int last_errno;

JNIEXPORT jint JNICALL Java_mobi_selrorex_drone_codec_Encoder_getErrno(JNIEnv *env, jobject self) {
    return last_errno;
}

JNIEXPORT jlong JNICALL Java_mobi_selrorex_drone_codec_Encoder_nativeOpen(JNIEnv *env, jobject self,
        jstring filename, jint width, jint height, jint fps, jint vbitrate) {
    const char *path = (*env)->GetStringUTFChars(env, filename, NULL);
    FILE *file = fopen(path, "wb");
    last_errno = file ? 0 : errno;
    (*env)->ReleaseStringUTFChars(env, filename, path);
    if (!file) return 0;
    video_t *video = calloc(1, sizeof(video_t));
    video->file = file;
    video->width = width;
    video->height = height;
    video->planes = malloc((size_t) width * height * 3 / 2);
    fprintf(file, "YUV4MPEG2 W%d H%d F%d:1 Ip A1:1 C420jpeg\n", width, height, fps);
    return (jlong) (intptr_t) video;
}

/* ARGB pixels (stride ints a row) to full-range Y, then U and V averaged over 2x2 blocks. */
static void to_yuv420(video_t *v, const jint *argb, int stride) {
    int w = v->width, h = v->height;
    unsigned char *y = v->planes, *u = y + w * h, *vv = u + (w / 2) * (h / 2);
    for (int row = 0; row < h; row++) {
        for (int col = 0; col < w; col++) {
            jint p = argb[row * stride + col];
            int r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
            y[row * w + col] = (unsigned char) ((77 * r + 150 * g + 29 * b) >> 8);
        }
    }
    for (int row = 0; row < h / 2; row++) {
        for (int col = 0; col < w / 2; col++) {
            int r = 0, g = 0, b = 0;
            for (int k = 0; k < 4; k++) {
                jint p = argb[(row * 2 + k / 2) * stride + col * 2 + k % 2];
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            r /= 4; g /= 4; b /= 4;
            u[row * (w / 2) + col] = (unsigned char) ((-43 * r - 85 * g + 128 * b + 32768) >> 8);
            vv[row * (w / 2) + col] = (unsigned char) ((128 * r - 107 * g - 21 * b + 32768) >> 8);
        }
    }
}

JNIEXPORT void JNICALL Java_mobi_selrorex_drone_codec_Encoder_nativeRun(JNIEnv *env, jobject self, jlong handle) {
    video_t *video = (video_t *) (intptr_t) handle;
    jclass type = (*env)->GetObjectClass(env, self);
    jmethodID fill = (*env)->GetMethodID(env, type, "onFillFrame", "(II)I");
    jmethodID getPixels = (*env)->GetMethodID(env, type, "getPixels", "()[I");
    jmethodID getStride = (*env)->GetMethodID(env, type, "getStride", "()I");
    while ((*env)->CallIntMethod(env, self, fill, video->width, video->height) == 0
            && !(*env)->ExceptionCheck(env)) {
        jintArray pixels = (jintArray) (*env)->CallObjectMethod(env, self, getPixels);
        jint stride = (*env)->CallIntMethod(env, self, getStride);
        jint *argb = (*env)->GetIntArrayElements(env, pixels, NULL);
        to_yuv420(video, argb, stride);
        (*env)->ReleaseIntArrayElements(env, pixels, argb, JNI_ABORT);
        (*env)->DeleteLocalRef(env, pixels);
        fputs("FRAME\n", video->file);
        fwrite(video->planes, 1, (size_t) video->width * video->height * 3 / 2, video->file);
    }
}

JNIEXPORT void JNICALL Java_mobi_selrorex_drone_codec_Encoder_nativeClose(JNIEnv *env, jobject self, jlong handle) {
    video_t *video = (video_t *) (intptr_t) handle;
    fclose(video->file);
    free(video->planes);
    free(video);
}
