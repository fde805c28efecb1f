/*
 * Shows one button that offers take-off, landing or landing cancellation according to
 * flight-controller state, and asks for confirmation in a sliding dialog before acting. Six
 * flight-controller keys are registered in initKey. transformValue copies each reported value into
 * a field, and updateWidget uses those fields to pick the button image, its enabled state and the
 * widget's visibility, or to raise the landing-confirmation prompt. onClick reads the current
 * image id to choose between cancelling a landing at once and opening the dialog, whose accept
 * paths lead through handleTipDlgRightBtnClick to the take-off, landing or confirm-landing
 * actions. Each action goes through KeyManager, and any returned error is shown with showErrorDlg.
 */
package dji.ux.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.Keep;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import dji.common.error.DJIError;
import dji.keysdk.DJIKey;
import dji.keysdk.FlightControllerKey;
import dji.keysdk.KeyManager;
import dji.keysdk.callback.ActionCallback;
import dji.ux.R;
import dji.ux.base.d;
import dji.ux.c.e.h;
import dji.ux.internal.SlidingDialog;
import dji.ux.model.base.BaseWidgetAppearances;
import dji.ux.utils.DJIProductUtil;
import dji.ux.utils.DJIUnitUtil;

/**
 * This widget is used to do a fast takeoff/landing and also to display related status. This
 * widget shows a button which allows to perform a take off or a landing depending on the status.
 * Do a single click on the button to display a confirmation window. If you accept, the action will
 * be performed.
 */
public class TakeOffWidget extends d {

    private static final String TAG = "TakeOffWidget";

    /**
     * Kinds of prompt the dialog can show. CONFIRM_LAND is raised from updateWidget when the
     * aircraft reports that landing needs confirming; LAND is the prompt the user opens by
     * clicking while airborne.
     */
    private static final int OPERATE_TYPE_NONE         = 0;
    private static final int OPERATE_TYPE_TAKEOFF      = 1;
    private static final int OPERATE_TYPE_LAND         = 2;
    private static final int OPERATE_TYPE_CONFIRM_LAND = 3;
    /**
     * Take-off height in metres, used only to build the dialog text; the take-off action itself
     * sends no height.
     */
    private static final float HEIGHT_TAKEOFF = 1.2f;

    /**
     * Built on the first showTipDialog call and reused after that; hideSlideDialog and destroy
     * only dismiss it.
     */
    private SlidingDialog slideDialog = null;
    
    private h widgetAppearances;

    /**
     * These three drawable ids double as the button's state: onClick compares currentResId with
     * landingResId and cancelLandingResId to decide what a click does.
     */
    private int takeoffResId;
    private int landingResId;
    private int cancelLandingResId;
    private int currentResId;

    /**
     * Set to the validated type just before the dialog is shown, and reset to NONE by the dialog's
     * dismiss listener or by a refused request.
     */
    private int operateType = OPERATE_TYPE_NONE;

    /**
     * Latest values from the dependent keys, written only by transformValue; a null report leaves
     * each boolean false.
     */
    private boolean areMotorsOn;
    private boolean isFlying;
    private boolean isLanding;
    private boolean isGoingHome;
    private String flightModeString;
    private boolean isLandingConfirmationNeeded;

    private DJIKey areMotorsOnKey;
    private DJIKey isFlyingKey;
    private DJIKey isAutoLandingKey;
    private DJIKey isGoingHomeKey;
    private DJIKey flightModeStringKey;
    private DJIKey isLandingConfNeededKey;

    //region Constructors
    public TakeOffWidget(Context context) {
        this(context, null, 0);
    }

    public TakeOffWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TakeOffWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    //endregion

    //region Lifecycle

