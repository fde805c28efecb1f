/*
 * Sets up the camera center point list: one entry per index of the center point image array,
 * followed by a color picker entry. initView builds the list, and updateSelectedItem turns a
 * tapped image entry into a CenterPointType posted on the event bus. initKey, transformValue and
 * updateWidget are empty, so nothing here reads or writes a key.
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
import dji.ux.widget.FPVOverlayWidget;

/**
 * Marker Type Widget
 */
public class CameraCenterPointListWidget extends BaseListWidget {
    //region constructor
    public CameraCenterPointListWidget(Context context) {
        super(context, null, 0);
    }

    public CameraCenterPointListWidget(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public CameraCenterPointListWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //endregion

    @Override
    public void initKey() {

    }

    @Override
    public void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        super.initView(context, attrs, defStyleAttr);

        itemNameArray = getResources().getStringArray(R.array.camera_center_point_name_array);
        itemImageIdArray = getResources().obtainTypedArray(R.array.camera_center_point_img_array);

        // The adapter gets only indices 0 to n-1, taken from the image array's length; for
        // example, three images give {0, 1, 2}.
        int[] items = new int[itemImageIdArray.length()];
        for (int i = 0; i < itemImageIdArray.length(); i++) {
            items[i] = i;
        }
        initAdapter(items);
        // The color picker entry is added only after initAdapter has run, and it gets just a title
        // and an item type.
        SettingItem.ItemProperty itemProperty =
                new SettingItem.ItemProperty(R.string.center_point_color, SettingItem.ItemType.COLOR_PICKER_TYPE);
        addItem(itemProperty);
    }

    private void addItem(SettingItem.ItemProperty property) {
        SettingItem item = new SettingItem();
        item.setTitle(getResources().getString(property.titleResId));
        item.itemType = property.itemType;
        adapter.addItem(item);
    }

    @Override
    public void updateTitle(TextView titleTV) {
        if (titleTV != null) {
            titleTV.setText(R.string.camera_center_point);
        }
    }

    @Override
    public void transformValue(Object o, DJIKey key) {
    }

    @Override
    public void updateWidget(DJIKey newValue) {
    }

    @Override
    public void updateSelectedItem(SettingItem item, View view) {
        // A position below the image count posts the CenterPointType for that index and then marks
        // it as selected. Any other position changes nothing.
        int position = adapter.getItemPosition(item);
        // Only the image-based center point entries map to a center point type
        if (position < itemImageIdArray.length()) {
            UXSDKEventBus.getInstance().post(FPVOverlayWidget.CenterPointType.find(position));
            adapter.setSelectedPosition(position);
        }
    }

}
