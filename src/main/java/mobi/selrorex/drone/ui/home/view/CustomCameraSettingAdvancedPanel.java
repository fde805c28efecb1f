/*
 * Extends the DJI UX advanced camera settings panel so that key index changes and each transformed
 * value are written to a log tagged "camerasetting".
 */
package mobi.selrorex.drone.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;

import dji.keysdk.DJIKey;
import dji.ux.panel.CameraSettingAdvancedPanel;

import mobi.selrorex.drone.log.LogUtil;

public class CustomCameraSettingAdvancedPanel extends CameraSettingAdvancedPanel {

    public CustomCameraSettingAdvancedPanel(Context context) {
        // Both shorter constructors chain to the three-argument one with null attributes and style
        // 0.
        this(context, null);
    }

    public CustomCameraSettingAdvancedPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCameraSettingAdvancedPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setKeyIndex(int index) {
        // Only stores the index in the inherited field and logs it. Super is not called, so the
        // parent's own setKeyIndex work does not run.
        keyIndex = index;
        LogUtil.INSTANCE.saveLog("keyIndex " + keyIndex, "camerasetting");
    }

    @Override
    public void transformValue(Object value, DJIKey key) {
        // The parent transforms first; the log then records value, key and the current index.
        super.transformValue(value, key);
        LogUtil.INSTANCE.saveLog("var1 " + value.toString() + " var2 " + key.toString() + " keyIndex " + keyIndex, "camerasetting");
    }
}
