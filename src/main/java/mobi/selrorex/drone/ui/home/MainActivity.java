/*
 * Runs the main flight screen. It binds the camera feed, map, status bar and camera-control views,
 * then takes aircraft telemetry through the IDataListener callbacks registered with DataReceiver,
 * and uses it to update battery, signal, GPS, the home marker, the flight record and the current
 * flight mode. A ModeManager holds the flight modes and the camera/map view mode, and it supplies
 * the MapManager. Photos and video go to the phone, from frames grabbed off the FPV widget, when
 * no SD card is reported or the "shot_on_phone" preference is set. Purchase results arrive through
 * isPurchases and showOwnedPurchases, which show or hide the buy button. mHandler runs on the main
 * looper and is nulled in onDestroy, so each post from a callback first checks it for null.
 */
package mobi.selrorex.drone.ui.home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.usb.UsbManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;

import dji.common.camera.SettingsDefinitions;
import dji.common.camera.StorageState;
import dji.common.camera.SystemState;
import dji.common.error.DJIError;
import dji.common.flightcontroller.FlightControllerState;
import dji.common.gimbal.GimbalState;
import dji.common.model.LocationCoordinate2D;
import dji.common.remotecontroller.BatteryState;
import dji.common.util.CommonCallbacks;
import dji.sdk.products.Aircraft;
import dji.sdk.sdkmanager.DJISDKManager;
import dji.sdk.useraccount.UserAccountManager;
import dji.ux.utils.CameraActionSound;
import dji.ux.panel.CameraSettingAdvancedPanel;
import dji.ux.widget.controls.CameraCaptureWidget;
import dji.ux.widget.controls.CameraControlsWidget;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import mobi.selrorex.drone.R;
import mobi.selrorex.drone.RainbowApp;
import mobi.selrorex.drone.billing.BillingManager;
import mobi.selrorex.drone.billing.BillingQueryCallback;
import mobi.selrorex.drone.data.ModeItem;
import com.example.base.dataModel.RainbowLatLng;
import mobi.selrorex.drone.data.flyrecord.FlyRecord;
import mobi.selrorex.drone.data.flyrecord.FlyRecordSave;
import mobi.selrorex.drone.data.media.NoSDCardVideoRecord;
import mobi.selrorex.drone.data.media.RxMediaManager;
import mobi.selrorex.drone.data.receiver.DataReceiver;
import mobi.selrorex.drone.data.receiver.IDataListener;
import mobi.selrorex.drone.event.ConnectEvent;
import mobi.selrorex.drone.event.DJIAppCheckEvent;
import mobi.selrorex.drone.event.FeedbackEvent;
import mobi.selrorex.drone.event.InAppBuyEvent;
import mobi.selrorex.drone.event.OpenViewEvent;
import mobi.selrorex.drone.graphics.BitmapUtil;
import mobi.selrorex.drone.hwiap.subscription.SubscriptionActivity;
import mobi.selrorex.drone.hwupdate.checkUpdate;
import mobi.selrorex.drone.speech.AircraftSpeecher;
import mobi.selrorex.drone.ui.BaseActivity;
import mobi.selrorex.drone.ui.action.IActionHandler;
import mobi.selrorex.drone.ui.adapter.ModeAdapter;
import mobi.selrorex.drone.ui.dialog.BaseDialog;
import mobi.selrorex.drone.ui.dialog.MiniLoginDialog;
import mobi.selrorex.drone.ui.dialog.RateDialog;
import mobi.selrorex.drone.ui.dialog.SurveyDialog;
import mobi.selrorex.drone.ui.home.guide.ShowCase;
import mobi.selrorex.drone.ui.home.view.CompassView;
import mobi.selrorex.drone.ui.home.view.CustomFPVOverlayWidget;
import mobi.selrorex.drone.ui.home.view.CustomFPVWidget;
import mobi.selrorex.drone.ui.home.view.GimbalView;
import mobi.selrorex.drone.ui.home.view.mapview.MapManager;
import mobi.selrorex.drone.ui.home.waypoint.BitmapManager;
import mobi.selrorex.drone.ui.home.wizard.WizardManager;
import mobi.selrorex.drone.ui.setting.FeedbackSelectDialog;
import mobi.selrorex.drone.ui.setting.SettingActivity;
import com.example.base.utils.DensityUtil;
import mobi.selrorex.drone.util.EventUtil;
import mobi.selrorex.drone.util.FlyUtil;
import mobi.selrorex.drone.util.FullScreenManager;
import mobi.selrorex.drone.util.GPSUtil;
import mobi.selrorex.drone.util.SharedPreUtil;
import mobi.selrorex.drone.util.TimeFormatUtil;
import mobi.selrorex.drone.util.UnitUtil;

import unnamed.FlightControllerHelper;
import unnamed.GeoPoint;
import unnamed.GimbalHelper;
import unnamed.MediaScanner;
import unnamed.PurchaseUtils;
import unnamed.PurchaseView;
import unnamed.Resolution;
import unnamed.SubscriptionPresenter;

/**
 * Acts as telemetry listener for DataReceiver, as action handler for the views that send Intent
 * actions to onAction, and as the billing and purchase view, so each callback below may arrive
 * from a different source.
 */
