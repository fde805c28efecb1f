/*
 * Run-time stand-in for the UX SDK's exposure panel: the served panel's ISO, aperture, shutter and EV
 * widgets read the camera's whole settings model, which the aircraft stand-in does not play. It is an
 * empty panel that keeps the key index it is given.
 */
package dji.ux.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CameraSettingExposurePanel extends FrameLayout {
    protected int keyIndex;

    public CameraSettingExposurePanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setKeyIndex(int keyIndex) {
        this.keyIndex = keyIndex;
    }

    public int getKeyIndex() {
        return keyIndex;
    }
}
