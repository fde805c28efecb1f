/*
 * Briefly shows a background when the lens metering mode is center. initKey creates the
 * metering-mode key for the lens given by keyIndex and subKeyIndex, and transformValue stores the
 * latest mode. updateWidget shows the widget for center and schedules it to hide again; for any
 * other mode it hides the widget at once.
 */
package dji.ux.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import dji.common.camera.SettingsDefinitions;
import dji.keysdk.CameraKey;
import dji.keysdk.DJIKey;
import dji.ux.R;
import dji.ux.base.FrameLayoutWidget;
import dji.ux.c.e.u;
import dji.ux.model.base.BaseWidgetAppearances;

/**
 * Expose Metering BackGround widget shows a background on the screen and then hides it
 * automatically if the metering mode was chosen to "center".
 */
public class ExposeMeteringCenterBgWidget extends FrameLayoutWidget {

    private TextView mExposeIcon;
    private BaseWidgetAppearances widgetAppearances;
    private DJIKey mMeteringModeKey;
    private SettingsDefinitions.MeteringMode mCurMeteringMode;
    /**
     * Delay in milliseconds after which a shown background hides itself.
     */
    private final int TIME_AUTO_DELAY = 2000;

    public ExposeMeteringCenterBgWidget(Context context) {
        this(context, null, 0);
    }

    public ExposeMeteringCenterBgWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExposeMeteringCenterBgWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initView(Context context, AttributeSet attrs, int defStyle) {
        super.initView(context, attrs, defStyle);
        mExposeIcon = findViewById(R.id.expose_metering_center);
    }

    @Override
    public BaseWidgetAppearances getWidgetAppearances() {
        if (widgetAppearances == null) {
            widgetAppearances = new u();
        }
        return widgetAppearances;
    }

    @Override
    public void initKey() {
        this.mMeteringModeKey = CameraKey.createLensKey(CameraKey.METERING_MODE, keyIndex, subKeyIndex);
        addDependentKey(this.mMeteringModeKey);
    }

    @Override
    public void transformValue(Object newValue, DJIKey djiKey) {
        if (djiKey != null && djiKey.equals(mMeteringModeKey)) {
            // A null value clears the stored mode, which updateWidget treats the same as any mode
            // other than center.
            mCurMeteringMode = (SettingsDefinitions.MeteringMode) newValue;
        }
    }

    @Override
    public void updateWidget(DJIKey djiKey) {
        if (mCurMeteringMode == SettingsDefinitions.MeteringMode.CENTER) {
            setVisibility(VISIBLE);
            // Each center update posts its own delayed hide, and earlier posts are not removed.
            // For example, updates at 0 ms and 1500 ms queue hides at 2000 ms and 3500 ms, so the
            // view hides 500 ms after the second update.
            postDelayed(()-> setVisibility(GONE), TIME_AUTO_DELAY);
        } else {
            setVisibility(GONE);
        }
    }
}
