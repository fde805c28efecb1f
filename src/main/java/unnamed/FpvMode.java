/*
 * Runs the FPV flight screen: it binds the screen's views, routes their clicks to a few
 * dispatchers (map options, the three lock buttons, the sport gear and VR entry) and reacts to
 * aircraft position and remote-control switch updates. Tripod, course lock and home lock are
 * driven in one of two ways. When isAppReady holds, the app's own remote control is steered
 * through startFlightMode and stopFlightMode. Otherwise controller orientation or tripod settings
 * are sent, and their callbacks are posted to mainHandler before the UI changes. The flags
 * lockEngaged, tripodEngaged and virtualStickActive record what reset, hide and uninit must undo.
 * show starts the remote controller and registers listeners, and hide stops and unregisters them.
 */
package unnamed;

import com.github.amlcurran.showcaseview.ShowcaseView;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.base.dataModel.RainbowFlightCoordinateSystem;
import com.example.base.dataModel.RainbowFlightModeSwitch;
import com.example.base.dataModel.RainbowFlightOrientationMode;
import com.example.base.dataModel.RainbowSoftSwitchJoyStickMode;
import com.example.sdk.ux.RainbowReturnHomeWidget;
import com.example.sdk.ux.RainbowTakeOffWidget;
import com.google.android.gms.maps.model.LatLng;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

import mobi.selrorex.drone.RainbowApp;
import mobi.selrorex.drone.event.FpvEvent;
import mobi.selrorex.drone.ui.home.BaseMode;
import mobi.selrorex.drone.ui.home.RainbowMode;
import mobi.selrorex.drone.ui.home.VrFpvActivity;
import mobi.selrorex.drone.ui.home.view.mapview.MapManager;
import mobi.selrorex.drone.ui.home.waypoint.RemoteControlManager;
import mobi.selrorex.drone.ui.home.waypoint.WaypointMissionExecutor;
import mobi.selrorex.drone.ui.setting.fragment.HelpSettingFragment;

/**
 * Acts as a RemoteControlManager listener. bindSportGearListener registers it on non-mini builds,
 * and hide removes it.
 */
public class FpvMode extends BaseMode implements RemoteControlManager.Listener {
    @Override
    public RainbowMode getMode() {
        return RainbowMode.FPV;
    }

    /**
     * Selection on these buttons mirrors the engaged mode. While one mode is engaged, the others
     * are made unclickable and shown with their disabled icons.
     */
    public ImageButton tripodButton, courseLockButton, holdLockButton;

    /**
     * Gate for onPositionUpdate: set true in show and false in hide, so position updates are
     * ignored entirely while the screen is hidden.
     */
    public boolean shown = false;

    /**
     * Reads homeLocation and aircraftLatLng, so both must already be set; homeLocation is only
     * assigned inside onPositionUpdate. The home-lock branch compares the result against 20.0.
     */
    public final float distanceToHome() {
        return DistanceUtils.distance(new LatLng(homeLocation.getLatitude(), homeLocation.getLongitude()), new LatLng(aircraftLatLng.getLatitude(), aircraftLatLng.getLongitude()));
    }

    public ViewGroup mapButtonContainer;

    /**
     * Holds the plain, satellite and hybrid options as direct children, so selectChildView can
     * mark one of them as chosen.
     */
    public ViewGroup mapTypeSelector;
    public RainbowReturnHomeWidget returnHomeWidget;
    public RainbowTakeOffWidget takeOffWidget;

    /**
     * fpvLayout, mapButtonContainer and flyInfoLayout are shown in show; hide hides fpvLayout and
     * flyInfoLayout, and hideMapButtons hides the button container.
     */
    public ViewGroup fpvLayout;

    public TextView latitudeText, longitudeText;

    /**
     * Starts true so that the first position update with a running mission triggers the one-time
     * mode switch in checkAirborneTransition. It is re-armed whenever the mission is not running.
     */
    public boolean awaitingAirborne = true;

    /**
     * lockEngaged is true while course lock or home lock is selected, and tripodEngaged is true
     * while tripod is selected. hide reads both to decide what to back out.
     */
    public boolean lockEngaged = false, tripodEngaged = false;
    /**
     * Set true only after onAlignResult succeeds and cleared by stopFlightMode. onPositionUpdate
     * uses it to stop the app-side control once the mission is no longer running.
     */
    public boolean virtualStickActive = false;

    public Button sportGearButton;

    /**
     * Stays null until the first onPositionUpdate that arrives while the screen is shown.
     */
    public GeoPoint2 homeLocation;


    public LinearLayout flyInfoLayout;
    public ImageButton helpButton;


    /**
     * The last flight-mode switch position seen. It is null until the first onModeSwitch, so that
     * first report is only recorded and not applied.
     */
    public RainbowFlightModeSwitch modeSwitch;


    @Override
    public void init() {
        super.init();
    }


