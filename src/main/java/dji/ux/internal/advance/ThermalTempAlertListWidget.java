/*
 * Builds a three-row temperature alert panel: an on/off switch, a threshold field and a tips row.
 * It keeps its state in UXSDKSharedPreferences rather than camera keys, so initKey and
 * transformValue do nothing. The threshold is stored in Celsius but shown and entered in the
 * user's temperature unit, which is reread whenever a TemperatureUnitChangedEvent arrives. Each
 * change to the switch or the threshold is saved and then broadcast as a TempAlertEvent carrying
 * the enabled flag and the Celsius threshold. updateWidget redraws all three rows from the stored
 * preferences.
 */
package dji.ux.internal.advance;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import dji.common.bus.UXSDKEventBus;
import dji.keysdk.DJIKey;
import dji.thirdparty.rx.Subscription;
import dji.thirdparty.rx.android.schedulers.AndroidSchedulers;
import dji.thirdparty.rx.functions.Action1;
import dji.ux.R;
import dji.ux.adapter.SettingAdapter;
import dji.ux.base.ListWidget;
import dji.ux.model.SettingItem;
import dji.ux.internal.Events;
import dji.ux.internal.SwitchButton;
import dji.ux.utils.DJIUnitUtil;
import dji.ux.utils.UXSDKSharedPreferences;

public class ThermalTempAlertListWidget extends ListWidget {
    /**
     * Event-bus subscription for unit changes; it is released in onDetachedFromWindow.
     */
    private Subscription subscription;

    /**
     * Upper limit for a typed threshold, applied in the display unit before conversion, so in
     * Kelvin mode the cap is 1000 K.
     */
    private static final int MAX_TEMP = 1000;

    /**
     * These row indexes match the order of SETTING_ITEM_PROPERTY, so reordering that array changes
     * what each index refers to.
     */
    private static final int INDEX_ENABLE = 0;
    private static final int INDEX_THRESHOLD = 1;
    private static final int INDEX_TIPS = 2;

    private static final String TAG = ThermalTempAlertListWidget.class.getSimpleName();

    private static final SettingItem.ItemProperty[] SETTING_ITEM_PROPERTY = {
            new SettingItem.ItemProperty(R.string.thermal_camera_temp_alert, SettingItem.ItemType.SWITCH_BUTTON_TYPE),
            new SettingItem.ItemProperty(R.string.thermal_camera_temp_threshold, SettingItem.ItemType.SINGLE_EDIT_TEXT_TYPE),
            new SettingItem.ItemProperty(R.string.thermal_Camera_temp_alert_tips, SettingItem.ItemType.TIPS_TYPE)
    };

    private SettingItem.ItemProperty[] propertyOfSettingItems;

    /**
     * Unit code read from preferences: 0 is Fahrenheit, 2 is Kelvin, and any other value is
     * treated as Celsius.
     */
    protected int tempUnit;

    public ThermalTempAlertListWidget(Context context) {
        this(context, null);
    }

    public ThermalTempAlertListWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThermalTempAlertListWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initKey() {
    }

