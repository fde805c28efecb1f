/*
 * Base class for the home screen's flight modes. It keeps the aircraft's last position, altitude,
 * heading and gimbal attitude from telemetry callbacks, draws the aircraft marker on a shared
 * MapManager, and passes actions to a host IActionHandler given through setModeHost. A flight
 * start runs through tryStartFlight: it caches the serial number, sends "start_fly" to the host,
 * runs the no-fly checks, then starts the mission either directly or behind a subscription check,
 * and records the start as "save_fly_info" intents. The class also holds the pre-flight warning
 * dialog, the battery-banded cancelling of return-home, the smart-RTH countdown dialog and the
 * toast helpers. mapManager must be set before init and before any telemetry arrives. uninit
 * undoes init, and destroy releases the activity, the handler and the icon bitmap.
 */
package mobi.selrorex.drone.ui.home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.PermissionChecker;

import cn.rainbow.drone.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.base.dataModel.RainbowCameraMode;
import com.example.base.dataModel.RainbowFlightCoordinateSystem;
import com.example.base.dataModel.RainbowFlightMode;
import com.example.base.dataModel.RainbowRollPitchControlMode;
import com.example.base.dataModel.RainbowSmartRTHState;
import com.example.base.dataModel.RainbowSoftSwitchJoyStickMode;
import com.example.base.dataModel.RainbowUserAccountState;
import com.example.base.dataModel.RainbowVerticalControlMode;
import com.example.base.dataModel.RainbowYawControlMode;
import com.example.sdk.ux.RainbowReturnHomeWidget;
import com.google.android.gms.maps.model.LatLng;
import dji.sdk.flightcontroller.FlightController;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import mobi.selrorex.drone.HelperApp;
import mobi.selrorex.drone.RainbowApp;
import mobi.selrorex.drone.data.LocalMission;
import mobi.selrorex.drone.data.flyrecord.FlyRecord;
import mobi.selrorex.drone.data.mission.LocalMissionManager;
import mobi.selrorex.drone.data.mission.MissionDataSource;
import mobi.selrorex.drone.event.OpenViewEvent;
import mobi.selrorex.drone.ui.dialog.EmergencyConfirmDialog;
import mobi.selrorex.drone.ui.home.mediaManager.MediaManagerActivity;
import mobi.selrorex.drone.ui.home.view.mapview.IRainbowMap;
import mobi.selrorex.drone.ui.home.view.mapview.MapManager;
import mobi.selrorex.drone.ui.home.waypoint.FlyZoneChecker;
import mobi.selrorex.drone.ui.home.waypoint.WaypointMissionExecutor;
import mobi.selrorex.drone.util.FlyTracker;
import mobi.selrorex.drone.util.MissionCloudClient;
import mobi.selrorex.drone.util.NetUtils;

import mobi.selrorex.drone.ui.action.IActionHandler;
import unnamed.FlightControllerHelper;
import unnamed.AircraftInfo;
import unnamed.AircraftLocation;
import unnamed.AircraftStatus;
import unnamed.Analytics;
import unnamed.AppRepository;
import unnamed.BitmapUtils;
import unnamed.CameraController;
import unnamed.CameraModeListener;
import unnamed.CameraStateInfo;
import unnamed.ConfirmSlidingDialog;
import unnamed.CoordinateUtils;
import unnamed.DistanceUtils;
import unnamed.ErrorInfo;
import unnamed.FileUriHelper;
import unnamed.FlightAssistantGateway;
import unnamed.FlyWarningDialog;
import unnamed.GeoPoint;
import unnamed.GeoPoint2;
import unnamed.GestureListener;
import unnamed.GimbalConfig;
import unnamed.GimbalAttitude;
import unnamed.GpsDialogBuilder;
import unnamed.LoginDialog;
import unnamed.LoginHelper;
import unnamed.MappingCallback;
import unnamed.MappingStyleController;
import unnamed.MediaFileController;
import mobi.selrorex.drone.speech.TextSpeechManager;
import unnamed.ModeDataListener;
import unnamed.ModeLifecycle;
import unnamed.PopupController;
import unnamed.Preference;
import unnamed.ProductHelper;
import unnamed.RainbowModeEntry;
import unnamed.RemoteControlState;
import unnamed.SettingsStore;
import unnamed.SlidingDialogListener;
import unnamed.StringDecoder;
import unnamed.ToastHelper;
import unnamed.UnitConverter;
import unnamed.UserAccountHelper;
import unnamed.VirtualStickController;

/**
 * Subclasses must implement onStartMode, which onAircraftUpdate calls again on every aircraft
 * update while the aircraft reports itself initialized, so it has to tolerate repeated calls.
 */
public abstract class BaseMode implements ModeLifecycle, IActionHandler, IRainbowMap.MapCallback, ModeDataListener {
    /**
     * Handler on the main looper, so everything posted through it runs on the UI thread. destroy
     * sets it to null, which is why every poster checks it first.
     */
    public Handler mainHandler;

    /**
     * Receiver of every action this mode raises. It is null before setModeHost and after uninit,
     * and dispatchAction then returns false.
     */
    public IActionHandler modeHost;
    /**
     * Set through setActive and switchMode. While it is true, canStartFlight and onMediaRequest
     * refuse and show the mission_executing toast.
     */
    public boolean active;
    public StringBuffer logBuffer = new StringBuffer();
    public Activity activity;
    public PopupController showcaseHelper;
    public int pendingCount = 0;
    /**
     * Radius in meters used by checkNearNoFlyZone. It is static, so every mode shares one value.
     */
    public static double noFlyDistanceMeters = 1000.0;
    /**
     * The three zone checks always warn and report a hit. They return true, which makes
     * tryStartFlight stop, only when this shared static flag is also set.
     */
    public static boolean allowNoFlyFlight;
    /**
     * Marker bitmap, decoded and scaled to a third in the constructor and recycled in destroy, so
     * it must not be drawn after destroy.
     */
    public Bitmap aircraftIcon;
    /**
     * Null until the first onPositionUpdate. After that the same object is updated in place rather
     * than replaced.
     */
    public GeoPoint aircraftLatLng;
    /**
     * Altitude from the latest position update. showTakeOffWarning compares it against the flight
     * height limit.
     */
    public float aircraftAltitude;
    /**
     * Yaw from the latest attitude, used as the rotation of the aircraft marker.
     */
    public float aircraftHeading = 0;
    public GimbalAttitude flightState;
    /**
     * Boxed flag that is TRUE only while recordOptRcStop runs its auto-stop save. getStopTipText
     * picks the stick-movement tip while it is set.
     */
    public Boolean stickMoving = false;
    /**
     * 存储地图截屏图
     */
    public Bitmap snapshotBitmap;
    /**
     * Never assigned in this class. init, uninit, resetMapOverlays, onAircraftUpdate and the
     * recenter task all dereference it, so it must be set first.
     */
    public MapManager mapManager;
    /**
     * Gate for sendHomePointUpdate. uninit resets it to false.
     */
    public boolean autoCameraFollow = false;

    /**
     * Created lazily by scheduleCameraRecenter and reused for each post. uninit clears it.
     */
    public Runnable cameraRecenterTask;
    /**
     * Source that sendHomePointUpdate uses for the home point: the aircraft's own position, or the
     * phone location shown on the map.
     */
    public enum UpdateGoHomeType {
        AIRCRAFT,//AIRCRAFT的GoHome
        REMOTE_CONTROL //遥控器返航
    }
    public UpdateGoHomeType updateGoHomeType = UpdateGoHomeType.AIRCRAFT;
    /**
     * Incremented on each position update. sendHomePointUpdate acts only when the count is a
     * multiple of 60, for example at counts 0, 60 and 120.
     */
    public int positionUpdateCount = 0;
    /**
     * The entry that getModeEntry returns unless a subclass overrides it.
     */
    public RainbowModeEntry fpvMode;

    /**
     * At most one smart-RTH dialog exists at a time. While it shows, later countdown updates only
     * rewrite smartRthContentView.
     */
    public MaterialDialog smartRthDialog;
    public TextView smartRthContentView;
    /**
     * Set when the user closes the countdown dialog. It keeps the dialog from reopening until the
     * countdown state ends or onStop runs.
     */
    public boolean smartRthDismissed = false;

