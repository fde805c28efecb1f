/*
 * Shows an AF/MF toggle for one camera lens and writes the chosen focus mode back to the camera.
 * Key values arrive through transformValue, which only stores them in fields, and updateWidget
 * then redraws from those fields. A click, or an AutoFocusTypeEvent from the event bus, picks a
 * target mode, draws it at once through setFocusModeState and sends it with
 * performFocusModeAction. If that write fails, the display falls back to the last focus mode the
 * camera reported. The event-bus subscription exists only while the widget is attached to a
 * window.
 */
package dji.ux.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import dji.common.bus.UXSDKEventBus;
import dji.common.camera.SettingsDefinitions;
import dji.common.error.DJIError;
import dji.keysdk.CameraKey;
import dji.keysdk.DJIKey;
import dji.keysdk.KeyManager;
import dji.keysdk.ProductKey;
import dji.keysdk.callback.SetCallback;
import dji.thirdparty.rx.android.schedulers.AndroidSchedulers;
import dji.thirdparty.rx.functions.Action1;
import dji.thirdparty.rx.subscriptions.CompositeSubscription;
import dji.ux.R;
import dji.ux.base.FrameLayoutWidget;
import dji.ux.c.e.FocusModeWidgetAppearances;
import dji.ux.internal.Events;
import dji.ux.model.base.BaseWidgetAppearances;
import dji.ux.utils.CameraUtil;
import dji.ux.utils.UXSDKSharedPreferences;

/**
 * Widget to switch between different camera focus modes like Auto Focus Continuous (AFC),
 * Auto Focus (AF) and Manual Focus (MF). It changes its appearance based on the product connected
 * and current focus mode.
 */
public class FocusModeWidget extends FrameLayoutWidget implements View.OnClickListener {

    //region Fields
    private static final String TAG = "FocusModeWidget";
    /**
     * Preference read in initView and again on each AutoFocusTypeEvent; when it is true and the
     * camera reports AFC support, "auto focus" means AFC rather than AUTO.
     */
    public static final String PREF_AFC_ENABLED_KEY = "afcenabled";

    private BaseWidgetAppearances widgetAppearances;
    private CompositeSubscription subscriptions;

    private DJIKey isAFCSupportedKey;
    private DJIKey productConnectionKey;
    private DJIKey cameraFocusModeKey;

    /**
     * Mode the widget last drew, which can run ahead of focusMode while a write is pending;
     * setFocusModeState compares against it to skip redrawing the same mode.
     */
    private SettingsDefinitions.FocusMode currentSetFocusMode;
    private boolean isAFCEnabled;
    private boolean isProductConnected;
    private boolean isAFCSupported;
    /**
     * Last mode reported by the camera focus-mode key; null before the first report and after a
     * disconnection.
     */
    private SettingsDefinitions.FocusMode focusMode;

    private TextView afText;
    private TextView mfText;
    private TextView separator;
    private ImageButton backgroundButton;
    //endregion

    //region Constructor
    public FocusModeWidget(Context context) {
        this(context, null, 0);
    }

    public FocusModeWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusModeWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    //endregion

    //region Life-cycle
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (isInEditMode()) {
            return;
        }

        // A new subscription is made only when none exists or the old one was unsubscribed on
        // detach, so repeated attaches never register twice on the bus.
        if (subscriptions == null || subscriptions.isUnsubscribed()) {
            addSubscription();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }

