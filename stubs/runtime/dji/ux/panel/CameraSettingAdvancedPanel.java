/*
 * Run-time stand-in for the UX SDK's camera settings panel: the served panel builds its photo, video
 * and other setting lists from the camera's whole settings model, which the aircraft stand-in does
 * not play. It shows the panel's back arrow and keeps the key index it is given.
 */
package dji.ux.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import dji.keysdk.DJIKey;

public class CameraSettingAdvancedPanel extends FrameLayout {
    protected int keyIndex;

    public CameraSettingAdvancedPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ImageView back = new ImageView(context);
        back.setId(dji.ux.R.id.imageview_back);
        addView(back);
    }

    public void setKeyIndex(int keyIndex) {
        this.keyIndex = keyIndex;
    }

    public void transformValue(Object value, DJIKey key) {
    }
}