    /**
     * saveAutoStopRecord resets this to true after every call, so clearing it suppresses exactly
     * one auto-stop record.
     */
    public boolean autoStopRecordEnabled = true;

    /**
     * Compared against the camera's remaining storage in megabytes. Below it, the pre-flight
     * dialog adds a low-storage warning.
     */
    public final int lowStorageThreshold = 10240;

    /** The aircraft's flight controller, for the modes that fly by virtual stick; null until initFlightController finds one. */
    public FlightController mFlightController;

    /**
     * The handler is created on the main looper, so posts reach the UI thread whichever thread
     * builds the mode.
     */
    public BaseMode(Activity activity) {
        this.activity = activity;
        aircraftLatLng = null;
        // The icon is decoded from the application resources and scaled by a factor of 0.33333334.
        aircraftIcon = BitmapUtils.scale(BitmapFactory.decodeResource(HelperApp.getInstance().getResources(), R.drawable.ic_aircraft),
                0.33333334F);
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        showcaseHelper = new PopupController(activity);
        fpvMode = new RainbowModeEntry(activity.getString(R.string.mode_fpv), R.mipmap.ic_fpv, RainbowMode.FPV);
    }

    /**
     * Passed to recordByState in logModeEvent. Subclasses override it to change what is recorded.
     */
    public boolean shouldSkipCheck() {
        return false;
    }

    /**
     * Static bridge that the anonymous soft-switch callback in recordFlyStart uses to reach
     * getSportModeName.
     */
    public static String getSportModeFor(BaseMode baseMode, int ordinal) {
        return baseMode.getSportModeName(ordinal);
    }

    /**
     * 将目标坐标转换为相对于飞机当前位置的偏移量。如果偏差不大于100m，则返回 null，不做处理
     */
    public GeoPoint2 offsetToAircraft(GeoPoint2 latLng) {
        // The aircraft position is converted into the map's coordinate system. The raw position
        // minus the converted one is the shift, and that shift is applied to the input point. For
        // example, raw latitude 30.0000 and converted 30.0020 give a latitude offset of -0.0020.
        GeoPoint converted = CoordinateUtils.toAmapCoordinate(activity.getApplicationContext(), aircraftLatLng, StringDecoder.decode("", 119));
        // 飞机位置偏差大于100m，才做偏移处理
        if (aircraftLatLng != null && DistanceUtils.distanceBetween(new LatLng(aircraftLatLng.getLatitude(), aircraftLatLng.getLongitude()), new LatLng(converted.getLatitude(), converted.getLongitude())) > 100.0F) {
            double lonOffset = aircraftLatLng.getLongitude() - converted.getLongitude();
            return CoordinateUtils.translatePoint(latLng, aircraftLatLng.getLatitude() - converted.getLatitude(), lonOffset);
        }
        return null;
    }

    /**
     * Uses the mode's own activity field, not the activity argument. The text goes to
     * showToastOnUiThread, which always shows a short toast.
     */
    public void showToastWithResId(Activity activity, int resId, int durationId) {
        Activity current = this.activity;
        if (current == null && resId > 0) {
            return;
        }
        String text = current.getString(resId);
        showToastOnUiThread(current, text, durationId);
    }


    @Override
    public RainbowModeEntry getModeEntry() {
        return fpvMode;
    }

    /**
     * 更新飞机实时数据
     */
    @Override
    public void onAircraftUpdate(@NonNull AircraftStatus dataInfo, boolean byUI) {
        // The marker is drawn at the position stored by the last onPositionUpdate. The RTH dialog
        // is refreshed next, and onStartMode runs last.
        AircraftStatus droneInfo = dataInfo;
        //更新飞机位置
        mapManager.addMarker("aircraft", aircraftLatLng, aircraftIcon, aircraftHeading);
        updateAutoRthDialog(droneInfo);
        if (droneInfo.isInitialized()) {//飞机已经初始化
            onStartMode();
        }
    }

