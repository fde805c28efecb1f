/*
 * Shows two buttons that switch the display mode of the camera at the current key index. The
 * widget subscribes to camera type, and each type value makes it create and register a
 * display-mode key for sub-index 1, so display-mode values then arrive as well. Each mode is
 * mapped to its position in a three-entry range: visual, thermal, then PIP for WM247 or MSX for
 * other types. When that position changes, updateView runs on the UI thread through post and
 * relabels both buttons with the modes that a click on them will set. The widget is visible only
 * for camera types WM247 and FC2403.
 */
package dji.ux.widget.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import dji.common.camera.SettingsDefinitions;
import dji.keysdk.CameraKey;
import dji.keysdk.DJIKey;
import dji.thirdparty.rx.functions.Action1;
import dji.ux.R;
import dji.ux.base.FrameLayoutWidget;
import dji.ux.c.e.DisplayModeAppearances;
import dji.ux.model.base.BaseWidgetAppearances;
import dji.ux.utils.CameraUtil;

import java.util.concurrent.atomic.AtomicInteger;

public class DisplayModeWidget extends FrameLayoutWidget implements View.OnClickListener {

    private Button firstBtn;
    private Button secondBtn;

    /**
     * These defaults hold until the first camera type value arrives. The two modes are what the
     * buttons write before updateView first runs.
     */
    private SettingsDefinitions.CameraType currentCameraType = SettingsDefinitions.CameraType.OTHER;
    private SettingsDefinitions.DisplayMode firstDisplayMode = SettingsDefinitions.DisplayMode.VISUAL_ONLY;
    private SettingsDefinitions.DisplayMode secondDisplayMode = SettingsDefinitions.DisplayMode.THERMAL_ONLY;

    private DJIKey cameraTypeKey;
    private DJIKey cameraDisPlayModeKey;
    private DisplayModeAppearances widgetAppearances;


    /**
     * Filled on first use by getDisplayModeRange and then kept. Camera type values that arrive
     * after the first call do not rebuild it.
     */
    private SettingsDefinitions.DisplayMode[] mDisPlayModeOptionsRange;

    /**
     * Position of the mode that updateView last handled, with -1 meaning none yet. It is written
     * only inside the posted runnable, so it lags currentLensArrayIndex until that runnable runs.
     */
    int mLastModeIndex;

    /**
     * Atomic because transformValue writes it and the posted runnable reads it on the UI thread.
     * The runnable therefore sees the latest value, not the value at the time of posting.
     */
    private final AtomicInteger currentLensArrayIndex = new AtomicInteger(-1);

    //region Constructor
    public DisplayModeWidget(Context context) {
        this(context, null, 0);
    }