    /**
     * bindViews must run before the wiring below, because returnHomeWidget, takeOffWidget and
     * helpButton are used here without null checks.
     */
    public FpvMode(Activity activity, MapManager mapManager) {
        super(activity);
        this.mapManager = mapManager;
        bindViews(activity);

        returnHomeWidget.setOnClickListener(this::onReturnHomeClick);
        takeOffWidget.setOnClickListener(this::onTakeOffClick);
        // Orientation-mode results from setOrientationMode come back through here, so a failure
        // rolls the lock buttons back on the main thread.
        modeCallback = this::postResetButtonsResult;

        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help page differs between the China build and the global build.
                String url = RainbowApp.isChinaBuild() ? HelpSettingFragment.chinaHelpUrl : HelpSettingFragment.globalHelpUrl;
                HelpSettingFragment.openLinkSafely(activity, url);
            }
        });

        setupClickListeners();
    }

    /**
     * Each view is null-checked, so an id the layout lacks is skipped instead of throwing. The
     * three lock buttons share onFlightModeButtonClick, which tells them apart by view id, and the
     * five map views share onMapOption in the same way.
     */
    private void setupClickListeners() {
        if (sportGearButton != null) {
            sportGearButton.setOnClickListener(this::onSportGearClick);
        }
        View vrModeEnter = activity.findViewById(cn.rainbow.drone.R.id.vr_mode_enter);
        if (vrModeEnter != null) {
            vrModeEnter.setOnClickListener(this::onVrModeClick);
        }
        if (tripodButton != null) {
            tripodButton.setOnClickListener(this::onTripodButtonClick);
        }
        if (courseLockButton != null) {
            courseLockButton.setOnClickListener(this::onCourseLockButtonClick);
        }
        if (holdLockButton != null) {
            holdLockButton.setOnClickListener(this::onHomeLockButtonClick);
        }
        
        View myLocationBtn = activity.findViewById(cn.rainbow.drone.R.id.fpv_btn_mylocation_type);
        if (myLocationBtn != null) {
            myLocationBtn.setOnClickListener(this::onMyLocationClick);
        }
        
        View mapTypeBtn = activity.findViewById(cn.rainbow.drone.R.id.fpv_btn_map_type);
        if (mapTypeBtn != null) {
            mapTypeBtn.setOnClickListener(this::onMapTypeButtonClick);
        }
        
        View mapPlain = activity.findViewById(cn.rainbow.drone.R.id.fpv_map_plain);
        if (mapPlain != null) {
            mapPlain.setOnClickListener(this::onMapPlainClick);
        }
        
        View mapSatellite = activity.findViewById(cn.rainbow.drone.R.id.fpv_map_satellite);
        if (mapSatellite != null) {
            mapSatellite.setOnClickListener(this::onMapSatelliteClick);
        }
        
        View mapHybrid = activity.findViewById(cn.rainbow.drone.R.id.fpv_map_hybrid);
        if (mapHybrid != null) {
            mapHybrid.setOnClickListener(this::onMapHybridClick);
        }
    }

    private void onMyLocationClick(View v) {
        onMapOption(v);
    }

    private void onMapTypeButtonClick(View v) {
        onMapOption(v);
    }

    private void onMapPlainClick(View v) {
        onMapOption(v);
    }

    private void onMapSatelliteClick(View v) {
        onMapOption(v);
    }

    public final void onMapHybridClick(View v) {
        onMapOption(v);
    }

    private void onSportGearClick(View v) {
        cycleSportGear(v);
    }

    private void onVrModeClick(View v) {
        onVrModeEnterClick(v);
    }

    private void onTripodButtonClick(View v) {
        onFlightModeButtonClick(v);
    }

    private void onCourseLockButtonClick(View v) {
        onFlightModeButtonClick(v);
    }

    private void onHomeLockButtonClick(View v) {
        onFlightModeButtonClick(v);
    }

    /**
     * Marks v as selected and every other child as unselected. If v is not a child of parent, all
     * children end up unselected.
     */
    private void selectChildView(ViewGroup parent, View v) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            if (v != child) {
                child.setSelected(false);
            } else {
                child.setSelected(true);
            }
        }
    }


    @Override
    public void showMapButtons() {
        mapButtonContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideMapButtons() {
        mapButtonContainer.setVisibility(View.GONE);
    }


    @Override
    public void resetMapOverlays() {

    }

    /**
     * Assigned in the constructor to postResetButtonsResult and passed to every orientation-mode
     * request.
     */
    public CommandCallback modeCallback;

    /**
     * Moves the tripod-enable result from the controller callback onto the main handler before
     * touching views. If mainHandler is null, the result is dropped.
     */
    public final void postTripodEnterResult(final ErrorInfo error) {
        if (mainHandler == null) {
            return;
        }
        mainHandler.post(() -> handleTripodEnterResult(error));
    }


    @Override
    public void onPositionUpdate(AircraftStatus status, boolean yawControlModeChanged) {
        if (!shown) {

            return;
        }


        // super runs only while the screen is shown, so everything the base class does on position
        // updates is also skipped while hidden.
        super.onPositionUpdate(status, yawControlModeChanged);
        homeLocation = status.getHomeLocation();

        onHomeLocationUpdated();

        // Covers the case where the app-side virtual stick is still active after the mission has
        // stopped running, for example after landing, and shuts it down.
        if (isAppReady()) {
            if (!isMissionRunning()) {
                if (virtualStickActive) {
                    stopFlightMode();
                }
            }
        }

        // Runs after homeLocation and the super update, so the labels, the airborne check and the
        // camera recenter all see this update's position.
        updateCoordinateLabels();
        checkAirborneTransition();
        scheduleCameraRecenter(yawControlModeChanged);
    }

    /**
     * In home-lock mode this recomputes the course heading on every update, so the lock axis
     * follows the aircraft's bearing from home as it moves, and it re-enables every control axis.
     * It relies on aircraftLatLng and homeLocation being set.
     */
    private void onHomeLocationUpdated() {
        if (WaypointMissionExecutor.getInstance().getRemoteControl().getRemoteMode() == RemoteControlManager.MiniMode.HL) {
            WaypointMissionExecutor.getInstance().getRemoteControl().setCourseHeading(computeHomeHeading());
            WaypointMissionExecutor.getInstance().getRemoteControl().setEnable(true);
            WaypointMissionExecutor.getInstance().getRemoteControl().setYawEnable(true);
            WaypointMissionExecutor.getInstance().getRemoteControl().setThrottleEnable(true);
            WaypointMissionExecutor.getInstance().getRemoteControl().setPitchAndRollEnable(true);
        }
    }

    /**
     * Returns a Kotlin Unit (here null) to fit the widget's click listener. After return-to-home
     * is triggered, the app-side control is stopped and the lock buttons are freed so no mode
     * stays engaged.
     */
    public final Unit onReturnHomeClick() {
        handleReturnHome(returnHomeWidget);
        stopFlightMode();
        resetFlightButtons();
        return null;
    }

    public final Unit onTakeOffClick() {
        tryStartFlight();
        return null;
    }

    /**
     * A success result does nothing. A failure undoes the UI side of an orientation change: the
     * buttons become clickable again, lockEngaged is cleared and the error text is shown.
     */
    public final void showResetButtonsResult(final ErrorInfo error) {
        if (error != null) {
            resetFlightButtons();
            sportGearButton.setClickable(true);
            lockEngaged = false;
            showToastText(activity, error.getDescription());
        }
    }

    /**
     * Does nothing when mainHandler is null, so the rollback above never runs in that case.
     */
    public final void postResetButtonsResult(final ErrorInfo error) {
        if (mainHandler != null) {
            mainHandler.post(() -> showResetButtonsResult(error));
        }
    }

    @Override
    public void onReturnHomeDone() {
        FpvEvent.log("home");
    }


    /**
     * On success the tripod UI is applied only now that the controller has accepted the change. On
     * failure a toast is shown and a "Fly fail" analytics event records the mode name and reason.
     */
    public final void handleTripodEnterResult(ErrorInfo e) {
        if (e == null) {
            enterTripodMode();
        } else {
            showToastText(activity, e.getDescription());
            Map<String, Object> body = new HashMap<>();
            body.put("Mode name", "FPV");
            body.put("Reason", e.getDescription());
            Analytics.INSTANCE.logEvent("Fly fail", body);
        }
    }


    /**
     * The map-type button toggles the selector, and the location button and the three map types
     * each send an action intent to modeHost when it is set. For example, tapping the satellite
     * view sends "map_satellite", marks that child selected and then closes the selector.
     */
    public void onMapOption(View v) {
        switch (v.getId()) {
            case cn.rainbow.drone.R.id.fpv_btn_map_type:
                mapTypeSelector.setVisibility(mapTypeSelector.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case cn.rainbow.drone.R.id.fpv_btn_mylocation_type:
                if (modeHost != null) {
                    modeHost.onAction(new Intent("goto_person_location"), null, null);
                }
                break;
            case cn.rainbow.drone.R.id.fpv_map_plain:
                if (modeHost != null) {
                    modeHost.onAction(new Intent("map_plain"), null, null);
                }
                break;
            case cn.rainbow.drone.R.id.fpv_map_satellite:
                if (modeHost != null) {
                    modeHost.onAction(new Intent("map_satellite"), null, null);
                }
                break;
            case cn.rainbow.drone.R.id.fpv_map_hybrid:
                if (modeHost != null) {
                    modeHost.onAction(new Intent("map_hybrid"), null, null);
                }
                break;
        }
        // Only the three map-type options pass this test. The two toolbar buttons leave the
        // selector as the switch left it, so the toggle above is not undone.
        if (cn.rainbow.drone.R.id.fpv_btn_mylocation_type != v.getId() && cn.rainbow.drone.R.id.fpv_btn_map_type != v.getId()) {
            selectChildView(mapTypeSelector, v);
            mapTypeSelector.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isAppReady() {
        // On the V5 build the app-side path counts as ready even when the base class says
        // otherwise.
        return super.isAppReady() || RainbowApp.isV5Build();
    }

    @Override
    public void startMission() {
        // Starting a mission here means simulating a tap on the take-off widget, and only when a
        // product is connected.
        if (ProductHelper.instance.isProductConnected()) {
            takeOffWidget.triggerClick();
            FpvEvent.log("start");
        }
    }

    @Override
    public void onStartMode() {
        // The reset is posted to the main thread because it touches views; it is skipped when the
        // mode is inactive or mainHandler is null.
        if (isActive()) {
            if (mainHandler != null) {
                mainHandler.post(this::resetFlightState);
            }
        }
    }

    /**
     * Stops the app-side control, restores the buttons and clears both engaged flags.
     * sportGearButton's clickability is not touched here.
     */
    public final void resetFlightState() {
        stopFlightMode();
        resetFlightButtons();
        tripodEngaged = false;
        lockEngaged = false;
    }

    @Override
    public void saveAutoStopRecord() {
        super.saveAutoStopRecord();
        // The app-side control is only stopped when it could have been started, that is when
        // isAppReady holds.
        if (isAppReady()) {
            stopFlightMode();
        }
    }

    /**
     * Restores the course-lock and home-lock icons, selection and clickability. The tripod button
     * is only made clickable again, and its selected state is left as is.
     */
    public final void resetFlightButtons() {
        courseLockButton.setClickable(true);
        courseLockButton.setImageResource(cn.rainbow.drone.R.drawable.ic_cl);
        courseLockButton.setSelected(false);

        holdLockButton.setClickable(true);
        holdLockButton.setImageResource(cn.rainbow.drone.R.drawable.ic_hl);
        holdLockButton.setSelected(false);

        tripodButton.setClickable(true);
    }

    /**
     * The result reaches modeCallback, which by default posts the button rollback on failure.
     */
    public final void setOrientationMode(RainbowFlightOrientationMode mode) {
        FlightControllerHelper.INSTANCE.setFlightOrientationMode(mode, modeCallback);
    }

    /**
     * The checks run in this order: connection, GPS fix, login. Any failure stops the click before
     * a button changes state.
     */
    public void onFlightModeButtonClick(View v) {
        if (!isConnectionReady()) {
            showErrorToast(activity, cn.rainbow.drone.R.string.connect_warn);
            return;
        }
        if (!checkGpsFixed()) {
            return;
        }
        if (!checkLoggedIn()) {
            return;
        }
        switch (v.getId()) {
            // On the app-side path, tripod's UI changes right away. On the controller path, it
            // changes only once the tripod-enable result arrives in handleTripodEnterResult.
            case cn.rainbow.drone.R.id.fpv_btn_trip:
                if (isAppReady()) {
                    if (!tripodButton.isSelected()) {
                        // Entering tripod needs a running mission; otherwise the not_in_air
                        // message is shown.
                        if (!isMissionRunning()) {
                            showMessage(cn.rainbow.drone.R.string.not_in_air);
                            return;
                        }
                        startFlightMode(RemoteControlManager.MiniMode.TRIP);
                        enterTripodMode();
                    } else {
                        stopFlightMode();
                        showMessage(cn.rainbow.drone.R.string.exit_tripod);
                        tripodButton.setSelected(false);
                        courseLockButton.setClickable(true);
                        holdLockButton.setClickable(true);
                        courseLockButton.setImageResource(cn.rainbow.drone.R.drawable.ic_cl);
                        holdLockButton.setImageResource(cn.rainbow.drone.R.drawable.ic_hl);
                        tripodEngaged = false;
                    }
                } else {
                    if (!tripodButton.isSelected()) {
                        FlightControllerHelper.INSTANCE.setTripodModeEnabled(true, e -> postTripodEnterResult(e));
                    } else {
                        exitTripodMode();
                    }
                    break;
                }
                break;
            // Course lock toggles on the button's selected state. Entering disables home lock,
            // tripod and the sport gear, and needs a running mission. Leaving re-enables them and
            // either stops the app-side control or restores the aircraft-heading orientation.
            case cn.rainbow.drone.R.id.fpv_btn_cl:
                if (courseLockButton.isSelected()) {
                    courseLockButton.setSelected(false);
                    holdLockButton.setImageResource(cn.rainbow.drone.R.drawable.ic_hl);
                    holdLockButton.setClickable(true);
                    tripodButton.setClickable(true);
                    sportGearButton.setClickable(true);
                    showMessage(cn.rainbow.drone.R.string.exit_cl);
                    lockEngaged = false;
                    if (isAppReady()) {
                        stopFlightMode();
                    } else {
                        setOrientationMode(RainbowFlightOrientationMode.AIRCRAFT_HEADING);
                    }
                } else {
                    if (!isMissionRunning()) {
                        showMessage(cn.rainbow.drone.R.string.not_in_air);
                        return;
                    }
                    courseLockButton.setSelected(true);
                    holdLockButton.setImageResource(cn.rainbow.drone.R.mipmap.ic_hl_disable);
                    holdLockButton.setClickable(false);
                    tripodButton.setClickable(false);
                    sportGearButton.setClickable(false);
                    showMessage(cn.rainbow.drone.R.string.enter_cl);
                    lockEngaged = true;
                    if (isAppReady()) {
                        startFlightMode(RemoteControlManager.MiniMode.CL);
                    } else {
                        setOrientationMode(RainbowFlightOrientationMode.COURSE_LOCK);
                    }
                    break;
                }
                break;
            // Home lock mirrors course lock but also requires distanceToHome of at least 20.0. For
            // example, a distance of 15.0 shows too_close_home and leaves every button unchanged.
            case cn.rainbow.drone.R.id.fpv_btn_hl:
                if (holdLockButton.isSelected()) {
                    holdLockButton.setSelected(false);
                    courseLockButton.setImageResource(cn.rainbow.drone.R.drawable.ic_cl);
                    courseLockButton.setClickable(true);
                    tripodButton.setClickable(true);
                    sportGearButton.setClickable(true);
                    showMessage(cn.rainbow.drone.R.string.exit_hl);
                    lockEngaged = false;
                    if (isAppReady()) {
                        stopFlightMode();
                    } else {
                        setOrientationMode(RainbowFlightOrientationMode.AIRCRAFT_HEADING);
                    }
                } else {
                    if (!isMissionRunning()) {
                        showMessage(cn.rainbow.drone.R.string.not_in_air);
                        return;
                    } else if (distanceToHome() < 20.0F) {
                        showMessage(cn.rainbow.drone.R.string.too_close_home);
                        return;
                    }
                    holdLockButton.setSelected(true);
                    courseLockButton.setImageResource(cn.rainbow.drone.R.mipmap.ic_cl_disable);
                    courseLockButton.setClickable(false);
                    tripodButton.setClickable(false);
                    sportGearButton.setClickable(false);
                    showMessage(cn.rainbow.drone.R.string.enter_hl);
                    lockEngaged = true;
                    if (isAppReady()) {
                        startFlightMode(RemoteControlManager.MiniMode.HL);
                    } else {
                        setOrientationMode(RainbowFlightOrientationMode.HOME_LOCK);
                        break;
                    }
                }
                break;
        }
    }

    /**
     * Returns true only when isProductModuleAvailable reports false and the remote is not reported
     * missing.
     */
    public final boolean isConnectionReady() {
        return !ProductHelper.instance.isProductModuleAvailable() && !MappingStyleController.INSTANCE.isRemoteMissing();
    }

    /**
     * Main-thread handler for the tripod-disable result. Only a success clears the tripod
     * selection, frees the lock buttons and clears tripodEngaged. A failure leaves them engaged
     * and logs a "Fly fail" event.
     */
    public final void onExitTripodResult(ErrorInfo e) {
        if (e == null) {
            showMessage(cn.rainbow.drone.R.string.exit_tripod);
            tripodButton.setSelected(false);
            courseLockButton.setClickable(true);
            holdLockButton.setClickable(true);
            courseLockButton.setImageResource(cn.rainbow.drone.R.drawable.ic_cl);
            holdLockButton.setImageResource(cn.rainbow.drone.R.drawable.ic_hl);
            tripodEngaged = false;
        } else {
            showToastText(activity, e.getDescription());
            Map<String, Object> body = new HashMap<>();
            body.put("Mode name", "FPV");
            body.put("Reason", e.getDescription());
            Analytics.INSTANCE.logEvent("Fly fail", body);
        }
    }

    /**
     * Acts only on mini-drone builds and cycles low → normal → sport → low. The request sent is
     * the next gear's joystick mode; for example, from NORMAL it sends SPORT. The label changes
     * only if applySportGearMode gets no error.
     */
    public void cycleSportGear(View v) {
        if (!isConnectionReady()) {
            showErrorToast(activity, cn.rainbow.drone.R.string.connect_warn);
            return;
        }
        if (!checkLoggedIn()) {
            return;
        }
        if (RainbowApp.isMiniDrone()) {
            if (WaypointMissionExecutor.getInstance().getSportGear() == RemoteControlManager.SportGear.LOW) {
                switchSportGear(RainbowSoftSwitchJoyStickMode.POSITION);
            } else if (WaypointMissionExecutor.getInstance().getSportGear() == RemoteControlManager.SportGear.NORMAL) {
                switchSportGear(RainbowSoftSwitchJoyStickMode.SPORT);
            } else {
                switchSportGear(RainbowSoftSwitchJoyStickMode.TRIPOD);
            }
        }
    }

    public void onVrModeEnterClick(View v) {
        // VR entry is blocked when camera preview is disabled and either the product or the camera
        // is not connected. In that case a toast is posted instead.
        if (!VrFpvActivity.isCameraPreviewEnabled() && (!ProductHelper.instance.isProductConnected() || !CameraController.instance.isCameraConnected())) {
            mainHandler.post(this::showImuNotConnectedToast);
            return;
        }
        // VR entry runs only through checkSubscriptionAndRun, which decides whether enterVrMode is
        // called.
        checkSubscriptionAndRun(this::enterVrMode);
    }

    /**
     * Uses the long toast duration.
     */
    public final void showImuNotConnectedToast() {
        Context context = activity;
        Toast.makeText(context, context.getString(cn.rainbow.drone.R.string.imu_not_connect), Toast.LENGTH_LONG).show();
    }

    public final void enterVrMode() {
        startVrActivity();
    }


    /**
     * Callback for a soft-switch request. POSITION maps to NORMAL ("N"), SPORT to SPORT ("S") and
     * TRIPOD to LOW ("L"). Any error leaves the stored gear and the label unchanged.
     */
    public final void applySportGearMode(RainbowSoftSwitchJoyStickMode mode, ErrorInfo error) {
        if (error == null) {
            switch (mode) {
                case POSITION:
                    WaypointMissionExecutor.getInstance().setSportGear(RemoteControlManager.SportGear.NORMAL);
                    sportGearButton.setText("N");
                    showMessage(cn.rainbow.drone.R.string.switch_normal_speed);
                    break;
                case SPORT:
                    WaypointMissionExecutor.getInstance().setSportGear(RemoteControlManager.SportGear.SPORT);
                    sportGearButton.setText("S");
                    showMessage(cn.rainbow.drone.R.string.switch_sport_speed);
                    break;
                case TRIPOD:
                    WaypointMissionExecutor.getInstance().setSportGear(RemoteControlManager.SportGear.LOW);
                    sportGearButton.setText("L");
                    showMessage(cn.rainbow.drone.R.string.switch_low_speed);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The requested mode is captured so the callback knows which gear to record once the
     * controller answers.
     */
    public void switchSportGear(RainbowSoftSwitchJoyStickMode mode) {
        MappingStyleController.INSTANCE.applySoftSwitchJoyStickMode(mode, error -> applySportGearMode(mode, error));
    }

    /**
     * Engaged modes are backed out on hide. A lock restores the aircraft-heading orientation and
     * frees the buttons, and tripod mode is exited through the controller. tripodEngaged is
     * cleared only when that exit succeeds.
     */
    @Override
    public void hide() {
        super.hide();
        shown = false;
        fpvLayout.setVisibility(View.GONE);
        flyInfoLayout.setVisibility(View.GONE);
        if (lockEngaged) {
            setOrientationMode(RainbowFlightOrientationMode.AIRCRAFT_HEADING);
            showMessage(cn.rainbow.drone.R.string.exit_mission);
            resetFlightButtons();
            sportGearButton.setClickable(true);
            lockEngaged = false;
        }
        if (tripodEngaged) {
            exitTripodMode();
        }
        // Pairs with startRemoteController in show and addListener in bindSportGearListener, so
        // this mode gets no remote-control callbacks after it is hidden.
        WaypointMissionExecutor.getInstance().getRemoteControl().stopRemoteController();
        WaypointMissionExecutor.getInstance().getRemoteControl().removeListener(this);
    }

    /**
     * Starts the guide chain: mode tip, then camera preview guide, then help dialog. If the tip's
     * stored flag is unset, the hint is shown and its onMoved callback moves on to the camera
     * guide; otherwise it goes straight to the camera guide.
     */
    public final void showModeTip() {
        String key = StringConstants.modeTipKey;
        if (!SettingsStore.getBoolean(key, false)) {
            showHintView(activity.findViewById(cn.rainbow.drone.R.id.mode_layout), cn.rainbow.drone.R.string.mode_tip_title, cn.rainbow.drone.R.string.mode_tip_text, key, 1000, new GestureListener() {
                @Override
                public void onPressed(ShowcaseView popup) {
                }

                @Override
                public void onReleased(ShowcaseView popup) {
                }

                @Override
                public void onMoved(ShowcaseView popup) {
                    runCameraPreviewGuide(FpvMode.this);
                }

                @Override
                public void onTouch(MotionEvent event) {
                }
            });
        } else {
            showCameraPreviewGuide();
        }
    }

    /**
     * Static helpers so the anonymous listener classes can call the instance methods on the
     * captured FpvMode.
     */
    public static void runCameraPreviewGuide(FpvMode mode) {
        mode.showCameraPreviewGuide();
    }

    public static void runHelpDialog(FpvMode mode) {
        mode.showHelpDialog();
    }

    /**
     * When a product is connected, the camera-panel hint is shown, keyed by the literal string
     * here, and moving it leads to the help dialog. Without a connection it goes straight to the
     * help dialog.
     */
    public final void showCameraPreviewGuide() {
        if (ProductHelper.instance.isProductConnected()) {

            showHintView(activity.findViewById(cn.rainbow.drone.R.id.CameraCapturePanel), cn.rainbow.drone.R.string.photo_preview_guide_title, cn.rainbow.drone.R.string.photo_preview_guide_text, "d1e8423eab1564852e393fd3135ef8172f223771fc387e49613018ce2a3000a4f2292d926b5225ae", 200, new GestureListener() {
                @Override
                public void onPressed(ShowcaseView popup) {
                }

                @Override
                public void onReleased(ShowcaseView popup) {
                }

                @Override
                public void onMoved(ShowcaseView popup) {
                    runHelpDialog(FpvMode.this);
                }

                @Override
                public void onTouch(MotionEvent event) {
                }
            });
        } else {
            showHelpDialog();
        }
    }

    /**
     * Appears only on the China build and only until any button is pressed, because onAny stores
     * the flag for every action. Only the positive action opens the help link.
     */
    public final void showHelpDialog() {
        if (RainbowApp.isChinaBuild() && !SettingsStore.getBoolean("d1e8423eab156485f778a7c2a71b33b037ec9a82fe48a3d93806c939f718f1d3a6049ac8ff9a17b1", false)) {
            new MaterialDialog.Builder(activity).title(cn.rainbow.drone.R.string.help_setting).content(cn.rainbow.drone.R.string.common_problem_content).negativeText(cn.rainbow.drone.R.string.see_later).negativeColor(-7829368).positiveText(cn.rainbow.drone.R.string.go_to_view).onAny((dialog, which) -> {
                if (DialogAction.POSITIVE == which) {
                    HelpSettingFragment.openLinkSafely(activity, HelpSettingFragment.helpQuestionUrl);
                }
                SettingsStore.putBoolean("d1e8423eab156485f778a7c2a71b33b037ec9a82fe48a3d93806c939f718f1d3a6049ac8ff9a17b1", true);
            }).build().show();
        }
    }

    /**
     * FPV ignores map taps, marker events and camera changes, so these callbacks are empty.
     */
    @Override
    public void onMapClick(GeoPoint latLng) {
    }

    @Override
    public void onMarkerClick(String id) {
    }

    @Override
    public void onMarkerDrag(String id, GeoPoint latLng) {
    }

    @Override
    public void onMarkerDragEnd(String id, GeoPoint latLng) {
    }

    @Override
    public void onCameraChange() {
    }

    @Override
    public void onMapOperate(String payload, Object userData) {
    }


    public void onStatusChange(int state) {
    }

    /**
     * Only a change of switch position counts. The first report, when modeSwitch is still null, is
     * recorded but not applied, and applying a change also needs mainHandler.
     */
    @Override
    public void onModeSwitch(RemoteControlState remoteControlState) {
        if (modeSwitch != remoteControlState.getFlightModeSwitch()) {

            if (null != mainHandler && null != modeSwitch) {
                mainHandler.post(() -> onModeSwitchChanged(remoteControlState));
            }
            modeSwitch = remoteControlState.getFlightModeSwitch();
        }
    }

    /**
     * Reads the switch position again from the captured state on the main thread.
     */
    public final void onModeSwitchChanged(RemoteControlState remoteControlState) {
        applyModeSwitch(remoteControlState.getFlightModeSwitch());
    }

    /**
     * The switch position picks an entry of getSportGears(): position one picks index 0, position
     * two index 1, and position three or any other value index 2. For example, POSITION_TWO stores
     * getSportGears()[1], and if that entry is SPORT the button shows "S".
     */
    public final void applyModeSwitch(RainbowFlightModeSwitch modeSwitchValue) {
        RemoteControlManager.SportGear closest;
        switch (modeSwitchValue) {
            case POSITION_ONE:
                closest = WaypointMissionExecutor.getInstance().getRemoteControl().getSportGears()[0];
                break;
            case POSITION_TWO:
                closest = WaypointMissionExecutor.getInstance().getRemoteControl().getSportGears()[1];
                break;
            case POSITION_THREE:
                closest = WaypointMissionExecutor.getInstance().getRemoteControl().getSportGears()[2];
                break;
            default:
                closest = WaypointMissionExecutor.getInstance().getRemoteControl().getSportGears()[2];
                break;
        }
        WaypointMissionExecutor.getInstance().setSportGear(closest);
        switch (closest) {
            case NORMAL:
                sportGearButton.setText("N");
                showMessage(cn.rainbow.drone.R.string.switch_normal_speed);
                break;
            case SPORT:
                sportGearButton.setText("S");
                showMessage(cn.rainbow.drone.R.string.switch_sport_speed);
                break;
            case LOW:
                sportGearButton.setText("L");
                showMessage(cn.rainbow.drone.R.string.switch_low_speed);
                break;
            default:
                break;
        }
    }

    /**
     * Every field comes from findViewById and may be null if the layout lacks that id. Only
     * setupClickListeners checks for that.
     */
    public final void bindViews(Activity activity) {
        fpvLayout = activity.findViewById(cn.rainbow.drone.R.id.fpv_layout);
        mapButtonContainer = activity.findViewById(cn.rainbow.drone.R.id.fpv_map_btn_container);
        mapTypeSelector = activity.findViewById(cn.rainbow.drone.R.id.fpv_map_type_selector);
        returnHomeWidget = activity.findViewById(cn.rainbow.drone.R.id.fpv_return_home_widget);
        takeOffWidget = activity.findViewById(cn.rainbow.drone.R.id.fpv_take_off_widget);

        holdLockButton = activity.findViewById(cn.rainbow.drone.R.id.fpv_btn_hl);
        courseLockButton = activity.findViewById(cn.rainbow.drone.R.id.fpv_btn_cl);
        tripodButton = activity.findViewById(cn.rainbow.drone.R.id.fpv_btn_trip);

        sportGearButton = activity.findViewById(cn.rainbow.drone.R.id.fpv_sport_gear);
        latitudeText = activity.findViewById(cn.rainbow.drone.R.id.latitude);
        longitudeText = activity.findViewById(cn.rainbow.drone.R.id.longitude);
        flyInfoLayout = activity.findViewById(cn.rainbow.drone.R.id.fpv_fly_info);
        helpButton = activity.findViewById(cn.rainbow.drone.R.id.fpv_btn_help);
    }

    @Override
    public void show() {
        // Order matters: listeners are bound and shown is set before the layouts appear, and the
        // remote controller starts last, after the guide chain has begun.
        super.show();
        bindSportGearListener();
        shown = true;
        fpvLayout.setVisibility(View.VISIBLE);
        mapButtonContainer.setVisibility(View.VISIBLE);
        flyInfoLayout.setVisibility(View.VISIBLE);
        showModeTip();
        WaypointMissionExecutor.getInstance().getRemoteControl().startRemoteController();
    }

    /**
     * Nothing is bound when the remote is missing. Non-mini builds listen for switch changes
     * through onModeSwitch. Mini builds instead read the current soft-switch mode once and set the
     * gear and label without a message, and an error leaves them unchanged.
     */
    public final void bindSportGearListener() {
        if (MappingStyleController.INSTANCE.isRemoteMissing()) {
            return;
        }
        if (!RainbowApp.isMiniDrone()) {
            WaypointMissionExecutor.getInstance().getRemoteControl().addListener(this);
        } else {
            MappingStyleController.INSTANCE.fetchSoftSwitchJoyStickMode(new MappingCallback() {
                public void applyJoyStickMode(RainbowSoftSwitchJoyStickMode mode) {
                    switch (mode) {
                        case POSITION:
                            WaypointMissionExecutor.getInstance().setSportGear(RemoteControlManager.SportGear.NORMAL);
                            sportGearButton.setText("N");
                            return;
                        case SPORT:
                            WaypointMissionExecutor.getInstance().setSportGear(RemoteControlManager.SportGear.SPORT);
                            sportGearButton.setText("S");
                            return;
                        case TRIPOD:
                            WaypointMissionExecutor.getInstance().setSportGear(RemoteControlManager.SportGear.LOW);
                            sportGearButton.setText("L");
                            return;
                        default:
                            return;
                    }
                }

                @Override
                public void onSuccess(Object obj) {
                    applyJoyStickMode((RainbowSoftSwitchJoyStickMode) obj);
                }

                @Override
                public void onError(ErrorInfo error) {
                }
            });
        }
    }

    @Override
    public void uninit() {
        // The app-side control is stopped before the base class tears down, while isAppReady can
        // still be checked.
        if (isAppReady()) {
            stopFlightMode();
        }
        super.uninit();
    }

    /**
     * Does nothing unless a mission is running and the app is ready. AIRCRAFT and TRIP steer in
     * the body frame and CL and HL in the ground frame, and a false prepareControl aborts. CL
     * locks the current aircraftHeading, while HL locks the bearing from home.
     */
    public final void startFlightMode(RemoteControlManager.MiniMode missionType) {
        if (isMissionRunning() && isAppReady()) {
            if (missionType == RemoteControlManager.MiniMode.AIRCRAFT || missionType == RemoteControlManager.MiniMode.TRIP) {
                if (!prepareControl(RainbowFlightCoordinateSystem.BODY)) {
                    return;
                }
            } else if (!prepareControl(RainbowFlightCoordinateSystem.GROUND)) {
                return;
            }

            if (missionType == RemoteControlManager.MiniMode.CL) {
                WaypointMissionExecutor.getInstance().getRemoteControl().setRemoteMode(RemoteControlManager.MiniMode.CL);
                WaypointMissionExecutor.getInstance().getRemoteControl().setCourseHeading(aircraftHeading);
            } else if (missionType == RemoteControlManager.MiniMode.HL) {
                WaypointMissionExecutor.getInstance().getRemoteControl().setRemoteMode(RemoteControlManager.MiniMode.HL);
                WaypointMissionExecutor.getInstance().getRemoteControl().setCourseHeading(computeHomeHeading());
            } else if (missionType == RemoteControlManager.MiniMode.TRIP) {
                WaypointMissionExecutor.getInstance().getRemoteControl().setRemoteMode(RemoteControlManager.MiniMode.TRIP);
            } else if (missionType == RemoteControlManager.MiniMode.AIRCRAFT) {
                WaypointMissionExecutor.getInstance().getRemoteControl().setRemoteMode(RemoteControlManager.MiniMode.AIRCRAFT);
            }

            // With a controller present, tracking is ensured and the encoder is started. Only its
            // success result, through onAlignResult, marks the virtual stick active.
            if (!FlightControllerHelper.INSTANCE.isControllerMissing()) {
                WaypointMissionExecutor.getInstance().ensureTracking();

                WaypointMissionExecutor.getInstance().runEncoder(true, 1.2, error -> onAlignResult(error));
            }
        }
    }

    /**
     * Success stops the other executor tasks and initialises the control modes. An error only
     * shows its text, and virtualStickActive stays false.
     */
    public final void onAlignResult(ErrorInfo error) {
        if (error == null) {
            virtualStickActive = true;
            WaypointMissionExecutor.getInstance().stopAllTasks();
            WaypointMissionExecutor.getInstance().initControlModes();
        } else {
            showToastText(activity, error.getDescription());
        }
    }

    /**
     * The flag is cleared before stopAll, so position updates never see it set once stopping has
     * begun.
     */
    public final void stopFlightMode() {
        virtualStickActive = false;
        WaypointMissionExecutor.getInstance().stopAll();
    }

    /**
     * Velocity control modes are set through super even when the controller turns out to be
     * missing and false is returned. After that the remote control's targets are cleared, it is
     * reset and started, and the roll/pitch frame is set.
     */
    public boolean prepareControl(RainbowFlightCoordinateSystem coordinateSystem) {
        super.setVelocityControlModes();
        if (FlightControllerHelper.INSTANCE.isControllerMissing()) {
            return false;
        }
        WaypointMissionExecutor.getInstance().getRemoteControl().clearTargets();
        WaypointMissionExecutor.getInstance().getRemoteControl().reset();
        WaypointMissionExecutor.getInstance().getRemoteControl().startRemoteController();
        FlightControllerHelper.INSTANCE.setRollPitchCoordinateSystem(coordinateSystem);
        return true;
    }

    // Bearing of the aircraft seen from the home point, in degrees.
    public final float computeHomeHeading() {
        // cornerPoint has the aircraft's latitude and the home longitude, so its distance to the
        // aircraft is the east–west leg. asin of that leg over the direct distance gives an angle
        // from north between 0 and 90.
        LatLng cornerPoint = new LatLng(aircraftLatLng.getLatitude(), homeLocation.getLongitude());

        LatLng homeLatLng = new LatLng(homeLocation.getLatitude(), homeLocation.getLongitude());
        LatLng droneLatLng = new LatLng(aircraftLatLng.getLatitude(), aircraftLatLng.getLongitude());
        float homeDistance = DistanceUtils.distance(homeLatLng, droneLatLng);
        float ang = (float) Math.toDegrees(Math.asin(DistanceUtils.distance(cornerPoint, new LatLng(aircraftLatLng.getLatitude(), aircraftLatLng.getLongitude())) / homeDistance));
        // The quadrant is fixed from the signs of the differences. For example, an aircraft due
        // north-east at 45 keeps 45, while a south-west aircraft at 45 skips the first test
        // (latitude difference below zero) and becomes 45 − 180 = −135. Due east gives asin(1) =
        // 90.
        if (aircraftLatLng.getLongitude() - homeLocation.getLongitude() < 0 && aircraftLatLng.getLatitude() - homeLocation.getLatitude() >= 0) {
            ang = -ang;
        }
        if (aircraftLatLng.getLongitude() - homeLocation.getLongitude() < 0 && aircraftLatLng.getLatitude() - homeLocation.getLatitude() <= 0) {
            ang = ang - 180;
        }
        if (aircraftLatLng.getLongitude() - homeLocation.getLongitude() >= 0 && aircraftLatLng.getLatitude() - homeLocation.getLatitude() < 0) {
            ang = 180 - ang;
        }
        return ang;
    }

    /**
     * Asynchronous: the UI changes only when onExitTripodResult runs on the main thread.
     */
    public final void exitTripodMode() {
        FlightControllerHelper.INSTANCE.setTripodModeEnabled(false, e -> postExitTripodResult(e));
    }

    public final void postExitTripodResult(final ErrorInfo e) {
        if (mainHandler == null) {
            return;
        }
        mainHandler.post(() -> onExitTripodResult(e));
    }


    /**
     * Applies the tripod UI: selects tripod, disables both lock buttons with their disabled icons
     * and sets tripodEngaged.
     */
    public final void enterTripodMode() {
        showMessage(cn.rainbow.drone.R.string.enter_tripod);
        tripodButton.setSelected(true);
        courseLockButton.setClickable(false);
        holdLockButton.setClickable(false);
        courseLockButton.setImageResource(cn.rainbow.drone.R.mipmap.ic_cl_disable);
        holdLockButton.setImageResource(cn.rainbow.drone.R.mipmap.ic_hl_disable);
        tripodEngaged = true;
    }


    /**
     * The pattern prints nine decimal places with an optional integer digit. For example, 22.5
     * becomes "22.500000000" and 0.5 becomes ".500000000".
     */
    public final void updateCoordinateLabels() {
        if (aircraftLatLng != null) {
            latitudeText.setText(new DecimalFormat("#.000000000").format(aircraftLatLng.getLatitude()) + "");
            longitudeText.setText(new DecimalFormat("#.000000000").format(aircraftLatLng.getLongitude()) + "");
        }
    }

    /**
     * Fires on a rising edge. The first update with a running mission switches to "FPV", logs the
     * mode event and deactivates this mode; later updates do nothing until a non-running mission
     * sets awaitingAirborne again.
     */
    public final void checkAirborneTransition() {
        if (awaitingAirborne && isMissionRunning()) {
            switchMode("FPV");
            logModeEvent();

            setActive(false);
            awaitingAirborne = false;
        }
        if (!isMissionRunning()) {
            awaitingAirborne = true;
        }
    }

    /**
     * All status messages go through the error toast.
     */
    public final void showMessage(final int strId) {
        showErrorToast(activity, strId);
    }

    /**
     * The host is told about VR entry after the activity start has been requested.
     */
    public final void startVrActivity() {
        final Intent intent = new Intent(activity, VrFpvActivity.class);
        activity.startActivity(intent);
        modeHost.onAction(new Intent("enter_vr_mode"), null, null);
    }

}