    /**
     * Returns false and shows the login dialog when the account state is NOT_LOGGED_IN or UNKNOWN.
     * Any exception while checking counts as logged in.
     */
    public boolean checkLoggedIn() {
        try {
            UserAccountHelper info = UserAccountHelper.INSTANCE;
            if (info.getAccountState() == RainbowUserAccountState.NOT_LOGGED_IN
                    || info.getAccountState() == RainbowUserAccountState.UNKNOWN) {
                LoginDialog dialog = new LoginDialog(activity);
                dialog.setLoginCallback(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        // Starts login only when the user accepts in the dialog. The callback
                        // returns null as its Unit result.
                        LoginHelper.startLogin(activity, false);
                        return null;
                    }
                });
                dialog.show();
                return false;
            }
        } catch (Exception ignored) {
        }
        return true;
    }

    /**
     * The resource text and the given text are joined with no separator, and the result is shown
     * as a short toast.
     */
    public void showToastWithResAndText(Activity activity, int resId, String text) {
        Activity current = this.activity;
        if (current == null && resId > 0) {
            return;
        }
        showToastText(current, this.activity.getString(resId) + text);
    }

    public final void updateAutoRthDialog(AircraftStatus status) {
        if (status == null) {
            return;
        }
        // The reminder is read each time from the "auto_rth_reminder" preference, which defaults
        // to true. Turning it off closes a dialog that is already showing.
        boolean autoRthReminder = activity.getSharedPreferences("AutoRTHReminderPrefs", Context.MODE_PRIVATE).getBoolean("auto_rth_reminder", true);
        if (!autoRthReminder) {
            if (smartRthDialog != null && smartRthDialog.isShowing()) {
                smartRthDialog.dismiss();
            }
            return;
        }
        // During the countdown, a dialog the user closed stays closed. An open dialog only gets
        // its flight-time text refreshed, so the speech below plays once per dialog.
        if (status.getSmartRthState() == RainbowSmartRTHState.COUNTING_DOWN) {
            if (smartRthDismissed) {
                return;
            }
            int flightTime = status.getFlightTime();
            String content = activity.getString(R.string.smart_rth_content, flightTime);
            if (smartRthDialog != null && smartRthDialog.isShowing()) {
                if (smartRthContentView != null) {
                    smartRthContentView.setText(content);
                }
                return;
            }
            // The content is spoken first, then the custom layout is inflated. The content view is
            // kept so later updates can rewrite it.
            TextSpeechManager.getInstance().speech(content);
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_smart_rth, null, false);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            ImageButton ivClose = view.findViewById(R.id.iv_close);
            smartRthContentView = view.findViewById(R.id.tv_content);

            tvTitle.setText(R.string.auto_rth_reminder_title);
            smartRthContentView.setText(content);

            ivClose.setOnClickListener(v -> onSmartRthDialogClose(v));

            // Touching outside does not close the dialog. Only the close button does, and that
            // also marks it as dismissed.
            smartRthDialog = new MaterialDialog.Builder(activity)
                    .canceledOnTouchOutside(false)
                    .customView(view, false)
                    .build();
            smartRthDialog.show();
        } else {
            // Any state other than counting down closes the dialog and clears the dismissed flag,
            // so the next countdown shows it again.
            if (smartRthDialog != null && smartRthDialog.isShowing()) {
                smartRthDialog.dismiss();
            }
            smartRthDismissed = false;
        }
    }

    /**
     * Duration 0 is passed along, but showToastOnUiThread shows a short toast either way.
     */
    public void showToastText(Activity activity, String text) {
        showToastOnUiThread(activity, text, 0);
    }

    @Override
    public void runCallback(Function0<Unit> function) {
        if (function != null) {
            function.invoke();
        }
    }

    /**
     * 清除地图上的所有点线面
     */
    public void resetMapOverlays() {
        // clear removes every overlay, including the fly zones, so they are drawn again straight
        // afterwards.
        mapManager.clear();
        mapManager.drawFlyZone();
    }


    /**
     * The activity must be non-null, because it supplies the main looper for the thread check. Off
     * the main thread the toast is posted with runOnUiThread, and on the main thread it is shown
     * at once.
     */
    public void showToastOnUiThread(Activity activity, String text, int duration) {
        Runnable runnable = new Runnable() {
            public void run() {
                if (activity != null) {
                    Toast.makeText(activity.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
                }
            }
        };
        if (Thread.currentThread().getId() != activity.getMainLooper().getThread().getId()) {
            activity.runOnUiThread(runnable);
        } else {
            Toast.makeText(activity.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    public void handleReturnHome(RainbowReturnHomeWidget widget) {
        // In GO_HOME, a press means cancelling, so it goes through the battery-banded
        // confirmation. Otherwise the widget's own click starts return-home and onReturnHomeDone
        // follows.
        if (FlightControllerHelper.INSTANCE.getFlightMode() == RainbowFlightMode.GO_HOME) {
            handleReturnHomeWidget(widget);
        } else {
            widget.performButtonClick();
            onReturnHomeDone();
        }
    }

    /**
     * autoDismiss is off, so each button dismisses the dialog itself. Only the positive button
     * runs the callback.
     */
    public void showTaskOverrideDialog(final MaterialDialog saveDialog, final String taskName, final Function0<Unit> function) {
        new MaterialDialog.Builder(activity).title(R.string.task_override_reminder)
                .autoDismiss(false).positiveText(activity.getResources().getString(R.string.save))
                .negativeText(activity.getResources().getString(dji.ux.R.string.cancel)).onAny(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                switch (dialogAction) {
                    case POSITIVE:
                        materialDialog.dismiss();
                        if (function != null) {
                            function.invoke();
                        }
                        break;
                    case NEGATIVE:
                        materialDialog.dismiss();
                        break;
                }
            }
        }).build().show();
    }


    /**
     * Hook that runs after the return-home widget has been pressed through this class. Its body
     * here is empty.
     */
    public void onReturnHomeDone() {

    }


    //Mode信息上报
    public void logModeEvent() {
        // Records the mode's name together with the result of shouldSkipCheck under the resolved
        // policy.
        new VipGate().resolvePolicy().recordByState(getMode().name(), shouldSkipCheck());
    }

    /**
     * 显示滑动确认对话框
     *
     * @param context     上下文对象
     * @param title       对话框标题
     * @param description 描述信息
     * @param checkText   复选框的描述文本
     * @param listener    滑动确认后的处理逻辑
     */
    public final void showSlideConfirmDialog(Context context, String title, String description, String checkText, final OnConfirmListener listener) {
        ConfirmSlidingDialog dialog = new ConfirmSlidingDialog(context, 0);
        dialog.setEventListener(new SlidingDialogListener() {
            @Override
            public void onConfirm(boolean needShowCheckBox) {
                if (needShowCheckBox) {
                    dialog.dismiss();
                    listener.onConfirm();
                }
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onClose() {
                dialog.dismiss();
            }
        });
        dialog.setEditTextVisibility(View.GONE, View.VISIBLE);
        dialog.setCheckboxVisibility(View.VISIBLE);
        dialog.setRightButtonVisibility(View.GONE);
        dialog.setCheckboxText(checkText);

        dialog.setTitleText(title);
        dialog.setDescription(description);
        dialog.show();
    }

    public void showTakeOffConfirmDialog(Context context, String title, String message, final OnConfirmListener listener) {
        // When this stored setting is false, the dialog is skipped and the listener runs at once.
        if (!SettingsStore.getBoolean("", true)) {
            listener.onConfirm();
            return;
        }
        // Same slide dialog as showSlideConfirmDialog, but with no checkbox text, and it is used
        // for take-off.
        ConfirmSlidingDialog dialog = new ConfirmSlidingDialog(context, 0);
        dialog.setEventListener(new SlidingDialogListener() {
            @Override
            public void onConfirm(boolean needShowCheckBox) {
                if (needShowCheckBox) {
                    dialog.dismiss();
                    listener.onConfirm();
                }
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onClose() {
                dialog.dismiss();
            }
        });
        dialog.setEditTextVisibility(View.GONE, View.VISIBLE);
        dialog.setCheckboxVisibility(View.VISIBLE);
        dialog.setRightButtonVisibility(View.GONE);
        dialog.setTitleText(title);
        dialog.setDescription(message);
        dialog.show();
    }

    public final int getBatteryPercent() {
        // The battery level is read from the text of a view in the screen layout rather than from
        // telemetry.
        TextView batteryView = (TextView) activity.findViewById(dji.ux.R.id.root_layout).findViewById(R.id.tv_aircraft_battery);
        int batteryPercent = 0;
        try {
            // Every non-digit is stripped before parsing, so "85%" becomes "85" and gives 85.
            // Empty text or any failure inside the try leaves 0, which the return-home bands treat
            // as not low.
            Pattern pattern = Pattern.compile("[^0-9]");
            Matcher matcher = pattern.matcher(batteryView.getText());
            String batteryNum = matcher.replaceAll("");
            batteryPercent = Integer.parseInt(batteryNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return batteryPercent;
    }

    public void tryStartFlight() {
        // The serial number is cached first. The host must then accept "start_fly", which
        // dispatchAction also reports to analytics.
        cacheAppConfig();
        if (dispatchAction(new Intent("start_fly"), null, null)) {
            // A no-fly hit that counts, by the rule on allowNoFlyFlight, ends the start here. The
            // zone warnings have already been shown.
            if (checkNoFlyZone() || checkNearNoFlyZone()) {
                return;
            }
            // When the policy allows flight, the mission starts without a subscription prompt.
            // Otherwise checkSubscriptionAndRun decides and calls startFlightAndRecord on proceed.
            if (new VipGate().resolvePolicy().allowsFlight()) {
                startMission();
                recordFlyStart();
                return;
            }
            checkSubscriptionAndRun(() -> startFlightAndRecord());
        }
    }

    public double getHomeAltitudeLimit() {
        final ProductHelper pInstance = ProductHelper.INSTANCE;
        // Returns 15 when no model is current or the repository has no entry for the model's
        // display name. Otherwise it returns the value the entry reports through getLongitude.
        if (pInstance.getCurrentModel() == null) {
            return 15;
        }
        String productModel = pInstance.getModelDisplayName(pInstance.getCurrentModel());
        AircraftInfo info = AppRepository.getInstance().getAircraftInfoMap().get(productModel);
        if (info != null) {
            return info.getLongitude();
        }
        return 15;
    }

    public void checkSubscriptionAndRun(OnProceedListener listener) {
        // When access is granted, the listener runs at once. When it is denied, one of two dialogs
        // appears, and only if the host is an Activity, so a non-Activity host gets nothing.
        if (!new VipGate().resolvePolicy().checkModeAccess(this, false)) {
            if (!FlyTracker.INSTANCE.getNeedsReview()) {
                if (modeHost instanceof Activity) {
                    // Free flights left are 2 minus the secondary fly count, floored at 0. A count
                    // of 1 shows 1, and a count of 3 gives -1, which shows 0.
                    int allowedFreeFlights = 2 - FlyTracker.INSTANCE.getSecondaryFlyCount();
                    if (allowedFreeFlights < 0) {
                        allowedFreeFlights = 0;
                    }

                    new MaterialDialog.Builder((Activity) modeHost).title(R.string.subscription)
                            .content(HelperApp.getInstance().getResources()
                                    .getString(R.string.subscription_content, allowedFreeFlights))
                            .cancelable(false)
                            .canceledOnTouchOutside(false)
                            .positiveText("Accept and Fly")
                            .negativeText("Exit")
                            .onAny((dialog, which) -> onExitConfirmAction(listener, dialog, which))
                            .build().show();
                }
            } else {
                // When the tracker needs review, the plain subscription dialog is shown instead of
                // the free-flight offer.
                showSubscriptionDialog();
            }
        } else {
            listener.onProceed();
        }
    }

    /**
     * Empty here. Subclasses return their mission description, which recordFlyStart stores with
     * the start record.
     */
    public String getMissionString() {
        return "";
    }

    /**
     * 检查GoHome（返航）状态并给出相应的警告或提示
     */
    public void checkGoHomeWarnings(Handler handler, final Context context) {
        // Nothing happens without a flight controller.
        FlightControllerHelper controller = FlightControllerHelper.INSTANCE;
        if (controller.isControllerMissing()) {
            return;
        }
        if (controller.getFlightMode() == RainbowFlightMode.GO_HOME) {
            //检测电池电量再决定是否还可以取消返航
            int batteryRemain = getBatteryPercent();
            // Battery bands: 16 to 20 percent asks with an OK dialog, 1 to 15 percent asks with a
            // slide dialog, and anything else cancels at once. That includes 0, which is what an
            // unreadable battery text gives.
            if (15 < batteryRemain && batteryRemain <= 20) {
                new MaterialDialog.Builder(activity).title(activity.getString(R.string.warn_text))
                        .content(activity.getString(R.string.cancel_go_home_tip))
                        .negativeText(dji.ux.R.string.cancel)
                        .positiveText(dji.ux.R.string.ok)
                        .onAny((dialog, which) -> onGoHomeCancelAction(dialog, which))
                        .build().show();
            } else if (batteryRemain > 0 && batteryRemain <= 15) {
                showSlideConfirmDialog(activity, activity.getString(R.string.warn_text),
                        activity.getString(R.string.cancel_go_home_warning),
                        activity.getString(R.string.slide_to_cancel_go_home), () -> requestGoHomeCancel());
            } else {
                controller.cancelGoHome(error -> onGoHomeStoppedForWarn(error));
            }
        }

        // Cancelling a landing is requested in every flight mode, also after the GO_HOME branch.
        // Success shows the stop_go_home toast.
        controller.cancelLanding(error -> onGoHomeStoppedForCheck(error));
    }

    /**
     * 根据遥控器档位序号获取运动模式名称
     */
    public final String getSportModeName(int mode) {
        switch (mode) {
            case 0:
                return "";
            case 1:
                return "";
            case 2:
                return "";
            default:
                return "";
        }
    }

    public void saveAutoStopRecord() {
        // Without a host, or when auto-stop saving was switched off for this call, nothing is
        // saved. The flag is re-armed either way.
        if (modeHost != null && autoStopRecordEnabled) {
            FlyRecord.FlyRecordInfo flyRecordInfo = new FlyRecord.FlyRecordInfo();
            flyRecordInfo.setAction(FlyRecord.Action.AutoStop);
            modeHost.onAction(new Intent("save_fly_info"), null, flyRecordInfo);
        }
        autoStopRecordEnabled = true;
    }

    public final void cacheAppConfig() {
        //保存飞机SN
        if (!TextUtils.isEmpty(SettingsStore.getString(Preference.AIRCRAFT_SERIAL_NUMBER, ""))) {
            return;
        }
        FlightControllerHelper.INSTANCE.querySerialNumber(new MappingCallback<String>() {
            @Override
            public void onError(@Nullable ErrorInfo error) {

            }

            @Override
            public void onSuccess(String s) {
                SettingsStore.putString(Preference.AIRCRAFT_SERIAL_NUMBER, s);
                NetUtils.startUploadInBackground();
            }
        });
    }

    public void sendHomePointUpdate() {
        // Runs on every 60th position update while following is on. This method does not increment
        // the counter itself.
        if (autoCameraFollow && positionUpdateCount % 60 == 0) {
            FlightControllerHelper controller = FlightControllerHelper.INSTANCE;
            if (controller.isControllerMissing()) {
                return;
            }
            switch (updateGoHomeType) {
                case AIRCRAFT:
                    controller.setHomeLocationFromAircraft(null);
                    break;
                case REMOTE_CONTROL:
                    // The map's person location feeds the home point for the remote-controller
                    // option. NaN coordinates are skipped.
                    Location personLocation = mapManager.getPersonLocation();
                    double latitude;
                    double longitude;
                    if (personLocation != null) {
                        latitude = personLocation.getLatitude();
                        longitude = personLocation.getLongitude();
                    } else {
                        latitude = 0.0;
                        longitude = 0.0;
                    }
                    if (!Double.isNaN(latitude) && !Double.isNaN(longitude)) {
                        controller.setHomeLocation(new GeoPoint2(latitude, longitude), null);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public String getStopTipText() {
        if (stickMoving) {
            return activity.getResources().getString(R.string.move_stick_stop_tip);
        } else {
            return activity.getResources().getString(R.string.mission_stop_tip_text);
        }
    }

    /**
     * Only a forced request posts anything. The same runnable is reused, and it moves the map
     * camera to the aircraft's converted position.
     */
    public void scheduleCameraRecenter(boolean force) {
        if (mainHandler != null && force) {
            if (cameraRecenterTask == null) {
                cameraRecenterTask = new Runnable() {
                    public void run() {
                        // Throws if the mode was destroyed before the posted task ran. destroy
                        // removes pending posts, but a task already running still hits this check.
                        if (activity == null) {
                            throw new RuntimeException(StringDecoder.decode("", 133));
                        }
                        mapManager.camera2Position("aircraft", CoordinateUtils.toAmapCoordinate(activity.getApplicationContext(), aircraftLatLng, StringDecoder.decode("", 158)), true);
                    }
                };
            }
            mainHandler.post(cameraRecenterTask);
        }
    }

    public void setVelocityControlModes() {
        // Applies only while a product is connected. It sets velocity control for roll, pitch and
        // vertical, angular velocity for yaw, ground coordinates, and the virtual stick's advanced
        // mode.
        if (ProductHelper.INSTANCE.isProductConnected()) {
            FlightControllerHelper.INSTANCE.setRollPitchControlMode(RainbowRollPitchControlMode.VELOCITY);
            FlightControllerHelper.INSTANCE.setYawControlMode(RainbowYawControlMode.ANGULAR_VELOCITY);
            FlightControllerHelper.INSTANCE.setVerticalControlMode(RainbowVerticalControlMode.VELOCITY);
            FlightControllerHelper.INSTANCE.setRollPitchCoordinateSystem(RainbowFlightCoordinateSystem.GROUND);
            VirtualStickController.INSTANCE.setVirtualStickAdvancedMode(true);
        }
    }

    public boolean canStartMission() {
        // True only when isProductModuleAvailable reports false and the camera is connected.
        if (ProductHelper.INSTANCE.isProductModuleAvailable()
                || !CameraController.INSTANCE.isCameraConnected()) {
            return false;
        }
        return true;
    }

    @Override
    public void onPositionUpdate(AircraftStatus status, boolean byUI) {
        //更新飞机位置
        AircraftLocation loc = status.getAircraftLocation();
        double droneLati = loc.getLatitude();
        double droneLocationLng = loc.getLongitude();
        if (aircraftLatLng == null) {
            aircraftLatLng = new GeoPoint(droneLati, droneLocationLng);
        } else {
            aircraftLatLng.setLatitude(droneLati);
            aircraftLatLng.setLongitude(droneLocationLng);
        }
        //更新高度
        aircraftAltitude = loc.getAltitude();
        //更新朝向
        aircraftHeading = (float) status.getAttitude().getYaw();
        positionUpdateCount++;
    }

    //判断飞机是否在飞行
    public boolean isMissionRunning() {
        // Reports the controller's flying state, not whether this mode is active.
        return FlightControllerHelper.INSTANCE.isFlying();
    }

    /**
     * 禁飞区检测
     *
     * @return true：当前飞机位置在禁飞区且allowNoFlyFlight为true;false：当前飞机位置不在禁飞区或者飞机位置不可用或者allowNoFlyFlight为false
     */
    public boolean checkNoFlyZone() {
        // A missing or NaN position skips the check, showing no warning and returning false.
        if (aircraftLatLng != null && !Double.isNaN(aircraftLatLng.getLatitude()) && !Double.isNaN(aircraftLatLng.getLongitude())) {
            boolean inNoFlyZone = FlyZoneChecker.INSTANCE.isInsideAnyZone(aircraftLatLng);
            if (inNoFlyZone) {
                ToastHelper.INSTANCE.showResTextWithDuration(R.string.nofly_add_point_warning, Toast.LENGTH_LONG);
                // Every hit is also sent quietly with the device's Android ID and the aircraft
                // position.
                new MissionCloudClient().sendMessageQuietly(VipGate.getAndroidId(null) + ", aircraft in no fly zone,aircraft:" + aircraftLatLng.toDebugString());
            }
            return allowNoFlyFlight && inNoFlyZone;
        }
        return false;
    }

    /**
     * 判断飞机是否接近禁飞区
     */
    public boolean checkNearNoFlyZone() {
        if (aircraftLatLng != null && !Double.isNaN(aircraftLatLng.getLatitude()) && !Double.isNaN(aircraftLatLng.getLongitude())) {
            double distance = FlyZoneChecker.INSTANCE.minDistanceToZone(aircraftLatLng);
            // Near means within the static radius, inclusive. With the default of 1000, a distance
            // of 800 warns and a distance of 1200 does not.
            boolean nearNoFlyZone = distance <= noFlyDistanceMeters;
            if (nearNoFlyZone) {
                ToastHelper.INSTANCE.showResTextWithDuration(R.string.aircraft_near_no_fly_zone_warning, Toast.LENGTH_LONG);
                new MissionCloudClient().sendMessageQuietly(VipGate.getAndroidId(null) + ", aircraft near no fly zone,distance:" + distance + ",aircraft:" + aircraftLatLng.toDebugString());
            }
            return allowNoFlyFlight && nearNoFlyZone;
        }
        return false;
    }

    /**
     * @return true:有航点在禁飞区且allowNoFlyFlight为true
     */
    public boolean checkWaypointsNoFlyZone(Map waypoints) {
        // A non-null result is the first restricted waypoint found. It is named in the report, and
        // the toast warns whatever allowNoFlyFlight holds.
        GeoPoint restrictedWaypoint = FlyZoneChecker.INSTANCE.findRestrictedWaypoint(waypoints);
        boolean inFlyZone = restrictedWaypoint != null;
        if (inFlyZone) {
            ToastHelper.INSTANCE.showResTextWithDuration(R.string.nofly_add_point_warning, Toast.LENGTH_LONG);
            new MissionCloudClient().sendMessageQuietly(VipGate.getAndroidId(null) + ", waypoints in no fly zone,waypoint:" + restrictedWaypoint.toDebugString());
        }
        return allowNoFlyFlight && inFlyZone;
    }


    @Override
    public boolean isActive() {
        return active;
    }

    public boolean isAppReady() {
        return RainbowApp.isReady();
    }

    public final void onGoHomeCancelConfirm(final RainbowReturnHomeWidget widget, MaterialDialog dialog, DialogAction which) {
        // Only the positive button presses the widget. Since the aircraft is going home, the press
        // cancels it.
        if (which == DialogAction.POSITIVE) {
            widget.performButtonClick();
            onReturnHomeDone();
        }
    }

    @Override
    public void onGimbalUpdate(@NonNull GimbalConfig info) {
        // Keeps only the attitude part of the gimbal update.
        flightState = info.getAttitude();
    }

    public final void onGoHomeCancel(RainbowReturnHomeWidget widget) {
        widget.performButtonClick();
        onReturnHomeDone();
    }

    /**
     * Runs the caller's callback first, then the height-limit confirmation. It returns null as its
     * Unit result.
     */
    public final Unit onTakeOffConfirmed(Function0<Unit> function, final float finalMaxHeightFt) {
        if (function != null) {
            function.invoke();
        }
        showTakeOffWarning(finalMaxHeightFt);
        return null;
    }

    public final void onSmartRthDialogClose(View view) {
        // Marks the dialog as dismissed, so countdown updates stop reopening it.
        smartRthDismissed = true;
        if (smartRthDialog != null && smartRthDialog.isShowing()) {
            smartRthDialog.dismiss();
        }
    }

    @Override
    public void onMediaRequest() {
        // While a mission is active, the media screen is refused.
        if (isActive()) {
            showErrorToast(activity, R.string.mission_executing);
        } else {
            openMediaActivity();
        }
    }

    /**
     * Both post-confirmation paths run tryStartFlight again, so every gate is checked a second
     * time.
     */
    public final void startFlightAfterConfirm() {
        tryStartFlight();
    }

    /** A result of an activity this mode started (the system file picker); the modes that import files take it. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onStop() {
        smartRthDismissed = false;
        saveAutoStopRecord();
        RainbowApp.doNothing();
    }

    public final void startFlightAfterTakeoff() {
        tryStartFlight();
    }

    @Override
    public void onFlyZoneRefresh() {
        // Redraws the fly zones when the zone data changes.
        mapManager.drawFlyZone(true);
    }

    public final void onSubscriptionDialogAction(final MaterialDialog dialog, DialogAction which) {
        // POSITIVE sends "subscription" and NEGATIVE sends "exit" to the host. The host must be
        // non-null here.
        switch (which) {
            case POSITIVE:
                modeHost.onAction(new Intent("subscription"), null, null);
                break;
            case NEGATIVE:
                modeHost.onAction(new Intent("exit"), null, null);
                break;
        }
    }

    @Override
    public void onCameraUpdate(@NonNull CameraStateInfo droneInfo) {

    }

    /**
     * Each go-home stop callback shows the same toast, and only when no error came back.
     */
    public final void onGoHomeStoppedForCancel(ErrorInfo error) {
        if (error == null) {
            showErrorToast(activity, R.string.stop_go_home);
        }
    }

    public final void onGoHomeCancelAction(MaterialDialog dialog, DialogAction which) {
        // Cancelling starts only after the user presses OK.
        if (which == DialogAction.POSITIVE) {
            FlightControllerHelper.INSTANCE.cancelGoHome(error -> onGoHomeStoppedForCancel(error));
        }
    }

    @Override
    public void setModeHost(IActionHandler host) {
        modeHost = host;
    }

    /**
     * The showcase opens only when part of the view is visible on screen. The preference key is
     * then set, so showHintView will not show this hint again.
     */
    public final void showShowcase(final View view, int id, int targetViewId, String prefKey, final GestureListener listener) {
        Rect rect = new Rect();
        if (view.getLocalVisibleRect(rect)) {
            showcaseHelper.showPopup(view, id, targetViewId, R.style.CustomShowcaseTheme1);
            SettingsStore.putBoolean(prefKey, true);
            if (listener != null) {
                showcaseHelper.getPopup().setOnShowcaseEventListener(listener);
            }
        }
    }

    public final void onGoHomeStoppedForSlide(ErrorInfo error) {
        if (error == null) {
            showErrorToast(activity, R.string.stop_go_home);
        }
    }

    /** Starts the mode's own mission once the flight gates passed; a mode without one flies as it is. */
    public void startMission() {
    }

    /** Stops the mode's own mission; a mode without one has nothing to stop. */
    public void stopMission() {
    }

    /**
     * Used as the subscription proceed action. It starts the mission and then records the start.
     */
    public final void startFlightAndRecord() {
        startMission();
        recordFlyStart();
    }

    @Override
    public void destroy() {
        // Pending posts are removed before the handler is dropped, so recenter, location and
        // RC-stop tasks do not run after destroy.
        activity = null;
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        mainHandler = null;
        showcaseHelper = null;
        // The icon is recycled here. mapManager and the other fields are left as they are.
        if (aircraftIcon != null) {
            aircraftIcon.recycle();
        }
    }

    @Override
    public void onResume() {

    }

    public final void requestGoHomeCancel() {
        // Cancels return-home after the slide confirmation, with a toast on success.
        FlightControllerHelper.INSTANCE.cancelGoHome(error -> onGoHomeStoppedForSlide(error));
    }

    @Override
    public void init() {
        // Registers this mode for map callbacks. uninit removes it again.
        mapManager.addMapClickListener(this);
    }

    public final void onExitConfirmAction(final OnProceedListener listener, MaterialDialog dialog, DialogAction which) {
        // POSITIVE continues with the flight and NEGATIVE asks the host to exit.
        switch (which) {
            case POSITIVE:
                listener.onProceed();
                break;
            case NEGATIVE:
                modeHost.onAction(new Intent("exit"), null, null);
                break;
        }
    }

    @Override
    public void uninit() {
        // Overlays are reset, which also redraws the fly zones. The host is dropped, so later
        // dispatches return false, and following stops.
        resetMapOverlays();
        mapManager.removeMapClickListener(this);
        modeHost = null;
        cameraRecenterTask = null;
        autoCameraFollow = false;
    }

    @Override
    public void hide() {

    }

    @Override
    public void show() {

    }

    public final void onGoHomeStoppedForWarn(ErrorInfo error) {
        if (error == null) {
            showErrorToast(activity, R.string.stop_go_home);
        }
    }

    public final void onGoHomeStoppedForCheck(ErrorInfo error) {
        if (error == null) {
            showErrorToast(activity, R.string.stop_go_home);
        }
    }

    public final void recordOptRcStop() {
        // stickMoving is TRUE only while the auto-stop save runs. After it, an OptRC record is
        // sent as a separate save.
        stickMoving = Boolean.TRUE;
        saveAutoStopRecord();
        stickMoving = Boolean.FALSE;
        if (modeHost != null) {
            FlyRecord.FlyRecordInfo flyRecordInfo = new FlyRecord.FlyRecordInfo();
            flyRecordInfo.setAction(FlyRecord.Action.OptRC);
            modeHost.onAction(new Intent("save_fly_info"), null, flyRecordInfo);
        }
    }

    //计算镜头倾斜角
    public float calcAngleBetween(LatLng centerPoi, LatLng poiPoint, float height, float maxHeight) {
        // Returns a tilt in degrees that is 0 unless height exceeds maxHeight, and otherwise
        // negative. For example, 100 m away with 100 m of excess height gives atan(1) = 45, minus
        // 90, which is -45. A distance of 0 gives -90.
        float distanceBetween = DistanceUtils.distanceBetween(centerPoi, poiPoint);
        float angleBetween = 0;
        if (height > maxHeight) {
            angleBetween = (float) (Math.toDegrees(Math.atan(distanceBetween / (height - maxHeight))) - 90);
        }
        return angleBetween;
    }

    public abstract void onStartMode();

    /** Yaw stick input while the mode runs; a mode that steers the yaw itself ignores it. */
    public void onYawInput(int value) {
    }

    @Override
    public void onMapReady() {
        // When position tracking is on, the phone location is refreshed 8000 ms after the map is
        // ready.
        if (SettingsStore.getBoolean(Preference.TRACK_MY_POSITION, true)) {
            if (mainHandler != null) {
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mapManager.updatePersonLocation(true);
                    }
                }, 8000);
            }
        }
    }

    @Override
    public void onMapClick(GeoPoint latLng) {

    }

    @Override
    public void onMyLocationChange(Location loc) {

    }

    @Override
    public void onMarkerClick(String tag) {

    }

    @Override
    public void onMarkerDrag(String tag, GeoPoint latLng) {

    }

    @Override
    public void onMarkerDragEnd(String tag, GeoPoint latLng) {

    }

    @Override
    public void onCameraChange() {

    }

    @Override
    public void onCameraDegreesChange() {

    }

    @Override
    public void onMapOperate(String operateType, Object extra) {

    }

    @Override
    public void onSnapshotReady(Bitmap bitmap) {
        // The given bitmap is recycled after scaling, so callers must not use it afterwards.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // 缩小原始截图
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width > 0 && height > 0) {
            // 创建矩阵，并设置缩放比例
            Matrix matrix = new Matrix();
            // The snapshot is scaled to a fifth on each side, so 1000x500 becomes 200x100. The
            // previous snapshot is recycled before it is replaced.
            matrix.postScale(0.2f, 0.2f);
            Bitmap scaleBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            bitmap.recycle();
            if (snapshotBitmap != null) {
                snapshotBitmap.recycle();
            }
            snapshotBitmap = scaleBitmap;
        }
    }

    @Override
    public void onSignalLevel(int level) {
        //摇杆接管检测
        boolean rcSlideStopEnabled = SettingsStore.getBoolean(Preference.RC_TAKEOVER_CHECK, true);
        // A level of 1 or more with takeover checking on posts one RC-stop record on the main
        // thread. Each qualifying call posts another.
        if (level >= 1 && rcSlideStopEnabled) {
            if (mainHandler != null) {
                mainHandler.post(() -> recordOptRcStop());
            }
        }
    }

    /**
     * 打开媒体管理界面
     */
    public void openMediaActivity() {
        // Media state is reset before the media screen opens. The host is then asked to enter VR
        // mode unless the app is already in it.
        MediaFileController.INSTANCE.resetState();
        Intent intent = new Intent(activity, MediaManagerActivity.class);
        activity.startActivity(intent);
        if (!RainbowApp.isInVrMode()) {
            dispatchAction(new Intent("enter_vr_mode"), null, null);
        }
    }

    @Override
    public boolean onAction(Intent action, View view, Object aux) {
        // Actions received from views go through dispatchAction, so "start_fly" is reported here
        // as well.
        return dispatchAction(action, view, aux);
    }

    public void initFlightController() {
        mFlightController = RainbowApp.getFlightController();
    }

    public boolean dispatchAction(Intent action, View view, Object aux) {
        // Without a host, the action is dropped and the result is false. A "start_fly" action is
        // reported to analytics before the host sees it.
        if (modeHost != null) {
            if (TextUtils.equals(action.getAction(), "start_fly")) {
                reportFlyAction();
            }
            return modeHost.onAction(action, view, aux);
        }
        return false;
    }

    public final void showTakeOffWarning(float finalMaxHeightFt) {
        // A limit of exactly 10000 skips the take-off confirmation entirely.
        if (finalMaxHeightFt == 10000) {
            return;
        }
        UnitConverter instance = UnitConverter.INSTANCE;
        int unitResId;
        // The limit and the altitude are compared in the same display unit. For imperial units
        // both pass through mToFt.
        if (instance.isImperialUnit()) {
            finalMaxHeightFt = instance.mToFt(finalMaxHeightFt);
            unitResId = R.string.ft_unit;
        } else {
            unitResId = R.string.meter_unit;
        }
        // Above the limit, the descent warning is shown, and below it the take-off warning. The
        // limit is cast to int for the text, so fractions are dropped. Either confirmation ends in
        // tryStartFlight.
        if ((instance.isImperialUnit() ? instance.mToFt(aircraftAltitude) : aircraftAltitude) > finalMaxHeightFt) {
            showTakeOffConfirmDialog(activity, activity.getResources().getString(R.string.take_off),
                    activity.getResources().getString(R.string.aircraft_descent_warning, (int) finalMaxHeightFt) + activity.getResources().getString(unitResId),
                    () -> startFlightAfterConfirm());
        } else {
            showTakeOffConfirmDialog(activity, activity.getResources().getString(R.string.take_off),
                    activity.getResources().getString(R.string.take_off_warning, (int) finalMaxHeightFt) + activity.getResources().getString(unitResId),
                    () -> startFlightAfterTakeoff());
        }
    }

    public final void showSubscriptionDialog() {
        // Appears only when the host is an Activity. It cannot be cancelled except through its two
        // buttons.
        if (modeHost instanceof Activity) {
            new MaterialDialog.Builder((Activity) modeHost).title(R.string.subscription)
                    .content(HelperApp.getInstance().getResources().getString(R.string.go_to_subscribe_dialog_content))
                    .cancelable(false)
                    .canceledOnTouchOutside(false)
                    .positiveText(R.string.subscription)
                    .negativeText("Exit")
                    .onAny((dialog, which) -> onSubscriptionDialogAction(dialog, which))
                    .build().show();
        }
    }

    /**
     * 保存任务的封面图
     */
    public String saveCoverImage(LocalMissionManager.MissionType type, String missionName, Bitmap captureBitmap, boolean isAircraftRun) {
        // A null bitmap returns an empty path and writes nothing.
        if (captureBitmap == null) {
            return "";
        }
        //取封面的目录
        String coverPath = LocalMissionManager.getInstance(activity).getCoverDir(type, isAircraftRun);

        //创建新的封面
        File hotPointPicFile = new File(coverPath, missionName + "_cover.jpg");
        try {
            FileOutputStream out = new FileOutputStream(hotPointPicFile);
            // Compressed as JPEG at quality 20. Write errors are only printed, and the path is
            // returned either way.
            captureBitmap.compress(Bitmap.CompressFormat.JPEG, 20, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hotPointPicFile.getAbsolutePath();
    }

    @Override
    public void onRemoteStateUpdate(RemoteControlState info) {
        // Each remote-controller update saves the sport-mode name for the current switch position.
        if (modeHost != null) {
            FlyRecord.FlyRecordInfo flyRecordInfo = new FlyRecord.FlyRecordInfo();
            flyRecordInfo.setSportMode(getSportModeName(info.getFlightModeSwitch().ordinal()));
            modeHost.onAction(new Intent("save_fly_info"), null, flyRecordInfo);
        }
    }

    public void switchMode(String modeName) {
        // Marks the mode active, so flight starts and the media screen are refused until it is
        // cleared.
        OpenViewEvent.log(modeName);
        setActive(true);
        Map map = new HashMap();
        map.put("Mode name", modeName);
        Analytics.INSTANCE.logEvent("", map);
    }

    public void reportFlyAction() {
        // The event carries the mode name and whether a product is connected.
        Map map = new HashMap();
        map.put("Mode name", getMode().name());
        map.put("Connect status", ProductHelper.INSTANCE.isProductConnected());
        Analytics.INSTANCE.logEvent("Action to fly", map);
    }

    public final void recordFlyStart() {
        if (modeHost != null) {
            // Both callbacks save a Start record. The error path leaves the camera mode unset,
            // while the mode callback includes it.
            CameraController.INSTANCE.queryCameraMode(new CameraModeListener() {
                @Override
                public void onStatusUpdated(ErrorInfo error) {
                    FlyRecord.FlyRecordInfo flyRecordInfo = new FlyRecord.FlyRecordInfo();
                    flyRecordInfo.setAction(FlyRecord.Action.Start);
                    flyRecordInfo.setMissionString(getMissionString());
                    modeHost.onAction(new Intent("save_fly_info"), null, flyRecordInfo);
                }

                @Override
                public void onCameraModeChanged(RainbowCameraMode mode) {
                    FlyRecord.FlyRecordInfo flyRecordInfo = new FlyRecord.FlyRecordInfo();
                    flyRecordInfo.setAction(FlyRecord.Action.Start);
                    flyRecordInfo.setCameraMode(mode);
                    flyRecordInfo.setMissionString(getMissionString());
                    modeHost.onAction(new Intent("save_fly_info"), null, flyRecordInfo);
                }
            });
            // Where avoidance is supported, every hardware state update records the sport mode.
            // Otherwise the soft-switch mode is fetched once, and errors are ignored.
            if (!RainbowApp.isAvoidanceUnsupported()) {
                MappingStyleController.INSTANCE.registerHardwareStateCallback(state -> onRemoteStateUpdate(state));
            } else {
                MappingStyleController.INSTANCE.fetchSoftSwitchJoyStickMode(new MappingCallback<RainbowSoftSwitchJoyStickMode>() {
                    @Override
                    public void onSuccess(RainbowSoftSwitchJoyStickMode rainbowSoftSwitchJoyStickMode) {
                        FlyRecord.FlyRecordInfo flyRecordInfo = new FlyRecord.FlyRecordInfo();
                        flyRecordInfo.setSportMode(getSportModeFor(BaseMode.this, rainbowSoftSwitchJoyStickMode.ordinal()));
                        modeHost.onAction(new Intent("save_fly_info"), null, flyRecordInfo);
                    }

                    @Override
                    public void onError(@Nullable ErrorInfo error) {

                    }
                });
            }
        }
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void handleReturnHomeWidget(final RainbowReturnHomeWidget widget) {
        // Same battery bands as checkGoHomeWarnings, but a press of the widget carries out the
        // cancel.
        int batteryRemain = getBatteryPercent();
        if (15 < batteryRemain && batteryRemain <= 20) {
            new MaterialDialog.Builder(activity).title(activity.getString(R.string.warn_text))
                    .content(activity.getString(R.string.cancel_go_home_tip))
                    .negativeText(dji.ux.R.string.cancel)
                    .positiveText(dji.ux.R.string.ok)
                    .onAny((dialog, which) -> onGoHomeCancelConfirm(widget, dialog, which))
                    .build().show();
        } else if (batteryRemain > 0 && batteryRemain <= 15) {
            showSlideConfirmDialog(activity, activity.getString(R.string.warn_text),
                    activity.getString(R.string.cancel_go_home_warning),
                    activity.getString(R.string.slide_to_cancel_go_home), () -> onGoHomeCancel(widget));
        } else {
            widget.performButtonClick();
            onReturnHomeDone();
        }
    }

    /**
     * 分享特定文件
     */
    public void shareFiles(List<File> files) {
        // Any file type is offered, and read permission on the URIs is granted to the receiving
        // app.
        Intent intent = new Intent();
        intent.setType("*/*");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // More than one file are all shared through SEND_MULTIPLE without an existence check. A
        // single file is attached only if it is non-null and exists.
        if (files.size() > 1) {//多个文件一起分享
            ArrayList<Uri> imageUris = new ArrayList<>();
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            for (File file : files) {
                Uri coverUri = FileUriHelper.INSTANCE.getFileUri(activity, file);
                imageUris.add(coverUri);
            }
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        } else if (files.size() == 1) {//单个文件
            File file = files.get(0);
            if (file != null && file.exists()) {
                Uri coverUri = FileUriHelper.INSTANCE.getFileUri(activity, file);
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, coverUri);
            }
        }
        activity.startActivity(intent);
    }

    public boolean canStartFlight() {
        // Checked in order: login, then an active mission, then connection. The control modes are
        // set before the connection check and do nothing while nothing is connected.
        if (!checkLoggedIn()) {
            return false;
        }
        if (isActive()) {
            showErrorToast(activity, R.string.mission_executing);
            return false;
        }
        setVelocityControlModes();
        if (!ProductHelper.INSTANCE.isProductConnected()) {
            showErrorToast(activity, R.string.connect_warn);
            return false;
        }
        return true;
    }

    public void showErrorToast(Activity activity, int txtResId) {
        // Uses the mode's own activity field, not the argument, and shows a short toast.
        Activity current = this.activity;
        if (current == null && txtResId > 0) {
            return;
        }
        showToastText(current, current.getString(txtResId));
    }

    public void showRootDialog(Function0<Unit> function) {
        // With the setting on, the emergency dialog owns the callback. With it off, the callback
        // runs at once.
        if (SettingsStore.getBoolean("", true)) {
            EmergencyConfirmDialog dialog = new EmergencyConfirmDialog(activity);
            dialog.setRootView((RelativeLayout) activity.findViewById(dji.ux.R.id.root_layout));
            dialog.setFunction((kotlin.Function) function);
            dialog.show();
        } else if (function != null) {
            function.invoke();
        }
    }

    public boolean checkGpsFixed() {
        //gps坐标不对的检测
        if (aircraftLatLng != null && !Float.isNaN((float) aircraftLatLng.getLatitude()) && !Float.isNaN((float) aircraftLatLng.getLongitude())) {
            return true;
        } else {
            new GpsDialogBuilder.Builder(activity)
                    .setTitle(activity.getResources().getString(R.string.flight_information))
                    .setMessage(activity.getResources().getString(R.string.no_gps))
                    .build()
                    .show();
            return false;
        }
    }

    public void showHintView(final View view, int pHelperType, int targetViewId, final String PrefTip, int delayMillis, final GestureListener listener) {
        if (mainHandler == null) {
            return;
        }
        // A hint is shown once. Until its preference is set, the view is made visible at once and
        // the showcase opens after the delay.
        final boolean hasConfirm = SettingsStore.getBoolean(PrefTip, false);
        if (!hasConfirm) {
            view.setVisibility(View.VISIBLE);
            mainHandler.postDelayed(() -> showShowcase(view, pHelperType, targetViewId, PrefTip, listener), delayMillis);
        }
    }

    public void showPreFlightChecks(final float finalMaxHeightFt, final ArrayList<String> warnTips,
                                    boolean isEntireTask, final Function0<Unit> function) {
        // With pre-flight warnings off, the callback runs and the take-off confirmation follows at
        // once.
        if (!SettingsStore.getBoolean(Preference.PRE_FLIGHT_WARNING, true)) {//关闭警报
            if (function != null) {
                function.invoke();
            }
            showTakeOffWarning(finalMaxHeightFt);
            return;
        }
        // Spoken collision-avoidance tips start here, before the dialog is built.
        checkCollisionAvoidance();
        FlightControllerHelper controller = FlightControllerHelper.INSTANCE;
        // Fewer than 10 satellites adds a warning that states the current count.
        boolean lowSatellite = controller.getFlightControllerState().getSatelliteCount() < 10;
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsNotEnabled = !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean hasPermissionNotGranted = PermissionChecker.checkPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION,
                android.os.Process.myPid(), android.os.Process.myUid(), activity.getPackageName()) != PermissionChecker.PERMISSION_GRANTED;
        // The activity is cast to CameraActivity, so this method needs the mode to live in one.
        boolean cameraNoReady = !((CameraActivity) activity).isCameraReady() && !RainbowApp.isAvoidanceUnsupported();
        boolean rtkNotSupported = RainbowApp.isAvoidanceUnsupported();
        // The stored go-home height defaults to 30, and any value at or below 60 adds the too-low
        // warning.
        boolean needLowerReminder = SettingsStore.getInt("", 30) <= 60;
        boolean shouldShowSportGearPrompt = controller.getFlightMode() == RainbowFlightMode.GPS_SPORT;
        Integer sdCardStorageInMB = CameraController.INSTANCE.getRemainingSpaceInMb();
        boolean isLowStorage = sdCardStorageInMB != null && sdCardStorageInMB < lowStorageThreshold;
        // The flight limit is compared against a stored limit that defaults to 120.
        boolean limitHeightExceeded = finalMaxHeightFt > SettingsStore.getInt("", 120);
        if (!lowSatellite && !cameraNoReady
                && !rtkNotSupported && !needLowerReminder
                && !shouldShowSportGearPrompt && warnTips.isEmpty()
                && !isLowStorage && !limitHeightExceeded) {
            if (function != null) {
                function.invoke();
            }
            showTakeOffWarning(finalMaxHeightFt);
        } else {
            // Any of the conditions opens one dialog that lists each warning in the order built
            // below. Confirming it runs the callback and then the take-off confirmation.
            FlyWarningDialog dialog = new FlyWarningDialog(activity);
            String warnTitle = activity.getString(R.string.before_flgiht_warnings_title);
            dialog.setTitle(warnTitle + "\n");
            if (cameraNoReady) {
                dialog.addWarning(activity.getString(R.string.collision_avoidance_off_tip));
            }
            if (rtkNotSupported) {
                dialog.addWarning(activity.getString(R.string.collision_avoidance_not_support_tip));
            }
            if (shouldShowSportGearPrompt) {
                dialog.addWarning(activity.getString(R.string.sport_gear_prompt));
            }
            if (isEntireTask && !rtkNotSupported) {
                dialog.addWarning(activity.getString(R.string.side_flight_warning));
            }
            if (isLowStorage) {
                dialog.addWarning(activity.getString(R.string.storage_low_warning, sdCardStorageInMB));
            }
            if (limitHeightExceeded) {
                dialog.addWarning(activity.getString(R.string.height_limit_warning));
            }
            if (warnTips != null) {
                for (String warn : warnTips) {
                    dialog.addWarning(warn);
                }
            }
            if (needLowerReminder) {
                // The stored height is shown in feet when imperial units are chosen, cast to an
                // int.
                int mDronePositionFt = SettingsStore.getInt("", 30);
                String alterString = mDronePositionFt + "";
                UnitConverter instance = UnitConverter.INSTANCE;
                if (instance.isImperialUnit()) {
                    alterString = (int) (instance.mToFt(mDronePositionFt)) + "";
                }
                dialog.addWarning(String.format(activity.getString(R.string.gohome_height_to_low_warning), alterString));
            }
            if (lowSatellite) {
                dialog.addWarning(String.format(activity.getString(R.string.aircraft_low_gps_satellites),
                        String.valueOf(FlightControllerHelper.INSTANCE.getFlightControllerState().getSatelliteCount())));
            }
            if (gpsNotEnabled) {
                dialog.addWarning(activity.getString(R.string.location_service_off));
            }
            if (hasPermissionNotGranted) {
                dialog.addWarning(activity.getString(R.string.location_permission_off));
            }
            dialog.setOnConfirm(() -> onTakeOffConfirmed(function, finalMaxHeightFt));
            dialog.show();
        }
    }

    public void checkDuplicateTaskName(final MissionDataSource dataSource,
                                       final LocalMissionManager.MissionType missionType,
                                       final SaveDialogType saveDialogType,
                                       final MaterialDialog saveDialog, final String taskName,
                                       final Function0<Unit> function) {
        // Missions load on an IO thread and the result is handled on the main thread. A load error
        // is swallowed, and the callback then never runs.
        dataSource.loadMissions(missionType, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List>() {
                    @Override
                    public void accept(List missions) throws Exception {
                        List<LocalMission> localMissions = missions;
                        int sameNameCount = 0;
                        if (localMissions != null) {
                            for (int i = 0; i < localMissions.size(); i++) {
                                final LocalMission mission = localMissions.get(i);
                                // Counts the missions whose path equals the new name exactly.
                                if (taskName.equals(mission.getPath())) {
                                    sameNameCount++;
                                }
                            }
                        }
                        // Creating a task conflicts with any match. Saving conflicts only from two
                        // matches, because the task being saved already counts once. Other types
                        // never prompt.
                        if (sameNameCount > 0 && saveDialogType == SaveDialogType.CreateTask) {//编辑界面创建任务
                            showTaskOverrideDialog(saveDialog, taskName, function);
                        } else if (sameNameCount > 1 && saveDialogType == SaveDialogType.SaveTask) {//编辑界面保存（默认本身已有一个了）
                            showTaskOverrideDialog(saveDialog, taskName, function);
                        } else if (function != null) {
                            function.invoke();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * 飞行器的碰撞避免提示
     */
    public final void checkCollisionAvoidance() {
        // Runs only when the three reminder settings are all on and a product is connected.
        boolean isCollisionAvoidanceEnabled = SettingsStore.getBoolean(Preference.PRE_FLIGHT_WARNING, true) &&
                SettingsStore.getBoolean(Preference.COLLISION_REMINDER, true) &&
                SettingsStore.getBoolean(Preference.OBSTACLE_REMINDER, true);
        if (isCollisionAvoidanceEnabled && ProductHelper.INSTANCE.isProductConnected()) {
            // An unsupported aircraft hears the not-supported tip. Otherwise, when the assistant
            // is available, the avoidance state is fetched and the off tip is spoken only when it
            // reads false. Fetch errors stay silent.
            if (RainbowApp.isAvoidanceUnsupported()) {
                TextSpeechManager.getInstance().speech(activity.getResources().getString(R.string.collision_avoidance_not_support_tip));
            } else if (!FlightAssistantGateway.INSTANCE.isAssistantUnavailable()) {
                FlightAssistantGateway.INSTANCE.fetchObstacleAvoidance(new MappingCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        if (!aBoolean) {
                            TextSpeechManager.getInstance().speech(activity.getResources().getString(R.string.collision_avoidance_off_tip));
                        }
                    }

                    @Override
                    public void onError(@Nullable ErrorInfo error) {

                    }
                });
            }
        }
    }


    /**
     * 任务保存方式
     */
    public enum SaveDialogType {
        SaveTask,//任务编辑保存
        CreateTask,//编辑时，创建一个新任务
        SwitchTask,//编辑时切换任务
        TaskChange // 编辑中
    }

    /**
     * Called by the slide dialogs once the user confirms.
     */
    public interface OnConfirmListener {
        void onConfirm();
    }

    /**
     * Called when a flight may go ahead after the subscription check.
     */
    public interface OnProceedListener {
        void onProceed();
    }
}