    private void addSubscription() {
        subscriptions = new CompositeSubscription();

        //subscribe to the UXSDKEventBus for updates related to AF/AFC
        subscriptions.add(UXSDKEventBus.getInstance()
                                       .register(Events.AutoFocusTypeEvent.class)
                                       .observeOn(AndroidSchedulers.mainThread())
                                       .subscribe(new Action1<Events.AutoFocusTypeEvent>() {
                                           @Override
                                           public void call(Events.AutoFocusTypeEvent autoFocusTypeEvent) {
                                               // The event carries no value, so the preference is
                                               // read again to learn the new setting.
                                               isAFCEnabled = UXSDKSharedPreferences.getBoolean(getContext(),
                                                                                                PREF_AFC_ENABLED_KEY,
                                                                                                false);
                                               // Only an auto mode is switched: for example AUTO
                                               // with AFC supported and the preference now true
                                               // sets and writes AFC, while in MANUAL only the
                                               // label below changes.
                                               if (focusMode == SettingsDefinitions.FocusMode.AFC || focusMode == SettingsDefinitions.FocusMode.AUTO) {
                                                   SettingsDefinitions.FocusMode afMode =
                                                           (isAFCSupported && isAFCEnabled) ?
                                                                   SettingsDefinitions.FocusMode.AFC :
                                                                   SettingsDefinitions.FocusMode.AUTO;
                                                   setFocusModeState(afMode);
                                                   performFocusModeAction(afMode);
                                               }
                                               // The label follows the preference alone, so with
                                               // AFC unsupported it can read AFC while AUTO is the
                                               // mode sent.
                                               onAFTextChange(isAFCEnabled ? SettingsDefinitions.FocusMode.AFC : SettingsDefinitions.FocusMode.AUTO);
                                           }
                                       }));
    }
    //endregion

    //region Customizations
    private void disableWidget() {
        // Dims everything and makes all text half white, so the widget looks inactive until a
        // usable focus mode is drawn.
        backgroundButton.setEnabled(false);
        afText.setAlpha(0.5f);
        separator.setAlpha(0.5f);
        mfText.setAlpha(0.5f);

        afText.setTextColor(getResources().getColor(R.color.white_half));
        separator.setTextColor(getResources().getColor(R.color.white_half));
        mfText.setTextColor(getResources().getColor(R.color.white_half));
    }

    /**
     * Restores alpha and clickability only; text colours are left for onFocusModeChange to set.
     */
    private void enableWidget() {
        backgroundButton.setEnabled(true);
        afText.setAlpha(1);
        separator.setAlpha(1);
        mfText.setAlpha(1);
    }

    @Keep
    @MainThread
    private void onAFTextChange(SettingsDefinitions.FocusMode focusMode) {
        if (focusMode == SettingsDefinitions.FocusMode.AFC) {
            afText.setText(R.string.camera_control_afc);
        } else {
            afText.setText(R.string.camera_control_af);
        }
    }

    private void setFocusModeState(SettingsDefinitions.FocusMode toSet) {
        // An unchanged mode returns early, so repeated key updates cause no redraw; a change to
        // null passes null on, which disables the widget.
        if (currentSetFocusMode != toSet) {
            currentSetFocusMode = toSet;
            if (currentSetFocusMode == SettingsDefinitions.FocusMode.AUTO || currentSetFocusMode == SettingsDefinitions.FocusMode.AFC) {
                onAFTextChange(currentSetFocusMode);
            }
            onFocusModeChange(currentSetFocusMode);
        }
    }
    //endregion

    //region Helpers
    @Override
    public BaseWidgetAppearances getWidgetAppearances() {
        if (widgetAppearances == null) {
            widgetAppearances = new FocusModeWidgetAppearances();
        }

        return widgetAppearances;
    }

    @Override
    public void initKey() {
        // Keys use keyIndex and subKeyIndex from the base class, so the widget follows one chosen
        // camera and lens.
        cameraFocusModeKey = CameraUtil.createCameraKeys(CameraKey.FOCUS_MODE, keyIndex, subKeyIndex);
        isAFCSupportedKey = CameraUtil.createCameraKeys(CameraKey.IS_AFC_SUPPORTED, keyIndex, subKeyIndex);
        productConnectionKey = ProductKey.create(ProductKey.CONNECTION);

        addDependentKey(cameraFocusModeKey);
        addDependentKey(isAFCSupportedKey);
        addDependentKey(productConnectionKey);
    }

    @Override
    public void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        super.initView(context, attrs, defStyleAttr);
        backgroundButton = findViewById(R.id.image_button_background);
        afText = findViewById(R.id.textview_camera_control_af);
        separator = findViewById(R.id.textview_camera_control_separator);
        mfText = findViewById(R.id.textview_camera_control_mf);
        backgroundButton.setOnClickListener(this);

