/*
 * Shows an RTK status panel with satellite counts per receiver, aircraft and base-station position
 * and height, heading, error text and a switch that turns RTK on or off. initKey creates three
 * flight-controller RTK keys; transformValue caches each incoming value in rtkState, rtkEnabled or
 * rtkIsConnected, and updateWidget draws the cached value for the same key into the views. Each
 * state update also asks for the current enabled value, so the switch and the content/description
 * layouts are refreshed along with state. While attached, each RTKPanelControlEvent from the event
 * bus toggles the panel's visibility, and rtk_dialog_ok hides it. Flipping the switch writes the
 * enabled key back to the aircraft.
 */
package dji.ux.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import dji.common.bus.UXSDKEventBus;
import dji.common.error.DJIError;
import dji.common.error.DJIFlightControllerError;
import dji.common.flightcontroller.PositioningSolution;
import dji.common.flightcontroller.RTKState;
import dji.keysdk.DJIKey;
import dji.keysdk.FlightControllerKey;
import dji.keysdk.KeyManager;
import dji.keysdk.callback.SetCallback;
import dji.thirdparty.rx.android.schedulers.AndroidSchedulers;
import dji.thirdparty.rx.functions.Action1;
import dji.thirdparty.rx.subscriptions.CompositeSubscription;
import dji.ux.R;
import dji.ux.base.FrameLayoutWidget;
import dji.ux.c.e.d1;
import dji.ux.internal.Events;
import dji.ux.internal.SwitchButton;
import dji.ux.model.base.BaseWidgetAppearances;
import dji.ux.utils.DJISDKModel;

public class RTKStatusPanel extends FrameLayoutWidget implements View.OnClickListener, SwitchButton.OnCheckedChangeListener {

    private TextView gpsNumAntenna1;
    private TextView gpsNumAntenna2;
    private TextView gpsNumBaseStation;

    private TextView secondSatelliteNumAntenna1;
    private TextView secondSatelliteNumAntenna2;
    private TextView secondSatelliteNumBaseStation;

    private TextView secondSatelliteTitle;

    private TextView aircraftLat;
    private TextView baseStationLat;

    private TextView aircraftLng;
    private TextView baseStationLng;

    private TextView aircraftRawHeight;
    private TextView baseStationHeight;

    private TextView antennaAngle;

    private TextView aircraftFusionHeight;

    private ImageView orientationStatusImg;
    private ImageView positioningStatusImg;

    private SwitchButton rtkEnableSwitch;

    private TextView rtkError;

    private LinearLayout rtkDescriptionLy;
    private ScrollView rtkContentLy;

    /**
     * Last values received through transformValue; updateWidget draws from these rather than from
     * its argument, and onCheckedChanged compares the switch against rtkEnabled.
     */
    private boolean rtkEnabled;
    private boolean rtkIsConnected;
    private RTKState rtkState;

    /**
     * Assigned in initKey; transformValue and updateWidget match incoming keys against these with
     * equals, so they are null until initKey has run.
     */
    private DJIKey rtkEnabledKey;
    private DJIKey rtkIsConnectedKey;
    private DJIKey rtkStateKey;


    private BaseWidgetAppearances widgetAppearances;

    public RTKStatusPanel(Context context) {
        this(context, null, 0);
    }

    public RTKStatusPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RTKStatusPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Holds the event-bus subscription between attach and detach.
     */
    private CompositeSubscription subscription;

    /**
     * Requests the enabled key's current value with this widget as the receiver; transformValue
     * calls it after every state update so the switch is refreshed along with state.
     */
    private void getRTKEnabled() {
        DJISDKModel.getInstance().getValueOfKey(rtkEnabledKey, this);
    }