public class MainActivity extends BaseActivity
    implements IDataListener, IActionHandler, BillingQueryCallback, PurchaseView {
  /**
   * Also used by PurchaseCallback for its log lines and as the tag of the wake lock taken in
   * onResume.
   */
  static final String TAG = MainActivity.class.getSimpleName();
  @BindView(R.id.gimbal_view) GimbalView mGimbalView;
  @BindView(R.id.compass_container) CompassView mCompassView;
  @BindView(R.id.tv_connection_status) ImageView mConnectionStatus;
  @BindView(R.id.big_view_container) RelativeLayout mBigContainer;
  @BindView(R.id.preview_view_container) RelativeLayout mPreviewContainer;
  @BindView(R.id.preview_view_container_mask) View mPreviewMask;
  @BindView(R.id.show_small_map) Button mShowSmallBtn;
  @BindView(R.id.hide_small_map) View mHideSmallMapBtn;
  @BindView(R.id.tv_getGpsCount) TextView mGpsCount;
  @BindView(R.id.rc_image) ImageView mRCImage;
  @BindView(R.id.gps_image) ImageView mGPSImage;
  @BindView(R.id.video_time) TextView mCameraVideoTime;
  @BindView(R.id.time_photo) TextView mTimePhoto;
  @BindView(R.id.tv_handheld_battery) TextView mHandHeldBattery;
  @BindView(R.id.iv_handheld_battery) ImageView mHandHeldBatteryImage;
  @BindView(R.id.tv_aircraft_battery) TextView mAircraftBattery;
  @BindView(R.id.tv_voltage) TextView mVoltage;
  @BindView(R.id.btn_setting) ImageButton mSettingButton;
  @BindView(R.id.btn_bug) ImageButton mBuyButton;
  @BindView(R.id.btn_feedback) ImageButton mFeedbackButton;
  @BindView(R.id.btn_zoom) Button mZoomBtn;
  @BindView(R.id.iv_aircraft_battery) ImageView mAircraftBatteryImage;
  @BindView(R.id.mode_icon) ImageView mModeIcon;
  @BindView(R.id.mode_name) TextView mModeName;
  @BindView(R.id.widget_camera_capture) CameraCaptureWidget mCapture;
  @BindView(R.id.CameraAdvancedSetting) CameraSettingAdvancedPanel mCameraSettingAdvanced;
  @BindView(R.id.CameraCapturePanel) CameraControlsWidget mControlsWidget;
  @BindView(R.id.fpvwidget) CustomFPVWidget mFPVWidget;
  @BindView(R.id.fpv_overlay_widget) CustomFPVOverlayWidget mFPVOverlayWidget;
  @BindView(R.id.no_sdcard_shoot) ImageButton mNoSdcardShootImage;
  @BindView(R.id.no_sdcard_shoot_layout) LinearLayout mNoSdcardLayout;
  @BindView(R.id.mode_layout) LinearLayout mModeLayout;
  @BindView(R.id.camera) LinearLayout mCamera;
  @BindView(R.id.camera2) LinearLayout mCamera2;
  /**
   * Position in the mode popup list of the last chosen mode; the popup adapter highlights it, and
   * it starts at the first entry.
   */
  private int mCurrentModeIndex = 0;
  /**
   * Set in onAircraftConnect; onBackPressed reads it to choose between the no-connect and no-fly
   * surveys.
   */
  private boolean mIsConnected = false;
  /**
   * Once the survey has been shown, later back presses skip the rate dialog and go straight to the
   * default back handling.
   */
  private boolean mIsFeedbackDialogShow = false;
  private ShowCase mShowCase;

  /**
   * Only V_720_P is read in this class, as the capture size for phone recording in the camera
   * view.
   */
  public static final Resolution V_480_P = new Resolution(640, 480);
  public static final Resolution V_720_P = new Resolution(1280, 720);
  public static final Resolution V_1080_P = new Resolution(1920, 1080);

  private AircraftSpeecher mAircraftSpeecher;
  /**
   * Gates every status-bar callback: battery, signal and GPS updates are dropped while it is
   * false, so the N/A values set by resetStateBar stay on screen.
   */
  private boolean mConnectState = false;

  /** home-to-aircraft line points */
  private List<GeoPoint> mHomeLineList = new ArrayList<>();

  /**
   * Time of the last saved flight record point; stopFlyRecord sets it back to 0, so the first
   * update of a new flight saves at once.
   */
  private long mSaveFlyRecordTime = 0;
  /**
   * Minimum gap in milliseconds between two saved record points. For example, an update at 5400 ms
   * after a save at 4500 ms is skipped, because 900 is not above 1000.
   */
  private long saveInterval = 1000;

  /**
   * Package-visible so PurchaseCallback can post UI work through it; null after onDestroy.
   */
  Handler mHandler;
  private PopupWindow mSwitchPopupWindow;
  private ModeManager mModeManager;
  private MapManager mMapManager;
  private BitmapManager mBitmapProvider;
  private FullScreenManager mFullScreenManager;
  private MaterialDialog mLocationDialog;
  private PowerManager mPowerManager;
  private PowerManager.WakeLock mWakeLock;
  private long mFirstTime;
  private FlyRecordSave mFlyRecordManager;
  /**
   * Cycles 1, 2, 4. The FPV widget is scaled by the square root of this value on each axis, so the
   * on-screen area grows by the value itself; 2 gives about 1.414 per axis.
   */
  private int mZoomScale = 1;
  /**
   * Last camera mode reported by onUpdateCameraState; it picks the photo or record icon for the
   * phone shutter.
   */
  private SettingsDefinitions.CameraMode mCameraMode = SettingsDefinitions.CameraMode.SHOOT_PHOTO;
  /**
   * Created on the first phone recording. Each message it handles shows the elapsed time and
   * schedules the next message one second later.
   */
  private Handler mVideoTimeHandler;
  private List<String> mMissingPermission = new ArrayList<>();
  /**
   * Current value of the interval countdown; each successful onChangedAction resets it to the
   * camera's interval.
   */
  private int mTakePhotoTime = 10;
  /**
   * Toggled by each shutter press in interval mode. The countdown runnable stops rescheduling
   * itself once this becomes false.
   */
  private boolean mIsTimeShow = false;
  private Runnable mTimePhotoRunnable;
  private int mRecordVideoTime = 0;
  /**
   * Starts true, so the SDK capture widget stays visible until a storage update or DataReceiver
   * reports otherwise.
   */
  private boolean mIsSDCardInserted = true;

  private static final int REQUEST_PERMISSION_CODE = 12345;

  /**
   * Both permission methods check this whole list, and the missing entries are requested together
   * in one call.
   */
  private static final String[] REQUIRED_PERMISSION_LIST = new String[] {
    Manifest.permission.VIBRATE,
    Manifest.permission.INTERNET,
    Manifest.permission.ACCESS_WIFI_STATE,
    Manifest.permission.WAKE_LOCK,
    Manifest.permission.ACCESS_COARSE_LOCATION,
    Manifest.permission.ACCESS_NETWORK_STATE,
    Manifest.permission.ACCESS_FINE_LOCATION,
    Manifest.permission.CHANGE_WIFI_STATE,
    Manifest.permission.WRITE_EXTERNAL_STORAGE,
    Manifest.permission.BLUETOOTH,
    Manifest.permission.BLUETOOTH_ADMIN,
    Manifest.permission.READ_EXTERNAL_STORAGE,
    Manifest.permission.READ_PHONE_STATE,
  };

  /**
   * Holds the last aircraft position whose latitude and longitude were both nonzero; it is stored
   * as "latest_aircraft_gps" on each such update.
   */
  private Location mLastAircraftGPS = new Location("save");

  /**
   * Created on the first phone recording and reused afterwards; its zoom scale is refreshed on
   * every start.
   */
  private NoSDCardVideoRecord mNoSDCardVideoRecord;

  /**
   * True from startRecordVideoNoSDCard until the next shutter press stops recording. While it is
   * true, onPreviewViewClick refuses to change the view.
   */
  private boolean isRecording = false;
  /**
   * Non-null only during the 500 ms delay before phone recording begins. Stopping in that window
   * cancels the start instead of ending a file.
   */
  private Runnable mStartRecordRunnable;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.aircraft_home);
    EventUtil.INSTANCE.logAtEvent("Enter main activity", null);
    checkHwInbuy();
    checkAndRequestPermissions();
    // Views are bound here, so every later step that touches an @BindView field, such as the buy
    // button, the controls widget or the FPV widget, must stay below this call.
    ButterKnife.bind(this);
    mModeManager = new ModeManager();
    // The mode manager is initialised with this activity, and its current mode gets the activity
    // as host; each later mode switch repeats setModeHost.
    mModeManager.init(this);
    mModeManager.getCurrentMode().setModeHost(this);
    mMapManager = mModeManager.getMapManager();
    // The map belongs to the mode manager. Its view lifecycle is forwarded from onCreate,
    // onResume, onPause, onSaveInstanceState and onLowMemory.
    mMapManager.onCreate(savedInstanceState);
    mPowerManager = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
    mHandler = new Handler(Looper.getMainLooper());
    mBitmapProvider = new BitmapManager();
    mFullScreenManager = new FullScreenManager(this);
    // Starts the telemetry callbacks below; onDestroy removes this listener.
    DataReceiver.getInstance().addDataListener(this);
    mShowCase = new ShowCase(this);
    OpenViewEvent.log("fpv");
    DJIAppCheckEvent.log(getApplicationContext());
    // Opens the billing connection that onResume queries through queryPurchases; onDestroy tears
    // it down.
    BillingManager.Companion.getInstance().startConnection(this);
    mBuyButton.setVisibility(View.VISIBLE);
    initCameraControlsWidget();
    // The compass check runs only if an aircraft is already connected when the screen opens.
    if (RainbowApp.isAircraftConnected()) {
      checkCompass();
    }
    checkUpdate.checkUpdate(this);

    mFlyRecordManager = new FlyRecordSave();
    mAircraftSpeecher = new AircraftSpeecher(mCompassView);
    // Keeps the overlay sized to the FPV widget each time the widget is laid out; onDestroy
    // removes the listener.
    mFPVWidget.addOnLayoutChangeListener(mFpvWidgetLayoutChangeListener);

  }

  /**
   * Loads the subscription products. The presenter is given this activity as its
   * PurchaseView.
   */
  private void checkHwInbuy() {
    // The SKU list is the set of subscription types declared by SubscriptionActivity.
    List additionalSkuList = Arrays.asList(SubscriptionActivity.vipTypes);
    SubscriptionPresenter mSubscriptionPresenter = new SubscriptionPresenter(MainActivity.this);
    mSubscriptionPresenter.queryProducts(additionalSkuList);
  }

  /**
   * Replaces the click handling of the SDK camera controls so that opening the advanced or the
   * exposure panel closes the other one. Each handler then passes the button's selected state,
   * read after the panel calls, to onMenuShow.
   */
  private void initCameraControlsWidget() {
    ImageView cameraMenu =
        (ImageView) mControlsWidget.findViewById(R.id.widget_camera_menu_background);
    ImageView exposure =
        (ImageView) mControlsWidget.findViewById(R.id.widget_camera_exposure_status_background);

    cameraMenu.setOnClickListener(v -> {
      mControlsWidget.setAdvancedPanelVisibility(!cameraMenu.isSelected());
      mControlsWidget.setExposurePanelVisibility(false);
      onMenuShow(cameraMenu.isSelected());
    });

    exposure.setOnClickListener(v -> {
      mControlsWidget.setExposurePanelVisibility(!exposure.isSelected());
      mControlsWidget.setAdvancedPanelVisibility(false);
      onMenuShow(exposure.isSelected());
    });

    ImageView cameraMenuBack =
        (ImageView) mCameraSettingAdvanced.findViewById(R.id.imageview_back);

    // Centres the back arrow of the advanced settings panel inside its view.
    cameraMenuBack.setScaleType(ImageView.ScaleType.CENTER);

    // Both layers of the SDK shutter button route to mShootClickListener, which decides on phone
    // capture and then forwards the click to mCapture itself.
    mCapture.findViewById(R.id.image_button_background).setOnClickListener(mShootClickListener);
    mCapture.findViewById(R.id.image_button_foreground).setOnClickListener(mShootClickListener);
  }

  /**
   * An open camera panel hides the map inset, the gimbal view and, when the zoom preference is on,
   * the zoom button; closing it shows them again. The inset is toggled by calling onClick with the
   * hide or show button, so it follows the same rules as a tap.
   */
  private void onMenuShow(boolean selected) {
    if(selected) {
      onClick(mHideSmallMapBtn);
      // The zoom button is touched only when "show_camera_zoom" is set, the same rule onResume
      // uses.
      if(SharedPreUtil.getBoolean("show_camera_zoom",false))
        mZoomBtn.setVisibility(View.GONE);
      mGimbalView.setVisibility(View.GONE);
    }else {
      onClick(mShowSmallBtn);
      if(SharedPreUtil.getBoolean("show_camera_zoom",false))
        mZoomBtn.setVisibility(View.VISIBLE);
      mGimbalView.setVisibility(View.VISIBLE);
    }

  }

  /**
   * A USB accessory attach that reaches the running activity is re-sent as the
   * DJISDKManager.USB_ACCESSORY_ATTACHED broadcast.
   */
  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    String action = intent.getAction();
    if (UsbManager.ACTION_USB_ACCESSORY_ATTACHED.equals(action)) {
      Intent attachedIntent = new Intent();
      attachedIntent.setAction(DJISDKManager.USB_ACCESSORY_ATTACHED);
      sendBroadcast(attachedIntent);
    }
  }

  /**
   * Reads the private cameraMode and sdcardInserted fields of the SDK capture widget by
   * reflection. Any failure is printed, and the widget's own click still runs below.
   */
  private View.OnClickListener mShootClickListener = v -> {
    try {
      Class<?> mCameraClass = Class.forName("dji.ux.widget.controls.CameraCaptureWidget");
      Field mCameraMode = mCameraClass.getDeclaredField("cameraMode");
      Field mSdcardInserted = mCameraClass.getDeclaredField("sdcardInserted");
      mCameraMode.setAccessible(true);
      mSdcardInserted.setAccessible(true);
      SettingsDefinitions.CameraMode cameraMode =
          (SettingsDefinitions.CameraMode) mCameraMode.get(mCapture);
      boolean sdcardInserted = mSdcardInserted.getBoolean(mCapture);
      // When RainbowApp.isMaivcAir2() is true the card counts as inserted, so only the
      // "shot_on_phone" preference sends shots to the phone.
      if (RainbowApp.isMaivcAir2()) {
        sdcardInserted = true;
      }
      if (cameraMode == SettingsDefinitions.CameraMode.SHOOT_PHOTO) {
        // Photo mode: without a card, or with the preference set, one frame is saved to the phone
        // before the SDK widget handles the same click.
        if (!sdcardInserted || SharedPreUtil.getBoolean("shot_on_phone",false)) {
          startShootNoSDCard();
        }
        EventUtil.INSTANCE.logAtEvent("Shoot photo", null);
      } else if (cameraMode == SettingsDefinitions.CameraMode.RECORD_VIDEO) {
        if (!sdcardInserted || SharedPreUtil.getBoolean("shot_on_phone",false)) {
          // Each press in video mode toggles phone recording. isRecording is set true inside the
          // start method and cleared here after the stop.
          if (!isRecording) {
            startRecordVideoNoSDCard(sdcardInserted);
          } else {
            stopRecordVideoNoSDCard(sdcardInserted);
            isRecording = false;
          }
        }
        EventUtil.INSTANCE.logAtEvent("Record video", null);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Runs on every press, including after a phone capture or a failed reflective read, so the
    // camera also receives its own shutter command.
    mCapture.onClick(v);

    // In interval photo mode each press starts or stops the on-screen countdown. onChangedAction
    // reads the interval and only starts counting when mIsTimeShow is true.
    if (isIntervalMode()) {
      if (mIsTimeShow) {
        mIsTimeShow = false;
        mTimePhoto.setVisibility(View.INVISIBLE);
        onChangedAction();
      } else {
        mIsTimeShow = true;
        mTimePhoto.setVisibility(View.VISIBLE);
        onChangedAction();
      }
    }
  };

  /**
   * Returns true only when both reflected fields read SHOOT_PHOTO and INTERVAL; any exception
   * while reading them gives false.
   */
  private boolean isIntervalMode() {
    try {
      Class<?> mCameraClass = Class.forName("dji.ux.widget.controls.CameraCaptureWidget");
      Field mCameraMode = mCameraClass.getDeclaredField("cameraMode");
      mCameraMode.setAccessible(true);
      SettingsDefinitions.CameraMode cameraMode =
          (SettingsDefinitions.CameraMode) mCameraMode.get(mCapture);
      Field mShootPhotoMode = mCameraClass.getDeclaredField("shootPhotoMode");
      mShootPhotoMode.setAccessible(true);
      SettingsDefinitions.ShootPhotoMode shootPhotoMode =
          (SettingsDefinitions.ShootPhotoMode) mShootPhotoMode.get(mCapture);
      if (cameraMode == SettingsDefinitions.CameraMode.SHOOT_PHOTO
          && shootPhotoMode == SettingsDefinitions.ShootPhotoMode.INTERVAL) {
        return true;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  /** Shows a countdown of the interval shooting time while interval mode is active. */
  private void onChangedAction() {
    try {
      RainbowApp.getCameraInstance().getPhotoTimeIntervalSettings(
          new CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.PhotoTimeIntervalSettings>() {
            // Keeps the full interval so the countdown can restart from it after reaching zero.
            int oldTimePhoto;

            @Override public void onSuccess(SettingsDefinitions.PhotoTimeIntervalSettings settings) {
              mTakePhotoTime = settings.getTimeIntervalInSeconds();
              oldTimePhoto = mTakePhotoTime;
              if (mIsTimeShow && mHandler != null) {
                // Removes any earlier countdown first, so that two runnables never decrement the
                // same counter.
                if (mTimePhotoRunnable != null) {
                  mHandler.removeCallbacks(mTimePhotoRunnable);
                }
                mTimePhotoRunnable = new Runnable() {
                  @Override public void run() {
                    // Shows the value, then counts down, and resets to the full interval instead
                    // of showing 0. For an interval of 3 the display reads 3, 2, 1, 3, 2, 1, one
                    // step per second.
                    mTimePhoto.setText(String.valueOf(mTakePhotoTime));
                    if (mIsTimeShow) {
                      mTakePhotoTime--;
                      if (mTakePhotoTime == 0) {
                        mTakePhotoTime = oldTimePhoto;
                      }
                      if (mHandler != null) {
                        mHandler.postDelayed(this, 1000);
                      }
                    } else if (mHandler != null) {
                      // Once the countdown is switched off, this pass displays the value and does
                      // not post again.
                      mHandler.removeCallbacks(this);
                    }
                  }
                };
                mHandler.post(mTimePhotoRunnable);
              }
            }

            // On failure no countdown is started, and the label keeps whatever it last showed.
            @Override public void onFailure(DJIError djiError) {

            }
          });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Starts recording the FPV feed to the phone. The map view is switched to the camera view first,
   * before isRecording is set, because onPreviewViewClick refuses to switch while recording.
   */
  private void startRecordVideoNoSDCard(boolean sdcardInserted) {
    if (mModeManager.getViewMode() == ModeManager.ViewMode.MAP) {
      onPreviewViewClick(null);
    }

    // Built once and reused. Each message shows the current count, queues the next message in one
    // second and then increments, so the display reads 0, 1, 2 and so on in seconds.
    if (mVideoTimeHandler == null) {
      mVideoTimeHandler = new Handler(new Handler.Callback() {
        @Override public boolean handleMessage(Message msg) {
          mCameraVideoTime.setVisibility(View.VISIBLE);
          mCameraVideoTime.setText(TimeFormatUtil.formatTime(mRecordVideoTime));
          if (mVideoTimeHandler != null) mVideoTimeHandler.sendEmptyMessageDelayed(0, 1000);
          mRecordVideoTime++;
          return false;
        }
      });
    }
    // Set before the delayed start, so a second press within the 500 ms goes to the stop path and
    // cancels the pending start.
    isRecording = true;
    mStartRecordRunnable = new Runnable() {
      @Override public void run() {
        mStartRecordRunnable = null;
        // The frame is grabbed at half the widget's width and height; its size is used as the
        // capture size only when the map view is active.
        Bitmap bitmap = mFPVWidget.getBitmap(mFPVWidget.getWidth() / 2, mFPVWidget.getHeight() / 2);
        if (!sdcardInserted) {
          playSound(1);
        }
        Toast.makeText(MainActivity.this, "Record video to phone", Toast.LENGTH_SHORT).show();
        // The recorder is kept between recordings, and its zoom scale is updated on each start so
        // that it matches the current mZoomScale.
        if (mNoSDCardVideoRecord == null) {
          mNoSDCardVideoRecord = new NoSDCardVideoRecord(mZoomScale);
        }
        mNoSDCardVideoRecord.setMZoomScale(mZoomScale);
        // In the camera view the capture size is fixed at 1280 by 720; otherwise it is the size of
        // the half-size frame grabbed above.
        if (mModeManager.getViewMode() == ModeManager.ViewMode.CAMERA) {
          mNoSDCardVideoRecord.startScreenShot(V_720_P.getWidth(), V_720_P.getHeight());
        } else {
          mNoSDCardVideoRecord.startScreenShot(bitmap.getWidth(), bitmap.getHeight());
        }
        mNoSDCardVideoRecord.mFPVWidget = mFPVWidget;
        if (mVideoTimeHandler != null) {
          mVideoTimeHandler.sendEmptyMessage(0);
        }
      }
    };
    // Recording starts 500 ms after the press, once the view has been switched to the camera.
    mHandler.postDelayed(mStartRecordRunnable, 500);
  }

  /**
   * Ends phone recording, stops the timer and resets the elapsed time. The saved file is handed to
   * MediaScanner.scanFile only when a path comes back.
   */
  private void stopRecordVideoNoSDCard(boolean sdCardInserted) {
    if (!sdCardInserted) {
      playSound(2);
    }
    Toast.makeText(MainActivity.this, "Stop Record video to phone", Toast.LENGTH_SHORT).show();
    String path = null;
    // If the delayed start never ran, it is cancelled, path stays null and nothing is scanned;
    // otherwise setEnding finishes the recording and returns the file path.
    if (mStartRecordRunnable != null) {
      if (mHandler != null) mHandler.removeCallbacks(mStartRecordRunnable);
      mStartRecordRunnable = null;
    } else {
      path = mNoSDCardVideoRecord.setEnding();
    }
    // Stops the one-second timer messages before the count is reset and the label hidden.
    if (mVideoTimeHandler != null) mVideoTimeHandler.removeMessages(0);
    mRecordVideoTime = 0;
    mCameraVideoTime.setText(TimeFormatUtil.formatTime(mRecordVideoTime));
    mCameraVideoTime.setVisibility(View.GONE);
    if (!TextUtils.isEmpty(path)) {
      MediaScanner.scanFile(this, path);
    }
  }

  private void startShootNoSDCard() {
    Aircraft aircraft = RainbowApp.getAircraftInstance();
    // Phone photos need a connected aircraft; otherwise only a "disconnected" toast appears.
    if (aircraft == null || !aircraft.isConnected()) {
      Toast.makeText(this, getResources().getString(R.string.disconnected), Toast.LENGTH_SHORT)
          .show();
      return;
    }
    Bitmap bitmap = mFPVWidget.getBitmap();
    String bitmapPath = null;

    // At zoom 1 the frame is saved as captured. Otherwise each side is multiplied by the square
    // root of the zoom: a 1280 by 720 frame becomes 1810 by 1018 at zoom 2 and 2560 by 1440 at
    // zoom 4.
    if (mZoomScale == 1) {
      bitmapPath = BitmapManager.saveBitmapToSdcard(bitmap);
      bitmap.recycle();
    } else {
      // Both the source and the scaled bitmap are recycled after the save, so neither can be used
      // below.
      Bitmap scaledBitmap = BitmapUtil.scaleBitmap(bitmap,
          (int) (bitmap.getWidth() * Math.sqrt(mZoomScale)),
          (int) (bitmap.getHeight() * Math.sqrt(mZoomScale)));
      bitmapPath = BitmapManager.saveBitmapToSdcard(scaledBitmap);
      bitmap.recycle();
      scaledBitmap.recycle();
    }
    // The media scanner is called only when the save returned a non-empty path.
    if (!TextUtils.isEmpty(bitmapPath)) {
      MediaScanner.scanFile(this, bitmapPath);
    }
    Toast.makeText(this, "Shoot photo to phone", Toast.LENGTH_SHORT).show();
    playSound(0);
  }

  /**
   * Sound key 0 is used for a photo, 1 for the start of a recording and 2 for its end. Key 0 goes
   * through the capture widget's captureSound field; any other key calls the widget's private
   * playSound(int) method by reflection, and any failure is printed.
   */
  public void playSound(int SoundKey) {
    try {
      Class<?> mCameraClass = Class.forName("dji.ux.widget.controls.CameraCaptureWidget");
      if (SoundKey == 0) {
        Field mSound = mCameraClass.getDeclaredField("captureSound");
        mSound.setAccessible(true);
        CameraActionSound mRecordSound = (CameraActionSound) mSound.get(mCapture);
        if (null != mRecordSound) {

          mRecordSound.startTakePic(SoundKey);
        }
      } else {
        Method playSound = mCameraClass.getDeclaredMethod("playSound", int.class);
        playSound.setAccessible(true);
        playSound.invoke(mCapture, SoundKey);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private boolean checkPermissions() {
    for (String eachPermission : REQUIRED_PERMISSION_LIST) {
      // The value 0 is PackageManager.PERMISSION_GRANTED, so each permission not yet granted is
      // appended to mMissingPermission.
      if (ContextCompat.checkSelfPermission(MainActivity.this, eachPermission) != 0) {
        mMissingPermission.add(eachPermission);
      }
    }
    // Returns true only when mMissingPermission is empty. On Android M and above a missing
    // permission is also logged, but nothing is requested here.
    if (mMissingPermission.isEmpty()) {
      return true;
    } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
      Log.e(TAG, "Need to grant the permissions!");
      return false;
    } else {
      return false;
    }
  }

  /**
   * Fills mMissingPermission the same way as checkPermissions, then on Android M and above asks
   * for all missing permissions at once. Below M it returns false without asking.
   */
  private boolean checkAndRequestPermissions() {
    for (String eachPermission : REQUIRED_PERMISSION_LIST) {
      if (ContextCompat.checkSelfPermission(MainActivity.this, eachPermission) != 0) {
        mMissingPermission.add(eachPermission);
      }
    }
    if (mMissingPermission.isEmpty()) {
      return true;
    } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
      Log.e(TAG, "Need to grant the permissions!");
      ActivityCompat.requestPermissions(MainActivity.this,
          mMissingPermission.toArray(new String[mMissingPermission.size()]), REQUEST_PERMISSION_CODE);
      return false;
    } else {
      return false;
    }
  }

  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Check for granted permission and remove from missing list
    if (requestCode == REQUEST_PERMISSION_CODE) {
      // Only granted entries are removed from mMissingPermission; denied ones stay in the list.
      for (int i = grantResults.length - 1; i >= 0; i--) {
        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
          // Granting either location permission turns on the map's own-location layer.
          if (permissions[i].equals(Manifest.permission.ACCESS_COARSE_LOCATION) || permissions[i].equals(
              Manifest.permission.ACCESS_FINE_LOCATION)) {
            mMapManager.setMyLocationEnabled(true);
          }
          mMissingPermission.remove(permissions[i]);
        }
      }
    }
  }

  private void resetStateBar() {
    // The flag is cleared before the post, so status callbacks that arrive in the meantime are
    // dropped and cannot overwrite the reset views.
    mConnectState = false;
    if (mHandler == null) return;
    mHandler.post(() -> {
      mGpsCount.setText(R.string.na);
      mGPSImage.setImageResource(R.drawable.ic_uplink_00);
      mRCImage.setImageResource(R.drawable.ic_rc_signal_00);
      mHandHeldBattery.setText(R.string.na);
      mHandHeldBatteryImage.setImageResource(R.drawable.ic_hand_held_01);
      mAircraftBattery.setText(R.string.na);
      mAircraftBatteryImage.setImageResource(R.drawable.ic_aircraft_battery_01);
      mVoltage.setText(R.string.na);
    });
  }

  private void notifyStatusChange() {
    if (mHandler == null) return;
    // Removing before posting means calls made within 500 ms of each other run mUpdateRunnable
    // only once, 500 ms after the last call.
    mHandler.removeCallbacks(mUpdateRunnable);
    mHandler.postDelayed(mUpdateRunnable, 500);
  }

  @Override protected void onResume() {
    super.onResume();

    // The zoom button is shown only when the "show_camera_zoom" preference is set, so a change
    // made in settings shows on return.
    if(SharedPreUtil.getBoolean("show_camera_zoom",false))
      mZoomBtn.setVisibility(View.VISIBLE);
    else
      mZoomBtn.setVisibility(View.GONE);

    // The previous lock is released before a new one is taken, so only one is held. It stays held
    // until onPause.
    if (mWakeLock != null) {
      mWakeLock.release();
      mWakeLock = null;
    }
    // The "show_screen_dimmed" preference chooses a dim or a bright screen lock.
    if (SharedPreUtil.getBoolean("show_screen_dimmed",false)) {
      mWakeLock = mPowerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, TAG);
    } else {
      mWakeLock = mPowerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, TAG);
    }
    mWakeLock.acquire();
    checkPermissions();
    notifyStatusChange();
    if (mFullScreenManager != null) {
      mFullScreenManager.enterFullScreen();
    }
    // The map resumes before the person location is refreshed.
    mMapManager.onResume();
    mMapManager.updatePersonLocation(true);
    // Results come back through the BillingQueryCallback and PurchaseView callbacks, which update
    // the buy button.
    BillingManager.Companion.getInstance().queryPurchases();
    mCompassView.setBritishUnit(UnitUtil.INSTANCE.isBritishUnit());

    // Refreshes the SD state, which may have changed while paused. The widget update is delayed
    // because it places the phone shutter at mCapture's window position, which needs a finished
    // layout.
    mIsSDCardInserted = DataReceiver.getInstance().isSdcardInserted();
    mHandler.postDelayed(new Runnable() {
      @Override public void run() {
        updateCameraCaptureWidget();
      }
    }, 500);
  }

  @Override public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // Full screen is entered again each time the window regains focus.
    if (mFullScreenManager != null && hasFocus) {
      mFullScreenManager.enterFullScreen();
    }
  }

  /**
   * Called by a dialog that fills the screen (the model upload), before it shows: the system bars
   * stay hidden under it.
   */
  public void showFullDialog(BaseDialog dialog) {
    if (mFullScreenManager != null) {
      mFullScreenManager.enterFullScreen();
    }
  }

  @Override protected void onStop() {
    super.onStop();
  }

  /**
   * Releases listeners, the flight record, the speech helper, the wake lock, the mode manager,
   * billing and media in turn. Both handlers are cleared and nulled, so later callbacks see null
   * and skip their UI work.
   */
  @Override protected void onDestroy() {
    super.onDestroy();
    mFPVWidget.removeOnLayoutChangeListener(mFpvWidgetLayoutChangeListener);
    mFpvWidgetLayoutChangeListener = null;
    if (mFlyRecordManager != null) {
      mFlyRecordManager.release();
      mFlyRecordManager = null;
    }
    if (mAircraftSpeecher != null) {
      mAircraftSpeecher.release();
    }
    DataReceiver.getInstance().removeDataListener(this);
    // onPause normally releases and nulls the lock first, so this handles a lock that is still
    // held.
    if (mWakeLock != null) mWakeLock.release();
    try {
      UserAccountManager.getInstance().destroy();
    } catch (Exception e) {
      e.printStackTrace();
    }
    mPowerManager = null;
    mFullScreenManager = null;
    mModeManager.destroy();
    BillingManager.Companion.getInstance().destroy();
    if (mVideoTimeHandler != null) {
      mVideoTimeHandler.removeMessages(0);
    }
    if (mHandler != null) {
      // Passing null removes every pending runnable and message, including the countdown, the
      // status update and the zoom reapply.
      mHandler.removeCallbacksAndMessages(null);
    }
    mHandler = null;
    mVideoTimeHandler = null;
    RxMediaManager.getInstance().release();
  }

  @Override protected void onPause() {
    super.onPause();
    // The lock taken in onResume is released here, so the screen is kept on only while the
    // activity is in front.
    if (mWakeLock != null) {
      mWakeLock.release();
      mWakeLock = null;
    }
    mMapManager.onPause();
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    mMapManager.onSaveInstanceState(outState);
  }

  @OnClick({
      R.id.btn_feedback, R.id.btn_setting, R.id.mode_layout, R.id.btn_zoom, R.id.hide_small_map,
      R.id.show_small_map, R.id.btn_bug
  }) public void onClick(View view) {
    // One handler serves several bound buttons; onMenuShow also calls it with the hide and show
    // map buttons.
    switch (view.getId()) {
      case R.id.btn_feedback:
        FeedbackSelectDialog dialog = new FeedbackSelectDialog(MainActivity.this);
        dialog.show();
        break;
      case R.id.btn_setting:
        Intent intent = new Intent(this, SettingActivity.class);
        startActivity(intent);
        OpenViewEvent.log("setting");
        break;
      case R.id.btn_bug:
        startBuy("click_buy_Button");
        break;
      case R.id.btn_zoom:
        // The zoom cycles 1, 2, 4, then back to 1. The scale on each axis is 1.414, then 2, then
        // 1, the square root of each zoom.
        if (mZoomScale == 1) {
          mFPVWidget.setScaleX((float) Math.sqrt(2));
          mFPVWidget.setScaleY((float) Math.sqrt(2));
          mZoomScale = 2;
          mZoomBtn.setText("2X");
        } else if (mZoomScale == 2) {
          mFPVWidget.setScaleX((float) 2);
          mFPVWidget.setScaleY((float) 2);
          mZoomScale = 4;
          mZoomBtn.setText("4X");
        } else if (mZoomScale == 4) {
          // reset
          mFPVWidget.setScaleX(1);
          mFPVWidget.setScaleY(1);
          mZoomScale = 1;
          mZoomBtn.setText("1X");
        }
        break;
      // In the camera view the map inset is mBigContainer; in the map view the inset is
      // mPreviewContainer. Hiding the inset shows the "show" button, and showing it does the
      // reverse.
      case R.id.hide_small_map:
        if (mModeManager.getViewMode() == ModeManager.ViewMode.CAMERA) {
          mBigContainer.setVisibility(View.GONE);
        } else {
          mPreviewContainer.setVisibility(View.GONE);
        }
        mShowSmallBtn.setVisibility(View.VISIBLE);
        mHideSmallMapBtn.setVisibility(View.GONE);
        mPreviewMask.setVisibility(View.GONE);
        break;
      case R.id.show_small_map:
        if (mModeManager.getViewMode() == ModeManager.ViewMode.CAMERA) {
          mBigContainer.setVisibility(View.VISIBLE);
        } else {
          mPreviewContainer.setVisibility(View.VISIBLE);
        }
        mHideSmallMapBtn.setVisibility(View.VISIBLE);
        mShowSmallBtn.setVisibility(View.INVISIBLE);
        mPreviewMask.setVisibility(View.VISIBLE);
        break;
      // A second tap while the popup is showing only closes it; otherwise a new popup is built on
      // each tap.
      case R.id.mode_layout:
        //切换模式
        if (mSwitchPopupWindow != null && mSwitchPopupWindow.isShowing()) {
          mSwitchPopupWindow.dismiss();
          return;
        }
        // Seven modes are listed. The list position is passed both to RainbowMode.find and to
        // itemLists.get, so the order here and the order in RainbowMode must agree.
        final View contentView = View.inflate(this, R.layout.popupwindow_mode_selete, null);
        contentView.setFocusable(true);
        String[] modeTitleList = this.getResources().getStringArray(R.array.rainbow_mode);
        final List<ModeItem> itemLists = new LinkedList<ModeItem>();
        itemLists.add(new ModeItem(modeTitleList[0], R.mipmap.ic_waypoint));
        itemLists.add(new ModeItem(modeTitleList[1], R.mipmap.ic_hotpoint));
        itemLists.add(new ModeItem(modeTitleList[2], R.mipmap.ic_time_lapse));
        itemLists.add(new ModeItem(modeTitleList[3], R.mipmap.ic_fpv));
        itemLists.add(new ModeItem(modeTitleList[4], R.mipmap.ic_follow_me));
        itemLists.add(new ModeItem(modeTitleList[5], R.mipmap.ic_panorama));
        itemLists.add(new ModeItem(modeTitleList[6], R.mipmap.ic_track));
        ListView list = (ListView) contentView.findViewById(R.id.list);
        ModeAdapter adapter = new ModeAdapter(MainActivity.this, itemLists);
        adapter.setSelectedItem(mCurrentModeIndex);
        list.setAdapter(adapter);
        // The popup takes no focus and ignores outside touches, so it stays until an item or the
        // mode button is tapped.
        mSwitchPopupWindow = new PopupWindow(contentView,
            getResources().getDimensionPixelSize(R.dimen.popupwindow_mode_width),
            ViewGroup.LayoutParams.WRAP_CONTENT, false);
        mSwitchPopupWindow.setOutsideTouchable(false);
        mSwitchPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Shown next to the mode button, at its right edge and top.
        mSwitchPopupWindow.showAtLocation(contentView, Gravity.NO_GRAVITY, view.getRight(),
            view.getTop());
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override public void onItemClick(AdapterView<?> parent, View view, final int position,
              long id) {
            mSwitchPopupWindow.dismiss();
            // The popup is already closed; a running mission blocks the switch, leaving the
            // current mode and labels unchanged.
            if (mModeManager.isMissionRunning()) {
              Toast.makeText(getApplicationContext(),
                  MainActivity.this.getResources().getString(R.string.mission_executing),
                  Toast.LENGTH_SHORT).show();
              return;
            }
            // Logs the switch as "old->new" using the RainbowMode names.
            Map<String, Object> plLog = new HashMap<>();
            plLog.put("Switch path",
                mModeManager.getCurrentMode().getMode().name() + "->" + RainbowMode.find(position).name());
            EventUtil.INSTANCE.logAtEvent("Switch mode", plLog);
            // Switches to the mode whose RainbowMode matches the chosen position, then makes this
            // activity the host of the new current mode.
            for (BaseMode mode : mModeManager.modes) {
              if (mode.getMode() == RainbowMode.find(position)) mModeManager.switchMode(mode);
            }
            mModeManager.getCurrentMode().setModeHost(MainActivity.this);
            mModeIcon.setImageResource(itemLists.get(position).getIcon());
            String modeName = itemLists.get(position).getModeName();

            // Only these exact titles are shortened; any other title is shown as is. "WAY POINT"
            // also opens the waypoint wizard.
            if (modeName.equals("WAY POINT")) {
              WizardManager.getInstance().showWizardWaypoint(MainActivity.this);
              modeName = "WP";
            } else if (modeName.equals("HYPER LAPSE")) {
              modeName = "HL";
            } else if (modeName.equals("FOLLOW ME")) {
              modeName = "FM";
            } else if (modeName.equals("PANORAMA")) {
              modeName = "PANO";
            }

            // A label of 4 or 5 characters gets 12 sp, any other length 14 sp. "PANO" gets 12 and
            // "WP" gets 14.
            if (modeName.length() > 3 && modeName.length() <= 5) {
              mModeName.setTextSize(12);
            } else {
              mModeName.setTextSize(14);
            }
            mModeName.setText(modeName);
            mCurrentModeIndex = position;
            OpenViewEvent.log(modeName);
            updateButtonStatus();
          }
        });
        OpenViewEvent.log("mode");
        break;
    }
  }

  private void showToast(final String toastMsg) {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        Toast.makeText(getApplicationContext(), toastMsg, Toast.LENGTH_LONG).show();
      }
    });
  }

  @Override public void onBackPressed() {
    // During a mission the back key exits only on a second press within 2000 ms; the first press
    // shows a warning and records its time.
    if (mModeManager.isMissionRunning()) {
      long secondTime = System.currentTimeMillis();
      if (secondTime - mFirstTime > 2000) { //如果两次按键时间间隔大于2秒，则不退出
        Toast.makeText(this, R.string.return_exit, Toast.LENGTH_LONG).show();
        mFirstTime = secondTime;//更新firstTime
      } else { //两次按键小于2秒时，退出应用
        super.onBackPressed();
      }
    } else if (!FlyUtil.INSTANCE.hasFly()
        && (System.currentTimeMillis() - SharedPreUtil.getLong("show_feedback_time", 0)
        > 604800000L) && !mIsFeedbackDialogShow) {
      // Shown when FlyUtil reports no flight yet, more than 7 days (604800000 ms) have passed
      // since the last survey, and none has been shown on this screen. Connected users get the
      // no-fly survey, the others the no-connect survey.
      SurveyDialog surveyDialog = new SurveyDialog(this);
      if (!mIsConnected) {
        String title = getString(R.string.no_connect_title);
        surveyDialog.show(title, R.array.no_connect_array, (integer) -> {
          FeedbackEvent.Companion.logConnect(integer);
          return null;
        });
        mIsFeedbackDialogShow = true;
      } else {
        String title = getString(R.string.no_fly_title);
        surveyDialog.show(title, R.array.no_fly_array, (integer) -> {
          FeedbackEvent.Companion.logFly(integer);
          return null;
        });
        mIsFeedbackDialogShow = true;
      }
      // The survey time is stored in either case, so the next survey waits another 7 days.
      SharedPreUtil.saveLong("show_feedback_time", System.currentTimeMillis());
    } else if (!mIsFeedbackDialogShow && !SharedPreUtil.getBoolean("has_rate", false)
        && (System.currentTimeMillis() - SharedPreUtil.getLong("show_rate_dialog_time", 0)
        > 432000000L)) {
      // The rate dialog needs no survey on this screen, no stored "has_rate" flag and more than 5
      // days (432000000 ms) since it was last shown. Like the survey, it consumes the back press.
      RateDialog rateDialog = new RateDialog(this);
      rateDialog.show();
      SharedPreUtil.saveLong("show_rate_dialog_time", System.currentTimeMillis());
    } else {
      super.onBackPressed();
    }
  }

  @Override public void onAircraftConnect() {
    mConnectState = true;
    mIsConnected = true;
    mConnectionStatus.setImageResource(R.drawable.ic_status_connected);
    String aircraftName = DataReceiver.getInstance().getAircraftName();
    // The connect event is logged only when DataReceiver has a non-empty aircraft name.
    if (!TextUtils.isEmpty(aircraftName)) {
      ConnectEvent.logConnect(aircraftName);
    }
  }

  private void checkCompass() {
    Aircraft aircraft = RainbowApp.getAircraftInstance();
    // Acts only when a connected aircraft with a flight controller reports a compass error.
    if (aircraft != null && aircraft.isConnected() && aircraft.getFlightController() != null
        && aircraft.getFlightController().getCompass().hasError()) {
      MiniLoginDialog loginDialog = new MiniLoginDialog(this);
      // The callback given to the dialog starts compass calibration; the calibration result is not
      // acted on. Returning null satisfies the Kotlin Function0 returning Unit.
      loginDialog.setLoginCallback(new Function0<Unit>() {
        @Override public Unit invoke() {
          aircraft.getFlightController().getCompass().startCalibration(new CommonCallbacks.CompletionCallback() {
            @Override public void onResult(DJIError djiError) {

            }
          });
          return null;
        }
      });
      loginDialog.setDesc(R.string.compass_calibrate_content);
      loginDialog.setOkButtonTextId(R.string.compass_calibrate_ok);
      loginDialog.show();
    }
  }

  @Override public void onAircraftDisconnect() {
    mConnectionStatus.setImageResource(R.drawable.ic_status_not_connected);
    // resetStateBar clears mConnectState and posts the N/A values to the status bar.
    resetStateBar();
    mConnectState = false;
    ConnectEvent.logDisconnect(DataReceiver.getInstance().getAircraftName());
  }

  @Override public void onUpdateFlightControllerState(FlightControllerState state) {
    // While flying, the home marker is drawn, the home-to-aircraft line is drawn except in
    // HOT_POINT mode, and a record point is saved once the interval has passed. On the ground the
    // marker and line are removed and the record is stopped.
    if (state.isFlying()) {
      LocationCoordinate2D homeLocation = state.getHomeLocation();
      RainbowLatLng aircraft =
          new RainbowLatLng(state.getAircraftLocation().getLatitude(), state.getAircraftLocation().getLongitude());
      addHomeMarker(homeLocation);
      if (mModeManager.getCurrentMode().getMode() != RainbowMode.HOT_POINT) {
        drawHomeAndAircraftLine(homeLocation, aircraft);
      }

      // Throttles record points to one per saveInterval, measured from the last save.
      if (System.currentTimeMillis() - mSaveFlyRecordTime > saveInterval) {
        saveFlyRecord(state);
      }
    } else {
      hideHomeMarker();
      stopFlyRecord();
    }
    // Positions with a zero latitude or longitude are not stored as the last aircraft GPS.
    if (state.getAircraftLocation().getLatitude() != 0 && state.getAircraftLocation().getLongitude()
        != 0) {
      mLastAircraftGPS.setLatitude(state.getAircraftLocation().getLatitude());
      mLastAircraftGPS.setLongitude(state.getAircraftLocation().getLongitude());
      SharedPreUtil.saveString("latest_aircraft_gps",
          GPSUtil.location2String(mLastAircraftGPS));
    }
    mAircraftSpeecher.updateAircraftState(state);
    // The current mode gets a position snapshot and whether the camera view is active. The compass
    // view updates in the same guarded block.
    if (mModeManager.getCurrentMode() != null) {
      mModeManager.getCurrentMode().onPositionUpdate(FlightControllerHelper.INSTANCE.toStateSnapshot(state),
          mModeManager.getViewMode() == ModeManager.ViewMode.CAMERA);
      mCompassView.updateInfo(state);
    }
  }

  /**
   * Places the home marker under the "home_marker" key; hideHomeMarker removes the same key. A
   * null home location is skipped.
   */
  private void addHomeMarker(LocationCoordinate2D homeLocation) {
    if (homeLocation == null) {
      return;
    }
    RainbowLatLng home = new RainbowLatLng(homeLocation.getLatitude(), homeLocation.getLongitude());
    mMapManager.addMarker("home_marker", new GeoPoint(home.getLatitude(), home.getLongitude()),
        mBitmapProvider.obtainWayPointMarkerIcon("H", MainActivity.this, "home_point_drawable"), 0);
  }

  /**
   * Removes both the marker and the home-to-aircraft line, using the keys that addHomeMarker and
   * drawHomeAndAircraftLine add.
   */
  private void hideHomeMarker() {
    mMapManager.removeMarker("home_marker");
    mMapManager.removeLine("home_aircraft");
  }

  private void drawHomeAndAircraftLine(LocationCoordinate2D homeLocation,
      RainbowLatLng aircraftLatLng) {
    if (homeLocation == null || aircraftLatLng == null) {
      return;
    }
    RainbowLatLng home = new RainbowLatLng(homeLocation.getLatitude(), homeLocation.getLongitude());
    // The old line is removed and mHomeLineList is cleared before refilling, so each call draws
    // exactly two points: home, then aircraft.
    mMapManager.removeLine("home_aircraft");
    mHomeLineList.clear();
    // Both points are converted with GPSUtil.getLatLng2Amap before they become map GeoPoints.
    for (RainbowLatLng point : new RainbowLatLng[] {home, aircraftLatLng}) {
      RainbowLatLng converted = GPSUtil.getLatLng2Amap(getApplicationContext(), point, "CoordinateConverter.CoordType.GPS");
      mHomeLineList.add(new GeoPoint(converted.getLatitude(), converted.getLongitude()));
    }
    mMapManager.addLine("home_aircraft", mHomeLineList);
  }

  private void saveFlyRecord(FlightControllerState state) {
    // The time is stamped before the point is built, so the next save is measured from this call.
    mSaveFlyRecordTime = System.currentTimeMillis();
    FlyRecord.Position position = new FlyRecord.Position();
    position.setLatitude(state.getAircraftLocation().getLatitude());
    position.setLongitude(state.getAircraftLocation().getLongitude());
    position.setAltitude(state.getAircraftLocation().getAltitude());
    position.setHomeLatitude(state.getHomeLocation().getLatitude());
    position.setHomeLongitude(state.getHomeLocation().getLongitude());
    position.setTime(state.getFlightTimeInSeconds());
    position.setYaw((float) state.getAttitude().yaw);
    float vsX = state.getVelocityX();
    float vsY = state.getVelocityY();
    float vsZ = state.getVelocityZ();
    // Vertical speed is stored as an absolute value, and NaN becomes 0; for example a velocity of
    // -2 is stored as 2.
    if (Float.isNaN(vsZ)) {
      position.setVs(0);
    } else if (vsZ >= 0) {
      position.setVs(vsZ);
    } else {
      position.setVs(-vsZ);
    }
    // Horizontal speed is the magnitude of the X and Y velocities; for example 3 and 4 give 5. A
    // NaN in either gives 0.
    if (Float.isNaN(vsX) || Float.isNaN(vsY)) {
      position.setHs(0);
    } else {
      position.setHs((float) Math.sqrt(vsX * vsX + vsY * vsY));
    }
    mFlyRecordManager.saveFlyRecord(position);
  }

  private void stopFlyRecord() {
    mFlyRecordManager.stopRecord();
    // Resetting the timestamp lets the first flying update of the next flight save at once.
    mSaveFlyRecordTime = 0;
  }

  @Override public void onUpdateController(BatteryState state) {
    // Controller battery updates are ignored while disconnected.
    if (!mConnectState) return;
    if (state != null) {
      // 1 to 15 percent shows red text with the low icon. 0 and anything above 15 show white text,
      // with the full icon from 70 up and the middle icon below 70. For example 10 is red, 50 is
      // white with the middle icon.
      if (state.getRemainingChargeInPercent() != 0 && 15 >= state.getRemainingChargeInPercent()) {
        mHandHeldBattery.setTextColor(Color.RED);
        mHandHeldBattery.setText(state.getRemainingChargeInPercent() + "%");
        mHandHeldBatteryImage.setImageResource(R.drawable.ic_hand_held_03);
      } else {
        mHandHeldBattery.setTextColor(Color.WHITE);
        mHandHeldBattery.setText(state.getRemainingChargeInPercent() + "%");
        if (state.getRemainingChargeInPercent() >= 70) {
          mHandHeldBatteryImage.setImageResource(R.drawable.ic_hand_held_01);
        } else {
          mHandHeldBatteryImage.setImageResource(R.drawable.ic_hand_held_02);
        }
      }
      if (mAircraftSpeecher != null) {
        mAircraftSpeecher.updateRCBattery(state.getRemainingChargeInPercent());
      }
    }
  }

  @Override public void onUpdateSignalQuality(int signalQuality) {
    if (!mConnectState) return;

    int imageRes = R.drawable.ic_rc_signal_00;

    // Signal bands: below 20, 20 to 44, 45 to 69, 70 to 89, and 90 or above; for example 50 picks
    // icon 03. The initial icon 00 is always replaced.
    if (signalQuality < 20) {
      imageRes = R.drawable.ic_rc_signal_01;
    } else if (signalQuality < 45) {
      imageRes = R.drawable.ic_rc_signal_02;
    } else if (signalQuality < 70) {
      imageRes = R.drawable.ic_rc_signal_03;
    } else if (signalQuality < 90) {
      imageRes = R.drawable.ic_rc_signal_04;
    } else {
      imageRes = R.drawable.ic_rc_signal_05;
    }

    mRCImage.setImageResource(imageRes);
  }

  @Override public void onUpdateAircraftBatteryState(dji.common.battery.BatteryState state) {
    if (state == null) {
      Log.e(TAG, "The battery is empty!");
      return;
    }
    // A null state is logged before this check; otherwise aircraft battery updates are dropped
    // while disconnected.
    if (!mConnectState) return;
    // Uses the same bands as the controller battery: 1 to 15 red, 70 and up the full icon,
    // anything else the middle icon.
    if (state.getChargeRemainingInPercent() != 0 && 15 >= state.getChargeRemainingInPercent()) {
      mAircraftBattery.setTextColor(Color.RED);
      mAircraftBattery.setText(state.getChargeRemainingInPercent() + "%");
      mAircraftBatteryImage.setImageResource(R.drawable.ic_aircraft_battery_03);
    } else {
      mAircraftBattery.setTextColor(Color.WHITE);
      mAircraftBattery.setText(state.getChargeRemainingInPercent() + "%");
      if (state.getChargeRemainingInPercent() >= 70) {
        mAircraftBatteryImage.setImageResource(R.drawable.ic_aircraft_battery_01);
      } else {
        mAircraftBatteryImage.setImageResource(R.drawable.ic_aircraft_battery_02);
      }
    }
    // The reported voltage is divided by 1000; for example 15400 is shown as 15.4.
    float voltage = state.getVoltage() / 1000f;
    mVoltage.setText("" + voltage);
    if (mAircraftSpeecher != null) {
      mAircraftSpeecher.updateBattery(state.getChargeRemainingInPercent());
    }
  }

  @Override public void onUpdateGPSCount(int count) {
    if (!mConnectState) return;
    mGpsCount.setText(String.valueOf(count));
    int imageRes = R.drawable.ic_uplink_00;
    // Satellite bands: below 4, 4 to 7, 8 to 11, 12 to 14, and 15 or more; for example 9 picks
    // icon 03. The count text is shown as is.
    if (count < 4) {
      imageRes = R.drawable.ic_uplink_01;
    } else if (count < 8) {
      imageRes = R.drawable.ic_uplink_02;
    } else if (count < 12) {
      imageRes = R.drawable.ic_uplink_03;
    } else if (count < 15) {
      imageRes = R.drawable.ic_uplink_04;
    } else {
      imageRes = R.drawable.ic_uplink_05;
    }
    mGPSImage.setImageResource(imageRes);
  }

  @Override public void onUpdateGimbalState(GimbalState state) {
    if (mModeManager.getCurrentMode() != null) {
      mModeManager.getCurrentMode().onGimbalUpdate(GimbalHelper.instance.toGimbalState(state));
    }
    // The gimbal view shows only the pitch angle in degrees.
    mGimbalView.setGimbal(state.getAttitudeInDegrees().getPitch());
  }

  /**
   * A null storage state leaves the last known SD state and widget unchanged.
   */
  @Override public void onUpdateStorageState(StorageState state) {
    if (state != null) {
      mIsSDCardInserted = state.isInserted();
      updateCameraCaptureWidget();
    }
  }

  /**
   * Reapplies the zoom scale after one second, stores the camera mode and refreshes the shutter
   * widgets with it.
   */
  @Override public void onUpdateCameraState(SystemState state) {
    updateCameraZoom();
    mCameraMode = (state.getMode());
    updateCameraCaptureWidget();
  }

  /**
   * With the zoom preference on and zoom above 1, the FPV scale is applied again one second later;
   * at zoom 4 this gives 2 on each axis.
   */
  private void updateCameraZoom() {
    if (SharedPreUtil.getBoolean("show_camera_zoom",false)) {
      if (mHandler != null) {
        mHandler.postDelayed(new Runnable() {
          @Override public void run() {
            if (mZoomScale != 1) {
              mFPVWidget.setScaleX((float) Math.sqrt(mZoomScale));
              mFPVWidget.setScaleY((float) Math.sqrt(mZoomScale));
            }
          }
        }, 1000);
      }
    }
  }

  private void updateCameraCaptureWidget() {
    // The phone shutter is used when no card is reported and RainbowApp.isMaivcAir2() is false, or
    // whenever "shot_on_phone" is set; otherwise the SDK capture widget is shown.
    if ((!mIsSDCardInserted && !RainbowApp.isMaivcAir2()) || SharedPreUtil.getBoolean("shot_on_phone",false)) {
      mNoSdcardLayout.setVisibility(View.VISIBLE);
      mNoSdcardShootImage.setOnClickListener(mShootClickListener);
      if (mCameraMode == SettingsDefinitions.CameraMode.SHOOT_PHOTO) {
        mNoSdcardShootImage.setBackgroundResource(R.mipmap.ic_fpv_camera_bg);
        mNoSdcardShootImage.setImageResource(R.mipmap.ic_fpv_camera);
      } else if (mCameraMode == SettingsDefinitions.CameraMode.RECORD_VIDEO) {
        mNoSdcardShootImage.setBackgroundResource(R.mipmap.ic_fpv_camera_record_bg);
        mNoSdcardShootImage.setImageResource(R.mipmap.ic_fpv_camera_record);
      }
      // mCapture's position is read before it is hidden, and the phone shutter is placed 5 dp to
      // its right at the same height.
      int[] location = new int[2];
      mCapture.getLocationInWindow(location);
      setLayout(mNoSdcardLayout, location[0] + DensityUtil.dp2px(this, 5),
          location[1]);
      mCapture.setVisibility(View.GONE);
    } else {
      mNoSdcardLayout.setVisibility(View.GONE);
      mCapture.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Keeps the view's width and height and sets its left and top margins to x and y, with right and
   * bottom set to x and y plus the stored width and height.
   */
  public void setLayout(View view, int x, int y) {
    ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
    margin.setMargins(x, y, x + margin.width, y + margin.height);
    // The new params are RelativeLayout params built from the margins.
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
    view.setLayoutParams(layoutParams);
  }

  @OnClick(R.id.preview_view_container) public void onPreviewViewClick(View view) {
    // The view cannot change while phone recording runs. startRecordVideoNoSDCard calls this with
    // a null view before it sets isRecording.
    if (isRecording) {
      Toast.makeText(this, getResources().getString(R.string.record_video_can_not_witch),
          Toast.LENGTH_SHORT).show();
      return;
    }
    mModeManager.switchViewMode();
    mFPVWidget.updateViewLp();
    updateButtonStatus();
  }

  /**
   * Broadcasts "dji_sdk_connection_change" and refreshes the person location; notifyStatusChange
   * runs it once, 500 ms after its last call.
   */
  private Runnable mUpdateRunnable = new Runnable() {

    @Override public void run() {
      Intent intent = new Intent("dji_sdk_connection_change");
      sendBroadcast(intent);
      mMapManager.updatePersonLocation(false);
    }
  };
  /**
   * The overlay gets the FPV widget's new width and height on each layout change.
   */
  private View.OnLayoutChangeListener mFpvWidgetLayoutChangeListener =
      new View.OnLayoutChangeListener() {
        @Override public void onLayoutChange(View view, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
          if (mFPVOverlayWidget != null) {
            mFPVOverlayWidget.updateViewLp(right - (left), bottom - (top));
          }
        }
      };

  /**
   * The camera view hides the buy, feedback, mode and setting buttons, shows both camera control
   * groups and closes any open mode popup; the map view does the reverse.
   */
  private void updateButtonStatus() {
    if (mModeManager.getViewMode() == ModeManager.ViewMode.CAMERA) {
      mBuyButton.setVisibility(View.GONE);
      mFeedbackButton.setVisibility(View.GONE);
      mModeLayout.setVisibility(View.GONE);
      mSettingButton.setVisibility(View.GONE);
      mCamera.setVisibility(View.VISIBLE);
       mCamera2.setVisibility(View.VISIBLE);
      if(mSwitchPopupWindow != null && mSwitchPopupWindow.isShowing()){
        mSwitchPopupWindow.dismiss();
      }
    } else {
      mBuyButton.setVisibility(View.VISIBLE);
      mFeedbackButton.setVisibility(View.VISIBLE);
      mModeLayout.setVisibility(View.VISIBLE);
      mSettingButton.setVisibility(View.VISIBLE);
      mCamera.setVisibility(View.GONE);
      mCamera2.setVisibility(View.GONE);
    }
  }

  @Override public void onLowMemory() {
    super.onLowMemory();
    mMapManager.onLowMemory();
  }

  /**
   * Handles named actions sent by other views. An empty action returns false, and only an allowed
   * "start_fly" returns true.
   */
  @Override public boolean onAction(Intent data, View view, Object obj) {
    String action = data.getAction();
    if (TextUtils.isEmpty(action)) {
      return false;
    }

    switch (action) {
      case "map_plain":
        if (mMapManager != null) mMapManager.setMapStyle(MapStyle.STREETS);
        break;
      case "map_satellite":
        if (mMapManager != null) mMapManager.setMapStyle(MapStyle.SATELLITE);
        break;
      case "map_hybrid":
        if (mMapManager != null) mMapManager.setMapStyle(MapStyle.SATELLITE_STREETS);
        break;
      // A closed location service prompts the user, but the person location is refreshed either
      // way.
      case "goto_person_location":
        if (!GPSUtil.checkGPSIsOpen(this)) {
          showOpenLocationDialog();
        }
        mMapManager.updatePersonLocation(false);
        break;
      case "subscription":
        startBuy("start_fly");
        InAppBuyEvent.Companion.log("start_fly");
        break;
      // Flight is refused, and the subscription screen opens, only when FlyUtil.hasFly() is true
      // and the stored "has_sub_rainbow" flag is false.
      case "start_fly":
        if (FlyUtil.INSTANCE.hasFly() &&
             !SharedPreUtil.getBoolean("has_sub_rainbow",false)) {
          Intent intent = new Intent(this, SubscriptionActivity.class);
          startActivity(intent);
          InAppBuyEvent.Companion.log("start_fly");
          return false;
        }
        return true;
      default:
        break;
    }
    return false;
  }


  private void showOpenLocationDialog() {
    // The dialog is built and shown on first use; later calls show it again only if it is not
    // already on screen. Only the positive button opens the location settings.
    if (mLocationDialog == null) {
      mLocationDialog = new MaterialDialog.Builder(this).title(R.string.open_location_dialog_title)
          .content(R.string.open_location_dialog_content)
          .negativeText(getResources().getString(R.string.cancel))
          .positiveText(getResources().getString(R.string.ok))
          .onAny(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
              switch (which) {
                case POSITIVE:
                  Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                  MainActivity.this.startActivity(intent);
                  break;
                default:
                  break;
              }
            }
          })
          .build();
      mLocationDialog.show();
    } else {
      if (!mLocationDialog.isShowing()) {
        mLocationDialog.show();
      }
    }
  }

  @Override public Activity getActivity() {
    return this;
  }

  /**
   * A purchase error leaves the buy button visible, posted to the main thread.
   */
  public void onError(String error) {
    Log.d(TAG, error);
    if (mHandler == null) return;
    mHandler.post(() -> {
      mBuyButton.setVisibility(View.VISIBLE);
    });
  }

  /**
   * The buy button is hidden when a purchase exists and shown otherwise, through the main-thread
   * handler.
   */
  public void isPurchases(boolean hasPurchases) {
    if (mHandler != null) {
      mHandler.post(() -> {
        if (hasPurchases) {
          mBuyButton.setVisibility(View.GONE);
          InAppBuyEvent.Companion.logSuccess("query");
        } else {
          mBuyButton.setVisibility(View.VISIBLE);
        }
      });
    }
    // With no purchase and FlyUtil.hasFly() true, the subscription screen is opened directly.
    if (!hasPurchases && (FlyUtil.INSTANCE.hasFly())) {
      startBuy("query_purchase");
    }
  }

  @Override public void showProducts(List products) {

  }

  public void onSkuDetailsResponse() {

  }

  private void startBuy(String source) {
    Intent intent = new Intent(this, SubscriptionActivity.class);
    startActivity(intent);
  }

  /**
   * The stored subscription flag is updated before the buy button, both from whether the result
   * contains "VIPUser".
   */
  @Override public void showOwnedPurchases(OwnedPurchasesResult result) {
    updateProductStatus(result);
    isPurchases(PurchaseUtils.containsProduct(result, "VIPUser"));
  }

  /**
   * Stores "has_sub_rainbow" from the owned purchases; onAction reads it to allow or block
   * "start_fly".
   */
  public void updateProductStatus(OwnedPurchasesResult result) {
            Log.e(TAG,""+result);
         if (PurchaseUtils.containsProduct(result, "VIPUser")) {
             //已经是会员
             SharedPreUtil.saveBoolean("has_sub_rainbow",true);
             Log.e(TAG, "buy success user...");
         } else {
             SharedPreUtil.saveBoolean("has_sub_rainbow",false);
             Log.e(TAG, "no buy user...");
         }
  }
}
