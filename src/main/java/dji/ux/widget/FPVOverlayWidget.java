/*
 * Lays a set of child views (focus and exposure crosshairs, a thermal metering view, a gimbal
 * control point, grid lines and a center point) over a video view and turns touches on it into
 * camera commands. Camera values arrive through the dependent keys: transformValue stores each
 * value and updateWidget then refreshes the matching view. The focus/metering control mode and the
 * size of the visible video area arrive on the UX event bus. A tap is mapped to a point from 0 to
 * 1 and sent as a focus target, a spot metering grid cell or a thermal spot point, while a long
 * press shows a gimbal control point that can be dragged. The current and previous touch points
 * and controlMode are shared by onTouch, the delayed long-press runnable and the asynchronous
 * failure callbacks, which move a crosshair back to the previous point when the camera rejects a
 * target.
 */
package dji.ux.widget;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import dji.common.bus.UXSDKEventBus;
import dji.common.camera.CameraVideoStreamSource;
import dji.common.camera.SettingsDefinitions;
import dji.common.camera.ThermalMeasurementMode;
import dji.common.error.DJIError;
import dji.internal.logics.CommonUtil;
import dji.keysdk.CameraKey;
import dji.keysdk.DJIKey;
import dji.keysdk.KeyManager;
import dji.keysdk.callback.SetCallback;
import dji.thirdparty.rx.android.schedulers.AndroidSchedulers;
import dji.ux.base.FrameLayoutWidget;
import dji.ux.internal.CenterPoint;
import dji.ux.internal.CrossHair;
import dji.ux.internal.Events;
import dji.ux.internal.GimbalControlPoint;
import dji.ux.internal.GridLine;
import dji.ux.internal.ThermalMeteringView;
import dji.ux.model.base.BaseWidgetAppearances;
import dji.ux.utils.CameraUtil;
import dji.ux.utils.KeyIndexUtils;
import dji.ux.utils.ViewUtils;

/**
 * Widget for drawing graphics over the video feed:
 * <ol>
 * <li>Grid overlay</li>
 * <li>Center point in the middle of the video feed</li>
 * <li>Touch focus, spot metering and gimbal control by touch</li>
 * </ol>
 */
public class FPVOverlayWidget extends FrameLayoutWidget implements View.OnTouchListener {

    /**
     * Grid styles with integer codes; find maps a code to its constant and falls back to UNKNOWN,
     * so find(2) gives PARALLEL_DIAGONAL and find(7) gives UNKNOWN.
     */
    public enum GridOverlayType {
        NONE(0),
        PARALLEL(1),
        PARALLEL_DIAGONAL(2),
        UNKNOWN(3);

        /**
         * Filled once from values(), which builds a new array on each call, so repeated lookups
         * reuse one array.
         */
        private static GridOverlayType[] values;
        private int value;

        GridOverlayType(int value) {
            this.value = value;
        }

        private boolean _equals(int value) {
            return this.value == value;
        }

        /**
         * Scans the constants in declaration order and returns the first whose code matches.
         */
        public static GridOverlayType find(int value) {
            final GridOverlayType defaultType = UNKNOWN;
            for (int i = 0; i < GridOverlayType.getValues().length; i++) {
                if (GridOverlayType.getValues()[i]._equals(value)) {
                    return GridOverlayType.getValues()[i];
                }
            }
            return defaultType;
        }

        public static GridOverlayType[] getValues() {
            if (null == values) {
                values = GridOverlayType.values();
            }
            return values;
        }
    }

    /**
     * Center marker styles with integer codes, looked up the same way as the grid types: find(5)
     * gives FRAME_AND_CROSS and any unlisted code such as -1 gives UNKNOWN.
     */
    public enum CenterPointType {
        NONE(0),
        STANDARD(1),
        CROSS(2),
        NARROW_CROSS(3),
        FRAME(4),
        FRAME_AND_CROSS(5),
        SQUARE(6),
        SQUARE_AND_CROSS(7),
        UNKNOWN(8);

        private static CenterPointType[] values;
        private int value;

        CenterPointType(int value) {
            this.value = value;
        }

        private boolean _equals(int value) {
            return this.value == value;
        }

        public static CenterPointType find(int value) {
            final CenterPointType defaultType = UNKNOWN;
            for (int i = 0; i < CenterPointType.getValues().length; i++) {
                if (CenterPointType.getValues()[i]._equals(value)) {
                    return CenterPointType.getValues()[i];
                }
            }
            return defaultType;
        }

