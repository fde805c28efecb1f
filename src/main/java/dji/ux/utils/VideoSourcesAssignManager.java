package dji.ux.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import dji.common.airlink.PhysicalSource;
import dji.common.error.DJIError;
import dji.keysdk.AirLinkKey;
import dji.keysdk.KeyManager;
import dji.keysdk.callback.ActionCallback;
import dji.sdk.base.BaseProduct;
import dji.sdk.camera.Camera;
import dji.sdk.products.Aircraft;
import dji.sdk.sdkmanager.DJISDKManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Assign main and secondary virtual stream to a sourcesId
 */
public class VideoSourcesAssignManager {
    private static final int UPDATE_SOURCES_MSG = 1;
    private static final long UPDATE_SOURCES_MSG_DELAY = 150L;

    private static final VideoSourcesAssignManager instance = new VideoSourcesAssignManager();
    private PhysicalSource preferMainPhysicalSource = PhysicalSource.UNKNOWN;
    private PhysicalSource preferSecondaryPhysicalSource = PhysicalSource.UNKNOWN;
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == UPDATE_SOURCES_MSG) {
                dealUpdateSources();
            }
        }
    };

    private List<VideoSourceListener> videoSourceListeners = new ArrayList<>();

    public interface VideoSourceListener {
        void onSourceChanged();
    }

    private VideoSourcesAssignManager() {
    }

    public synchronized static VideoSourcesAssignManager getInstance() {
        return instance;
    }

    private void notifyListeners() {
        for (VideoSourceListener listener : videoSourceListeners) {
            listener.onSourceChanged();
        }
    }

    public void addListener(VideoSourceListener listener) {
        // Nulls are ignored, but duplicates are kept, so the same listener added twice is notified
        // twice.
        if (listener != null) {
            videoSourceListeners.add(listener);
        }
    }

    public void dealUpdateSources() {
        KeyManager keyManager = KeyManager.getInstance();
        // With no KeyManager nothing is assigned and listeners are not notified.
        if (keyManager == null) {
            return;
        }
        // Calculate mainPhysicalSource and secondaryPhysicalSource based on camera connection status
        PhysicalSource mainPhysicalSource = PhysicalSource.UNKNOWN;
        PhysicalSource secondaryPhysicalSource = PhysicalSource.UNKNOWN;
        // For a product that is not an Aircraft, both sources stay UNKNOWN unless a preference is
        // set.
        BaseProduct baseProduct = DJISDKManager.getInstance().getProduct();
        if (baseProduct instanceof Aircraft) {
            Camera camera1 = baseProduct.getCameraWithComponentIndex(0);
            Camera camera2 = baseProduct.getCameraWithComponentIndex(1);
            Camera camera3 = baseProduct.getCameraWithComponentIndex(4);

            // Fallback order is index 0 (LEFT_CAM), 1 (RIGHT_CAM), 4 (TOP_CAM), then FPV_CAM. The
            // secondary takes the next connected camera after the main, else FPV_CAM. With no
            // camera connected, main is FPV_CAM and secondary stays UNKNOWN.
            if (camera1 != null && camera1.isConnected()) {
                mainPhysicalSource = PhysicalSource.LEFT_CAM;
                if (camera2 != null && camera2.isConnected()) {
                    secondaryPhysicalSource = PhysicalSource.RIGHT_CAM;
                } else if (camera3 != null && camera3.isConnected()) {
                    secondaryPhysicalSource = PhysicalSource.TOP_CAM;
                } else {
                    secondaryPhysicalSource = PhysicalSource.FPV_CAM;
                }
            } else if (camera2 != null && camera2.isConnected()) {
                mainPhysicalSource = PhysicalSource.RIGHT_CAM;
                if (camera3 != null && camera3.isConnected()) {
                    secondaryPhysicalSource = PhysicalSource.TOP_CAM;
                } else {
                    secondaryPhysicalSource = PhysicalSource.FPV_CAM;
                }
            } else if (camera3 != null && camera3.isConnected()) {
                mainPhysicalSource = PhysicalSource.TOP_CAM;
                secondaryPhysicalSource = PhysicalSource.FPV_CAM;
            } else {
                mainPhysicalSource = PhysicalSource.FPV_CAM;
            }
        }

        // Each saved preference overrides its channel on its own, so a preferred main can pair
        // with a computed secondary.
        if (preferMainPhysicalSource != PhysicalSource.UNKNOWN) {
            mainPhysicalSource = preferMainPhysicalSource;
        }
        if (preferSecondaryPhysicalSource != PhysicalSource.UNKNOWN) {
            secondaryPhysicalSource = preferSecondaryPhysicalSource;
        }

        AirLinkKey assignSourceToPrimaryChannelKey = AirLinkKey.createOcuSyncLinkKey(AirLinkKey.ASSIGN_SOURCE_TO_PRIMARY_CHANNEL);
        // Final copies so the anonymous callback can capture the resolved values.
        final PhysicalSource finalMainPhysicalSource = mainPhysicalSource;
        final PhysicalSource finalSecondaryPhysicalSource = secondaryPhysicalSource;
        keyManager.performAction(assignSourceToPrimaryChannelKey, new ActionCallback() {
            @Override
            public void onSuccess() {
                // Listeners hear only about successful assignments. A failure is silently dropped.
                notifyListeners();
            }

            @Override
            public void onFailure(@NonNull DJIError djiError) {
            }
        }, new Object[]{finalMainPhysicalSource, finalSecondaryPhysicalSource});
    }

    public void removeListener(VideoSourceListener listener) {
        // Removes only the first occurrence of a listener added more than once.
        videoSourceListeners.remove(listener);
    }

    /**
     * <p>
     * Specify a preferred physical source to assign to channel for video source.
     * </p>
     * If call the method with PhysicalSource.UNKNOWN, application will use default
     * physical source to assign to channel for video source after call updateSources()
     * <p>
     * If call the method with neither PhysicalSource.UNKNOWN and one of available
     * physical source, application will use the preferred physical source instead of
     * default physical source to assign to channel for video source after call updateSources()
     * </p>
     * <p>
     * The preferred physical source will be used to assign to channel for video source
     * until the method is called again with PhysicalSource.UNKNOWN.
     * </p>
     *
     * @param preferMainPhysicalSource:      preferred physical source to assign to channel 1
     * @param preferSecondaryPhysicalSource: preferred physical source to assign to channel 2
     */
    public void setPreferPhysicalSource(PhysicalSource preferMainPhysicalSource, PhysicalSource preferSecondaryPhysicalSource) {
        // A null argument keeps that channel's previous preference. Nothing is sent until
        // updateSources() runs.
        if (preferMainPhysicalSource != null) {
            this.preferMainPhysicalSource = preferMainPhysicalSource;
        }
        if (preferSecondaryPhysicalSource != null) {
            this.preferSecondaryPhysicalSource = preferSecondaryPhysicalSource;
        }
    }

    public void updateSources() {
        // Debounces bursts of calls: any pending update is dropped, so dealUpdateSources runs once
        // on the main thread, 150 ms after the last call.
        if (mainHandler.hasMessages(UPDATE_SOURCES_MSG)) {
            mainHandler.removeMessages(UPDATE_SOURCES_MSG);
        }
        mainHandler.sendEmptyMessageDelayed(UPDATE_SOURCES_MSG, UPDATE_SOURCES_MSG_DELAY);
    }
}
