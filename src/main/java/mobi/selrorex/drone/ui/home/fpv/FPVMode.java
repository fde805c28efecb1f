/*
 * Drives the FPV screen mode: it binds the FPV views, shows and hides them, and turns the course
 * lock (CL), home lock (HL) and tripod buttons into flight behaviour. On a mini drone each lock is
 * a MiniMode run through VirtualStickManager's virtual-stick task, and the speed gear decides
 * whether that task runs at all; on other aircraft the SDK's flight orientation mode or tripod
 * mode is set instead. updateAircraftLocation feeds the shared state (home location, flight
 * status) that the HL arrival check, the HL heading and the once-per-flight event log read. The
 * flags isEnterMission, isTripodMode, mCurrentMode and isInJoyMode must stay in step with the
 * buttons' selected and clickable state, and SDK callbacks post their UI work through mHandler.
 */
package mobi.selrorex.drone.ui.home.fpv;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.model.LatLng;

import dji.common.error.DJIError;
import dji.common.flightcontroller.FlightControllerState;
import dji.common.flightcontroller.FlightOrientationMode;
import dji.common.flightcontroller.virtualstick.FlightCoordinateSystem;
import dji.common.model.LocationCoordinate2D;
import dji.common.util.CommonCallbacks;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.products.Aircraft;
import dji.ux.widget.ReturnHomeWidget;
import dji.ux.widget.TakeOffWidget;

import java.util.HashMap;
import java.util.Map;

import mobi.selrorex.drone.R;
import mobi.selrorex.drone.RainbowApp;
import com.example.base.dataModel.RainbowLatLng;
import mobi.selrorex.drone.event.FpvEvent;
import mobi.selrorex.drone.log.LogUtil;
import mobi.selrorex.drone.ui.home.BaseMode;
import mobi.selrorex.drone.ui.home.RainbowMode;
import mobi.selrorex.drone.ui.home.view.mapview.IRainbowMap;
import mobi.selrorex.drone.ui.home.view.mapview.MapManager;
import mobi.selrorex.drone.ui.home.waypoint.RemoteControlManager;
import mobi.selrorex.drone.ui.home.waypoint.RemoteControlManager.MiniMode;
import mobi.selrorex.drone.ui.home.waypoint.VirtualStickManager;
import mobi.selrorex.drone.util.EventUtil;
import mobi.selrorex.drone.util.MapUtil;

public class FPVMode extends BaseMode implements IRainbowMap.MapCallback {

    /**
     * Tag passed to LogUtil with every saved log line from this mode.
     */
    private static String TAG = FPVMode.class.getSimpleName();
    @BindView(R.id.fpv_layout)
    ViewGroup mFpvLayout;

    @BindView(R.id.fpv_map_btn_container)
    ViewGroup mFpvMapBtnContainer;

    @BindView(R.id.fpv_return_home_widget)
    ReturnHomeWidget mReturnHomeWidget;

    @BindView(R.id.fpv_take_off_widget)
    TakeOffWidget mTakeOffWidget;

    @BindView(R.id.fpv_btn_cl)
    ImageButton mCourseLockBtn;

    @BindView(R.id.fpv_btn_hl)
    ImageButton mHomeLockBtn;

    @BindView(R.id.fpv_btn_trip)
    ImageButton mTripModekBtn;

    @BindView(R.id.fpv_sport_gear)
    Button mSportBtn;


    @BindView(R.id.fpv_map_type_selector)
    ViewGroup mFpvMapTypeSelector;

    /**
     * True between show() and hide(); updateAircraftLocation does nothing while it is false.
     */
    private boolean isShow = false;

    /**
     * One callback shared by every setMode call; an error resets all lock buttons so the UI does
     * not claim a mode the aircraft refused, and success changes nothing.
     */
    private CommonCallbacks.CompletionCallback mCompletionCallback;

    /**
     * Set when the aircraft is not flying and cleared after logging, so logEvent reports at most
     * one FPV flight event per takeoff.
     */
    private boolean mIsNeedLog = true;

