/*
 * Shows a beacon button that stays hidden until the beacon reports a connection and lets the user
 * turn the beacon on or off. initKey registers the connection key and the enabled key.
 * transformValue stores each incoming value in a field, and updateWidget applies that field to
 * visibility or the icon. A click switches the icon at once, writes the opposite of the last
 * reported enabled state, and reverts the icon if the write fails.
 */
package dji.ux.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import dji.common.error.DJIError;
import dji.keysdk.AccessoryAggregationKey;
import dji.keysdk.DJIKey;
import dji.keysdk.KeyManager;
import dji.keysdk.callback.SetCallback;
import dji.log.DJILog;
import dji.ux.R;
import dji.ux.base.FrameLayoutWidget;
import dji.ux.c.e.BeaconWidgetAppearances;
import dji.ux.model.base.BaseWidgetAppearances;

/**
 * Widget is a beacon button, which can turn on/off the beacon
 */
public class BeaconWidget extends FrameLayoutWidget implements View.OnClickListener {

    //region Fields
    private static final String TAG = "BeaconWidget";

    private ImageView foregroundImage;

    private BaseWidgetAppearances widgetAppearances;

    private DJIKey beaconConnectedKey;
    private DJIKey beaconEnabledKey;
    /**
     * Both flags are written only by transformValue; a click never changes beaconEnabled, so it
     * always holds the last state the key reported.
     */
    private boolean beaconConnected;
    private boolean beaconEnabled;

    //endregion

    //region Constructors
    public BeaconWidget(Context context) {
        super(context, null, 0);
    }

    public BeaconWidget(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public BeaconWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    //endregion

    //region init methods
    @Override
    public void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        super.initView(context, attrs, defStyleAttr);
        foregroundImage = (ImageView) findViewById(R.id.image_button_foreground);
        foregroundImage.setOnClickListener(this);
        // The widget starts hidden and appears only after a connection update reports true.
        beaconConnected = false;
        setWidgetConnectedState(false);
    }

    @Override
    public void initKey() {
        beaconConnectedKey = AccessoryAggregationKey.createBeaconKey(
                AccessoryAggregationKey.CONNECTION);
        addDependentKey(beaconConnectedKey);

        beaconEnabledKey = AccessoryAggregationKey.createBeaconKey(
                AccessoryAggregationKey.BEACON_ENABLED);
        addDependentKey(beaconEnabledKey);

    }

    //endregion

    //region Logic

    private void setWidgetConnectedState(boolean state) {
        // GONE also frees the widget's layout space, unlike INVISIBLE.
        setVisibility(state ? VISIBLE : GONE);
    }

    private void setWidgetState(boolean state) {
        if (state) {
            foregroundImage.setImageResource(R.drawable.ic_beacon_enabled);
        } else {
            foregroundImage.setImageResource(R.drawable.ic_beacon_disabled);
        }
    }

    private void handleUserClick() {
        // Without a key manager the click does nothing, and the icon is not changed.
        if (KeyManager.getInstance() == null) {
            return;
        }

        // The icon changes before the result is known. If the last report was false, the icon
        // shows enabled and true is sent; on failure it returns to disabled.
        setWidgetState(!beaconEnabled);
        KeyManager.getInstance().setValue(beaconEnabledKey, !beaconEnabled, new SetCallback() {
            @Override
            public void onSuccess() {
                DJILog.d(TAG, "Set value of Beacon successful");
            }

            @Override
            public void onFailure(@NonNull DJIError error) {
                DJILog.d(TAG, "Set value of Beacon failed");
                // Revert the icon to the last known state
                post(new Runnable() {
                    @Override
                    public void run() {
                        setWidgetState(beaconEnabled);
                    }
                });
            }
        });
    }

    @NonNull
    @Override
    public BaseWidgetAppearances getWidgetAppearances() {
        // Created on first request and reused afterwards.
        if (widgetAppearances == null) {
            widgetAppearances = new BeaconWidgetAppearances();
        }
        return widgetAppearances;
    }
    //endregion

    //region Event Handler

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image_button_foreground) {
            handleUserClick();
        }
    }

    //endregion

    //region transformValue and updateWidget
    @Override
    public void transformValue(Object data, DJIKey djiKey) {
        if (djiKey.equals(beaconConnectedKey)) {
            // Unboxing the cast value throws if data is null or not a Boolean.
            beaconConnected = (Boolean) data;
        } else if (djiKey.equals(beaconEnabledKey)) {
            beaconEnabled = (Boolean) data;
        }
    }

    @Override
    public void updateWidget(DJIKey djiKey) {
        // Keys are matched by equals against the stored keys; updates for any other key are
        // ignored.
        if (djiKey.equals(beaconConnectedKey)) {
            setWidgetConnectedState(beaconConnected);
        } else if (djiKey.equals(beaconEnabledKey)) {
            setWidgetState(beaconEnabled);
        }
    }
    //endregion

}
