// Stand-in for the VR SDK's head pose (Google VR, not served by any registry): a head at rest, or
// turned by the Euler angles it is made with.
package com.google.vr.sdk.base;

public class HeadTransform {
    private final float[] eulerAngles = new float[3];

    public HeadTransform() {
    }

    /** Angles in radians, in the order getEulerAngles gives them: pitch, yaw, roll. */
    public HeadTransform(float pitch, float yaw, float roll) {
        eulerAngles[0] = pitch;
        eulerAngles[1] = yaw;
        eulerAngles[2] = roll;
    }

    public void getEulerAngles(float[] eulerAngles, int offset) {
        System.arraycopy(this.eulerAngles, 0, eulerAngles, offset, 3);
    }
}