    /**
     * Refreshed on each location update while shown; checkArrive, homeDistance and
     * getHomeLockHeading all read it, so they rely on at least one update having arrived.
     */
    private LocationCoordinate2D mHomeLocation;

    /**
     * True while CL or HL is selected; hide() uses it to decide whether to restore
     * AIRCRAFT_HEADING.
     */
    private boolean isEnterMission = false; //判断当前是否进入了CL/HL

    /**
     * True once tripod mode is on, by either the virtual-stick TRIP mode or the SDK tripod mode;
     * hide() turns the SDK tripod mode off when it is set.
     */
    private boolean isTripodMode = false;

    /**
     * Last mode enterMiniMode accepted (only while flying on a mini drone); the speed gear button
     * re-enters this mode when it moves to SPORT or LOW.
     */
    private MiniMode mCurrentMode;                  // 当前飞行模式

    /**
     * Set only after setVirtualStickModeEnabled succeeds and cleared by exitMiniMode;
     * updateAircraftLocation uses it to stop the sticks after landing.
     */
    private boolean isInJoyMode = false;


    /**
     * Starts in AIRCRAFT mode, so a gear change before any lock enters plain aircraft-frame stick
     * control.
     */
    public FPVMode(Activity activity, MapManager mapUtil) {
        super(activity);
        mMapManager = mapUtil;
        mActivity = activity;
        mCurrentMode = MiniMode.AIRCRAFT;

        // Binding must come before the listener setup below, because the widget fields stay null
        // until ButterKnife fills them.
        ButterKnife.bind(this, activity);

        // Replaces the return-home widget's own click: the click still goes to the widget, then
        // virtual-stick control stops and the lock buttons reset, so no joystick task keeps
        // sending while the aircraft goes home.
        mReturnHomeWidget.findViewById(R.id.image_button_background).setOnClickListener(
                view -> {
                    onReturnHomeClick(view);
                    exitMiniMode();
                    resetBtnStatus();
                }
        );
        // Take-off taps go through BaseMode.start() instead of straight to the widget;
        // startMission later does the actual widget click.
        mTakeOffWidget.findViewById(R.id.image_button_background).setOnClickListener(view -> {
            start();
        });
        // SDK callbacks can arrive off the UI thread, so the result is posted to mHandler; when
        // the handler is already gone the result is dropped.
        mCompletionCallback = e -> {
            if (mHandler == null) {
                return;
            }
            mHandler.post(() -> {
                if (e != null) {
                    resetBtnStatus();
                    showMsg(mActivity, e.getDescription());
                }
            });
        };
    }


    private void onReturnHomeClick(View v) {
        mReturnHomeWidget.onClick(v);
        FpvEvent.log("home");
    }

    @Override
    public void startMission() {
        // Does nothing while no aircraft is connected; otherwise it fires the take-off widget's
        // own click handler.
        if (RainbowApp.isAircraftConnected()) {
            View mTakeOffControl = mTakeOffWidget.findViewById(R.id.image_button_background);
            mTakeOffWidget.onClick(mTakeOffControl);
            FpvEvent.log("start");
        }
    }

    @Override
    public void stopMission() {
        super.stopMission();
        LogUtil.INSTANCE.saveLog("stopMission " + RainbowApp.isMiniDrone(), TAG);
        // Stops the virtual-stick task on mini drones, because leaving the mission must not leave
        // stick commands running.
        if (RainbowApp.isMiniDrone()) {
            exitMiniMode();
        }
    }

    @Override
    public RainbowMode getRainbowMode() {
        return RainbowMode.FPV;
    }

    @Override
    public void show() {
        super.show();
        isShow = true;
        mFpvLayout.setVisibility(View.VISIBLE);
        mFpvMapBtnContainer.setVisibility(View.VISIBLE);
        // The gear label is restored from VirtualStickManager; SPORT and LOW start AIRCRAFT-mode
        // virtual sticks, while NORMAL stops them, so the sticks only take over in the non-normal
        // gears. enterMiniMode returns early on the ground.
        if (RainbowApp.isMiniDrone()) {
            if (VirtualStickManager.getInstance().getSpeedGear() == RemoteControlManager.SportGear.SPORT) {
                mSportBtn.setText("S");
                enterMiniMode(MiniMode.AIRCRAFT);
            } else if (VirtualStickManager.getInstance().getSpeedGear() == RemoteControlManager.SportGear.LOW) {
                mSportBtn.setText("L");
                enterMiniMode(MiniMode.AIRCRAFT);
            } else {
                mSportBtn.setText("N");
                exitMiniMode();
            }
        }

    }