        public static CenterPointType[] getValues() {
            if (null == values) {
                values = CenterPointType.values();
            }
            return values;
        }

        public int value() {
            return this.value;
        }
    }

    //region Fields
    private static final int MSG_DELAY_DISMISS = 0;
    /**
     * Milliseconds the exposure crosshair stays up after the last tap or slider change; each new
     * interaction removes the pending dismiss message and posts a new one, so the countdown
     * restarts.
     */
    private static final int TIME_EXPOSURE_VIEW_DISMISS = 2500;
    /**
     * Milliseconds a finger must stay down, after passing the horizontal gap check in ACTION_DOWN,
     * before the gimbal control point appears; ACTION_UP cancels it if it has not fired yet.
     */
    private static final int LONG_PRESS_TIME = 500;
    private DJIKey cameraVideoStreamSourceKey;
    private DJIKey cameraDisPlayModeKey;
    private DJIKey aeLockKey;
    private DJIKey temperatureDataKey;
    private DJIKey meteringModeKey;
    private DJIKey meteringTargetKey;
    private DJIKey targetPointKey;
    private DJIKey thermalMeasurementModeKey;
    private DJIKey mCameraEVKey;
    private DJIKey mCompensationRangeKey;

    //自动检测曝光点支持的索引
    private int[] meterRowIndex = new int[]{0, 1, 2, 3, 4, 5, 6, 7};
    private int[] meterColIndex = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
    /**
     * Defaults match the index arrays above, 12 columns by 8 rows, until the camera reports its own
     * counts.
     */
    private int spotMeteringCol = meterColIndex.length;
    private int spotMeteringRow = meterRowIndex.length;

    //宽高计算参数
    private int viewHeight;
    /**
     * Size of the touched view, captured on each touch event and reused by the async failure
     * callbacks when they move a crosshair.
     */
    private int viewWidth;
    /**
     * Size of the visible video inside the view, from the dimensions event. While these are still
     * 0, each gap is half the view, so taps are rejected until the first event arrives.
     */
    private int relativeViewHeight;
    private int relativeViewWidth;

    //正在操作的模式
    private FocusExposureSwitchWidget.ControlMode controlMode = FocusExposureSwitchWidget.ControlMode.AUTO_FOCUS;
    private ThermalMeasurementMode thermalMeasurementMode;
    private SettingsDefinitions.MeteringMode meteringMode = null;

    //曝光值
    @Nullable
    private SettingsDefinitions.ExposureCompensation mCameraEVValue;
    @Nullable
    private SettingsDefinitions.ExposureCompensation[] mCompensationRange;

    //当前触摸点
    private float absTargetX;
    /**
     * Current touch point in view pixels; ACTION_MOVE clamps it into the video area, and the
     * long-press runnable reads it when it fires.
     */
    private float absTargetY;

    //上一次触摸点
    private float oldAbsTargetX = -1;
    /**
     * The touch point before the current event; -1 until the second touch event. Some failure
     * callbacks only restore the crosshair here when both values are above 0.
     */
    private float oldAbsTargetY = -1;

    //参数
    private float temperatureValue;
    private boolean isAELocked;
    private boolean isMultiVideoStreamSupport;
    private DJIKey mMultiVideoStreamSupportKey;
    private DJIKey spotMeteringColKey;
    private DJIKey spotMeteringRowKey;
    /**
     * Together with displayMode and isMultiVideoStreamSupport, decides in isThermalType whether a
     * tap also drives thermal spot metering.
     */
    private CameraVideoStreamSource currentCameraVideoStreamSource = null;
    private SettingsDefinitions.DisplayMode displayMode;

    //视图
    private CrossHair focusCrosshair;
    private CrossHair exposureCrosshair;
    private ThermalMeteringView thermalCrosshair;
    private GimbalControlPoint gimbalControlPoint;
    private CenterPoint centerPoint;

    private GridLine gridLines;
    /**
     * Read from the overlayVideoSource XML attribute, default AUTO; dimension events for any other
     * source are ignored.
     */
    private FPVWidget.VideoSource overlayVideoSource;
    private boolean isGridOverlayEnabled = true;
    private boolean isCenterPointEnabled = true;
    private boolean spotMeteringEnabled = true;
    private boolean gimbalControlEnabled = true;
    private boolean touchFocusEnabled = true;

