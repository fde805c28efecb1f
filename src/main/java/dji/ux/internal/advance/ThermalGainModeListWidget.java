/*
 * Shows the thermal camera's gain modes as a list, keeps the highlighted row in step with the gain
 * mode the camera reports, and writes the chosen mode back through the key manager. transformValue
 * only caches what arrives: either the row index for the gain mode or the thermal profile.
 * updateWidget then applies it. A gain mode moves the selection, and a profile picks the high-gain
 * temperature span and relabels rows 1 and 2. Labels are also rebuilt on every temperature unit
 * change event, using the unit stored in shared preferences, and that subscription is released
 * when the view is detached.
 */
package dji.ux.internal.advance;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import dji.common.bus.UXSDKEventBus;
import dji.common.camera.SettingsDefinitions;
import dji.common.error.DJIError;
import dji.keysdk.CameraKey;
import dji.keysdk.DJIKey;
import dji.keysdk.KeyManager;
import dji.keysdk.callback.SetCallback;
import dji.log.DJILog;
import dji.thirdparty.rx.Subscription;
import dji.thirdparty.rx.android.schedulers.AndroidSchedulers;
import dji.thirdparty.rx.functions.Action1;
import dji.ux.R;
import dji.ux.base.ListWidget;
import dji.ux.model.SettingItem;
import dji.ux.internal.Events;
import dji.ux.utils.DJIUnitUtil;
import dji.ux.utils.UXSDKSharedPreferences;

public class ThermalGainModeListWidget extends ListWidget {
    private static final String TAG = "ThermalCameraListWidget";
    protected DJIKey gainModeKey;
    private int[] gainModeRange;
    protected DJIKey profileKey;
    private Subscription subscription;
    protected SettingsDefinitions.ThermalProfile thermalProfile;
    /**
     * Celsius spans shown beside rows 1 and 2. highRange is replaced in updateWidget according to
     * the reported sensor resolution, while lowRange stays fixed.
     */
    protected int lowRange[] = {-40, 550};
    protected int highRange[] = {-25, 135};

    public ThermalGainModeListWidget(Context context) {
        super(context, null, 0);
    }

    public ThermalGainModeListWidget(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
    }