    @Override
    public void hide() {
        super.hide();
        isShow = false;
        mFpvLayout.setVisibility(View.GONE);
        // Leaving FPV during CL or HL puts the orientation mode back to AIRCRAFT_HEADING and
        // clears the lock UI so the lock does not carry over silently.
        if (isEnterMission) {
            setMode(FlightOrientationMode.AIRCRAFT_HEADING);
            showToast(R.string.exit_mission);
            resetBtnStatus();
            isEnterMission = false;
        }
        // The SDK tripod mode is switched off asynchronously; the buttons update only when that
        // call succeeds.
        if (isTripodMode) {
            FlightController flightController = getFlightControl();
            if (flightController != null) {
                exitTripodMode(flightController);
            }
        }
    }


    @Override
    public void init() {
        super.init();
        // Registers for map callbacks; uninit removes the same listener.
        mMapManager.addMapClickListener(this);
    }


    @Override
    public void uninit() {
        // The map is cleared and the listener removed before the virtual sticks stop and BaseMode
        // tears down.
        mMapManager.clear();
        mMapManager.removeMapClickListener(this);
        if (RainbowApp.isMiniDrone()) {
            exitMiniMode();
        }
        super.uninit();
    }

    /**
     * Nothing is kept that needs clearing for this mode.
     */
    @Override
    public void clear() {

    }

