/*
 * Connects MainActivity's layout to its fields. The constructor finds each required view by id,
 * assigns it to the matching activity field, and installs debounced click listeners on eight
 * views. Seven of these send clicks to onClick and the preview mask sends them to
 * onPreviewViewClick. The clickable views are also kept in this object's own fields, so that
 * unbind can remove their listeners after nulling every activity field. unbind may run only once,
 * because a second call throws.
 */
package mobi.selrorex.drone.ui.home;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dji.ux.panel.CameraSettingAdvancedPanel;
import dji.ux.widget.controls.CameraCaptureWidget;
import dji.ux.widget.controls.CameraControlsWidget;

import mobi.selrorex.drone.R;
import mobi.selrorex.drone.ui.home.view.CompassView;
import mobi.selrorex.drone.ui.home.view.CustomFPVOverlayWidget;
import mobi.selrorex.drone.ui.home.view.CustomFPVWidget;
import mobi.selrorex.drone.ui.home.view.GimbalView;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;
    /**
     * References to every view that gets a click listener. They are set in the constructor and
     * kept only so unbind can clear those listeners.
     */
    private View modeLayoutView;
    private View showSmallMapView;
    private View hideSmallMapView;
    private View buyButtonView;
    private View feedbackButtonView;
    private View settingButtonView;
    private View zoomBtnView;
    private View previewMaskView;


    /**
     * Uses the window's decor view as the search root, so the activity's content view must already
     * be set. Otherwise the first required lookup throws.
     */
    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;
        // Each findRequiredViewAsType throws if the id is absent from source or the view is not of
        // the given class. The quoted string names the field in that error message.
        target.mCapture = Utils.findRequiredViewAsType(source, R.id.widget_camera_capture, "field 'mCapture'", CameraCaptureWidget.class);
        target.mTimePhoto = Utils.findRequiredViewAsType(source, R.id.time_photo, "field 'mTimePhoto'", TextView.class);
        target.mAircraftBattery = Utils.findRequiredViewAsType(source, R.id.tv_aircraft_battery, "field 'mAircraftBattery'", TextView.class);
        target.mAircraftBatteryImage = Utils.findRequiredViewAsType(source, R.id.iv_aircraft_battery, "field 'mAircraftBatteryImage'", ImageView.class);
        target.mHandHeldBattery = Utils.findRequiredViewAsType(source, R.id.tv_handheld_battery, "field 'mHandHeldBattery'", TextView.class);
        target.mHandHeldBatteryImage = Utils.findRequiredViewAsType(source, R.id.iv_handheld_battery, "field 'mHandHeldBatteryImage'", ImageView.class);
        target.mConnectionStatus = Utils.findRequiredViewAsType(source, R.id.tv_connection_status, "field 'mConnectionStatus'", ImageView.class);
        target.mGpsCount = Utils.findRequiredViewAsType(source, R.id.tv_getGpsCount, "field 'mGpsCount'", TextView.class);
        // The id CameraCapturePanel is bound here as CameraControlsWidget, while
        // ModeManager_ViewBinding binds it as RainbowCameraControlsWidget. If both bind the same
        // view, that view must be an instance of both classes.
        target.mControlsWidget = Utils.findRequiredViewAsType(source, R.id.CameraCapturePanel, "field 'mControlsWidget'", CameraControlsWidget.class);
        // A view that is both a field and a click target is fetched once untyped, then cast with
        // castView. This way the field and the listener refer to the same instance.
        View modeLayout = Utils.findRequiredView(source, R.id.mode_layout, "field 'mModeLayout' and method 'onClick'");
        target.mModeLayout = Utils.castView(modeLayout, R.id.mode_layout, "field 'mModeLayout'", LinearLayout.class);
        modeLayoutView = modeLayout;
        // DebouncingOnClickListener filters out repeated clicks that arrive in quick succession
        // before calling doClick, so a rapid double tap does not trigger the action twice.
        modeLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // Every plain button shares this one onClick, which receives the clicked view and
                // so can tell the sources apart.
                target.onClick(clicked);
            }
        });
        target.mModeIcon = Utils.findRequiredViewAsType(source, R.id.mode_icon, "field 'mModeIcon'", ImageView.class);
        target.mModeName = Utils.findRequiredViewAsType(source, R.id.mode_name, "field 'mModeName'", TextView.class);
        // big_view_container and preview_view_container are also looked up by
        // ModeManager_ViewBinding, under the field names bigViewContainer and
        // previewViewContainer.
        target.mBigContainer = Utils.findRequiredViewAsType(source, R.id.big_view_container, "field 'mBigContainer'", RelativeLayout.class);
        target.mPreviewContainer = Utils.findRequiredViewAsType(source, R.id.preview_view_container, "field 'mPreviewContainer'", RelativeLayout.class);
        View showSmallMap = Utils.findRequiredView(source, R.id.show_small_map, "field 'mShowSmallBtn' and method 'onClick'");
        target.mShowSmallBtn = Utils.castView(showSmallMap, R.id.show_small_map, "field 'mShowSmallBtn'", Button.class);
        showSmallMapView = showSmallMap;
        showSmallMap.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The layout id btn_bug feeds the mBuyButton field. Renaming either side needs the other
        // changed to match.
        View buyButton = Utils.findRequiredView(source, R.id.btn_bug, "field 'mBuyButton' and method 'onClick'");
        target.mBuyButton = Utils.castView(buyButton, R.id.btn_bug, "field 'mBuyButton'", ImageButton.class);
        buyButtonView = buyButton;
        buyButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        View hideSmallMap = Utils.findRequiredView(source, R.id.hide_small_map, "field 'mHideSmallMapBtn' and method 'onClick'");
        // Stored as the plain View that was returned, with no castView type check, unlike the
        // buttons around it.
        target.mHideSmallMapBtn = hideSmallMap;
        hideSmallMapView = hideSmallMap;
        hideSmallMap.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // CameraAdvancedSetting is expected here as CameraSettingAdvancedPanel, while
        // ModeManager_ViewBinding expects RainbowCameraSettingAdvancedPanel for the same id.
        target.mCameraSettingAdvanced = Utils.findRequiredViewAsType(source, R.id.CameraAdvancedSetting, "field 'mCameraSettingAdvanced'", CameraSettingAdvancedPanel.class);
        target.mCompassView = Utils.findRequiredViewAsType(source, R.id.compass_container, "field 'mCompassView'", CompassView.class);
        target.mVoltage = Utils.findRequiredViewAsType(source, R.id.tv_voltage, "field 'mVoltage'", TextView.class);
        target.mGPSImage = Utils.findRequiredViewAsType(source, R.id.gps_image, "field 'mGPSImage'", ImageView.class);
        target.mRCImage = Utils.findRequiredViewAsType(source, R.id.rc_image, "field 'mRCImage'", ImageView.class);
        View feedbackButton = Utils.findRequiredView(source, R.id.btn_feedback, "field 'mFeedbackButton' and method 'onClick'");
        target.mFeedbackButton = Utils.castView(feedbackButton, R.id.btn_feedback, "field 'mFeedbackButton'", ImageButton.class);
        feedbackButtonView = feedbackButton;
        feedbackButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        View settingButton = Utils.findRequiredView(source, R.id.btn_setting, "field 'mSettingButton' and method 'onClick'");
        target.mSettingButton = Utils.castView(settingButton, R.id.btn_setting, "field 'mSettingButton'", ImageButton.class);
        settingButtonView = settingButton;
        settingButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mCamera = Utils.findRequiredViewAsType(source, R.id.camera, "field 'mCamera'", LinearLayout.class);
        target.mCamera2 = Utils.findRequiredViewAsType(source, R.id.camera2, "field 'mCamera2'", LinearLayout.class);
        target.mGimbalView = Utils.findRequiredViewAsType(source, R.id.gimbal_view, "field 'mGimbalView'", GimbalView.class);
        // The ids fpvwidget and fpv_overlay_widget are bound to the same custom widget classes in
        // ModeManager_ViewBinding.
        target.mFPVWidget = Utils.findRequiredViewAsType(source, R.id.fpvwidget, "field 'mFPVWidget'", CustomFPVWidget.class);
        target.mFPVOverlayWidget = Utils.findRequiredViewAsType(source, R.id.fpv_overlay_widget, "field 'mFPVOverlayWidget'", CustomFPVOverlayWidget.class);
        target.mNoSdcardLayout = Utils.findRequiredViewAsType(source, R.id.no_sdcard_shoot_layout, "field 'mNoSdcardLayout'", LinearLayout.class);
        target.mNoSdcardShootImage = Utils.findRequiredViewAsType(source, R.id.no_sdcard_shoot, "field 'mNoSdcardShootImage'", ImageButton.class);
        target.mCameraVideoTime = Utils.findRequiredViewAsType(source, R.id.video_time, "field 'mCameraVideoTime'", TextView.class);
        // The preview mask is the only click target sent to onPreviewViewClick instead of onClick.
        View previewMask = Utils.findRequiredView(source, R.id.preview_view_container_mask, "field 'mPreviewMask' and method 'onPreviewViewClick'");
        target.mPreviewMask = previewMask;
        previewMaskView = previewMask;
        previewMask.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onPreviewViewClick(clicked);
            }
        });
        // Bound last, so if btn_zoom is missing, the throw comes after every earlier field and
        // listener is already set, leaving the activity partly bound.
        View zoomBtn = Utils.findRequiredView(source, R.id.btn_zoom, "field 'mZoomBtn' and method 'onClick'");
        target.mZoomBtn = Utils.castView(zoomBtn, R.id.btn_zoom, "field 'mZoomBtn'", Button.class);
        zoomBtnView = zoomBtn;
        zoomBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local so this.target can be nulled at once while the old activity is still
        // reachable for clearing its fields.
        MainActivity target = this.target;
        // Guards against a second unbind, since the first call leaves target null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            // Nulling the activity's fields releases its references to the views. Any later use of
            // them then throws NullPointerException.
            target.mCapture = null;
            target.mTimePhoto = null;
            target.mAircraftBattery = null;
            target.mAircraftBatteryImage = null;
            target.mHandHeldBattery = null;
            target.mHandHeldBatteryImage = null;
            target.mConnectionStatus = null;
            target.mGpsCount = null;
            target.mControlsWidget = null;
            target.mModeLayout = null;
            target.mModeIcon = null;
            target.mModeName = null;
            target.mBigContainer = null;
            target.mPreviewContainer = null;
            target.mShowSmallBtn = null;
            target.mBuyButton = null;
            target.mHideSmallMapBtn = null;
            target.mCameraSettingAdvanced = null;
            target.mCompassView = null;
            target.mVoltage = null;
            target.mGPSImage = null;
            target.mRCImage = null;
            target.mFeedbackButton = null;
            target.mSettingButton = null;
            target.mCamera = null;
            target.mCamera2 = null;
            target.mGimbalView = null;
            target.mFPVWidget = null;
            target.mFPVOverlayWidget = null;
            target.mNoSdcardLayout = null;
            target.mNoSdcardShootImage = null;
            target.mCameraVideoTime = null;
            target.mPreviewMask = null;
            target.mZoomBtn = null;
            // Listeners are removed because each anonymous listener captured the activity as
            // target. Views that outlive the binding would otherwise keep the activity reachable.
            modeLayoutView.setOnClickListener(null);
            modeLayoutView = null;
            showSmallMapView.setOnClickListener(null);
            showSmallMapView = null;
            buyButtonView.setOnClickListener(null);
            buyButtonView = null;
            hideSmallMapView.setOnClickListener(null);
            hideSmallMapView = null;
            feedbackButtonView.setOnClickListener(null);
            feedbackButtonView = null;
            settingButtonView.setOnClickListener(null);
            settingButtonView = null;
            previewMaskView.setOnClickListener(null);
            previewMaskView = null;
            zoomBtnView.setOnClickListener(null);
            zoomBtnView = null;
        }
    }
}
