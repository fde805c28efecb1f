/*
 * Shows the live video of the connected aircraft on this TextureView, keeps its size fitted to the
 * frame and draws camera name and side labels over it. Video packets from the selected VideoFeed
 * pass through videoDataListener into a codec manager that is created when the surface becomes
 * available and destroyed with it. Model, source and camera-setting updates lead to
 * updateVideoFeed, which picks a feed, maps its physical source to a camera index, re-registers
 * camera keys for that index and schedules a delayed size calculation whose result resizes and
 * scales this view. The callbacks share currentCameraIndex, isPrimaryVideoFeed and the cached
 * video and view sizes. Event-bus subscriptions for peak focus and overexposure exist only between
 * attach and detach.
 */
package dji.ux.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import dji.common.airlink.PhysicalSource;
import dji.common.bus.UXSDKEventBus;
import dji.common.camera.CameraPeakThreshold;
import dji.common.camera.CameraVideoStreamSource;
import dji.common.camera.SettingsDefinitions;
import dji.common.product.Model;
import dji.common.util.CommonCallbacks;
import dji.internal.logics.CommonUtil;
import dji.keysdk.AirLinkKey;
import dji.keysdk.CameraKey;
import dji.keysdk.DJIKey;
import dji.keysdk.KeyManager;
import dji.keysdk.ProductKey;
import dji.keysdk.RemoteControllerKey;
import dji.log.DJILog;
import dji.midware.usb.P3.UsbAccessoryService;
import dji.sdk.airlink.AirLink;
import dji.sdk.airlink.LightbridgeLink;
import dji.sdk.base.BaseProduct;
import dji.sdk.camera.VideoFeeder;
import dji.sdk.codec.DJICodecManager;
import dji.sdk.sdkmanager.DJISDKManager;
import dji.sdk.util.VideoSizeCalculatorUtil;
import dji.thirdparty.rx.android.schedulers.AndroidSchedulers;
import dji.thirdparty.rx.functions.Action1;
import dji.thirdparty.rx.subscriptions.CompositeSubscription;
import dji.ux.R;
import dji.ux.base.k;
import dji.ux.internal.Events;
import dji.ux.utils.CameraUtil;
import dji.ux.utils.VideoSourcesAssignManager;
import dji.ux.utils.ViewUtils;

/**
 * The widget is its own SurfaceTextureListener (set in initView), so the surface callbacks below
 * create and tear down codecManager.
 */
public class FPVWidget extends k implements TextureView.SurfaceTextureListener {

    /**
     * Fractions of this view's width and height used as camera-name padding in initTextOverlay:
     * for a 1000 x 500 view the name gets 200 px left and right padding and 100 px top padding.
     */
    private static final double CAMERA_NAME_HORIZONTAL_PADDING = 0.2;
    private static final double CAMERA_NAME_VERTICAL_PADDING = 0.2;
    private static final String TAG = "FpvWidget";
    /**
     * Lens indexes returned by getLensKeyIndex and getLensKeyIndexByDisPlayMode;
     * CAMERA_DISPLAY_INDEX_1 is also the key index that getCameraKeyIndex returns for raw index 2.
     */
    private static final int CAMERA_DISPLAY_INDEX_0 = 0;
    private static final int CAMERA_DISPLAY_INDEX_1 = 1;
    private static final int CAMERA_DISPLAY_INDEX_4 = 4;
    /**
     * Raw camera indexes stored in currentCameraIndex by updateCameraIndex; CAMERA_INDEX_NONE
     * marks a feed with no camera key, such as the FPV camera, and makes updateCameraKey skip key
     * registration.
     */
    private static final int CAMERA_INDEX_0 = 0;
    private static final int CAMERA_INDEX_2 = 2;
    private static final int CAMERA_INDEX_4 = 4;
    private static final int CAMERA_INDEX_NONE = -1;
    /**
     * Rotation handed to the codec and the calculator: 270 only for PORTRAIT camera orientation,
     * otherwise 0.
     */
    private static final int LANDSCAPE_ROTATION_ANGLE = 0;
    private static final int PORTRAIT_ROTATION_ANGLE = 270;
    /**
     * Delay in milliseconds before notifyCalculator runs after a size-affecting change; also used
     * as the message code checked in delayCalculator.
     */
    private static final int ADJUST_ASPECT_RATIO_DELAY = 300;
    private static final float ORIGINAL_SCALE = 1f;


    /**
     * Last model received from the model key; while it is null, AUTO mode registers no feed.
     */
    private Model modelName;
    private VideoFeeder.VideoFeed currentVideoFeed;
    private boolean isSourceCameraNameVisible;
    private boolean isSourceCameraSideVisible;
    private SurfaceTexture videoSurface;
    protected DJICodecManager codecManager = null;
    /**
     * Chooses the stream index used by the codec and by videoDataListener: Camera when true, Fpv
     * when false. Set from the configured source in initView and overwritten on every
     * registerLiveVideo call.
     */
    private boolean isPrimaryVideoFeed;
    /**
     * Parent's size, captured by setViewDimensions while viewHeight is 0; reset to 0 on every
     * attach so the next layout reads it again.
     */
    private int viewWidth;
    private int viewHeight;
    protected VideoSizeCalculatorUtil calculator;
    /**
     * Hold the surface size while a codec cannot yet be created, and afterwards the decoded frame
     * size last reported by codecManager.
     */
    private int videoWidth;
    private int videoHeight;


