/*
 * Stand-in for the route geometry of the app's native "encoder" library (Encoder.nativeC1 and
 * nativeC2), which the area routes cut their polygons with. Written from the callers in
 * AppRepository: a line is lat = slope * lng + intercept, or lng = x when its angle is 90 or 270
 * (north-south).
 */
#include <jni.h>
#include <math.h>

/* The line through (lat1,lng1) and (lat2,lng2): {slope, intercept, angle in degrees}. */
JNIEXPORT jdoubleArray JNICALL Java_mobi_selrorex_drone_codec_Encoder_nativeC1(
        JNIEnv *env, jclass cls, jobject context,
        jdouble lat1, jdouble lng1, jdouble lat2, jdouble lng2) {
    double line[3];
    if (lng1 == lng2) {
        line[0] = 0.0;
        line[1] = 0.0;
        line[2] = 90.0;
    } else {
        line[0] = (lat2 - lat1) / (lng2 - lng1);
        line[1] = lat1 - line[0] * lng1;
        line[2] = atan(line[0]) * 180.0 / M_PI;
    }
    jdoubleArray result = (*env)->NewDoubleArray(env, 3);
    (*env)->SetDoubleArrayRegion(env, result, 0, 3, line);
    return result;
}

static int north_south(double angle) {
    return angle == 90.0 || angle == 270.0;
}

/*
 * The crossing {lat, lng} of line 1 (slope1, intercept1, x1, angle1) and line 2 (slope2,
 * intercept2, x2, angle2), or null when they are parallel.
 */
JNIEXPORT jdoubleArray JNICALL Java_mobi_selrorex_drone_codec_Encoder_nativeC2(
        JNIEnv *env, jclass cls, jobject context,
        jdouble slope1, jdouble intercept1, jdouble x1, jdouble angle1,
        jdouble slope2, jdouble intercept2, jdouble x2, jdouble angle2) {
    int v1 = north_south(angle1), v2 = north_south(angle2);
    double point[2];
    if (v1 && v2) return NULL;
    if (v1) {
        point[1] = x1;
        point[0] = slope2 * x1 + intercept2;
    } else if (v2) {
        point[1] = x2;
        point[0] = slope1 * x2 + intercept1;
    } else {
        if (slope1 == slope2) return NULL;
        point[1] = (intercept2 - intercept1) / (slope1 - slope2);
        point[0] = slope1 * point[1] + intercept1;
    }
    jdoubleArray result = (*env)->NewDoubleArray(env, 2);
    (*env)->SetDoubleArrayRegion(env, result, 0, 2, point);
    return result;
}