    // 北斗或者GLONASS
    private void updateBeidouOrGlonass(RTKState state) {
        // BeiDou takes priority over GLONASS. If any of the three receivers supports BeiDou, all
        // three cells show BeiDou counts, even for a receiver that reports it unsupported. For
        // example, receiver 1 with BeiDou and a base station with only GLONASS still shows the
        // base station's BeiDou count. GLONASS is used only when no receiver supports BeiDou.
        if (state.getMobileStationReceiver1BeiDouInfo().isConstellationSupported() ||
                state.getMobileStationReceiver2BeiDouInfo().isConstellationSupported()
                || state.getBaseStationReceiverBeiDouInfo().isConstellationSupported()) {
            // Appending an empty string turns the count into its text form, e.g. 12 becomes "12".
            secondSatelliteNumAntenna1.setText(state.getMobileStationReceiver1BeiDouInfo().getSatelliteCount() + "");
            secondSatelliteNumAntenna2.setText(state.getMobileStationReceiver2BeiDouInfo().getSatelliteCount() + "");
            secondSatelliteNumBaseStation.setText(state.getBaseStationReceiverBeiDouInfo().getSatelliteCount() + "");
            secondSatelliteTitle.setText(R.string.rtk_panel_north_num);
        } else if (state.getMobileStationReceiver1GLONASSInfo().isConstellationSupported() ||
                state.getMobileStationReceiver2GLONASSInfo().isConstellationSupported()
                || state.getBaseStationReceiverGLONASSInfo().isConstellationSupported()) {
            secondSatelliteNumAntenna1.setText(state.getMobileStationReceiver1GLONASSInfo().getSatelliteCount() + "");
            secondSatelliteNumAntenna2.setText(state.getMobileStationReceiver2GLONASSInfo().getSatelliteCount() + "");
            secondSatelliteNumBaseStation.setText(state.getBaseStationReceiverGLONASSInfo().getSatelliteCount() + "");
            secondSatelliteTitle.setText(R.string.rtk_panel_glonass_num);
        } else {
            // When no receiver supports either constellation, the counts and the row title are
            // blanked so values from an earlier state do not remain.
            secondSatelliteNumAntenna1.setText(R.string.null_string);
            secondSatelliteNumAntenna2.setText(R.string.null_string);
            secondSatelliteNumBaseStation.setText(R.string.null_string);
            secondSatelliteTitle.setText(R.string.null_string);
        }
    }

    /**
     * Runs after updateRTKState has written the heading, so an invalid heading replaces that
     * freshly written number with the placeholder; a valid heading keeps it and only switches the
     * icon.
     */
    private void updateOrientationStatus(boolean isHeadingValid) {
        if (!isHeadingValid) {
            antennaAngle.setText(R.string.null_string);
            orientationStatusImg.setImageResource(R.drawable.rtk_disable_icon);
        } else {
            orientationStatusImg.setImageResource(R.drawable.rtk_enable_icon);
        }
    }

    /**
     * Only FIXED_POINT counts as usable. Any other solution, null included, blanks the aircraft
     * latitude, longitude and both heights that updateRTKState wrote just before.
     */
    private void updatePositionStatus(PositioningSolution positioningSolution) {
        if (positioningSolution != PositioningSolution.FIXED_POINT) {
            aircraftLat.setText(R.string.null_string);
            aircraftLng.setText(R.string.null_string);
            aircraftRawHeight.setText(R.string.null_string);
            aircraftFusionHeight.setText(R.string.null_string);
            positioningStatusImg.setImageResource(R.drawable.rtk_disable_icon);
        } else {
            positioningStatusImg.setImageResource(R.drawable.rtk_enable_icon);
        }
    }

    /**
     * A broken RTK connection blanks base-station fields that were written earlier in the same
     * pass. Any non-null error, a broken connection included, is shown with its description; null
     * hides the error line and clears its text.
     */
    private void updateRTKError(DJIError error) {
        if (error == DJIFlightControllerError.RTK_CONNECTION_BROKEN ) {
            gpsNumBaseStation.setText(R.string.null_string);
            secondSatelliteNumBaseStation.setText(R.string.null_string);
            baseStationLat.setText(R.string.null_string);
            baseStationLng.setText(R.string.null_string);
            baseStationHeight.setText(R.string.null_string);
        }
        if (error != null) {
            rtkError.setVisibility(VISIBLE);
            rtkError.setText("Error: " + error.getDescription());
        } else {
            rtkError.setVisibility(GONE);
            rtkError.setText("");
        }

    }


    /**
     * The switch and the visible layout follow the value reported by the aircraft: the content
     * layout when enabled, the description layout when disabled.
     */
    private void updateRTKIsEnabled(boolean isEnable) {
        if (isEnable) {
            rtkEnableSwitch.setChecked(true);
            rtkContentLy.setVisibility(VISIBLE);
            rtkDescriptionLy.setVisibility(GONE);
        } else {
            rtkEnableSwitch.setChecked(false);
            rtkContentLy.setVisibility(GONE);
            rtkDescriptionLy.setVisibility(VISIBLE);
        }
    }

