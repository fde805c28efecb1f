/*
 * Shows the thermal camera's scene choices as a selectable list and keeps the highlighted row in
 * step with the camera's THERMAL_SCENE setting for the thermal key index. The list rows come from
 * a names array and a parallel values array in resources. When the camera reports a scene, the
 * widget records the matching row and the scene. Tapping a row writes the matching scene back
 * through KeyManager. The widget also posts ThermalCameraSceneSettingPanelEvent on the event bus
 * so the scene settings panel opens only for MANUAL or a profile scene while this list is visible.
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
import dji.ux.R;
import dji.ux.base.ListWidget;
import dji.ux.model.SettingItem;
import dji.ux.internal.Events;

/**
 * 热像仪场景选择界面
 */

public class ThermalSceneListWidget extends ListWidget {
    /**
     * Scene values from resources, index-aligned with itemNameArray; a row position indexes this
     * array to find the scene to send.
     */
    private int[] sceneRange;

    /**
     * Last scene the camera reported; stays null until the first value arrives.
     */
    protected SettingsDefinitions.ThermalScene scene;

    private static final String TAG = "ThermalCameraListWidget";


    public ThermalSceneListWidget(Context context) {
        this(context, null);
    }

    public ThermalSceneListWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThermalSceneListWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initKey() {
        // Sets keyIndex to the thermal camera's index before the key is built, so sceneKey and the
        // posted events target that camera.
        useThermalKeyIndex();
        sceneKey = CameraKey.create(CameraKey.THERMAL_SCENE, keyIndex);
        addDependentKey(sceneKey);

    }

    protected DJIKey sceneKey;

    @Override
    public void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        super.initView(context, attrs, defStyleAttr);
        itemNameArray = getResources().getStringArray(R.array.thermal_camera_scene_name_array);
        sceneRange = getResources().getIntArray(R.array.thermal_camera_scene_value_array);
        // Passing the values lets adapter.positionOf later map a reported scene value to its row.
        initAdapter(sceneRange);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        UXSDKEventBus.getInstance().post(new Events.ThermalCameraSceneSettingPanelEvent(keyIndex, false));
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Highlights the first row until the camera reports its actual scene.
        adapter.setSelectedPosition(0);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility != View.VISIBLE) {
            UXSDKEventBus.getInstance().post(new Events.ThermalCameraSceneSettingPanelEvent(keyIndex, false));

        } else {
            // Re-evaluates the panel from the stored scene. Before any scene has arrived, scene is
            // null, no case matches, and the panel is told to close.
            openOrCloseSceneSettingPanel(scene);
        }
    }

    /**
     * Posts open=true only for MANUAL, PROFILE_1, PROFILE_2 or PROFILE_3. Any other scene,
     * including null, posts open=false.
     */
    public void openOrCloseSceneSettingPanel(SettingsDefinitions.ThermalScene scene) {
        if ((scene == SettingsDefinitions.ThermalScene.MANUAL) ||
                (scene == SettingsDefinitions.ThermalScene.PROFILE_1) ||
                (scene == SettingsDefinitions.ThermalScene.PROFILE_2) ||
                        (scene == SettingsDefinitions.ThermalScene.PROFILE_3)) {
            UXSDKEventBus.getInstance().post(new Events.ThermalCameraSceneSettingPanelEvent(keyIndex, true));

        } else {
            UXSDKEventBus.getInstance().post(new Events.ThermalCameraSceneSettingPanelEvent(keyIndex, false));
        }
    }

    @Override
    public void transformValue(Object newValue, DJIKey djiKey) {
        if ((newValue == null) || (!djiKey.equals(sceneKey))) {
            return;
        }
        // Stores the row position only; the list selection changes later in updateWidget.
        currentPosition = adapter.positionOf(((SettingsDefinitions.ThermalScene) newValue).value());
        scene = (SettingsDefinitions.ThermalScene) newValue;
        openOrCloseSceneSettingPanel(scene);
    }

    @Override
    public void updateSelectedItem(final SettingItem item, View view) {
        if (KeyManager.getInstance() == null) {
            return;
        }

        // Reads the value from sceneRange at this row position, so names and values must stay in
        // the same order.
        int position = adapter.indexOf(item);

        if (sceneRange == null) {
            return;
        }
        //获取当前的场景
        final SettingsDefinitions.ThermalScene value = SettingsDefinitions.ThermalScene.find(sceneRange[position]);
        // Only logs success or failure. The highlighted row follows the camera's reported value
        // through transformValue, not this request.
        KeyManager.getInstance().setValue(sceneKey, value, new SetCallback() {
            @Override
            public void onSuccess() {
                DJILog.d(TAG, value.name() + " set successfully");
            }

            @Override
            public void onFailure(@NonNull DJIError error) {
                DJILog.d(TAG, "Failed to set " + value.name());
            }
        });

    }

    @Override
    public void updateTitle(TextView titleTV) {
        if (titleTV != null) {
            titleTV.setText(R.string.thermal_camera_scene);
        }
    }


    @Override
    public void updateWidget(DJIKey changedKey) {
        if (changedKey.equals(sceneKey)) {
            // Applies the position computed in transformValue. Other keys leave the selection
            // unchanged.
            adapter.setSelectedPosition(currentPosition);
        }
    }
}