        // Starts disabled; it is enabled only once a reported AUTO, AFC or MANUAL mode is drawn.
        isAFCEnabled = UXSDKSharedPreferences.getBoolean(getContext(), PREF_AFC_ENABLED_KEY, false);
        disableWidget();
    }

    @Override
    public void onClick(View view) {

        // Toggle rule: AUTO or AFC goes to MANUAL; MANUAL goes to AFC when supported and enabled,
        // otherwise AUTO; any other or null mode leaves toSet null, which disables the display and
        // sends nothing.
        SettingsDefinitions.FocusMode focusMode = this.focusMode;
        SettingsDefinitions.FocusMode toSet = null;

        if (focusMode == SettingsDefinitions.FocusMode.AUTO) {
            toSet = SettingsDefinitions.FocusMode.MANUAL;
        } else if (focusMode == SettingsDefinitions.FocusMode.AFC) {
            toSet = SettingsDefinitions.FocusMode.MANUAL;
        } else if (focusMode == SettingsDefinitions.FocusMode.MANUAL) {
            toSet = (isAFCSupported && isAFCEnabled) ?
                    SettingsDefinitions.FocusMode.AFC :
                    SettingsDefinitions.FocusMode.AUTO;
        }

        setFocusModeState(toSet);
        performFocusModeAction(toSet);
    }

    @Keep
    @MainThread
    public void onFocusModeChange(SettingsDefinitions.FocusMode focusMode) {
        if (focusMode != null) {
            enableWidget();
            // In an auto mode the AF text and separator turn green and MF half white; in MANUAL MF
            // and separator turn green; any other mode disables the widget.
            if (focusMode == SettingsDefinitions.FocusMode.AUTO || focusMode == SettingsDefinitions.FocusMode.AFC) {
                afText.setTextColor(getResources().getColor(R.color.green));
                separator.setTextColor(getResources().getColor(R.color.green));
                mfText.setTextColor(getResources().getColor(R.color.white_half));
            } else if (focusMode == SettingsDefinitions.FocusMode.MANUAL) {
                afText.setTextColor(getResources().getColor(R.color.white_half));
                separator.setTextColor(getResources().getColor(R.color.green));
                mfText.setTextColor(getResources().getColor(R.color.green));
            } else {
                disableWidget();
            }
        } else {
            disableWidget();
        }
    }

    @Keep
    @MainThread
    public void onFocusModeActionResult(@Nullable DJIError error) {
    }

    @Keep
    @MainThread
    public void performFocusModeAction(SettingsDefinitions.FocusMode focusMode) {
        // Without a KeyManager instance or a target mode nothing is written, though
        // setFocusModeState may already have drawn the change.
        if(KeyManager.getInstance() == null){
            return;
        }
        if (focusMode == null) {
            return;
        }
        KeyManager.getInstance().setValue(cameraFocusModeKey, focusMode, new SetCallback() {
            @Override
            public void onSuccess() {
                onFocusModeActionResult(null);
            }

            @Override
            public void onFailure(@NonNull DJIError djiError) {
                onFocusModeActionResult(djiError);
                // On failure the display returns to the camera-reported mode; on success it stays
                // as drawn until the camera reports the new value.
                setFocusModeState(FocusModeWidget.this.focusMode);
            }
        });
    }

    @Override
    public void transformValue(Object arguments, DJIKey djiKey) {
        if (djiKey.equals(cameraFocusModeKey)) {
            focusMode = (SettingsDefinitions.FocusMode) arguments;
        } else if (djiKey.equals(isAFCSupportedKey)) {
            // A null value counts as false; otherwise the boxed Boolean is unboxed.
            isAFCSupported = arguments != null && (boolean) arguments;
        } else if (djiKey.equals(productConnectionKey)) {
            isProductConnected = arguments != null && (boolean) arguments;
        }
    }

    @Override
    public void updateWidget(DJIKey djiKey) {
        // Connection updates act only on disconnection; clearing both focus fields makes the next
        // reported mode differ from currentSetFocusMode, so it is drawn again after reconnection.
        if (djiKey.equals(productConnectionKey)) {
            if (!isProductConnected) {
                //we want to reset the Focus mode state
                this.focusMode = null;
                currentSetFocusMode = null;
                isAFCSupported = false;

                disableWidget();
                onAFTextChange(SettingsDefinitions.FocusMode.AUTO);
            }
        } else {
            // Any other key, including the AFC-support key, redraws from the camera-reported
            // focusMode.
            setFocusModeState(this.focusMode);
        }
    }
    //endregion
}