    /**
     * A null state leaves every view unchanged. All values are written first, and the helpers
     * below then blank or override them based on the error, the positioning solution and heading
     * validity. Moving the helpers above the writes would let values that should be hidden stay on
     * screen.
     */
    private void updateRTKState(RTKState state) {
        if (state == null) {
            return;
        }
        gpsNumAntenna1.setText(state.getMobileStationReceiver1GPSInfo().getSatelliteCount() + "");
        gpsNumAntenna2.setText(state.getMobileStationReceiver2GPSInfo().getSatelliteCount() + "");
        gpsNumBaseStation.setText(state.getBaseStationReceiverGPSInfo().getSatelliteCount() + "");

        // %.6f gives six decimals in the default locale, e.g. 22.5 becomes "22.500000"; locales
        // that use a comma print it as the separator.
        aircraftLat.setText(String.format("%.6f", + state.getFusionMobileStationLocation().getLatitude()));
        aircraftLng.setText(String.format("%.6f", + state.getFusionMobileStationLocation().getLongitude()));
        aircraftRawHeight.setText(String.format("%.6f", + state.getMobileStationAltitude()));


        baseStationLat.setText(String.format("%.6f", + state.getBaseStationLocation().getLatitude()));
        baseStationLng.setText(String.format("%.6f", + state.getBaseStationLocation().getLongitude()));
        baseStationHeight.setText(String.format("%.6f", + state.getBaseStationAltitude()));

        // Heading is shown with two decimals, e.g. 37.456 becomes "37.46".
        antennaAngle.setText(String.format("%.2f", + state.getFusionHeading()));
        aircraftFusionHeight.setText(String.format("%.6f", + state.getFusionMobileStationAltitude()));

        updateRTKError(state.getError());
        updatePositionStatus(state.getPositioningSolution());
        updateOrientationStatus(state.isHeadingValid());

        updateBeidouOrGlonass(state);
    }

    /**
     * Created on first request and reused afterwards.
     */
    @Override
    public BaseWidgetAppearances getWidgetAppearances() {
        if (widgetAppearances == null) {
            widgetAppearances = new d1();
        }
        return widgetAppearances;
    }

    @Override
    public void initKey() {
        // All three keys come from the RTK key factory, and each is registered through
        // addDependentKey.
        rtkStateKey = FlightControllerKey.createRTKKey(FlightControllerKey.RTK_STATE);
        rtkIsConnectedKey = FlightControllerKey.createRTKKey(FlightControllerKey.IS_RTK_CONNECTED);
        rtkEnabledKey = FlightControllerKey.createRTKKey(FlightControllerKey.RTK_ENABLED);
        addDependentKey(rtkStateKey);
        addDependentKey(rtkIsConnectedKey);
        addDependentKey(rtkEnabledKey);
    }

