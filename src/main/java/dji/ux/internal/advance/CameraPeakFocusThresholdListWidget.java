/*
 * A list widget for choosing the peak-focus threshold on the camera view. On setup it loads item
 * names and values from resources, restores the last chosen index from shared preferences (0 if
 * none is saved) and applies it again. Each selection, at setup or by the user, goes through
 * setSelectedItem, which posts the threshold found for that index on the UX event bus, saves the
 * index and highlights the row. No key is bound and incoming key values are ignored.
 */
package dji.ux.internal.advance;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import dji.common.bus.UXSDKEventBus;
import dji.keysdk.DJIKey;
import dji.ux.R;
import dji.ux.base.BaseListWidget;
import dji.ux.model.SettingItem;
import dji.ux.utils.UXSDKSharedPreferences;
import dji.ux.widget.FPVWidget;

public class CameraPeakFocusThresholdListWidget extends BaseListWidget {

    /**
     * Stores the list index, not the threshold value itself.
     */
    private static final String PEAK_THRESHOLD_PREF_KEY = "peakthresholdvalue";
    /**
     * Its length bounds the indices accepted in updateSelectedItem.
     */
    private int[] rangeArray;
    private int selectedItem;

    public CameraPeakFocusThresholdListWidget(Context context) {
        super(context, null, 0);
    }

    public CameraPeakFocusThresholdListWidget(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public CameraPeakFocusThresholdListWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Publishes the threshold, persists it and marks it selected in the list
    private void setSelectedItem(int position) {
        UXSDKEventBus.getInstance().post(FPVWidget.PeakFocusThreshold.find(position));
        UXSDKSharedPreferences.putInt(getContext(), PEAK_THRESHOLD_PREF_KEY, position);
        adapter.setSelectedPosition(position);
    }

    @Override
    public void initView(Context context, AttributeSet attrs, int defStyle) {
        super.initView(context, attrs, defStyle);

        itemNameArray = getResources().getStringArray(R.array.camera_peak_focus_threshold_array);
        itemImageIdArray = null;
        rangeArray = getResources().getIntArray(R.array.camera_peak_focus_threshold_default_value_array);
        selectedItem = UXSDKSharedPreferences.getInt(getContext(), PEAK_THRESHOLD_PREF_KEY, 0);
        // The adapter must exist before setSelectedItem, which calls adapter.setSelectedPosition.
        initAdapter(rangeArray);
        // Posts the restored threshold at startup, so listeners get it without a tap.
        setSelectedItem(selectedItem);
    }

    @Override
    public void initKey() {
    }

    @Override
    public void transformValue(Object value, DJIKey key) {

    }

    @Override
    public void updateSelectedItem(SettingItem curItem, View view) {
        int index = adapter.findIndexByItem(curItem);
        // With three values, index 3 or higher is ignored and nothing is posted or saved.
        if (index < rangeArray.length) {
            setSelectedItem(index);
        }
    }

    @Override
    public void updateTitle(TextView textView) {
        if (textView != null) {
            textView.setText(R.string.camera_peak_focus_threshold);
        }
    }

}
