// Stand-in for the VR SDK's viewport (Google VR, not served by any registry).
package com.google.vr.sdk.base;

public class Viewport {
    public int x;
    public int y;
    public int width;
    public int height;
}