    public ThermalGainModeListWidget(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * Converts a Celsius bound into the unit stored in shared preferences. Code 0 means
     * Fahrenheit, code 2 means Kelvin, and any other code leaves the value in Celsius. The int
     * cast truncates toward zero, so a fractional result loses its decimals.
     */
    private int celsiusToOther(int celsiusValue) {
        int unit = UXSDKSharedPreferences.getTemperatureUnit(getContext());
        if (unit == 0) {
            return (int) DJIUnitUtil.celsiusToFahrenheit(celsiusValue);
        }
        if (unit == 2) {
            return (int) DJIUnitUtil.celsiusToKelvin(celsiusValue);
        }
        return celsiusValue;
    }

    /**
     * Uses the same unit codes as celsiusToOther, so the suffix always matches the converted
     * numbers. Any code other than 0 or 2 shows Celsius.
     */
    public String getUnitStr() {
        int unit = UXSDKSharedPreferences.getTemperatureUnit(getContext());
        if (unit == 0) {
            return "°F";
        }
        if (unit == 2) {
            return "K";
        }
        return "℃";
    }

    @Override
    public void initKey() {
        // The thermal key index has to be chosen first, because both keys capture keyIndex when
        // they are created.
        useThermalKeyIndex();
        this.gainModeKey = CameraKey.create(CameraKey.THERMAL_GAIN_MODE, this.keyIndex);
        this.profileKey = CameraKey.create(CameraKey.THERMAL_PROFILE, this.keyIndex);
        // transformValue and updateWidget match incoming keys against these two fields with
        // equals.
        addDependentKey(this.gainModeKey);
        addDependentKey(this.profileKey);
    }

    @Override
    public void initView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super.initView(context, attributeSet, defStyleAttr);
        // Names and values are parallel arrays. Row i of the adapter stands for gainModeRange[i],
        // and updateSelectedItem relies on this when it turns a tapped row back into a gain mode.
        this.itemNameArray = getResources().getStringArray(R.array.thermal_camera_gain_mode_name_array);
        this.gainModeRange = getResources().getIntArray(R.array.thermal_camera_gain_mode_value_array);
        initAdapter(this.gainModeRange);
        // Relabels the range rows whenever the temperature unit changes. The subscription is kept
        // in a field so onDetachedFromWindow can release it.
        this.subscription = UXSDKEventBus.getInstance().register(Events.TemperatureUnitChangedEvent.class).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Events.TemperatureUnitChangedEvent>() {
            public void call(Events.TemperatureUnitChangedEvent temperatureUnitChangedEvent) {
                ThermalGainModeListWidget.this.updateItems();
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        // After this the unit-change callbacks stop. Since the subscription is made only in
        // initView, a re-attached view does not get them again.
        if (this.subscription != null && !this.subscription.isUnsubscribed()) {
            this.subscription.unsubscribe();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Row 0 stays selected until the camera reports its gain mode.
        this.adapter.setSelection(0);
    }

    @Override
    public void transformValue(Object obj, DJIKey key) {
        // A gain mode is turned into a row by looking up its numeric value in the adapter. The
        // screen itself is only changed later, in updateWidget.
        if (obj != null && key.equals(this.gainModeKey)) {
            this.currentPosition = this.adapter.findPositionByValue(((SettingsDefinitions.ThermalGainMode) obj).value());
        } else if (obj != null && key.equals(this.profileKey)) {
            this.thermalProfile = (SettingsDefinitions.ThermalProfile) obj;
        }
    }

    public void updateItems() {
        // Rebuilds rows 1 and 2 from the base names plus the converted span; row 0 keeps its plain
        // name, so the adapter must hold at least three rows. Example with Fahrenheit: lowRange
        // -40 to 550 becomes -40 and 1022, giving a label such as name (-40~1022°F).
        this.adapter.getItemAt(1).setName(this.itemNameArray[1] + " (" + celsiusToOther(this.lowRange[0]) + "~" + celsiusToOther(this.lowRange[1]) + getUnitStr() + ")");
        this.adapter.getItemAt(2).setName(this.itemNameArray[2] + " (" + celsiusToOther(this.highRange[0]) + "~" + celsiusToOther(this.highRange[1]) + getUnitStr() + ")");
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void updateSelectedItem(SettingItem settingItem, View view) {
        // Without a key manager there is nowhere to send the value, so the tap is ignored.
        if (KeyManager.getInstance() == null) {
            return;
        }
        int position = this.adapter.indexOf(settingItem);
        int[] gainModeRange = this.gainModeRange;
        if (gainModeRange != null) {
            // The row index picks the raw value from gainModeRange, and find maps that number to
            // the enum.
            final SettingsDefinitions.ThermalGainMode gainMode = SettingsDefinitions.ThermalGainMode.find(gainModeRange[position]);
            // The write is asynchronous and both outcomes are only logged. The selection is not
            // moved here; updateWidget moves it when a gain mode value for gainModeKey arrives.
            KeyManager.getInstance().setValue(this.gainModeKey, gainMode, new SetCallback() {
                public void onSuccess() {
                    DJILog.d(ThermalGainModeListWidget.TAG, gainMode.name() + " set successfully", new Object[0]);
                }

                public void onFailure(@NonNull DJIError error) {
                    DJILog.d(ThermalGainModeListWidget.TAG, "Failed to set " + gainMode.name(), new Object[0]);
                }
            });
        }
    }

    @Override
    public void updateTitle(TextView textView) {
        if (textView != null) {
            textView.setText(R.string.thermal_camera_gain_mode);
        }
    }

    @Override
    public void updateWidget(DJIKey key) {
        if (key.equals(this.gainModeKey)) {
            this.adapter.setSelection(this.currentPosition);
        } else if (key.equals(this.profileKey)) {
            // A 640x512 sensor gets a high-gain span of -25 to 135 Celsius, and any other
            // resolution gets -25 to 100. The labels are rebuilt right after so the new span shows
            // at once.
            if (this.thermalProfile.getResolution() == SettingsDefinitions.ThermalResolution.RESOLUTION_640x512) {
                this.highRange = new int[]{-25, 135};
            } else {
                this.highRange = new int[]{-25, 100};
            }
            updateItems();
        }
    }
}
