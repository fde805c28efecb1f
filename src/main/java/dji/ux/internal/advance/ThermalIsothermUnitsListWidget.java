/*
 * Lets the user pick the isotherm unit, percentage or Celsius, for the thermal camera addressed by
 * keyIndex. The unit the camera reports is cached in transformValue, then shown by updateWidget,
 * which uses the enum's numeric value directly as the row to select. A tap goes the other way: the
 * row is mapped to a unit and written with the key manager. The rows come from resource arrays, so
 * their order has to agree with both mappings.
 */
package dji.ux.internal.advance;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import dji.common.camera.SettingsDefinitions;
import dji.common.error.DJIError;
import dji.keysdk.CameraKey;
import dji.keysdk.DJIKey;
import dji.keysdk.KeyManager;
import dji.keysdk.callback.SetCallback;
import dji.log.DJILog;
import dji.ux.R;
import dji.ux.base.ListWidget;
import dji.ux.model.SettingItem;

public class ThermalIsothermUnitsListWidget extends ListWidget {
    private static final String TAG = ThermalIsothermUnitsListWidget.class.getSimpleName();
    private DJIKey unitKey;
    private int[] unitRange;
    private SettingsDefinitions.ThermalIsothermUnit unitValue;

    public ThermalIsothermUnitsListWidget(Context context) {
        this(context, null);
    }

    public ThermalIsothermUnitsListWidget(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ThermalIsothermUnitsListWidget(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public void initKey() {
        DJILog.d(TAG, "initKey", new Object[0]);
        this.unitKey = CameraKey.create(CameraKey.THERMAL_ISOTHERM_UNIT, this.keyIndex);
        addDependentKey(this.unitKey);
    }

    @Override
    public void initView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super.initView(context, attributeSet, defStyleAttr);
        // updateSelectedItem expects row 0 to be the percentage entry and row 1 the Celsius entry.
        this.itemNameArray = getResources().getStringArray(R.array.thermal_camera_isotherm_units_name_array);
        this.unitRange = getResources().getIntArray(R.array.thermal_camera_isotherm_units_value_array);
        initAdapter(this.unitRange);
    }

    @Override
    public void transformValue(Object obj, DJIKey key) {
        // Stores the unit only for a non-null value on unitKey. Other keys and nulls leave the
        // cached unit unchanged.
        if (!(obj == null || key == null || !key.equals(this.unitKey))) {
            this.unitValue = (SettingsDefinitions.ThermalIsothermUnit) obj;
            String str = TAG;
            DJILog.d(str, "unit " + this.unitValue, new Object[0]);
        }
    }

    @Override
    public void updateSelectedItem(SettingItem settingItem, View view) {
        final KeyManager instance = KeyManager.getInstance();
        // A missing key manager turns the tap into a no-op.
        if (instance != null) {
            int position = this.adapter.indexOf(settingItem);
            // Rows are mapped by position: 0 is percentage and 1 is Celsius. Any other row leaves
            // UNKNOWN, and that value is still sent.
            SettingsDefinitions.ThermalIsothermUnit thermalIsothermUnit = SettingsDefinitions.ThermalIsothermUnit.UNKNOWN;
            if (position == 0) {
                thermalIsothermUnit = SettingsDefinitions.ThermalIsothermUnit.PERCENTAGE;
            } else if (position == 1) {
                thermalIsothermUnit = SettingsDefinitions.ThermalIsothermUnit.CELSIUS;
            }
            String str = TAG;
            DJILog.d(str, "set value " + thermalIsothermUnit, new Object[0]);
            // The write is asynchronous and its result is only logged. Moving the selection is
            // left to updateWidget, once the new unit is reported.
            instance.setValue(this.unitKey, thermalIsothermUnit, new SetCallback() {
                public void onSuccess() {
                    DJILog.d(ThermalIsothermUnitsListWidget.TAG, "set unit successful", new Object[0]);
                }

                public void onFailure(@NonNull DJIError error) {
                    DJILog.e(ThermalIsothermUnitsListWidget.TAG, "set unit failed " + error.getDescription(), new Object[0]);
                }
            });
        }
    }

    @Override
    public void updateTitle(TextView textView) {
        super.updateTitle(textView);
        if (textView != null) {
            textView.setText(R.string.thermal_camera_isotherm_unit);
        }
    }

    @Override
    public void updateWidget(DJIKey key) {
        super.updateWidget(key);
        // The unit's value() serves as the row index, so the enum numbering has to line up with
        // the row order in the resource arrays.
        if (key.equals(this.unitKey)) {
            this.adapter.setSelection(this.unitValue.value());
        }
    }
}
