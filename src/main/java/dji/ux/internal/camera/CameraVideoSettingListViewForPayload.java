package dji.ux.internal.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import dji.keysdk.CameraKey;
import dji.keysdk.DJIKey;
import dji.ux.setting.SettingItem;

/**
 * Camera video setting list view for payload
 */
public class CameraVideoSettingListViewForPayload extends CameraSettingListView {

    private static final SettingItem.ItemProperty[] SETTING_ITEM_PROPERTY = new SettingItem.ItemProperty[]{

    };

    private DJIKey cameraTypeKey;

    /**
     * Constructor of CameraVideoSettingListViewForPayload.
     *
     * @param context The context to initialize with.
     */

    public CameraVideoSettingListViewForPayload(Context context) {
        // Both shorter constructors pass null attrs and a zero style, so every path reaches the
        // three-argument constructor.
        this(context, null);
    }

    /**
     * Constructor of CameraVideoSettingListViewForPayload.
     *
     * @param context The context to initialize with.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */

    public CameraVideoSettingListViewForPayload(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructor of CameraVideoSettingListViewForPayload.
     *
     * @param context      The context to initialize with.
     * @param attrs        The attributes of the XML tag that is inflating the view.
     * @param defStyleAttr An attribute in the current theme that contains a reference to a style resource that supplies default values for the view. Can be 0 to not look for defaults.
     */

    public CameraVideoSettingListViewForPayload(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initKey() {
        // The camera type key is built with this view's keyIndex, so the list tracks only the
        // camera it was created for.
        cameraTypeKey = CameraKey.create(CameraKey.CAMERA_TYPE, keyIndex);
        addDependentKey(cameraTypeKey);
    }

    @Override
    public void onUpdateDefaultSetting() {
    }

    @Override
    public void transformValue(Object object, DJIKey cameraKey) {

    }

    @Override
    public void onInitData() {
        // Items are added in the order they appear in SETTING_ITEM_PROPERTY.
        for (int i = 0; i < SETTING_ITEM_PROPERTY.length; i++) {
            addItem(SETTING_ITEM_PROPERTY[i]);
        }
    }

    @Override
    public void updateSelectedItem(SettingItem item, View view) {
        // The old child view is removed first, then the one for the selected item is shown.
        removeChildViewIfNeeded();
        showChildView();

    }

}