    @Override
    public void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        super.initView(context, attrs, defStyleAttr);
        subscription = UXSDKEventBus.getInstance().register(Events.TemperatureUnitChangedEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Events.TemperatureUnitChangedEvent>() {
                    @Override
                    public void call(Events.TemperatureUnitChangedEvent temperatureUnitChangedEvent) {
                        // Rereads the unit, then redraws so the threshold value and unit label
                        // change together.
                        tempUnit = UXSDKSharedPreferences.getTemperatureUnit(getContext());
                        updateWidget(null);

                    }
                });
        // Read before initAdapter so the first redraw already uses the user's unit.
        tempUnit = UXSDKSharedPreferences.getTemperatureUnit(context);
        propertyOfSettingItems = SETTING_ITEM_PROPERTY;
        initAdapter();
    }

    @Override
    public void onDetachedFromWindow() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Converts a stored Celsius value to the display unit and truncates it to int for the text
     * field, so any fraction is dropped.
     */
    private int celsiusToOther(float value) {
        switch (tempUnit) {
            case 0: // Fahrenheit
                return (int) DJIUnitUtil.celsiusToFahrenheit(value);
            case 2: // Kelvin
                return (int) DJIUnitUtil.celsiusToKelvin(value);

        }
        return (int) value;

    }


    /**
     * Inverse of celsiusToOther, used to store typed values in Celsius; unknown unit codes pass
     * through unchanged.
     */
    private float otherToCelsius(int value) {
        switch (tempUnit) {
            case 2: // Kelvin
                return DJIUnitUtil.kelvinToCelsius(value);
            case 0: // Fahrenheit
                return DJIUnitUtil.fahrenheitToCelsius(value);

        }
        return value;
    }


    @Override
    public void transformValue(Object o, DJIKey djiKey) {
    }

    public String getUnitStr() {
        switch (tempUnit) {

            case 0:
                return "°F";

            case 2:
                return "K";
        }
        return "℃";
    }

    @Override
    public void updateTitle(TextView titleTV) {
        super.updateTitle(titleTV);
        if (titleTV != null) {
            titleTV.setText(R.string.thermal_camera_temp_alert);
        }
    }

    @Override
    public boolean handleKeyboardAction(View textView, int i, int keyCode, KeyEvent keyEvent) {
        if (textView instanceof EditText) {
            EditText editText = (EditText) textView;
            if (keyCode == EditorInfo.IME_ACTION_DONE) {
                // Fallback used when parsing fails. In that case the field is reset to "1000" and
                // 1000 is stored after unit conversion.
                int temp = 1000;
                try {
                    // Truncates toward zero, so "98.6" becomes 98, and "1500" is then clamped to
                    // 1000 with the field text rewritten to match.
                    temp = (int) Float.parseFloat(editText.getText().toString());
                    if (temp > MAX_TEMP) {
                        editText.setText(String.valueOf(MAX_TEMP));
                        temp = MAX_TEMP;
                    }
                } catch (Exception e) {
                    editText.setText(String.valueOf(MAX_TEMP));
                }
                float celsius = otherToCelsius(temp);
                UXSDKSharedPreferences.setTempAlertThreshold(getContext(), celsius);
                // Sends the current enabled flag with the new threshold, so listeners get a full
                // alert state, not just the threshold.
                Events.TempAlertEvent tempAlertEvent = new Events.TempAlertEvent(UXSDKSharedPreferences.isOpenTempAlert(getContext()), celsius);
                UXSDKEventBus.getInstance().post(tempAlertEvent);
                InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Closes the soft keyboard. Returning true marks the Done action as handled.
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                return true;
            }
        }
        return false;
    }

    @Override
    public void updateSelectedItem(SettingItem item, View view) {
        int position = adapter.indexOf(item);
        if (position == INDEX_ENABLE) {
            if (view instanceof SwitchButton) {
                SwitchButton switchButton = (SwitchButton) view;
                // Saves the switch's checked state, then broadcasts it together with the stored
                // threshold.
                UXSDKSharedPreferences.enableTempAlert(getContext(), switchButton.isChecked());
                Events.TempAlertEvent tempAlertEvent = new Events.TempAlertEvent(UXSDKSharedPreferences.isOpenTempAlert(getContext()), UXSDKSharedPreferences.getTempAlertThreshold(getContext()));
                UXSDKEventBus.getInstance().post(tempAlertEvent);
                // Refreshes the rows so the threshold and tips rows become editable or locked to
                // match the switch.
                updateWidget(null);
            }
        } else if (position == INDEX_THRESHOLD) {
            if (view instanceof EditText) {
                EditText editText = (EditText) view;
                editText.setTextColor(Color.WHITE);
            }
        }
    }


    //-------------------------------------------------逻辑处理start----------------------------------------------//
    public void initAdapter() {
        adapter = new SettingAdapter(this);
        adapter.setListener(this);
        if (propertyOfSettingItems != null && propertyOfSettingItems.length > 0) {
            for (int i = 0; i < propertyOfSettingItems.length; i++) {
                SettingItem itemForList = new SettingItem();
                itemForList.setTitle(getResources().getString(propertyOfSettingItems[i].nameResId));
                itemForList.type = propertyOfSettingItems[i].type;
                // Every row except the switch starts disabled. The threshold and tips rows are
                // then controlled through setEditable in updateWidget.
                if (itemForList.type != SettingItem.ItemType.PARENT_TYPE && itemForList.type != SettingItem.ItemType.SWITCH_BUTTON_TYPE) {
                    itemForList.setEnabled(false);
                }
                adapter.addItem(itemForList);

            }
            contentList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // Deferred with post so the remaining setup runs later on the UI thread, after the
            // adapter has been attached to the list.
            post(new Runnable() {
                @Override
                public void run() {
                    onUpdateDefaultSetting();
                }
            });
        }
    }


    public void onUpdateDefaultSetting() {
        // Gives the threshold row its unit label and allows numeric input with a decimal point.
        SettingItem item = adapter.getItem(INDEX_THRESHOLD);
        item.setUnit(getUnitStr());
        item.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        updateWidget(null);
    }

    //-------------------------------------------------逻辑处理end----------------------------------------------//


    @Override
    public void updateWidget(DJIKey changedKey) {
        super.updateWidget(changedKey);
        SettingItem itemForSwitch = adapter.getItem(INDEX_ENABLE);
        SettingItem itemForTemp = adapter.getItem(INDEX_THRESHOLD);
        SettingItem itemForTips = adapter.getItem(INDEX_TIPS);
        // The stored enabled flag drives the switch state (1 on, 0 off) and whether the threshold
        // and tips rows are editable.
        if (UXSDKSharedPreferences.isOpenTempAlert(getContext())) {
            // 1: switch on
            itemForSwitch.state = 1;
            itemForTemp.setEditable(true);
            itemForTips.setEditable(true);
        } else {
            // 0: switch off
            itemForSwitch.state = 0;
            itemForTemp.setEditable(false);
            itemForTips.setEditable(false);
        }
        // Shows the stored Celsius threshold in the current unit, truncated to an integer.
        itemForTemp.setValue(String.valueOf(celsiusToOther(UXSDKSharedPreferences.getTempAlertThreshold(getContext()))));
        itemForTemp.setUnit(getUnitStr());
        adapter.notifyDataSetChanged();
    }
}