    private LinearLayout textOverlay;
    private TextView textViewCameraName;
    private TextView textViewCameraSide;
    private ProductKey modelNameKey;
    /**
     * Raw camera index of the current feed (0, 2, 4 or -1); getCameraKeyIndex turns it into the
     * index used for camera keys.
     */
    private int currentCameraIndex = CAMERA_INDEX_0;
    private VideoSource videoSource;

    // DJIKey to retrieve camera info
    private DJIKey cameraIndexDisplayNameKey;
    private DJIKey orientationKey;
    private DJIKey photoRatioKey;
    private DJIKey cameraModeKey;
    private DJIKey videoSizeKey;
    private DJIKey rcModeKey;
    private String cameraIndexDisplayName;
    private int rotationAngle = LANDSCAPE_ROTATION_ANGLE;

    private DJIKey cameraVideoStreamSourceKey;
    private CameraVideoStreamSource currentCameraVideoStreamSource = null;

    private DJIKey cameraPeakThresholdKey;
    private CameraPeakThreshold cameraPeakThreshold;

    private CompositeSubscription subscriptions;

    private DJIKey cameraDisPlayModeKey;
    private SettingsDefinitions.DisplayMode cameraDisplayMode;
    // Forwards received video data to the codec manager
    private VideoFeeder.VideoDataListener videoDataListener;

    /**
     * Listener that will notify when the camera index or the lens index of
     * FPVWidget changes.
     */
    private CameraIndexListener cameraIndexListener;

    /**
     * Re-runs updateVideoFeed each time the source assignment manager notifies; registered on
     * attach and removed on detach.
     */
    private final VideoSourcesAssignManager.VideoSourceListener videoSourceListener = () -> updateVideoFeed();

    /**
     * Interface for the camera index listener.
     */
    public interface CameraIndexListener {
        /**
         * Will be called when the camera index or the lens index of FPVWidget
         * changes.
         *
         * @param cameraIndex The new CameraKeysIntValueDef in the CameraKey class.
         * @param lensIndex   The new LensKeysIntValueDef in the CameraKey class.
         */
        void onChanged(int cameraIndex, int lensIndex);
    }

    /**
     * All constructors funnel into the three-argument form with null attributes and style 0 as
     * defaults.
     */
    public FPVWidget(Context context) {
        this(context, null, 0);
    }

    public FPVWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FPVWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //region Lifecycle
    @Override
    public void initView(Context context, AttributeSet attrs, int defStyle) {

        // Skips all SDK setup in the layout editor preview; onAttachedToWindow returns early there
        // as well.
        if (isInEditMode()) return;

        calculator = new VideoSizeCalculatorUtil();
        // The calculator's result is applied through changeView, which resizes and scales this
        // view.
        calculator.setListener((hostWidth, hostHeight, originalWidth, originalHeight) -> changeView(hostWidth, hostHeight, originalWidth, originalHeight));
        // Reads the videoSource XML attribute; a missing or unknown value resolves to AUTO through
        // VideoSource.find.
        videoSource =
                VideoSource.find(ViewUtils.parseIntAttribute(context,
                        attrs,
                        R.styleable.FPVWidget,
                        R.styleable.FPVWidget_videoSource,
                        VideoSource.AUTO.value()));

        textOverlay = new LinearLayout(context);
        textViewCameraName = new TextView(context);
        textViewCameraSide = new TextView(context);

        isSourceCameraNameVisible =
                ViewUtils.parseBooleanAttribute(context, attrs, R.styleable.FPVWidget, R.styleable.FPVWidget_sourceCameraNameVisibility, true);
        isSourceCameraSideVisible =
                ViewUtils.parseBooleanAttribute(context, attrs, R.styleable.FPVWidget, R.styleable.FPVWidget_sourceCameraSideVisibility, true);

        // AUTO and PRIMARY start as the primary feed; updateVideoFeed may change this later
        // through registerLiveVideo.
        isPrimaryVideoFeed = videoSource != VideoSource.SECONDARY;

        // Reads isPrimaryVideoFeed for every packet, so a source switch applies from the next
        // packet on; packets that arrive before codecManager exists are dropped.
        videoDataListener = new VideoFeeder.VideoDataListener() {
            @Override
            public void onReceive(byte[] bytes, int size) {
                if (codecManager != null) {
                    codecManager.sendDataToDecoder(bytes, size, isPrimaryVideoFeed ? UsbAccessoryService.VideoStreamSource.Camera.getIndex() : UsbAccessoryService.VideoStreamSource.Fpv.getIndex());
                }
            }
        };
        this.setSurfaceTextureListener(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isInEditMode()) {
            return;
        }

        // Subscribes to peak focus and overexposure events, replacing any earlier subscriptions.
        addSubscriptions();

        // Forces setViewDimensions to read the parent's size again on the next layout, since the
        // parent or its size may differ after reattaching.
        viewHeight = 0;
        viewWidth = 0;

        VideoSourcesAssignManager.getInstance().addListener(videoSourceListener);
    }