    @Override
    public void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The base setup runs before initViewItems looks up its children.
        super.initView(context, attrs, defStyleAttr);
        initViewItems();
    }

    /**
     * Resets every value cell to the placeholder and both status icons to the disabled icon. It
     * runs at startup and whenever a disconnect is reported. The second-constellation title is
     * left as it is.
     */
    public void initItemsValue() {
        gpsNumAntenna1.setText(R.string.null_string);
        gpsNumAntenna2.setText(R.string.null_string);
        gpsNumBaseStation.setText(R.string.null_string);

        secondSatelliteNumAntenna1.setText(R.string.null_string);
        secondSatelliteNumAntenna2.setText(R.string.null_string);
        secondSatelliteNumBaseStation.setText(R.string.null_string);

        aircraftLat.setText(R.string.null_string);
        baseStationLat.setText(R.string.null_string);

        aircraftLng.setText(R.string.null_string);
        baseStationLng.setText(R.string.null_string);

        aircraftRawHeight.setText(R.string.null_string);
        baseStationHeight.setText(R.string.null_string);

        antennaAngle.setText(R.string.null_string);

        aircraftFusionHeight.setText(R.string.null_string);

        positioningStatusImg.setImageResource(R.drawable.rtk_disable_icon);
        orientationStatusImg.setImageResource(R.drawable.rtk_disable_icon);
    }

    public void initViewItems() {
        setBackgroundResource(R.drawable.radius_corner_bg);
        findViewById(R.id.rtk_dialog_ok).setOnClickListener(this);
        gpsNumAntenna1 = (TextView) findViewById(R.id.fpv_rtk_gps_num_antenna_m);
        gpsNumAntenna2 = (TextView) findViewById(R.id.fpv_rtk_gps_num_antenna_s);
        gpsNumBaseStation = (TextView) findViewById(R.id.fpv_rtk_gps_num_base_station);

        secondSatelliteNumAntenna1 = (TextView) findViewById(R.id.fpv_rtk_north_num_antenna_m);
        secondSatelliteNumAntenna2 = (TextView) findViewById(R.id.fpv_rtk_north_num_antenna_s);
        secondSatelliteNumBaseStation = (TextView) findViewById(R.id.fpv_rtk_north_num_base_station);


        aircraftLat = (TextView) findViewById(R.id.fpv_rtk_pilot_lat);
        baseStationLat = (TextView) findViewById(R.id.fpv_rtk_base_station_lat);

        aircraftLng = (TextView) findViewById(R.id.fpv_rtk_pilot_lng);
        baseStationLng = (TextView) findViewById(R.id.fpv_rtk_base_station_lng);

        aircraftRawHeight = (TextView) findViewById(R.id.fpv_rtk_pilot_height);
        baseStationHeight = (TextView) findViewById(R.id.fpv_rtk_base_station_height);

        antennaAngle = (TextView) findViewById(R.id.fpv_rtk_antenna_angle);
        aircraftFusionHeight = (TextView) findViewById(R.id.fpv_rtk_fusion_altitude);

        orientationStatusImg = (ImageView) findViewById(R.id.rtk_direction_status_img);
        positioningStatusImg = (ImageView) findViewById(R.id.rtk_location_status_img);
        rtkError = (TextView) findViewById(R.id.rtk_error);
        rtkEnableSwitch = (SwitchButton) findViewById(R.id.rtk_open_switch);
        rtkDescriptionLy = (LinearLayout) findViewById(R.id.rtk_desc_ly);
        rtkContentLy = (ScrollView) findViewById(R.id.rtk_content_ly);
        // Starts in the disabled layout until the first enabled value reaches updateRTKIsEnabled.
        rtkContentLy.setVisibility(GONE);
        rtkDescriptionLy.setVisibility(VISIBLE);
        secondSatelliteTitle = (TextView)findViewById(R.id.rtk_second_satellite_title);
        rtkEnableSwitch.setOnCheckedListener(this);
        // Must stay last, because it writes to every view field assigned above.
        initItemsValue();
    }

    @Override
    public void onAttachedToWindow() {
        // In edit mode the method returns before both the event-bus subscription and the base
        // attach logic.
        if (this.isInEditMode()) {
            return;
        }
        // A live subscription is reused so repeated attaches do not register twice. A composite
        // left unsubscribed by a detach is replaced, because an unsubscribed composite would not
        // keep new subscriptions.
        if (subscription == null || subscription.isUnsubscribed()) {
            subscription = new CompositeSubscription();
            subscription.add(UXSDKEventBus.getInstance().register(Events.RTKPanelControlEvent.class).observeOn(
                    AndroidSchedulers.mainThread()).subscribe(new Action1<Events.RTKPanelControlEvent>() {
                @Override
                public void call(Events.RTKPanelControlEvent rtkPanelControlEvent) {

                    // A VISIBLE panel becomes GONE; a panel that is INVISIBLE or GONE becomes
                    // VISIBLE.
                    RTKStatusPanel.this.setVisibility(RTKStatusPanel.this.getVisibility() == View.VISIBLE? View.GONE : View.VISIBLE);
                }
            }));
        }
        super.onAttachedToWindow();

    }

    @Override
    public void onCheckedChanged(final boolean isChecked) {
        // When the requested state equals the last value reported by the aircraft, nothing is
        // written. If the revert below comes back through this listener, the reverted value equals
        // rtkEnabled, so this return also prevents a second write.
        if (rtkEnabled == isChecked) {
            return;
        }
         if (KeyManager.getInstance() != null) {
             KeyManager.getInstance().setValue(rtkEnabledKey, isChecked, new SetCallback() {
                 @Override
                 public void onSuccess() {
                 }
                 @Override
                 public void onFailure(@NonNull DJIError error) {
                     // On any failure except a timeout, the switch goes back to its previous
                     // position. After a timeout it keeps the user's choice until the next enabled
                     // value arrives.
                     if (error != DJIError.COMMON_TIMEOUT){ rtkEnableSwitch.setChecked(!isChecked);}
                 }
             });
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rtk_dialog_ok) {
            RTKStatusPanel.this.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Unsubscribing stops toggle events from reaching a detached panel; the next attach builds
        // a new composite.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDetachedFromWindow();
    }
    @Override
    public void updateWidget(DJIKey djiKey) {
        // Draws from the fields cached by transformValue. A connection change resets the cells
        // only on disconnect; after a reconnect they keep their last content until the next state
        // update.
        if (djiKey.equals(rtkStateKey)) {
            updateRTKState(rtkState);
        } else if (djiKey.equals(rtkEnabledKey)) {
            updateRTKIsEnabled(rtkEnabled);
        } else if (djiKey.equals(rtkIsConnectedKey)) {
            if (!rtkIsConnected) {
                initItemsValue();
            }
        }
    }
    @Override
    public void transformValue(Object o, DJIKey djiKey) {
        // A new state is cached and also triggers a fresh read of the enabled key.
        if (djiKey.equals(rtkStateKey)) {
            rtkState = (RTKState) o;
            getRTKEnabled();
        } else if (djiKey.equals(rtkEnabledKey)) {
            rtkEnabled = (Boolean)o;
        } else if (djiKey.equals(rtkIsConnectedKey)) {
            rtkIsConnected = (Boolean)o;
        }
    }
}