    @Override
    public void camera2Map() {
        // The map button container is shown after camera2Map and hidden after map2Camera.
        mFpvMapBtnContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void map2Camera() {
        mFpvMapBtnContainer.setVisibility(View.GONE);
    }

    /**
     * None of the map callbacks do anything in FPV; the interface only needs them declared.
     */
    @Override
    public void onMapClick(RainbowLatLng latLng) {

    }

    @Override
    public void onMarkerClick(String markerid) {

    }

    @Override
    public void onMarkerDrag(String markerid, RainbowLatLng latLng) {

    }

    @Override
    public void onMarkerDragEnd(String markerid, RainbowLatLng latLng) {

    }

    @Override
    public void onCameraChange() {
    }

    @Override
    public void onMapOperate(String action, Object obj) {

    }


    @Override
    public void updateAircraftLocation(FlightControllerState flightControllerState, boolean force) {

        // Updates that arrive while the mode is hidden are ignored entirely, including the home
        // location and the flight log.
        if (isShow) {
            super.updateAircraftLocation(flightControllerState, force);
            //记录下家的位置信息
            mHomeLocation = flightControllerState.getHomeLocation();
            // Only HL needs a location check: once the aircraft reaches home it drops back to
            // AIRCRAFT mode.
            if (VirtualStickManager.getInstance().getRemoteControlManager().getRemoteMode() == MiniMode.HL) { //HL模式下，检测是否到家，到家了，就清除HL状态，变成AIR模式
                checkArrive();
            }
            // After landing on a mini drone with the virtual sticks still active, the task is
            // stopped, because stick commands are only wanted in flight.
            if (RainbowApp.isMiniDrone() && !isFlying() && isInJoyMode) {
                exitMiniMode();
            }
            logEvent();
            updateMapCameraPoint(force);
        }
    }

    /**
     * Example: the first update while flying with the flag set sends the "FPV" event, counts the
     * flight, marks the mission as not executing and clears the flag; later airborne updates skip;
     * the first grounded update sets the flag again, so the next takeoff logs again.
     */
    private void logEvent() {
        if (mIsNeedLog && isFlying()) {
            sendFlightEvent("FPV");
            countFly();
            setMissionExecute(false);
            mIsNeedLog = false;
        }
        if (!isFlying()) {
            mIsNeedLog = true;
        }
    }

    @Override
    protected void onGoingHome() {
        // Only while a mission is executing: going home clears the virtual sticks, the buttons and
        // both mode flags on the UI thread.
        if (isExecuting() && mHandler != null) {
            mHandler.post(()->{
                exitMiniMode();
                resetBtnStatus();
                isTripodMode = false;
                isEnterMission = false;
            });
        }
    }


    private void checkArrive() {
        // Straight-line distance from home to the aircraft's latest GPS position, in the units
        // MapUtil returns.
        float distance = MapUtil.calculateLineDistance(new LatLng(mHomeLocation.getLatitude(), mHomeLocation.getLongitude()),
                new LatLng(mAircraftGpsLatLng.getLatitude(), mAircraftGpsLatLng.getLongitude()));
        // Under 1 counts as arrived; AIRCRAFT mode is re-entered right away, and only the button
        // and flag updates wait for the UI thread.
        if (distance < 1) {
            enterMiniMode(MiniMode.AIRCRAFT);
            if (mHandler == null){
                return;
            }
            mHandler.post(()->{
                mHomeLockBtn.setSelected(false);
                mCourseLockBtn.setImageResource(R.drawable.ic_cl);
                mCourseLockBtn.setClickable(true);
                mTripModekBtn.setClickable(true);
                isEnterMission = false;
                showToast(R.string.exit_hl);
            });
        }
    }

    /**
     * 切换速度档位
     */
    @OnClick(R.id.fpv_sport_gear)
    public void onClickChangeSpeed(View view) {
        // Gear cycles LOW→NORMAL→SPORT→LOW. Example: from LOW a tap sets NORMAL and stops the
        // virtual sticks; the next tap sets SPORT and re-enters mCurrentMode, e.g. CL if that was
        // active. Non-mini aircraft and logged-out users are ignored.
        if (!checkLogin()) {
            return;
        }
        if (!RainbowApp.isMiniDrone()) {
            return;
        }
        if (VirtualStickManager.getInstance().getSpeedGear() == RemoteControlManager.SportGear.LOW) {
            VirtualStickManager.getInstance().setSpeedGear(RemoteControlManager.SportGear.NORMAL);
            mSportBtn.setText("N");
            showToast(R.string.switch_normal_speed);
            exitMiniMode();
        } else if (VirtualStickManager.getInstance().getSpeedGear() == RemoteControlManager.SportGear.NORMAL) {
            VirtualStickManager.getInstance().setSpeedGear(RemoteControlManager.SportGear.SPORT);
            mSportBtn.setText("S");
            showToast(R.string.switch_sport_speed);
            enterMiniMode(mCurrentMode);
        } else {
            VirtualStickManager.getInstance().setSpeedGear(RemoteControlManager.SportGear.LOW);
            mSportBtn.setText("L");
            showToast(R.string.switch_low_speed);
            enterMiniMode(mCurrentMode);
        }
    }

    @OnClick({R.id.fpv_btn_cl, R.id.fpv_btn_hl, R.id.fpv_btn_trip})
    public void onChangeLockClick(View view) {
        // Ignores taps unless the product, the aircraft and its remote controller are all present.
        if (!isEnableSetting()) {
            return;
        }

        switch (view.getId()) {
            case R.id.fpv_btn_cl:
                // Leaving CL unlocks HL and tripod again; on a mini drone the virtual sticks keep
                // running in AIRCRAFT mode rather than stopping.
                if (mCourseLockBtn.isSelected()) { //退出CL状态

                    mCourseLockBtn.setSelected(false);
                    mHomeLockBtn.setImageResource(R.drawable.ic_hl);
                    mHomeLockBtn.setClickable(true);
                    mTripModekBtn.setClickable(true);
                    showToast(R.string.exit_cl);
                    isEnterMission = false;

                    if (RainbowApp.isMiniDrone()) {
                        enterMiniMode(MiniMode.AIRCRAFT);
                    } else {
                        setMode(FlightOrientationMode.AIRCRAFT_HEADING);
                    }

                } else {

                    // CL can only be entered in the air; on the ground the buttons stay unchanged.
                    if (!isFlying()) {
                        showToast(R.string.not_in_air);
                        return;
                    }

                    // The other two buttons are disabled so only one lock mode can be active at a
                    // time.
                    mCourseLockBtn.setSelected(true);
                    mHomeLockBtn.setImageResource(R.mipmap.ic_hl_disable);
                    mHomeLockBtn.setClickable(false);
                    mTripModekBtn.setClickable(false);
                    showToast(R.string.enter_cl);
                    isEnterMission = true;

                    if (RainbowApp.isMiniDrone()) {
                        enterMiniMode(MiniMode.CL);
                    } else {
                        setMode(FlightOrientationMode.COURSE_LOCK);
                    }


                }
                break;
            case R.id.fpv_btn_hl:

                // Leaving HL mirrors leaving CL; checkArrive does the same release automatically
                // on arrival.
                if (mHomeLockBtn.isSelected()) { //退出HL状态

                    mHomeLockBtn.setSelected(false);
                    mCourseLockBtn.setImageResource(R.drawable.ic_cl);
                    mCourseLockBtn.setClickable(true);
                    mTripModekBtn.setClickable(true);
                    showToast(R.string.exit_hl);
                    isEnterMission = false;

                    if (RainbowApp.isMiniDrone()) {
                        enterMiniMode(MiniMode.AIRCRAFT);
                    } else {
                        setMode(FlightOrientationMode.AIRCRAFT_HEADING);
                    }


                } else {
                    if (!isFlying()) {
                        showToast(R.string.not_in_air);
                        return;
                    }
                    // HL needs the aircraft at least 20 distance units from home; e.g. at 15 the
                    // toast appears and nothing changes. This also keeps getHomeLockHeading's
                    // divisor above zero.
                    if (homeDistance() < 20) {
                        showToast(R.string.too_close_home);
                        return;
                    }

                    mHomeLockBtn.setSelected(true);
                    mCourseLockBtn.setImageResource(R.mipmap.ic_cl_disable);
                    mCourseLockBtn.setClickable(false);
                    mTripModekBtn.setClickable(false);
                    showToast(R.string.enter_hl);
                    isEnterMission = true;

                    if (RainbowApp.isMiniDrone()) {
                        enterMiniMode(MiniMode.HL);
                    } else {
                        setMode(FlightOrientationMode.HOME_LOCK);
                    }

                }
                break;
            case R.id.fpv_btn_trip:
                // Mini drones do tripod through the virtual-stick TRIP mode and return here; other
                // aircraft use the SDK tripod mode below.
                if (RainbowApp.isMiniDrone()) { //Mavic Mini 直接指定模式
                    if (!mTripModekBtn.isSelected()) { //进入三脚架模式
                        if (!isFlying()) {
                            showToast(R.string.not_in_air);
                            return;
                        }
                        enterMiniMode(MiniMode.TRIP);
                        updateTripBtn();
                    } else {
                        enterMiniMode(MiniMode.AIRCRAFT);
                        showToast(R.string.exit_tripod);
                        mTripModekBtn.setSelected(false);
                        mCourseLockBtn.setClickable(true);
                        mHomeLockBtn.setClickable(true);
                        mCourseLockBtn.setImageResource(R.drawable.ic_cl);
                        mHomeLockBtn.setImageResource(R.drawable.ic_hl);
                        isTripodMode = false;
                    }
                    return;
                }
                FlightController flightController = getFlightControl();
                if (flightController != null) {
                    if (!mTripModekBtn.isSelected()) {
                        // Enabling is asynchronous: on success the tripod UI state is applied; on
                        // failure the SDK message is shown and a "Fly fail" event is logged with
                        // the mode name and reason.
                        flightController.setTripodModeEnabled(true, new CommonCallbacks.CompletionCallback() {
                            @Override
                            public void onResult(DJIError e) {
                                if (null == mHandler) {
                                    return;
                                }
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (e == null) {
                                            updateTripBtn();
                                        } else {
                                            showMsg(mActivity, e.getDescription());
                                            Map<String, Object> map = new HashMap<>();
                                            map.put("Mode name", "FPV");
                                            map.put("Reason", e.getDescription());
                                            EventUtil.INSTANCE.logAtEvent("Fly fail", map);
                                        }
                                    }
                                });
                            }
                        });

                    } else {
                        exitTripodMode(flightController);
                    }
                }
                break;
        }
    }

    /**
     * Marks tripod as active and disables both lock buttons, which is the same exclusivity the
     * lock modes apply.
     */
    private void updateTripBtn() {
        showToast(R.string.enter_tripod);
        mTripModekBtn.setSelected(true);
        mCourseLockBtn.setClickable(false);
        mHomeLockBtn.setClickable(false);
        mCourseLockBtn.setImageResource(R.mipmap.ic_cl_disable);
        mHomeLockBtn.setImageResource(R.mipmap.ic_hl_disable);
        isTripodMode = true;
    }

    /**
     * Same home-to-aircraft distance that checkArrive computes; it is used only for the 20-unit HL
     * entry check.
     */
    private float homeDistance() {
        return MapUtil.calculateLineDistance(new LatLng(mHomeLocation.getLatitude(), mHomeLocation.getLongitude()),
                new LatLng(mAircraftGpsLatLng.getLatitude(), mAircraftGpsLatLng.getLongitude()));
    }

    /**
     * Mavic Mini 进入指定的虚拟摇杆飞行模式
     *
     * @param miniMode Mavic Mini 飞行模式
     */

    private void enterMiniMode(MiniMode miniMode) {
        // Flow: log the call, reject it unless flying on a mini drone, record the mode, prepare
        // the flight controller with the matching coordinate system, set the remote mode and
        // heading, then enable virtual sticks asynchronously.
        LogUtil.INSTANCE.saveLog("enterMiniMode " + RainbowApp.isFlying(), TAG);

        // A rejected call leaves mCurrentMode unchanged.
        if (!isFlying()) {
            return;
        }

        if (!RainbowApp.isMiniDrone()) {
            return;
        }

        mCurrentMode = miniMode;
        // AIRCRAFT and TRIP read the sticks in the aircraft's BODY frame; CL and HL use the GROUND
        // frame so that the fixed course heading set below applies.
        if (mCurrentMode == MiniMode.AIRCRAFT || mCurrentMode == MiniMode.TRIP) {
            if (!initFlightController(FlightCoordinateSystem.BODY)) {
                return;
            }
        } else {
            if (!initFlightController(FlightCoordinateSystem.GROUND)) {
                return;
            }
        }

        // CL locks the course to the aircraft's heading at entry; HL locks it to the bearing that
        // getHomeLockHeading computes.
        if (miniMode == MiniMode.CL) {
            VirtualStickManager.getInstance().getRemoteControlManager().
                    setRemoteMode(MiniMode.CL);
            VirtualStickManager.getInstance().getRemoteControlManager().
                    setCourseHeading(mAircraftRotate);
        } else if (miniMode == MiniMode.HL) {
            VirtualStickManager.getInstance().getRemoteControlManager().
                    setRemoteMode(MiniMode.HL);
            VirtualStickManager.getInstance().getRemoteControlManager().
                    setCourseHeading(getHomeLockHeading());
        } else if (miniMode == MiniMode.TRIP) {
            VirtualStickManager.getInstance().getRemoteControlManager().
                    setRemoteMode(MiniMode.TRIP);
        } else if (miniMode == MiniMode.AIRCRAFT) {
            VirtualStickManager.getInstance().getRemoteControlManager().
                    setRemoteMode(MiniMode.AIRCRAFT);
        }

        //开启虚拟摇杆模式，成功后启动摇杆指令发送任务
        if (mFlightController != null) {
            // If enabling fails, the error is only logged and isInJoyMode stays false; on success
            // the task is reset, given the controller and started, in that order, so it does not
            // run with a stale controller.
            mFlightController.setVirtualStickModeEnabled(true, e -> {
                if (e != null) {
                    LogUtil.INSTANCE.saveLog("setVirtualStickModeEnabled failed " + e.getDescription(), TAG);
                } else {
                    isInJoyMode = true;
                    VirtualStickManager.getInstance().resetTask();
                    VirtualStickManager.getInstance().setmFlightController(mFlightController);
                    VirtualStickManager.getInstance().startVirtualStickTask();
                    LogUtil.INSTANCE.saveLog("setVirtualStickModeEnabled ok ", TAG);
                }
            });
        }

    }

    /**
     * Bearing from home to the aircraft in degrees, clockwise from north. The helper point shares
     * the aircraft's latitude and home's longitude, so m is the east-west offset and r the full
     * distance; asin(m/r) gives 0 to 90 degrees from the north-south axis.
     */
    private float getHomeLockHeading() {
        LatLng latLng = new LatLng(mAircraftGpsLatLng.getLatitude(), mHomeLocation.getLongitude());
        float r = MapUtil.calculateLineDistance(new LatLng(mHomeLocation.getLatitude(), mHomeLocation.getLongitude()),
                new LatLng(mAircraftGpsLatLng.getLatitude(), mAircraftGpsLatLng.getLongitude()));
        float m = MapUtil.calculateLineDistance(latLng, new LatLng(mAircraftGpsLatLng.getLatitude(), mAircraftGpsLatLng.getLongitude()));
        float headerING = (float) Math.toDegrees(Math.asin(m / r));
        // Quadrant fixes. Example with equal offsets (base 45): north-east stays 45, north-west
        // becomes -45, south-west 45-180 = -135, south-east 180-45 = 135.
        if (mAircraftGpsLatLng.getLongitude() - mHomeLocation.getLongitude() < 0
                && mAircraftGpsLatLng.getLatitude() - mHomeLocation.getLatitude() >= 0) {
            headerING = -headerING;
        }

        if (mAircraftGpsLatLng.getLongitude() - mHomeLocation.getLongitude() < 0
                && mAircraftGpsLatLng.getLatitude() - mHomeLocation.getLatitude() <= 0) {
            headerING -= 180;
        }

        if (mAircraftGpsLatLng.getLongitude() - mHomeLocation.getLongitude() >= 0
                && mAircraftGpsLatLng.getLatitude() - mHomeLocation.getLatitude() < 0) {
            headerING = 180 - headerING;
        }

        return headerING;
    }

    private void exitMiniMode() {
        // The flag is cleared first so updateAircraftLocation stops calling this again; all
        // virtual-stick work then stops through VirtualStickManager.
        isInJoyMode = false;
        LogUtil.INSTANCE.saveLog("exitMiniMode", TAG);
        VirtualStickManager.getInstance().stopVirtualStickAll();
    }

    /**
     * Returns false when BaseMode finds no flight controller, so enterMiniMode aborts; otherwise
     * it starts and resets the remote-control state before setting the roll/pitch frame.
     */
    protected boolean initFlightController(FlightCoordinateSystem format) {
        super.initFlightController();
        if (mFlightController == null) {
            return false;
        }
        VirtualStickManager.getInstance().getRemoteControlManager().startRemoteController();
        VirtualStickManager.getInstance().getRemoteControlManager().reset();
        mFlightController.setRollPitchCoordinateSystem(format);
        return true;
    }

    /**
     * The map-type button toggles the selector; satellite, plain and hybrid send named Intent
     * actions through mActionHandler, and my-location sends goto_person_location.
     */
    @OnClick({R.id.fpv_btn_map_type, R.id.fpv_btn_mylocation_type, R.id.fpv_map_satellite, R.id.fpv_map_plain, R.id.fpv_map_hybrid})
    public void onMapBtnClick(View v) {
        switch (v.getId()) {
            case R.id.fpv_btn_map_type:
                mFpvMapTypeSelector.setVisibility(mFpvMapTypeSelector.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.fpv_map_satellite:
                if (null != mActionHandler) {
                    mActionHandler.onAction(new Intent("map_satellite"), null, null);
                }
                break;
            case R.id.fpv_map_plain:
                if (null != mActionHandler) {
                    mActionHandler.onAction(new Intent("map_plain"), null, null);
                }
                break;
            case R.id.fpv_map_hybrid:
                if (null != mActionHandler) {
                    mActionHandler.onAction(new Intent("map_hybrid"), null, null);
                }
                break;
            case R.id.fpv_btn_mylocation_type:
                if (null != mActionHandler) {
                    mActionHandler.onAction(new Intent("goto_person_location"), null, null);
                }
                break;

        }
        // Only the three type choices mark themselves selected and close the selector; the toggle
        // and my-location buttons leave it as it is.
        if (R.id.fpv_btn_mylocation_type != v.getId() && R.id.fpv_btn_map_type != v.getId()) {
            updateMenuItemSelected(mFpvMapTypeSelector, v);
            mFpvMapTypeSelector.setVisibility(View.GONE);
        }
    }

    /**
     * Exactly one child ends up selected, the tapped one; if checkView is not a child, every child
     * is deselected.
     */
    private void updateMenuItemSelected(ViewGroup parent, View checkView) {
        int num = parent.getChildCount();
        for (int i = 0; i < num; i++) {
            View child = parent.getChildAt(i);
            if (checkView != child) {
                child.setSelected(false);
            } else {
                child.setSelected(true);
            }
        }
    }

    /**
     * Disables SDK tripod mode; on success it restores both lock buttons and clears isTripodMode,
     * and on failure it reports like the enable path.
     */
    private void exitTripodMode(FlightController flightController) {
        flightController.setTripodModeEnabled(false, new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(DJIError e) {
                if (null == mHandler) {
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (e == null) {
                            showToast(R.string.exit_tripod);
                            mTripModekBtn.setSelected(false);
                            mCourseLockBtn.setClickable(true);
                            mHomeLockBtn.setClickable(true);
                            mCourseLockBtn.setImageResource(R.drawable.ic_cl);
                            mHomeLockBtn.setImageResource(R.drawable.ic_hl);
                            isTripodMode = false;
                        } else {
                            showMsg(mActivity, e.getDescription());
                            Map<String, Object> map = new HashMap<>();
                            map.put("Mode name", "FPV");
                            map.put("Reason", e.getDescription());
                            EventUtil.INSTANCE.logAtEvent("Fly fail", map);
                        }
                    }
                });
            }
        });
    }


    private void showToast(int toast) {
        showMsg(mActivity, toast);
    }


    /**
     * The lock buttons need a product, an aircraft and a remote controller before any setting can
     * be sent.
     */
    private boolean isEnableSetting() {
        return RainbowApp.getProductInstance() != null &&
                RainbowApp.getAircraftInstance() != null && RainbowApp.getAircraftInstance().getRemoteController() != null;
    }

    /**
     * Returns null when there is no aircraft or it has no flight controller; callers skip the SDK
     * call in that case.
     */
    private FlightController getFlightControl() {
        Aircraft aircraft = RainbowApp.getAircraftInstance();
        if (aircraft != null) {
            FlightController flightController = aircraft.getFlightController();
            if (flightController != null) {
                return flightController;
            }
        }
        return null;
    }

    /**
     * Only used on the non-virtual-stick path and in hide(); errors come back through
     * mCompletionCallback.
     */
    private void setMode(FlightOrientationMode mode) {
        FlightController flightController = getFlightControl();
        if (flightController != null) {
            flightController.setFlightOrientationMode(mode, mCompletionCallback);
        }
    }

    /**
     * Restores both lock buttons and makes tripod clickable; it leaves the tripod button's
     * selected state and the mode flags as they are.
     */
    private void resetBtnStatus() {
        mCourseLockBtn.setClickable(true);
        mCourseLockBtn.setImageResource(R.drawable.ic_cl);
        mCourseLockBtn.setSelected(false);
        mHomeLockBtn.setClickable(true);
        mHomeLockBtn.setImageResource(R.drawable.ic_hl);
        mHomeLockBtn.setSelected(false);
        mTripModekBtn.setClickable(true);
    }


}