    @Override
    public void onDetachedFromWindow() {
        // Stops packet forwarding from the current feed; registerLiveVideo adds the listener again
        // when a feed is registered later.
        if (currentVideoFeed != null && currentVideoFeed.getListeners().contains(videoDataListener)) {
            currentVideoFeed.removeVideoDataListener(videoDataListener);
        }
        // Unsubscribes both event-bus subscriptions; the null lets addSubscriptions start with a
        // fresh composite on the next attach.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }

        VideoSourcesAssignManager.getInstance().removeListener(videoSourceListener);

        super.onDetachedFromWindow();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Captures the parent's size once per attach for the scale limits in changeView and the
        // unrotated case in notifyCalculator.
        setViewDimensions();
    }

    @Override
    public void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
        // Posting defers the overlay rebuild until after the current layout pass, so this view's
        // position and size are the new ones when the overlay copies them.
        this.post(() -> initTextOverlay());
    }

    //endregion

    @Override
    public void updateWidget(DJIKey key) {
        // When the model arrives and a surface was stashed earlier because KeyManager was null,
        // the codec is created now from the saved surface and size, then a feed is chosen for the
        // model.
        if (key.equals(modelNameKey)) {
            if (codecManager == null && videoSurface != null) {
                onSurfaceTextureAvailable(videoSurface, videoWidth, videoHeight);
            }
            updateVideoFeedOnAircraft(modelName);
        } else if (key.equals(cameraIndexDisplayNameKey)) {
            updateCameraName();
        } else if (key.equals(orientationKey) || key.equals(photoRatioKey) || key.equals(cameraModeKey) || key.equals(videoSizeKey)) {
            delayCalculator();
        } else if (key.equals(cameraVideoStreamSourceKey)) {
            updateCameraName();
            onCameraChanged();
            delayCalculator();
        } else if (key.equals(cameraDisPlayModeKey)) {
            onCameraChanged();
        }
    }

    @Override
    public boolean shouldTrack() {
        return true;
    }

    @Override
    public void initKey() {
        // Only the model and remote controller mode keys are registered here; camera keys depend
        // on the camera index and are registered by updateCameraKey.
        modelNameKey = ProductKey.create(ProductKey.MODEL_NAME);
        addDependentKey(modelNameKey);
        rcModeKey = RemoteControllerKey.create(RemoteControllerKey.MODE);
        addDependentKey(rcModeKey);
    }

    @Override
    public void transformValue(Object value, DJIKey key) {
        // Caches each key's value in a field for the update step; the orientation value is turned
        // straight into rotationAngle.
        if (key.equals(modelNameKey)) {
            modelName = ((Model) value);
        } else if (key.equals(cameraIndexDisplayNameKey)) {
            cameraIndexDisplayName = (String) value;
        } else if (key.equals(orientationKey)) {
            setRotationAngle((SettingsDefinitions.Orientation) value);
        } else if (key.equals(cameraPeakThresholdKey)) {
            cameraPeakThreshold = (CameraPeakThreshold) value;
        } else if (key.equals(cameraVideoStreamSourceKey)) {
            currentCameraVideoStreamSource = (CameraVideoStreamSource) value;
        } else if (key.equals(cameraDisPlayModeKey)) {
            cameraDisplayMode = (SettingsDefinitions.DisplayMode) value;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Only one codec exists at a time; a call while one exists is ignored.
        if (codecManager == null) {
            // Without a KeyManager the surface and its size are kept so updateWidget can create
            // the codec once the model key reports.
            if (KeyManager.getInstance() == null) {
                videoSurface = surface;
                videoWidth = width;
                videoHeight = height;
            } else {
                codecManager = new DJICodecManager(getContext(), surface, width, height, isPrimaryVideoFeed ? UsbAccessoryService.VideoStreamSource.Camera : UsbAccessoryService.VideoStreamSource.Fpv);
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (codecManager != null) {
            // Passes the current rotation (0 or 270) along with the new surface size.
            codecManager.onSurfaceSizeChanged(width, height, rotationAngle);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Destroying and nulling the codec lets the next onSurfaceTextureAvailable build a new one
        // for the new surface.
        if (codecManager != null) {
            codecManager.cleanSurface();
            codecManager.destroyCodec();
            codecManager = null;
        }
        videoSurface = null;
        // Returning true lets TextureView release the SurfaceTexture.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        if (codecManager == null) {
            return;
        }

        // Detects a change in the decoded frame size, e.g. the stream going from 1280 x 720 to
        // 1920 x 1080, and schedules one recalculation; frames of an unchanged size do nothing.
        if (videoHeight != codecManager.getVideoHeight() || videoWidth != codecManager.getVideoWidth()) {
            videoWidth = codecManager.getVideoWidth();
            videoHeight = codecManager.getVideoHeight();
            delayCalculator();
        }
    }

    //region Private methods

    private void notifyCalculator(int rotationAngle) {
        // Feeds video size, rotation and screen size into the calculator, whose result comes back
        // through the listener set in initView. A zero video size leaves the calculator's previous
        // video type in place. Unrotated video is fitted to the parent's captured size, rotated
        // video to this view's own current size. Any exception is logged and the view is left
        // unchanged.
        try {
            if (videoWidth != 0 && videoHeight != 0) {
                calculator.setVideoTypeBySize(videoWidth, videoHeight, currentCameraIndex);
            }
            calculator.setVideoIsRotated(rotationAngle != 0);
            if (rotationAngle == 0) {
                calculator.setScreenTypeBySize(viewWidth, viewHeight);
            } else {
                calculator.setScreenTypeBySize(getWidth(), getHeight());
            }
            calculator.calculateVideoSize();

        } catch (Exception e) {
            DJILog.d(TAG, "Exception in notifyCalculator" + e.getMessage());
        }
    }

    /**
     * Models in this list take the secondary feed in AUTO mode and map EXT, HDMI and AV sources to
     * camera index 2.
     */
    private boolean isExtPortSupportedProduct(Model model) {
        return (model == Model.MATRICE_600 || model == Model.MATRICE_600_PRO || model == Model.A3 || model == Model.N3);
    }

    private void enableEXTVideoInputPort(@NonNull LightbridgeLink link, boolean enabled, CommonCallbacks.CompletionCallback completionCallback) {
        // Reads the cached port state and only sends the set call when the state is unknown or
        // differs; otherwise the callback runs at once with a null error, which
        // autoSwitchToDJICameraChannel treats as success.
        Boolean isEnabled = (Boolean) KeyManager.getInstance().getValue(AirLinkKey.createLightbridgeLinkKey(AirLinkKey.IS_EXT_VIDEO_INPUT_PORT_ENABLED));
        if (isEnabled == null || isEnabled.booleanValue() != enabled) link.setEXTVideoInputPortEnabled(enabled, completionCallback);
        else completionCallback.onResult(null);

    }

    private void setDJICameraChannel(@NonNull LightbridgeLink link) {
        // Sets the bandwidth allocation of the video input port to 0.0; the callback does nothing
        // with its error.
        link.setBandwidthAllocationForLBVideoInputPort((float) 0.0, djiError -> {
        });

    }

    private void updateCameraIndex() {
        // Both labels stay empty when no model or no feed is known yet.
        String name = "";
        String side = "";
        if (modelName != null && currentVideoFeed != null) {
            // A missing or UNKNOWN physical source shows the UNKNOWN label and leaves
            // currentCameraIndex as it was.
            if ((currentVideoFeed.getVideoSource() != null) && !(currentVideoFeed.getVideoSource()).equals(PhysicalSource.UNKNOWN)) {
                // For these models the main camera maps to 0 and the external inputs to 2,
                // labelled with the source name; any other source keeps the previous index and
                // shows empty labels.
                if (isExtPortSupportedProduct(modelName)) {
                    if (currentVideoFeed.getVideoSource() == PhysicalSource.MAIN_CAM) {
                        currentCameraIndex = CAMERA_INDEX_0;
                        name = "";
                        side = "";
                    } else if (currentVideoFeed.getVideoSource() == PhysicalSource.EXT ||
                            currentVideoFeed.getVideoSource() == PhysicalSource.HDMI ||
                            currentVideoFeed.getVideoSource() == PhysicalSource.AV) {
                        name = currentVideoFeed.getVideoSource().toString();
                        currentCameraIndex = CAMERA_INDEX_2;
                        side = "";
                    }
                } else if ((modelName == Model.MATRICE_210_RTK) || (modelName == Model.MATRICE_210) || (modelName == Model.MATRICE_210_V2) || (modelName == Model.MATRICE_210_RTK_V2) || (modelName == Model.MATRICE_300_RTK)) {
                    if (currentVideoFeed.getVideoSource() == PhysicalSource.LEFT_CAM) {
                        currentCameraIndex = CAMERA_INDEX_0;
                        name = "";
                        side = getResources().getString(R.string.port_side);
                    } else if (currentVideoFeed.getVideoSource() == PhysicalSource.RIGHT_CAM) {
                        currentCameraIndex = CAMERA_INDEX_2;
                        name = "";
                        side = getResources().getString(R.string.starboard_side);
                    } else if (currentVideoFeed.getVideoSource() == PhysicalSource.FPV_CAM) {
                        currentCameraIndex = CAMERA_INDEX_NONE;
                        name = PhysicalSource.FPV_CAM.toString();
                        side = "";
                    } else if (currentVideoFeed.getVideoSource() == PhysicalSource.MAIN_CAM) {
                        currentCameraIndex = CAMERA_INDEX_0;
                        name = "";
                        side = "";
                    } else if (currentVideoFeed.getVideoSource() == PhysicalSource.TOP_CAM) {
                        currentCameraIndex = CAMERA_INDEX_4;
                        name = "";
                        side = "";
                    }
                } else if (modelName == Model.INSPIRE_2) {
                    if (currentVideoFeed.getVideoSource() == PhysicalSource.MAIN_CAM) {
                        currentCameraIndex = CAMERA_INDEX_0;
                        name = "";
                        side = "";
                    } else if (currentVideoFeed.getVideoSource() == PhysicalSource.FPV_CAM) {
                        currentCameraIndex = CAMERA_INDEX_NONE;
                        name = PhysicalSource.FPV_CAM.toString();
                        side = "";
                    }
                } else {
                    // Every other model is treated as having one camera at index 0.
                    currentCameraIndex = CAMERA_INDEX_0;
                    name = "";
                    side = "";
                }
                if (name != null) {
                    // Removes the "-Visual" suffix from source names before showing them.
                    name = name.replace("-Visual", "");
                }
            } else {
                name = PhysicalSource.UNKNOWN.toString();
                side = "";
            }
        }

        // updateCameraName may later replace this name when the camera's display name or stream
        // source arrives; onCameraChanged then reports the new key and lens indexes.
        textViewCameraName.setText(name);
        textViewCameraSide.setText(side);
        onCameraChanged();
    }

    private void updateCameraName() {
        String name = "";
        if (currentVideoFeed != null) {
            // The FPV camera is labelled "FPV"; other cameras show the display name, followed by
            // an underscore and the stream source when one is known; with no feed at all the label
            // reads "None".
            if (currentVideoFeed.getVideoSource() == PhysicalSource.FPV_CAM) {
                name = "FPV";
            } else {
                if (TextUtils.isEmpty(cameraIndexDisplayName)) {
                    name = "";
                } else {
                    name = cameraIndexDisplayName;
                }
                if (currentCameraVideoStreamSource != null) {
                    name = name + "_" + (currentCameraVideoStreamSource);
                }
            }
        } else {
            name = "None";
        }
        textViewCameraName.setText(name);
    }

    private void updateCameraKey() {
        int cameraIndex = getCameraKeyIndex();
        // A feed without a camera key index, such as the FPV camera, keeps the keys of the
        // previous camera.
        if (cameraIndex < 0) {
            return;
        }
        // Each camera key is rebuilt for the new index and unregistered before being registered
        // again, so the widget follows the settings of the camera now shown.
        cameraIndexDisplayNameKey = CameraKey.create(CameraKey.DISPLAY_NAME, cameraIndex);
        unRegisterDependentKey(cameraIndexDisplayNameKey);
        addDependentKeyWithRegister(cameraIndexDisplayNameKey);
        orientationKey = CameraKey.create(CameraKey.ORIENTATION, cameraIndex);
        unRegisterDependentKey(orientationKey);
        addDependentKeyWithRegister(orientationKey);
        // The aspect ratio key also depends on the lens index from getLensKeyIndex.
        photoRatioKey = CameraUtil.createCameraKeys(CameraKey.PHOTO_ASPECT_RATIO, cameraIndex, getLensKeyIndex());
        unRegisterDependentKey(photoRatioKey);
        addDependentKeyWithRegister(photoRatioKey);
        cameraModeKey = CameraKey.create(CameraKey.MODE, cameraIndex);
        unRegisterDependentKey(cameraModeKey);
        addDependentKeyWithRegister(cameraModeKey);
        videoSizeKey = CameraKey.create(CameraKey.RESOLUTION_FRAME_RATE, cameraIndex);
        unRegisterDependentKey(videoSizeKey);
        addDependentKeyWithRegister(videoSizeKey);

        cameraPeakThresholdKey = CameraKey.create(CameraKey.CAMERA_PEAK_THRESHOLD, cameraIndex);
        unRegisterDependentKey(cameraPeakThresholdKey);
        addDependentKeyWithRegister(cameraPeakThresholdKey);
        cameraVideoStreamSourceKey = CameraKey.create(CameraKey.CAMERA_VIDEO_STREAM_SOURCE, cameraIndex);
        unRegisterDependentKey(cameraVideoStreamSourceKey);
        addDependentKeyWithRegister(cameraVideoStreamSourceKey);
        int lensIndex = CommonUtil.getIrLensIndex(keyIndex);
        cameraDisPlayModeKey = CameraUtil.createCameraKeys(CameraKey.DISPLAY_MODE, keyIndex, lensIndex);
        addDependentKeyWithRegister(cameraDisPlayModeKey);

    }

    private void updateVideoFeedOnAircraft(Model newModelName) {
        // Sources for this model are set through the source assignment manager instead of
        // directly; the videoSourceListener field is the path back into updateVideoFeed.
        if (newModelName == Model.MATRICE_300_RTK) {
            updateSources();
        } else {
            updateVideoFeed();
        }
    }

    private void updateSources() {
        VideoSourcesAssignManager.getInstance().updateSources();
    }

    private void updateVideoFeed() {
        VideoFeeder feeder = VideoFeeder.getInstance();
        // Without a VideoFeeder instance nothing changes, not even the camera index or keys.
        if (feeder == null) {
            return;
        }
        // AUTO takes the secondary feed and switches the input channel on ext-port models and the
        // primary feed on the rest, but registers nothing until the model is known.
        if (videoSource == VideoSource.AUTO) {
            Model tempModelName = modelName;
            if (tempModelName != null) {
                if (isExtPortSupportedProduct(tempModelName)) {
                    registerLiveVideo(feeder.getSecondaryVideoFeed(), false);
                    autoSwitchToDJICameraChannel();
                } else {
                    registerLiveVideo(feeder.getPrimaryVideoFeed(), true);
                }
            }
        } else if (videoSource == VideoSource.PRIMARY) {
            registerLiveVideo(feeder.getPrimaryVideoFeed(), true);
        } else if (videoSource == VideoSource.SECONDARY) {
            registerLiveVideo(feeder.getSecondaryVideoFeed(), false);
        }
        // Order matters: the camera index needs currentVideoFeed from registration, the keys need
        // that index, and the recalculation uses both.
        updateCameraIndex();
        updateCameraKey();
        delayCalculator();
    }

    private void autoSwitchToDJICameraChannel() {
        // Any missing link in the product, air link and link chain ends the switch without doing
        // anything.
        BaseProduct product = DJISDKManager.getInstance().getProduct();
        if (product == null) {
            return;
        }
        AirLink airLink = product.getAirLink();
        if (airLink == null) {
            return;
        }
        LightbridgeLink link = airLink.getLightbridgeLink();
        if (link == null) {
            return;
        }
        // The bandwidth is set only after the port is enabled or was already enabled.
        enableEXTVideoInputPort(link, true, (djiError) -> {
            if (djiError == null) {
                setDJICameraChannel(link);
            }
        });
    }

    private int getLensKeyIndexByDisPlayMode() {
        // Lens 1 only for the thermal-only display mode; lens 0 otherwise, including before the
        // display mode is known.
        if (cameraDisplayMode == null) {
            return CAMERA_DISPLAY_INDEX_0;
        }
        switch (cameraDisplayMode) {
            case THERMAL_ONLY:
                return CAMERA_DISPLAY_INDEX_1;

            default:
                return CAMERA_DISPLAY_INDEX_0;
        }
    }

    private void delayCalculator() {
        // getHandler is null while the view is detached, so changes made then schedule nothing.
        // Otherwise notifyCalculator runs 300 ms later with the rotationAngle current at that
        // moment.
        final Handler handler = this.getHandler();
        if (handler != null) {
            if (handler.hasMessages(ADJUST_ASPECT_RATIO_DELAY)) {
                handler.removeMessages(ADJUST_ASPECT_RATIO_DELAY);
            }
            handler.postDelayed(() -> notifyCalculator(rotationAngle), ADJUST_ASPECT_RATIO_DELAY);
        }
    }

    private void addSubscriptions() {
        // Drops any live composite so a second attach does not double the subscriptions.
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
        subscriptions = new CompositeSubscription();

        // Peak focus level changes from the event bus are applied to the codec on the main thread.
        subscriptions.add(UXSDKEventBus.getInstance()
                .register(PeakFocusThreshold.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PeakFocusThreshold>() {
                    @Override
                    public void call(PeakFocusThreshold peakFocusThreshold) {
                        setPeakThreshold(peakFocusThreshold);
                    }
                }));

        subscriptions.add(UXSDKEventBus.getInstance().register(Events.OverexposureWarningStatus.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Events.OverexposureWarningStatus>() {
                    @Override
                    public void call(Events.OverexposureWarningStatus exposureWarningStatus) {
                        // The event carries a raw camera index; it only applies when that matches
                        // currentCameraIndex and a codec exists.
                        if (exposureWarningStatus.getIndex() == currentCameraIndex && codecManager != null) {
                            codecManager.setOverexposureWarningEnabled(exposureWarningStatus.isEnabled());
                        }
                    }
                }));
    }

    private void setRotationAngle(SettingsDefinitions.Orientation orientation) {
        rotationAngle = (orientation == SettingsDefinitions.Orientation.PORTRAIT) ? PORTRAIT_ROTATION_ANGLE : LANDSCAPE_ROTATION_ANGLE;
    }


    private void setPeakThreshold(PeakFocusThreshold peakFocusThreshold) {
        // Without the camera's threshold values nothing is applied. LOW, STANDARD and HIGH enable
        // peak focus with that camera's value; CLOSE and UNKNOWN fall to the default and disable
        // it with threshold 0.
        if (cameraPeakThreshold == null) {
            return;
        }
        boolean isPeakFocusEnabled = true;

        float threshold = 0;
        switch (peakFocusThreshold) {
            case LOW:
                threshold = cameraPeakThreshold.getLowCameraPeakThreshold();
                break;

            case STANDARD:
                threshold = cameraPeakThreshold.getNormalCameraPeakThreshold();
                break;

            case HIGH:
                threshold = cameraPeakThreshold.getHighCameraPeakThreshold();
                break;

            default:
                isPeakFocusEnabled = false;
                break;
        }
        if (codecManager == null) {
            return;
        }
        codecManager.setPeakFocusThresholdEnabled(isPeakFocusEnabled);
        codecManager.setPeakFocusThreshold(threshold);
    }

    private void initTextOverlay() {
        ViewGroup.LayoutParams layoutParams;
        // Without a parent the overlay is not added anywhere, but its labels are still set up.
        ViewGroup parent = (ViewGroup) getParent();
        double cameraNameHorizontalPadding = getWidth() * CAMERA_NAME_HORIZONTAL_PADDING;
        double cameraNameTopPadding = getHeight() * CAMERA_NAME_VERTICAL_PADDING;
        textOverlay.setClickable(false);
        textOverlay.setFocusable(false);
        textOverlay.setOrientation(LinearLayout.VERTICAL);
        // The overlay copies this view's position and size so the labels sit over the video.
        textOverlay.setX(getX());
        textOverlay.setY(getY());
        textOverlay.setTop(getTop());
        textOverlay.setBottom(getBottom());
        if (parent != null) {
            if (parent instanceof ConstraintLayout) {
                layoutParams = new ConstraintLayout.LayoutParams(getWidth(), getHeight());
                textOverlay.setLayoutParams(layoutParams);

                // A view can have only one parent, so the overlay is detached before it is added
                // again on each size change.
                if (textOverlay.getParent() != null) {
                    ((ConstraintLayout) textOverlay.getParent()).removeView(textOverlay);
                }
            } else {
                layoutParams = new ViewGroup.LayoutParams(getWidth(), getHeight());
                textOverlay.setLayoutParams(layoutParams);

                //Must remove textOverlay view from its parent in case we need to reuse it
                if (textOverlay.getParent() != null) {
                    ((ViewGroup) textOverlay.getParent()).removeView(textOverlay);
                }
            }
            // Inserting the overlay right after this view puts it above the video in drawing
            // order.
            parent.addView(textOverlay, parent.indexOfChild(this) + 1);
        }

        //add camera name to text overlay
        textViewCameraName.setPadding((int) cameraNameHorizontalPadding, (int) cameraNameTopPadding, (int) cameraNameHorizontalPadding, 0);
        // The name is centred, padded by the fractions of the current size set at the top of the
        // class, and detached from any previous parent before it is added again.
        textViewCameraName.setGravity(Gravity.CENTER_HORIZONTAL);
        if (textViewCameraName.getParent() != null) {
            ((ViewGroup) textViewCameraName.getParent()).removeView(textViewCameraName);
        }
        textOverlay.addView(textViewCameraName);
        // Re-applies the stored visibility each time the overlay is rebuilt.
        setSourceCameraNameVisibility(isSourceCameraNameVisible);

        //add camera side to text overlay
        textViewCameraSide.setGravity(Gravity.CENTER_HORIZONTAL);
        if (textViewCameraSide.getParent() != null) {
            ((ViewGroup) textViewCameraSide.getParent()).removeView(textViewCameraSide);
        }
        textOverlay.addView(textViewCameraSide);
        setSourceCameraSideVisibility(isSourceCameraSideVisible);
    }

    private void setViewDimensions() {
        // Reads the parent's size only while viewHeight is 0, which means once after each attach;
        // a parent must exist at this point.
        if (viewHeight == 0) {
            View view = (View) (this.getParent());
            viewWidth = view.getWidth();
            viewHeight = view.getHeight();

        }
    }


    private void changeView(int adjustedWidth, int adjustedHeight, int width, int height) {
        // Applies the calculator's fitted size. When that size exceeds the captured parent size
        // the view is also scaled up: an adjusted width of 1500 against a parent width of 1000
        // gives scaleX 1.5; otherwise the scale goes back to 1.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = adjustedWidth;
        layoutParams.height = adjustedHeight;
        setLayoutParams(layoutParams);
        if (adjustedWidth > viewWidth) {
            setScaleX(adjustedWidth / (float) viewWidth);
        } else {
            setScaleX(ORIGINAL_SCALE);
        }
        if (adjustedHeight > viewHeight) {
            setScaleY(adjustedHeight / (float) viewHeight);
        } else {
            setScaleY(ORIGINAL_SCALE);
        }
        // Posts the original video size together with this widget's source on the event bus.
        UXSDKEventBus.getInstance().post(new Events.FPVDimensionsEvent(width, height, videoSource));
    }
    //endregion

    //region Customizations
    public void setSourceCameraNameVisibility(boolean visibility) {
        // Stored so that initTextOverlay can re-apply the setting after a rebuild.
        isSourceCameraNameVisible = visibility;
        textViewCameraName.setVisibility(isSourceCameraNameVisible ? VISIBLE : GONE);
    }

    public void setSourceCameraSideVisibility(boolean visibility) {
        isSourceCameraSideVisible = visibility;
        textViewCameraSide.setVisibility(isSourceCameraSideVisible ? VISIBLE : GONE);
    }

    /**
     * Get the video source configured for the FPV Widget.
     *
     * @return An instance of VideoSource. The default is
     * VideoSource.AUTO.
     */
    public VideoSource getVideoSource() {
        return videoSource;
    }

    /**
     * Sets the video source of the FPV Widget.
     *
     * @param videoSource An enum value representing the new video source.
     */
    public void setVideoSource(VideoSource videoSource) {
        // A new source re-runs feed selection for the current model; in AUTO mode with no model
        // known yet, no feed is registered.
        this.videoSource = videoSource;
        updateVideoFeedOnAircraft(modelName);
    }

    /**
     * Get the CameraKeysIntValueDef index that the FPVWidget is based upon.
     *
     * @return The int value of the CameraKeysIntValueDef index. Return -1 if
     * source type doesn't support.
     */
    public int getCameraKeyIndex() {
        // Maps the raw index to a key index: 0 gives 0, 2 gives 1, 4 gives 4, and anything else,
        // including -1 for the FPV camera, gives -1.
        switch (currentCameraIndex) {
            case CAMERA_INDEX_0:
                return CAMERA_INDEX_0;
            case CAMERA_INDEX_2:
                return CAMERA_DISPLAY_INDEX_1;
            case CAMERA_INDEX_4:
                return CAMERA_INDEX_4;
            default:
                break;
        }
        return CAMERA_INDEX_NONE;
    }

    public int getLensKeyIndex() {
        // Lens index from the stream source: none known gives 0, DEFAULT defers to the display
        // mode, ZOOM gives 0, INFRARED_THERMAL gives 2 and any other source gives 1.
        if (currentCameraVideoStreamSource == null) return CAMERA_DISPLAY_INDEX_0;
        switch (currentCameraVideoStreamSource) {
            case DEFAULT:
                return getLensKeyIndexByDisPlayMode();
            case ZOOM:
                return CAMERA_DISPLAY_INDEX_0;
            case INFRARED_THERMAL:
                return CAMERA_INDEX_2;
            default:
                return CAMERA_DISPLAY_INDEX_1;
        }
    }

    /**
     * Sets the listener for monitoring the current camera source
     *
     * @param cameraIndexListener The listener implementation.
     */
    public void setCameraIndexListener(final CameraIndexListener cameraIndexListener) {
        this.cameraIndexListener = cameraIndexListener;
    }

    private void onCameraChanged() {
        if (cameraIndexListener != null) {
            // Reports the key and lens indexes as computed at this moment, not the raw
            // currentCameraIndex.
            cameraIndexListener.onChanged(getCameraKeyIndex(), getLensKeyIndex());
        }
    }

    public void registerLiveVideo(VideoFeeder.VideoFeed videoFeed, boolean isPrimaryVideoFeed) {
        // Recorded even when videoFeed is null, so the codec still switches its stream source.
        this.isPrimaryVideoFeed = isPrimaryVideoFeed;

        // With a null feed the current feed and its listener stay as they are.
        if (videoFeed != null && videoDataListener != null) {
            //Move the videoDataListener from the current video feed to the new one
            if (currentVideoFeed != null && currentVideoFeed.getListeners().contains(videoDataListener)) {
                currentVideoFeed.removeVideoDataListener(videoDataListener);
            }
            currentVideoFeed = videoFeed;

            videoFeed.addVideoDataListener(videoDataListener);
        }
        if (codecManager != null) {
            // Switches a live codec to the Camera or Fpv stream to match the new feed.
            codecManager.switchSource(this.isPrimaryVideoFeed ? UsbAccessoryService.VideoStreamSource.Camera : UsbAccessoryService.VideoStreamSource.Fpv);
        }
    }

    //endregion

    //region Enums
    @SuppressWarnings("unused")
    public enum PeakFocusThreshold {
        /**
         * Numeric values matched by find.
         */
        CLOSE(0), LOW(1), STANDARD(2), HIGH(3), UNKNOWN(4);

        /**
         * Lazily cached result of values(), so repeated lookups don't allocate a new array each
         * time.
         */
        private static PeakFocusThreshold[] values = null;
        private int value;

        PeakFocusThreshold(int value) {
            this.value = value;
        }

        private boolean _equals(int value) {
            return this.value == value;
        }

        /**
         * Get the type of PeakFocusThreshold under the specified value.
         *
         * @param value The specified value.
         * @return The type of PeakFocusThreshold under the specified value.
         * If the value isn't available, CLOSE type is returned by default.
         */
        public static PeakFocusThreshold find(int value) {
            // Linear scan; an unmatched value such as 9 falls back to CLOSE.
            PeakFocusThreshold type = CLOSE;
            for (int i = 0; i < getValues().length; i++) {
                if (getValues()[i]._equals(value)) {
                    type = getValues()[i];
                    break;
                }
            }
            return type;
        }

        public static PeakFocusThreshold[] getValues() {
            if (null == values) {
                values = PeakFocusThreshold.values();
            }
            return values;
        }

        public int value() {
            return value;
        }
    }

    @SuppressWarnings("unused")
    public enum VideoSource {
        /**
         * Values used by the videoSource XML attribute: 0 for AUTO, 1 for PRIMARY, 2 for
         * SECONDARY.
         */
        AUTO(0), PRIMARY(1), SECONDARY(2);

        /**
         * Lazily cached result of values(), reused by find.
         */
        private static VideoSource[] values = null;
        private int value;

        VideoSource(int value) {
            this.value = value;
        }

        private boolean _equals(int value) {
            return this.value == value;
        }

        /**
         * Get the video source under the specified value.
         *
         * @param value The specified value.
         * @return The VideoSource under the specified value. If the value
         * isn't available, AUTO type is returned by default.
         */
        public static VideoSource find(int value) {
            // Linear scan; an unmatched value such as 7 falls back to AUTO.
            VideoSource videoSource = AUTO;
            for (int i = 0; i < getValues().length; i++) {
                if (getValues()[i]._equals(value)) {
                    videoSource = getValues()[i];
                    break;
                }
            }
            return videoSource;
        }

        public static VideoSource[] getValues() {
            if (null == values) {
                values = VideoSource.values();
            }
            return values;
        }

        public int value() {
            return value;
        }
    }
    //endregion
}