    /**
     * Created in initView; carries the delayed dismiss message and the long-press runnable, so
     * both are removed and posted through this one queue.
     */
    private UIHandler handler;
    private DJIKey focusTargetKey;
    //endregion

    //region Constructors
    public FPVOverlayWidget(Context context) {
        this(context, null, 0);
    }

    public FPVOverlayWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FPVOverlayWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    //endregion

    //region Lifecycle
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // In the layout editor no bus subscriptions are made.
        if (isInEditMode()) return;
        // The bus is only subscribed when subscription is non-null; otherwise control mode and
        // dimension updates never arrive.
        if (subscription != null) {
            subscription.add(UXSDKEventBus.getInstance()
                    .register(FocusExposureSwitchWidget.ControlMode.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(controlMode -> {
                        FPVOverlayWidget.this.controlMode = controlMode;
                        // Spot meter mode gives the mode to the exposure crosshair and hides the
                        // focus one. Every other mode shows the focus crosshair and hides the
                        // exposure one.
                        if (controlMode == FocusExposureSwitchWidget.ControlMode.SPOT_METER) {
                            exposureCrosshair.setControlMode(controlMode);
                            focusCrosshair.setVisibility(GONE);
                        } else {
                            FPVOverlayWidget.this.focusCrosshair.setControlMode(controlMode);
                            FPVOverlayWidget.this.focusCrosshair.setVisibility(VISIBLE);
                            exposureCrosshair.setVisibility(GONE);
                        }
                    }));

            subscription.add(UXSDKEventBus.getInstance()
                    .register(Events.FPVDimensionsEvent.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(event -> adjustAspectRatio(event)));
        }
    }

    //调整
    private void adjustAspectRatio(Events.FPVDimensionsEvent event) {
        int viewWidth = event.getViewWidth();
        int viewHeight = event.getViewHeight();
        FPVWidget.VideoSource videoSource = event.getVideoSource();
        if (videoSource == null || !videoSource.equals(overlayVideoSource) || viewWidth <= 0 || viewHeight <= 0)
            return;
        relativeViewWidth = viewWidth;
        relativeViewHeight = viewHeight;
        redraw();
    }
    //endregion

    //region Hybrid Lifecycle

    private boolean isThermalType() {
        // With multiple stream sources the selected source decides. Without them, only the
        // THERMAL_ONLY display mode counts as thermal.
        if (isMultiVideoStreamSupport)
            return currentCameraVideoStreamSource == CameraVideoStreamSource.INFRARED_THERMAL;
        else
            return displayMode == SettingsDefinitions.DisplayMode.THERMAL_ONLY;
    }

    @Override
    public void initView(Context context, AttributeSet attrs, int defStyle) {
        if (isInEditMode()) return;
        // The handler must exist before the progress listener below can post to it.
        handler = new UIHandler();

        // Stays AUTO when the attribute is absent.
        this.overlayVideoSource = FPVWidget.VideoSource.find(ViewUtils.parseIntAttribute(context, attrs, dji.ux.R.styleable.FPVOverlayWidget,
                dji.ux.R.styleable.FPVOverlayWidget_overlayVideoSource, FPVWidget.VideoSource.AUTO.value()));
        setOnTouchListener(this);
        focusCrosshair = new CrossHair(getContext());
        focusCrosshair.setVisble(false);
        exposureCrosshair = new CrossHair(getContext());
        exposureCrosshair.setVisble(false);
        // A slider change writes the chosen EV index to the camera and restarts the dismiss
        // countdown, so the crosshair stays up while the user drags.
        exposureCrosshair.setProgressChangeListener(p -> {
            updateEv(p);
            handler.removeMessages(MSG_DELAY_DISMISS);
            handler.sendEmptyMessageDelayed(MSG_DELAY_DISMISS, TIME_EXPOSURE_VIEW_DISMISS);
        });
        // Children are drawn in the order they are added, so the center point added last is drawn
        // above the grid and the crosshairs.
        addView(focusCrosshair);
        addView(exposureCrosshair);
        thermalCrosshair = new ThermalMeteringView(getContext());
        addView(thermalCrosshair);
        gimbalControlPoint = new GimbalControlPoint(getContext());
        addView(gimbalControlPoint);
        gridLines = new GridLine(getContext());
        addView(gridLines);
        centerPoint = new CenterPoint(getContext());
        addView(centerPoint);
    }

    @Override
    public BaseWidgetAppearances getWidgetAppearances() {
        return null;
    }

    @Override
    public void initKey() {
        // Starts with the camera index and sub index 0; updateKeyOnIndex later switches it to the
        // gimbal index mapped from the camera index.
        gimbalControlPoint.updateKeyOnIndex(getKeyIndex(), 0);
        aeLockKey = CameraUtil.createCameraKeys(CameraKey.AE_LOCK, getKeyIndex(), subKeyIndex);
        meteringModeKey = CameraUtil.createCameraKeys(CameraKey.METERING_MODE, getKeyIndex(), subKeyIndex);
        focusTargetKey = CameraUtil.createCameraKeys(CameraKey.FOCUS_TARGET, getKeyIndex(), subKeyIndex);
        meteringTargetKey = CameraUtil.createCameraKeys(CameraKey.SPOT_METERING_TARGET, getKeyIndex(), subKeyIndex);
        mMultiVideoStreamSupportKey = CameraKey.create(CameraKey.IS_MULTI_VIDEO_STREAM_SOURCE_SUPPORTED, getKeyIndex());
        cameraVideoStreamSourceKey = CameraKey.create(CameraKey.CAMERA_VIDEO_STREAM_SOURCE, getKeyIndex());
        // Thermal keys use the IR lens index as their sub index in place of subKeyIndex, so they
        // address the thermal lens of the same camera.
        int irLensIndex = CommonUtil.getIrLensIndex(getKeyIndex());
        temperatureDataKey = CameraUtil.createCameraKeys(CameraKey.THERMAL_TEMPERATURE_DATA, getKeyIndex(), irLensIndex);
        targetPointKey = CameraUtil.createCameraKeys(CameraKey.THERMAL_SPOT_METERING_TARGET_POINT, getKeyIndex(), irLensIndex);
        cameraDisPlayModeKey = CameraUtil.createCameraKeys(CameraKey.DISPLAY_MODE, keyIndex, irLensIndex);
        thermalMeasurementModeKey = CameraUtil.createCameraKeys(CameraKey.THERMAL_MEASUREMENT_MODE, keyIndex, irLensIndex);
        mCameraEVKey = CameraUtil.createCameraKeys(CameraKey.EXPOSURE_COMPENSATION, keyIndex, subKeyIndex);
        mCompensationRangeKey = CameraUtil.createCameraKeys(CameraKey.EXPOSURE_COMPENSATION_RANGE, keyIndex, subKeyIndex);
        spotMeteringColKey = CameraUtil.createCameraKeys(CameraKey.SPOT_METERING_COL_NUMS, keyIndex, subKeyIndex);
        spotMeteringRowKey = CameraUtil.createCameraKeys(CameraKey.SPOT_METERING_ROW_NUMS, keyIndex, subKeyIndex);
        // Only these keys are observed. The focus, metering and thermal target keys are write-only
        // here.
        addDependentKey(thermalMeasurementModeKey);
        addDependentKey(mMultiVideoStreamSupportKey);
        addDependentKey(cameraVideoStreamSourceKey);
        addDependentKey(mCameraEVKey);
        addDependentKey(mCompensationRangeKey);
        addDependentKey(temperatureDataKey);
        addDependentKey(aeLockKey);
        addDependentKey(meteringModeKey);
        addDependentKey(cameraDisPlayModeKey);
        addDependentKey(spotMeteringColKey);
        addDependentKey(spotMeteringRowKey);
    }

    @Override
    public void transformValue(Object value, DJIKey key) {
        if (key.equals(aeLockKey)) {
            isAELocked = (Boolean) value;
        } else if (key.equals(meteringModeKey)) {
            meteringMode = (SettingsDefinitions.MeteringMode) value;
        } else if (key.equals(temperatureDataKey)) {
            temperatureValue = (Float) value;
        } else if (key.equals(cameraDisPlayModeKey)) {
            displayMode = (SettingsDefinitions.DisplayMode) value;
        } else if (key.equals(mCompensationRangeKey)) {
            mCompensationRange = (SettingsDefinitions.ExposureCompensation[]) value;
        } else if (key.equals(mCameraEVKey)) {
            mCameraEVValue = (SettingsDefinitions.ExposureCompensation) value;
        } else if (key.equals(mMultiVideoStreamSupportKey)) {
            isMultiVideoStreamSupport = (Boolean) value;
        } else if (key.equals(cameraVideoStreamSourceKey)) {
            currentCameraVideoStreamSource = (CameraVideoStreamSource) value;
        } else if (key.equals(thermalMeasurementModeKey)) {
            thermalMeasurementMode = (ThermalMeasurementMode) value;
        } else if (key.equals(spotMeteringColKey)) {
            spotMeteringCol = (Integer) value;
            updateSpotMeteringIndex();
        } else if (key.equals(spotMeteringRowKey)) {
            spotMeteringRow = (Integer) value;
            updateSpotMeteringIndex();
        }
    }

    /**
     * Sends the touched point to the camera as focus target or metering target.
     */
    private void updateCameraTargetIfNeeded(float tarX, float tarY) {
        final KeyManager keyManager = KeyManager.getInstance();
        if (keyManager == null) return;

        if (controlMode == FocusExposureSwitchWidget.ControlMode.AUTO_FOCUS || controlMode == FocusExposureSwitchWidget.ControlMode.AUTO_FOCUS_CONTINUE) {
            keyManager.setValue(focusTargetKey, new PointF(tarX, tarY), new SetCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailure(@NonNull DJIError error) {
                    // Moves the focus crosshair back to the previous touch point and takes the
                    // mode clickEvent returns, skipped when no earlier point with positive
                    // coordinates exists.
                    if (oldAbsTargetX > 0 && oldAbsTargetY > 0) {
                        controlMode = focusCrosshair.clickEvent(controlMode, oldAbsTargetX, oldAbsTargetY, viewWidth, viewHeight);
                    }
                }
            });
        } else if (controlMode == FocusExposureSwitchWidget.ControlMode.SPOT_METER) {
            // Truncation picks the cell. With 12 columns and 8 rows, tarX 0.5 gives column 6 and
            // tarY 0.3 gives row 2 (2.4 truncated). tarX 1.0 gives 12, out of range, so nothing is
            // sent.
            final int col = (int) (meterColIndex.length * tarX);
            final int row = (int) (meterRowIndex.length * tarY);
            if (col < 0 || col >= meterColIndex.length || row < 0 || row >= meterRowIndex.length) return;
            final int meteringColIndex = meterColIndex[col];
            final int meteringRowIndex = meterRowIndex[row];
            // If the camera is not in SPOT metering, the mode is set first and the target is only
            // sent from its success callback, so the target follows an accepted mode change.
            if (meteringMode != SettingsDefinitions.MeteringMode.SPOT) {
                keyManager.setValue(meteringModeKey, SettingsDefinitions.MeteringMode.SPOT, new SetCallback() {
                    @Override
                    public void onSuccess() {
                        keyManager.setValue(meteringTargetKey, new Point(meteringColIndex, meteringRowIndex), new SetCallback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onFailure(@NonNull DJIError error) {
                                if (oldAbsTargetX > 0 && oldAbsTargetY > 0) {
                                    controlMode = exposureCrosshair.clickEvent(controlMode, oldAbsTargetX, oldAbsTargetY, viewWidth, viewHeight);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(@NonNull DJIError error) {
                        controlMode = exposureCrosshair.clickEvent(controlMode, oldAbsTargetX, oldAbsTargetY, viewWidth, viewHeight);
                    }
                });
            } else {
                keyManager.setValue(meteringTargetKey, new Point(meteringColIndex, meteringRowIndex), new SetCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailure(@NonNull DJIError error) {
                        if (oldAbsTargetX > 0 && oldAbsTargetY > 0) {
                            controlMode = exposureCrosshair.clickEvent(controlMode, oldAbsTargetX, oldAbsTargetY, viewWidth, viewHeight);
                        }
                    }
                });
            }
        } else {
            keyManager.setValue(meteringModeKey, SettingsDefinitions.MeteringMode.CENTER, new SetCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailure(@NonNull DJIError error) {
                    controlMode = exposureCrosshair.clickEvent(controlMode, oldAbsTargetX, oldAbsTargetY, viewWidth, viewHeight);
                }
            });
        }
    }

    /**
     * ev
     */
    private void updateExpose() {
        // Syncs the slider to the camera EV only while the crosshair is hidden; while it is
        // visible, the slider stays where the user put it.
        if (exposureCrosshair.getVisibility() != VISIBLE) {
            int value = getEvValuePos(mCameraEVValue);
            exposureCrosshair.setCurProgress(value);
        }
    }

    /**
     * progress is an index into mCompensationRange, whose seek maximum is set to length - 1 in
     * updateWidget. The result and any error are ignored, and retry(0) adds no retries.
     */
    private void updateEv(int progress) {
        if (mCompensationRange == null || mCompensationRange.length <= 0) return;
        exposureCrosshair.showProgressBar();
        SettingsDefinitions.ExposureCompensation ev;
        ev = mCompensationRange[progress];

        setValueByKey(mCameraEVKey, ev).retry(0)
                .subscribe(aBoolean -> {
                        },
                        throwable -> {
                        });
    }

    /**
     * Compares value() codes linearly and returns the first matching index. A null range, a null
     * value or no match all give 0. For example, if the value equals the third range entry, the
     * result is 2.
     */
    public int getEvValuePos(@Nullable SettingsDefinitions.ExposureCompensation value) {
        int pos = 0;
        if (mCompensationRange == null || value == null) {
            return pos;
        }
        for (int i = 0; i < mCompensationRange.length; i++) {
            if (value.value() == mCompensationRange[i].value()) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * ae
     */
    private void updateExposureCrosshair() {
        // Only hides the crosshair, for thermal-only display or AE lock; it never shows it again.
        if (exposureCrosshair != null && (displayMode == SettingsDefinitions.DisplayMode.THERMAL_ONLY || isAELocked)) {
            exposureCrosshair.setVisibility(GONE);
        }
    }

    /**
     * thermal
     */
    //region  metering
    private void setThemalMeteringMode() {
        // Switches to spot measurement only when not already there. A false result marks the mode
        // UNKNOWN, so the next tap tries again.
        if (thermalMeasurementMode != ThermalMeasurementMode.SPOT_METERING) {
            setValueByKey(thermalMeasurementModeKey, ThermalMeasurementMode.SPOT_METERING).retry(0)
                    .subscribe(aBoolean -> {
                        if (!aBoolean) thermalMeasurementMode = ThermalMeasurementMode.UNKNOWN;
                    }, throwable -> {
                    });

        }
    }

    /**
     * The point is the 0 to 1 fraction of the view. A false result hides the thermal view.
     */
    private void setThermalSpotMeteringTargetPoint(PointF point) {
        setValueByKey(targetPointKey, point).retry(0)
                .subscribe(aBoolean -> {
                    if (!aBoolean) thermalCrosshair.setVisibility(GONE);
                }, throwable -> {
                });
    }

    //endregion

    //region touch
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The previous point is saved before the new one is read, on every event type, so after a
        // drag it holds the last move position, not the previous tap.
        oldAbsTargetX = absTargetX;
        oldAbsTargetY = absTargetY;
        absTargetX = event.getX();
        absTargetY = event.getY();
        viewHeight = v.getHeight();
        viewWidth = v.getWidth();
        // On every event, the crosshair that does not belong to the current mode is hidden.
        if (controlMode == FocusExposureSwitchWidget.ControlMode.SPOT_METER
                || controlMode == FocusExposureSwitchWidget.ControlMode.CENTER_METER)
            focusCrosshair.setVisibility(GONE);
        else exposureCrosshair.setVisibility(GONE);

        // Letterbox gaps on each side. For example, a 1920x1080 view showing 1440x1080 video gives
        // gapX 240 and gapY 0. Video larger than the view gives 0.
        int gapX = (viewWidth - relativeViewWidth) / 2;
        if (gapX < 0) gapX = 0;
        int gapY = (int) ((viewHeight - relativeViewHeight) / 2);
        if (gapY < 0) gapY = 0;

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                // Pulls the point one pixel inside the video area, so with gapX 240, x 100 becomes
                // 241, and x 1800 in a 1920 view becomes 1679.
                if (absTargetX < gapX) absTargetX = gapX + 1;
                else if (viewWidth - absTargetX < gapX) absTargetX = viewWidth - gapX - 1;
                if (absTargetY < gapY) absTargetY = gapY + 1;
                else if (viewHeight - absTargetY < gapY) absTargetY = viewHeight - gapY - 1;
                if (gimbalControlPoint.isVisible()) {
                    gimbalControlPoint.onMove(absTargetX, absTargetY);
                }
            }
            break;
            case MotionEvent.ACTION_UP:
                // A release cancels the pending long press. If the gimbal point is showing, the
                // drag ends there and no focus or metering is sent.
                handler.removeCallbacks(longPressed);
                if (gimbalControlPoint.isVisible()) {
                    if (absTargetX < gapX) absTargetX = gapX + 1;
                    else if (viewWidth - absTargetX < gapX) absTargetX = viewWidth - gapX - 1;
                    gimbalControlPoint.hide();
                    gimbalControlPoint.onMoveEnd();
                    break;
                }
                // The fraction uses the full view size, not the video area. For example, x 960 in
                // a 1920 view gives 0.5.
                float camPointX = absTargetX / viewWidth;
                float camPointY = absTargetY / viewHeight;
                // The thermal steps run before the mode branch, whatever the control mode, so a
                // thermal tap can also move a crosshair.
                if (isThermalType()) {
                    setThemalMeteringMode();
                    setThermalSpotMeteringTargetPoint(new PointF(camPointX, camPointY));
                    thermalCrosshair.showThermalMetering(absTargetX, absTargetY, viewWidth, viewHeight);
                }
                if (controlMode == FocusExposureSwitchWidget.ControlMode.SPOT_METER) {
                    // Spot metering turned off or AE locked consumes the tap without moving the
                    // crosshair or sending anything.
                    if (!spotMeteringEnabled || isAELocked) {
                        return true;
                    }
                    // The tap must lie strictly inside the video area; taps on the letterbox gaps
                    // are consumed and do nothing.
                    if (absTargetX > gapX && viewWidth - absTargetX > gapX
                            && absTargetY > gapY && viewHeight - absTargetY > gapY) {
                        controlMode =
                                exposureCrosshair.clickEvent(controlMode, absTargetX, absTargetY, viewWidth, viewHeight);
                    } else return true;
                    // On a thermal stream the exposure crosshair is not shown and no dismiss is
                    // scheduled.
                    if (!isThermalType()) {
                        exposureCrosshair.setVisble(true);
                        handler.removeMessages(MSG_DELAY_DISMISS);
                        handler.sendEmptyMessageDelayed(MSG_DELAY_DISMISS, TIME_EXPOSURE_VIEW_DISMISS);

                    }
                } else {
                    if (!touchFocusEnabled) {
                        return true;
                    }
                    if (absTargetX > gapX && viewWidth - absTargetX > gapX
                            && absTargetY > gapY && viewHeight - absTargetY > gapY) {
                        controlMode = focusCrosshair.clickEvent(controlMode, absTargetX, absTargetY, viewWidth,
                                viewHeight);
                    } else return true;
                }
                // Reached only after a crosshair accepted the tap in either branch.
                updateCameraTargetIfNeeded(camPointX, camPointY);
                break;
            case MotionEvent.ACTION_DOWN:
                // Only the horizontal gap and the enabled flag are checked before the long press
                // is scheduled.
                if (absTargetX > gapX && viewWidth - absTargetX > gapX && gimbalControlEnabled) {
                    handler.postDelayed(longPressed, LONG_PRESS_TIME);
                }
                break;
            default:
                break;
        }
        // Every event is consumed; returning true on ACTION_DOWN is what lets Android deliver the
        // later move and up events to this listener.
        return true;
    }

    private void updateSpotMeteringIndex() {
        // Rebuilds the identity index maps 0..n-1 from the counts the camera reports. The arrays
        // belong to this instance, so this changes the grid only for this widget.
        int rows = spotMeteringRow;
        int cols = spotMeteringCol;
        // A reported count of 0 gives an empty array, and then every spot tap fails the range
        // check in updateCameraTargetIfNeeded and sends nothing.
        meterRowIndex = new int[rows];
        meterColIndex = new int[cols];
        for (int i = 0; i < rows; i++) {
            meterRowIndex[i] = i;
        }
        for (int i = 0; i < cols; i++) {
            meterColIndex[i] = i;
        }
    }

    //endregion

    //region gimbal
    private Runnable longPressed = new Runnable() {
        @Override
        public void run() {
            gimbalControlPoint.show(absTargetX, absTargetY);
        }
    };

    /**
     * Called after new video dimensions: drops the crosshair backgrounds, resizes the grid to the
     * video area and requests a redraw.
     */
    private void redraw() {
        focusCrosshair.removeCrossHairBackground();
        exposureCrosshair.removeCrossHairBackground();
        gridLines.adjustAspectRatio(relativeViewWidth, relativeViewHeight);
        invalidate();
    }
    //endregion

    //endregion

    //region slow updates when values change
    @Override
    public void updateWidget(DJIKey key) {
        // Runs after transformValue has stored the new value, so each branch reads the updated
        // field.
        if (key.equals(aeLockKey)) {
            updateExposureCrosshair();
        } else if (key.equals(temperatureDataKey)) {
            thermalCrosshair.updateTemperatureView(temperatureValue);
        } else if (key.equals(mCompensationRangeKey)) {
            if (mCompensationRange == null || mCompensationRange.length <= 0) return;
            // The slider runs from 0 to the last range index; for example, 31 entries give a
            // maximum of 30.
            int max = mCompensationRange.length - 1;
            exposureCrosshair.updateSeekRange(max);
        } else if (key.equals(mCameraEVKey)) {
            updateExpose();
        } else if (key.equals(cameraDisPlayModeKey)) {
            // The thermal view stays as it is in thermal-only display and is hidden for any other
            // mode.
            if (displayMode == SettingsDefinitions.DisplayMode.THERMAL_ONLY) return;
            thermalCrosshair.setVisibility(GONE);
        } else if (key.equals(cameraVideoStreamSourceKey)) {
            // Leaving the infrared stream hides the thermal view; staying on it leaves the view
            // unchanged.
            if (currentCameraVideoStreamSource == CameraVideoStreamSource.INFRARED_THERMAL) return;
            thermalCrosshair.setVisibility(GONE);
        } else if (key.equals(meteringModeKey)) {
            // Leaving SPOT metering hides the exposure crosshair.
            if (meteringMode != SettingsDefinitions.MeteringMode.SPOT) {
                exposureCrosshair.setVisble(false);
            }
        }
    }

    @Override
    public void updateKeyOnIndex(int keyIndex, int subKeyIndex) {
        super.updateKeyOnIndex(keyIndex, subKeyIndex);
        // The gimbal control point follows the gimbal mapped from the new camera index, with sub
        // index 0.
        gimbalControlPoint.updateKeyOnIndex(KeyIndexUtils.getGimbalIndexByCameraIndex(getKeyIndex()), 0);
    }
    //endregion

    //region  customizations
    //region gimbal
    public boolean isGimbalControlEnabled() {
        return gimbalControlEnabled;
    }

    /**
     * Only checked on ACTION_DOWN, so a long press already scheduled still shows the gimbal point
     * after this is turned off.
     */
    public void setGimbalControlEnabled(boolean gimbalControlEnabled) {
        this.gimbalControlEnabled = gimbalControlEnabled;
    }
    //endregion

    //region grid
    public GridOverlayType getCurrentGridOverlayType() {
        // The grid type is stored in the GridLine view, not in this widget.
        return gridLines.getType();
    }

    public void setCurrentGridOverlayType(GridOverlayType type) {
        gridLines.setType(type);
    }

    public boolean isGridOverlayEnabled() {
        return isGridOverlayEnabled;
    }

    public void setGridOverlayEnabled(boolean enabled) {
        // The view is only added or removed when the flag changes, so gridLines is never added
        // twice. A re-added grid goes after the other children and so draws above them.
        if (!isGridOverlayEnabled && enabled) {
            addView(gridLines);
        } else if (isGridOverlayEnabled && !enabled) {
            removeView(gridLines);
        }
        isGridOverlayEnabled = enabled;
    }
    //endregion

    //region metering
    public boolean isSpotMeteringEnabled() {
        return spotMeteringEnabled;
    }

    public void setSpotMeteringEnabled(boolean enabled) {
        // Also shows or hides the exposure crosshair immediately, whatever the current control
        // mode.
        spotMeteringEnabled = enabled;
        exposureCrosshair.setVisibility(spotMeteringEnabled ? VISIBLE : GONE);
    }
    //endregion

    //region focus
    public boolean isTouchFocusEnabled() {
        return touchFocusEnabled;
    }

    public void setTouchFocusEnabled(boolean enabled) {
        // Checked on each release outside spot meter mode; when off, such taps are consumed
        // without moving the focus crosshair.
        touchFocusEnabled = enabled;
    }
    //endregion
    //endregion

    public class UIHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_DELAY_DISMISS:
                    exposureCrosshair.setVisble(false);
                    break;
                default:
                    break;
            }
        }
    }
}