    @Override
    public void initKey() {
        //电机是否启动
        areMotorsOnKey = FlightControllerKey.create(FlightControllerKey.ARE_MOTOR_ON);
        //运行状态是否起飞
        isFlyingKey = FlightControllerKey.create(FlightControllerKey.IS_FLYING);
        //自动着陆
        isAutoLandingKey = FlightControllerKey.create(FlightControllerKey.IS_LANDING);
        //飞行模式
        flightModeStringKey = FlightControllerKey.create(FlightControllerKey.FLIGHT_MODE_STRING);
        //着陆确权
        isLandingConfNeededKey = FlightControllerKey.create(FlightControllerKey.IS_LANDING_CONFIRMATION_NEEDED);
        //返航
        isGoingHomeKey = FlightControllerKey.create(FlightControllerKey.IS_GOING_HOME);
        // These are the keys that transformValue and updateWidget compare incoming updates
        // against; a key created here but not added would never reach them.
        addDependentKey(isGoingHomeKey);
        addDependentKey(areMotorsOnKey);
        addDependentKey(isFlyingKey);
        addDependentKey(isAutoLandingKey);
        addDependentKey(flightModeStringKey);
        addDependentKey(isLandingConfNeededKey);
    }

    @Override
    public void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        super.initView(context, attrs, defStyleAttr);

