/*
 * Shows a camera's sensitivity as a title and value pair, switching between an EI readout and an
 * ISO readout. The four camera keys are built from the same key and sub-key indexes and added as
 * dependent keys. transformValue stores each incoming value in a field, and updateWidget reads
 * those fields to set the title and value text. The EI flag picks the branch, so the ISO fields
 * are kept but not shown while EI mode is on.
 */
package dji.ux.widget.config;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import dji.common.camera.ExposureSettings;
import dji.common.camera.SettingsDefinitions;
import dji.keysdk.CameraKey;
import dji.keysdk.DJIKey;
import dji.ux.base.e;
import dji.ux.utils.CameraUtil;

/**
 * Camera Config ISO And EI Widget
 */
public class CameraConfigISOAndEIWidget extends e {

    //region Fields
    private static final String ISO_TEXT = "ISO";
    /**
     * Shown when the ISO is locked but the exposure settings report an ISO of zero, which is also
     * the case before any exposure settings arrive.
     */
    private static final String LOCKED_ISO_VALUE = "500";

    private DJIKey currentExposureValueKey;
    private DJIKey currentISOKey;
    private DJIKey exposureSensitivityKey;
    private DJIKey eiValueKey;

    private SettingsDefinitions.ISO iso;
    /**
     * Numeric ISO from the latest exposure settings; it stays 0 until one arrives.
     */
    private int realISO;
    private boolean isEIEnabled;
    private int eiValue;
    //endregion

    //region Lifecycle
    public CameraConfigISOAndEIWidget(Context context) {
        this(context, null, 0);
    }

    public CameraConfigISOAndEIWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraConfigISOAndEIWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    //endregion

    //region e
    @Override
    public String getTitle() {
        return ISO_TEXT;
    }

    @Override
    public void initKey() {
        currentExposureValueKey = CameraUtil.createCameraKeys(CameraKey.EXPOSURE_SETTINGS, keyIndex, subKeyIndex);
        currentISOKey = CameraUtil.createCameraKeys(CameraKey.ISO, keyIndex, subKeyIndex);
        // These two keys use the same keyIndex and subKeyIndex as the keys above.
        exposureSensitivityKey = CameraUtil.createCameraKeys(CameraKey.EXPOSURE_SENSITIVITY_MODE, keyIndex, subKeyIndex);
        eiValueKey = CameraUtil.createCameraKeys(CameraKey.EI_VALUE, keyIndex, subKeyIndex);
        addDependentKey(currentExposureValueKey);
        addDependentKey(currentISOKey);
        addDependentKey(exposureSensitivityKey);
        addDependentKey(eiValueKey);
    }

    @Override
    public void transformValue(Object object, DJIKey djiKey) {
        // Keys are matched with equals, so each update changes only the field tied to its key, and
        // an unmatched key changes nothing.
        if (djiKey.equals(currentExposureValueKey)) {
            ExposureSettings exposureSettings = (ExposureSettings) object;
            realISO = exposureSettings.getISO();
        } else if (djiKey.equals(currentISOKey)) {
            iso = (SettingsDefinitions.ISO) object;
        } else if (djiKey.equals(exposureSensitivityKey)) {
            // Any mode other than EI, including null, leaves EI disabled.
            isEIEnabled = ((SettingsDefinitions.ExposureSensitivityMode) object) ==
                    SettingsDefinitions.ExposureSensitivityMode.EI;
        } else if (djiKey.equals(eiValueKey)) {
            // A null EI value is stored as 0.
            eiValue = object != null ? (int) object : 0;
        }
    }

    @Override
    public void updateWidget(DJIKey cacheKey) {
        // In EI mode only an EI_VALUE or sensitivity mode update rewrites the value text; updates from any other key
        // return after setting the title, leaving the previous value shown.
        if (isEIEnabled) {
            titleText.setText(dji.ux.R.string.camera_ei);
            if (cacheKey.equals(eiValueKey) || cacheKey.equals(exposureSensitivityKey)) {
                valueText.setText(String.valueOf(eiValue));
            } else {
                return;
            }
        } else {
            titleText.setText(dji.ux.R.string.camera_exposure_iso_title);
            // AUTO shows the enum name; any other ISO, including null, shows the number. For
            // example, FIXED with realISO 0 gives the locked title and "500", while FIXED with 800
            // gives "800".
            if (iso == SettingsDefinitions.ISO.AUTO) {
                valueText.setText(iso.name());
            } else {
                if (iso == SettingsDefinitions.ISO.FIXED) {
                    titleText.setText(dji.ux.R.string.camera_exposure_locked_iso_title);

                }
                // A locked ISO without a reported value shows the default locked value.
                if (iso == SettingsDefinitions.ISO.FIXED && realISO == 0) {
                    valueText.setText(LOCKED_ISO_VALUE);
                } else {
                    valueText.setText(String.valueOf(realISO));
                }
            }
        }
    }

    //endregion
}
