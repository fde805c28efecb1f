/*
 * Offers a button that sets the lens metering mode to center, and reflects both the current
 * metering mode and the display mode. initKey registers a metering-mode key for the lens and a
 * display-mode key built with the infrared lens index, and transformValue stores both values.
 * updateWidget marks the button selected when metering is center and shows the widget only in
 * visual-only display mode. A click writes center through setValueByKey and marks the button from
 * the returned result on the main thread.
 */
package dji.ux.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.Toast;

import dji.common.camera.SettingsDefinitions;
import dji.internal.logics.CommonUtil;
import dji.keysdk.CameraKey;
import dji.keysdk.DJIKey;
import dji.thirdparty.rx.android.schedulers.AndroidSchedulers;
import dji.ux.R;
import dji.ux.base.FrameLayoutWidget;
import dji.ux.c.e.v;
import dji.ux.model.base.BaseWidgetAppearances;
import dji.ux.utils.CameraUtil;

/**
 * Expose Metering Center Switch widget is a button you can use to choose the metering mode as "center".
 */
public class ExposeMeteringCenterSwitchWidget extends FrameLayoutWidget {

    private ImageButton mExposeBtn;
    private BaseWidgetAppearances widgetAppearances;
    private DJIKey mMeteringModeKey;
    private DJIKey mDisPlayModeKey;

    private SettingsDefinitions.MeteringMode mCurMeteringMode;
    private SettingsDefinitions.DisplayMode mCurDisPlayMode;

    public ExposeMeteringCenterSwitchWidget(Context context) {
        this(context, null, 0);
    }

    public ExposeMeteringCenterSwitchWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExposeMeteringCenterSwitchWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initView(Context context, AttributeSet attrs, int defStyle) {
        super.initView(context, attrs, defStyle);
        mExposeBtn = findViewById(R.id.expose_metering_btn);

        // If the mode is already center, the click only adds a tip toast; the center value is
        // still written again.
        mExposeBtn.setOnClickListener(v -> {
            if (mCurMeteringMode == SettingsDefinitions.MeteringMode.CENTER) {
                Toast.makeText(context, context.getString(R.string.expose_metering_center_click_tips), Toast.LENGTH_SHORT).show();
            }
            // retry(0) makes a single attempt, and observeOn moves the result to the main thread
            // because it touches the button. Errors are dropped, so the selection stays as it was.
            setValueByKey(mMeteringModeKey, SettingsDefinitions.MeteringMode.CENTER)
                .retry(0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    mExposeBtn.setSelected(result);
                }, (error) -> {
            });
        });
    }

    @Override
    public BaseWidgetAppearances getWidgetAppearances() {
        if (widgetAppearances == null) {
            widgetAppearances = new v();
        }
        return widgetAppearances;
    }

    @Override
    public void initKey() {
        // thermalIdx is derived from keyIndex and used only for the display-mode key; the metering
        // key uses subKeyIndex instead.
        int thermalIdx = CommonUtil.getIrLensIndex(keyIndex);
        this.mMeteringModeKey = CameraKey.createLensKey(CameraKey.METERING_MODE, keyIndex, subKeyIndex);
        addDependentKey(this.mMeteringModeKey);
        this.mDisPlayModeKey = CameraUtil.createCameraKeys(CameraKey.DISPLAY_MODE, keyIndex, thermalIdx);
        addDependentKey(this.mDisPlayModeKey);
    }

    @Override
    public void transformValue(Object newValue, DJIKey djiKey) {
        if (djiKey.equals(this.mMeteringModeKey)) {
            mCurMeteringMode = (SettingsDefinitions.MeteringMode) newValue;
        } else if (djiKey.equals(this.mDisPlayModeKey)) {
            mCurDisPlayMode = (SettingsDefinitions.DisplayMode)newValue;
        }
    }

    @Override
    public void updateWidget(DJIKey djiKey) {
        // Selection is recomputed from the stored mode on each update, so it replaces whatever the
        // click callback last set.
        mExposeBtn.setSelected(mCurMeteringMode == SettingsDefinitions.MeteringMode.CENTER);

        // Every mode other than VISUAL_ONLY hides the widget, including THERMAL_ONLY, PIP and null
        // before the first display-mode value.
        if (mCurDisPlayMode != SettingsDefinitions.DisplayMode.VISUAL_ONLY) {
            setVisibility(GONE);
        } else{
            setVisibility(VISIBLE);
        }
    }
}