    public DisplayModeWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DisplayModeWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLastModeIndex = -1;
    }

    @Override
    public void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        super.initView(context, attrs, defStyleAttr);
        firstBtn = (Button) findViewById(R.id.first_len_btn);
        secondBtn = (Button) findViewById(R.id.second_len_btn);
        firstBtn.setOnClickListener(this);
        secondBtn.setOnClickListener(this);

        secondDisplayMode = SettingsDefinitions.DisplayMode.THERMAL_ONLY;
    }

    @Override
    public void initKey() {
        cameraTypeKey = CameraKey.create(CameraKey.CAMERA_TYPE, keyIndex);
        addDependentKey(cameraTypeKey);
    }

    @Override
    public void transformValue(Object value, DJIKey valueSourceKey) {
        if (valueSourceKey.equals(cameraTypeKey)) {
            currentCameraType = (SettingsDefinitions.CameraType) value;
            // Every camera type value recreates and re-registers the display-mode key for the new
            // type.
            initDisplayModeKey(currentCameraType);
        } else if (valueSourceKey.equals(cameraDisPlayModeKey)) {
            SettingsDefinitions.DisplayMode mode = (SettingsDefinitions.DisplayMode) value;

            // A mode that is not in the range maps to -1. updateView ignores -1, but -1 is still
            // stored as mLastModeIndex.
            currentLensArrayIndex.set(getCurModeIndex(mode));

            // Skips repeats of the mode already handled. For example, thermal arriving twice gives
            // 1 both times, and once the first runnable has run the second value returns here.
            if (mLastModeIndex == currentLensArrayIndex.get()) {
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    updateView(currentLensArrayIndex.get());
                    mLastModeIndex = currentLensArrayIndex.get();
                }
            });
        }
    }


    /**
     * Linear search over the range. For example, MSX on a non-WM247 camera returns 2.
     */
    private int getCurModeIndex(SettingsDefinitions.DisplayMode mode) {
        int i = -1;
        for (i = 0; i < getDisplayModeRange().length; i++) {
            if (getDisplayModeRange()[i] == mode) {
                return i;
            }
        }
        return -1;
    }

    private SettingsDefinitions.DisplayMode[] getDisplayModeRange() {
        if (mDisPlayModeOptionsRange != null) {
            return mDisPlayModeOptionsRange;
        }

        // WM247 puts PIP at position 2, and other types put MSX there. updateView reads position 2
        // as the combined-view option.
        if (currentCameraType == SettingsDefinitions.CameraType.DJICameraTypeWM247) {
            mDisPlayModeOptionsRange = new SettingsDefinitions.DisplayMode[]{SettingsDefinitions.DisplayMode.VISUAL_ONLY, SettingsDefinitions.DisplayMode.THERMAL_ONLY, SettingsDefinitions.DisplayMode.PIP};
        } else {
            mDisPlayModeOptionsRange = new SettingsDefinitions.DisplayMode[]{SettingsDefinitions.DisplayMode.VISUAL_ONLY, SettingsDefinitions.DisplayMode.THERMAL_ONLY, SettingsDefinitions.DisplayMode.MSX};
        }
        return mDisPlayModeOptionsRange;
    }


    /**
     * Sub-component index passed to createCameraKeys for the display-mode key.
     */
    private int THERMAL_KEY_INDEX = 1;
    private final int PIP_OR_MSX_INDEX = 2;

    private void initDisplayModeKey(SettingsDefinitions.CameraType mCurrentCameraType) {
        if (mCurrentCameraType == SettingsDefinitions.CameraType.DJICameraTypeWM247) {
            // Both camera type cases build the key with sub-index THERMAL_KEY_INDEX, which is 1.
            cameraDisPlayModeKey = CameraUtil.createCameraKeys(CameraKey.DISPLAY_MODE, keyIndex, THERMAL_KEY_INDEX);
        } else {
            cameraDisPlayModeKey = CameraUtil.createCameraKeys(CameraKey.DISPLAY_MODE, keyIndex, THERMAL_KEY_INDEX);
        }

        // Unregistering and then adding with registration re-subscribes the key on every camera
        // type value.
        unRegisterDependentKey(cameraDisPlayModeKey);
        addDependentKeyWithRegister(cameraDisPlayModeKey);
    }

    private void showView(SettingsDefinitions.CameraType type) {
        setVisibility(type == SettingsDefinitions.CameraType.DJICameraTypeWM247 || type == SettingsDefinitions.CameraType.DJICameraTypeFC2403 ? View.VISIBLE : View.GONE);
    }

    /**
     * A mode outside the four cases keeps the "UNKOWN" label.
     */
    private void updateBtnText(Button btn, SettingsDefinitions.DisplayMode useDisDisplayMode) {
        String text = "UNKOWN";
        switch (useDisDisplayMode) {
            case VISUAL_ONLY:
                text = "VISUAL";
                break;
            case THERMAL_ONLY:
                text = "IR";
                break;
            case PIP:
                text = "SPLIT";
                break;
            case MSX:
                text = "MSX";
                break;
        }
        btn.setText(text);
    }

    /**
     * Worked example on an MSX camera. Index 0 (visual) makes the first button MSX and the second
     * IR. Index 1 (thermal) makes the first MSX and the second VISUAL. Index 2 with mLastModeIndex
     * 0 makes the first VISUAL so the user can return, and the second IR. With no previous mode,
     * index 2 gives IR and VISUAL. Any other index, such as -1, leaves the labels unchanged.
     */
    private void updateView(int leftCameraIndex) {
        if (leftCameraIndex == 0) {
            SettingsDefinitions.DisplayMode useDisDisplayMode = getDisplayModeRange()[2];
            firstDisplayMode = useDisDisplayMode;
            updateBtnText(firstBtn, firstDisplayMode);

            secondDisplayMode = SettingsDefinitions.DisplayMode.THERMAL_ONLY;
            updateBtnText(secondBtn, secondDisplayMode);

        } else if (leftCameraIndex == 1) {//切换成热成像=》显示MSX或SPLIT
            SettingsDefinitions.DisplayMode useDisDisplayMode = getDisplayModeRange()[2];
            firstDisplayMode = useDisDisplayMode;
            updateBtnText(firstBtn, firstDisplayMode);

            secondDisplayMode = SettingsDefinitions.DisplayMode.VISUAL_ONLY;
            updateBtnText(secondBtn, secondDisplayMode);

        } else if (leftCameraIndex == 2) {//当前为SPLIT 或 MSX

            if (mLastModeIndex != -1) {
                // Index 2 never reaches here with mLastModeIndex equal to 2, because
                // transformValue returns early on a repeat, so this is always the visual or
                // thermal mode shown before.
                SettingsDefinitions.DisplayMode useDisDisplayMode = getDisplayModeRange()[mLastModeIndex];
                firstDisplayMode = useDisDisplayMode;
                updateBtnText(firstBtn, firstDisplayMode);

                secondDisplayMode = (firstDisplayMode == SettingsDefinitions.DisplayMode.VISUAL_ONLY) ? SettingsDefinitions.DisplayMode.THERMAL_ONLY : SettingsDefinitions.DisplayMode.VISUAL_ONLY;
                updateBtnText(secondBtn, secondDisplayMode);
            } else {
                firstDisplayMode = SettingsDefinitions.DisplayMode.THERMAL_ONLY;
                updateBtnText(firstBtn, firstDisplayMode);

                secondDisplayMode = SettingsDefinitions.DisplayMode.VISUAL_ONLY;
                updateBtnText(secondBtn, secondDisplayMode);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == firstBtn) {
            // Writes the mode shown on the clicked button with a single attempt, since retry(0)
            // allows no retries. Success and error are both ignored, so the labels change only
            // when the camera reports the new mode back through transformValue.
            setValueByKey(cameraDisPlayModeKey, firstDisplayMode).retry(0).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {

                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {

                }
            });
        } else if (view == secondBtn) {
            setValueByKey(cameraDisPlayModeKey, secondDisplayMode).retry(0).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {

                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {

                }
            });
        }
    }
    //endregion

    @Override
    public void updateKeyOnIndex(int keyIndex, int componentIndex) {
        super.updateKeyOnIndex(keyIndex, componentIndex);
    }

    @Override
    public void updateWidget(DJIKey widgetSourceKey) {
        // Visibility follows the camera type. Display-mode values do nothing here because
        // transformValue already posts updateView for them.
        if (widgetSourceKey.equals(cameraTypeKey)) {
            showView(currentCameraType);
        } else if (widgetSourceKey.equals(cameraDisPlayModeKey)) {
        }
    }

    @Override
    public BaseWidgetAppearances getWidgetAppearances() {
        if (widgetAppearances == null) {
            widgetAppearances = new DisplayModeAppearances();
        }
        return widgetAppearances;
    }

}