        // Take-off is the default image, so the button offers take-off before any flight state has
        // been reported.
        takeoffResId = R.drawable.leftmenu_dlg_takeoff;     //起飞
        landingResId = R.drawable.leftmenu_dlg_landing;     //着陆
        cancelLandingResId = R.drawable.leftmenu_dlg_cancel;//取消着陆
        defaultResId = takeoffResId;
        imageForeground = (ImageView) findViewById(R.id.image_button_foreground);
        imageBackground = (ImageButton) findViewById(R.id.image_button_background);
        // Only the background button takes clicks; the foreground view carries the state image.
        imageBackground.setOnClickListener(this);
    }

    /**
     * 单击起飞/着陆按钮，会弹出对话框，提示起飞、着陆动作；着陆中单击则取消着陆
     */
    @Override
    public void onClick(View view) {
        // While the button shows cancel-landing, a click cancels straight away with no prompt.
        // Otherwise the landing image means airborne, and any other image leads to the take-off
        // prompt.
        if (currentResId == cancelLandingResId) {//取消着陆
            hideSlideDialog();
            performCancelLandingAction();
        } else {//起飞、着陆
            showTipDialog(currentResId == landingResId ? OPERATE_TYPE_LAND : OPERATE_TYPE_TAKEOFF);
        }
    }

    @Override
    public BaseWidgetAppearances getWidgetAppearances() {
        // Created on first request and then reused.
        if (widgetAppearances == null) {
            widgetAppearances = new h();
        }
        return widgetAppearances;
    }

    @Override
    public void destroy() {
        // The dialog is dismissed first so it does not stay open after the widget is torn down.
        hideSlideDialog();
        super.destroy();
    }

    //endregion

    //region Private Methods
    /**
     * 着陆确权操作
     */
    public void performLandingConfirmationAction() {
        // Does nothing when KeyManager has no instance. Both callbacks end in
        // onLandingConfirmedResult, with a null error on success.
        if (KeyManager.getInstance() != null) {
            FlightControllerKey key = FlightControllerKey.create(FlightControllerKey.CONFIRM_LANDING);
            KeyManager.getInstance().performAction(key, new ActionCallback() {
                @Override
                public void onSuccess() {
                    onLandingConfirmedResult(null);
                }

                @Override
                public void onFailure(@NonNull DJIError djiError) {
                    onLandingConfirmedResult(djiError);
                }
            }, new Object[0]);
        }
    }

    /**
     * 着陆确权结果回调
     */
    @MainThread
    @Keep
    public void onLandingConfirmedResult(DJIError error) {
        // A null error means success, and nothing is shown.
        if (error != null) {
            showErrorDlg(error.getDescription());
        }
    }

    /**
     * 按操作类型弹出起飞或着陆的确认对话框，操作类型与飞行状态不符时不弹出
     */
    private void showTipDialog(int operateType) {
        // Listeners are attached only when the dialog is first built, so they read operateType
        // from the widget and not from this call's argument.
        if (slideDialog == null) {
            slideDialog = new SlidingDialog(getContext());
            slideDialog.setOnEventListener(new SlidingDialog.OnEventListener() {
                @Override
                public void onLeftBtnClick(DialogInterface dia, int whichBtn) {
                    hideSlideDialog();
                    // The left button refuses the prompt. For an aircraft-raised confirm-land
                    // prompt, refusing also cancels the landing in progress.
                    if (TakeOffWidget.this.operateType == OPERATE_TYPE_CONFIRM_LAND) {
                        performCancelLandingAction();
                    }
                }

                @Override
                public void onRightBtnClick(DialogInterface dia, int whichBtn) {
                    handleTipDlgRightBtnClick();
                }

                @Override
                public void onCbChecked(DialogInterface dia, boolean isChecked, int whichBtn) {
                    // Ticking the checkbox counts as acceptance. The take-off layout hides the
                    // right button, so there the checkbox is the only way to accept.
                    if (isChecked) {
                        handleTipDlgRightBtnClick();
                    }
                }
            });
            slideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    TakeOffWidget.this.operateType = OPERATE_TYPE_NONE;
                }
            });
        }
        // Example: while isFlying is true, a TAKEOFF request fails this check and only resets
        // operateType. A valid request made while the dialog is already showing is ignored, so the
        // open prompt keeps its text.
        if (!isValidOperateType(operateType)) {
            this.operateType = OPERATE_TYPE_NONE;
        } else {
            if (slideDialog != null && !slideDialog.isShowing()) {
                this.operateType = operateType;
                updateTakeOffAlertDlg();//dialog弹出时
            }
        }
    }

    /**
     * When airborne, LAND and CONFIRM_LAND are valid; on the ground, only TAKEOFF is.
     */
    private boolean isValidOperateType(int operateType) {
        boolean valid = false;
        if (isFlying) {
            if (operateType == OPERATE_TYPE_CONFIRM_LAND
                    || operateType == OPERATE_TYPE_LAND) {
                valid = true;
            }
        } else {
            if (operateType == OPERATE_TYPE_TAKEOFF) {
                valid = true;
            }
        }
        return valid;
    }

    /**
     * Text and layout are taken from isFlying and operateType at the moment of showing and are not
     * refreshed while the dialog stays open.
     */
    private void updateTakeOffAlertDlg() {
        Context ctx = getContext();
        String title = null;
        String desc = null;
        if (isFlying) {
            // After validation, the only other airborne type is CONFIRM_LAND, which gets the
            // confirm-land title and description.
            if (operateType == OPERATE_TYPE_LAND) {
                title = ctx.getString(R.string.left_menu_land);
                desc = ctx.getString(R.string.left_menu_land_desc);
            } else {
                title = ctx.getString(R.string.confirm_land_title);
                desc = ctx.getString(R.string.confirm_land_desc);
            }
            slideDialog.setTopIcon(R.drawable.leftmenu_dlg_landing);
            // Landing prompts hide the checkbox and accept through the right button, the reverse
            // of the take-off layout.
            slideDialog.setCbVisibility(View.GONE);
            slideDialog.setRightBtnVisibility(View.VISIBLE);
        } else {
            String takeoffHeight = null;
            slideDialog.setTopIcon(R.drawable.leftmenu_dlg_takeoff);
            // The 1.2 m height is passed through metricToImperialByLength when the unit type is
            // imperial, and is formatted into the imperial or metric string resource.
            if (DJIUnitUtil.UnitType.IMPERIAL == value_Unit_Type) {
                float imperialHeight = DJIUnitUtil.metricToImperialByLength(HEIGHT_TAKEOFF);
                takeoffHeight = ctx.getString(R.string.imperial, imperialHeight);
            } else {
                takeoffHeight = ctx.getString(R.string.metric, HEIGHT_TAKEOFF);
            }
            // A case-insensitive substring match on "atti" in the reported flight mode selects a
            // separate take-off description; a null mode uses the normal one.
            if (null != flightModeString
                    && flightModeString.toLowerCase().contains("atti")) {
                desc = ctx.getString(R.string.takeoff_inatti, takeoffHeight);
            } else {
                desc = ctx.getString(R.string.left_menu_takeoff_desc, takeoffHeight);
            }
            title = ctx.getString(R.string.left_menu_takeoff);
            slideDialog.setCbVisibility(View.VISIBLE);
            slideDialog.setCbTxt(ctx.getString(R.string.left_menu_takeoff_switch));
            slideDialog.setRightBtnVisibility(View.GONE);
        }
        slideDialog.setEtVisibility(View.GONE, 0);
        slideDialog.setType(1);
        slideDialog.setTitleStr(title);
        slideDialog.setDesc(desc);
        slideDialog.show();
    }

    private void hideSlideDialog() {
        // Does nothing when the dialog was never built or is already closed.
        if (slideDialog != null && slideDialog.isShowing()) {
            slideDialog.dismiss();
        }
    }

    /**
     * The action follows the current isFlying and isLandingConfirmationNeeded fields, not
     * operateType. When airborne it either confirms or starts landing; when grounded it takes off.
     */
    private void handleTipDlgRightBtnClick() {
        hideSlideDialog();
        if (isFlying) {
            if (isLandingConfirmationNeeded) {//是否需要着陆确权
                performLandingConfirmationAction();//执行着陆确权动作
            } else {
                performLandingAction();
            }
        } else {//未起飞
            performTakeOffAction();
        }
    }

    @MainThread
    public void onTakeOffEnable(boolean enable) {
        // Both the widget and its background button are toggled because the button is what
        // receives clicks; a disabled state shows the image at half opacity.
        setEnabled(enable);
        imageBackground.setEnabled(enable);
        if (enable) {
            imageForeground.setAlpha(1f);
        } else {
            imageForeground.setAlpha(0.5f);
        }
    }

    @MainThread
    @Keep
    public void onTakeOffStatusChange(boolean isFlying) {
        // Returning to the ground also closes any open land or confirm-land prompt, so a stale
        // land prompt cannot be confirmed.
        if (isFlying) {
            currentResId = landingResId;
        } else {
            currentResId = takeoffResId;
            // A take-off prompt is left open because it stays valid on the ground.
            if (operateType != OPERATE_TYPE_TAKEOFF) {
                hideSlideDialog();
            }
        }
        imageForeground.setImageResource(currentResId);
    }

    //着陆装置状态改变
    @MainThread
    @Keep
    public void onLandingStatusChange(boolean isLandingAuto) {
        // true shows cancel-landing, which onClick treats as an immediate cancel; false shows the
        // plain landing image.
        currentResId = isLandingAuto ? cancelLandingResId : landingResId; //取消着陆 ：着陆
        imageForeground.setImageResource(currentResId);
    }

    private void updateWidgetVisibility() {
        // Hidden while going home unless landing: isGoingHome true and isLanding false gives GONE,
        // and both true gives VISIBLE.
        setVisibility(isGoingHome && !isLanding ? GONE : VISIBLE);
    }
    //endregion

    //region Auxiliary Methods提供辅助方法

    @Override
    public void transformValue(Object info, DJIKey djiKey) {
        // Boolean values are unboxed. A null value for any of those keys gives false.
        if (djiKey.equals(isFlyingKey)) {
            isFlying = info != null && (boolean) info;//是否在飞行
        } else if (djiKey.equals(areMotorsOnKey)) {//电机
            areMotorsOn = info != null && (boolean) info;
        } else if (djiKey.equals(isAutoLandingKey)) {//自动着陆
            isLanding = info != null && (boolean) info;
        } else if (djiKey.equals(flightModeStringKey)) {
            // Stored as reported and possibly null; it is read only when building take-off text.
            flightModeString = (String) info;
        } else if (djiKey.equals(isLandingConfNeededKey)) {//是否需要着陆确认
            isLandingConfirmationNeeded = info != null && (boolean) info;
        } else if (djiKey.equals(isGoingHomeKey)) {//是否属于返航状态
            isGoingHome = info != null && (boolean) info;
        }
    }

    @Override
    public void updateWidget(DJIKey djiKey) {
        // Going-home and landing updates refresh visibility and then fall through to the button
        // logic below.
        if (djiKey.equals(isGoingHomeKey) || djiKey.equals(isAutoLandingKey)) {
            updateWidgetVisibility();
        } else if (djiKey.equals(isLandingConfNeededKey)) {
            //需要着陆确认
            if (isLandingConfirmationNeeded && !DJIProductUtil.isMatrice100()) {
                showTipDialog(OPERATE_TYPE_CONFIRM_LAND);
            }
            return;
        }
        // Motors on while not flying disables the button. Otherwise it is enabled, and motors off
        // gives take-off, landing gives cancel-landing, and flying gives landing. Example: motors
        // on, flying and landing all true gives an enabled cancel-landing button.
        if (areMotorsOn && !isFlying) {
            onTakeOffEnable(false);//起飞不可用
        } else {
            onTakeOffEnable(true);//起飞可用
            if (!areMotorsOn) {
                onTakeOffStatusChange(false);
            } else if (isLanding) {
                onLandingStatusChange(true);
            } else {
                onTakeOffStatusChange(true);
            }
        }
    }

    //endregion

    //region Actions

    // 执行取消着陆动作
    @MainThread
    @Keep
    public void performCancelLandingAction() {
        // Does nothing when KeyManager has no instance; both outcomes are passed to
        // onCancelLandingActionResult.
        if( KeyManager.getInstance() != null ) {
            FlightControllerKey cancelLandingAction = FlightControllerKey.create(FlightControllerKey.CANCEL_LANDING);
            KeyManager.getInstance().performAction(cancelLandingAction, new ActionCallback() {
                @Override
                public void onSuccess() {
                    onCancelLandingActionResult(null);
                }

                @Override
                public void onFailure(@NonNull DJIError djiError) {
                    onCancelLandingActionResult(djiError);
                }
            }, new Object[0]);
        }
    }

    // 取消着陆回调函数
    @MainThread
    @Keep
    public void onCancelLandingActionResult(@Nullable DJIError error) {
        //If the function `onCancelLandingActionResult(DJIError)` has an exception, a message will be sent to user
        if(error != null){
            showErrorDlg(error.getDescription());
        }
    }

    // 执行起飞动作
    @MainThread
    @Keep
    public void performTakeOffAction() {
        if( KeyManager.getInstance() != null ) {
            FlightControllerKey takeOffAction = FlightControllerKey.create(FlightControllerKey.TAKE_OFF);
            KeyManager.getInstance().performAction(takeOffAction, new ActionCallback() {
                @Override
                public void onSuccess() {
                    onTakeOffActionResult(null);
                }

                @Override
                public void onFailure(@NonNull DJIError djiError) {
                    // A failure is passed on as success (null) when the last reported motor state
                    // is on, so no error dialog appears in that case.
                    if(areMotorsOn){
                        onTakeOffActionResult(null);
                    }else{
                        onTakeOffActionResult(djiError);
                    }
                }
            }, new Object[0]);
        }
    }

    // 起飞回调函数
    @MainThread
    @Keep
    public void onTakeOffActionResult(@Nullable DJIError error) {
        //If the function `onTakeOffActionResult(DJIError)` has an exception, a message will be sent to user
        if(error != null){
            showErrorDlg(error.getDescription());
        }
    }

    // 执行着陆动作  与提示框中的 YES 按钮相关联
    @MainThread
    @Keep
    public void performLandingAction() {
        // Reached from the dialog only when no landing confirmation is reported as needed; results
        // go to onLandingActionResult.
        if( KeyManager.getInstance() != null ) {
            FlightControllerKey landingAction = FlightControllerKey.create(FlightControllerKey.START_LANDING);

            KeyManager.getInstance().performAction(landingAction, new ActionCallback() {
                @Override
                public void onSuccess() {
                    onLandingActionResult(null);
                }

                @Override
                public void onFailure(@NonNull DJIError djiError) {
                    onLandingActionResult(djiError);
                }
            }, new Object[0]);
        }
    }

    // 着陆回调函数
    @MainThread
    @Keep
    public void onLandingActionResult(@Nullable DJIError error) {
        //If the function `onLandingActionResult(DJIError)` has an exception, a message will be sent to user
        if(error != null){
            showErrorDlg(error.getDescription());
        }
    }

    //endregion

}
