// Stand-in for the VR SDK's head pose (Google VR, not served by any registry): a head at rest.
package com.google.vr.sdk.base;

public class HeadTransform {
    private final float[] eulerAngles = new float[3];

    public void getEulerAngles(float[] eulerAngles, int offset) {
        System.arraycopy(this.eulerAngles, 0, eulerAngles, offset, 3);
    }
}
