/*
 * Runs the KMZ export of a local mission. It checks for a login, then asks the shared
 * MissionCloudClient for the remaining export count and the VIP status, one after the other. Next
 * it shows a model and point-count dialog and uploads the mission. The returned KMZ file is either
 * shared, or imported onto an attached USB device or into phone storage through
 * KmzReplacementUtil; a mission with too many waypoints is split through a grouping dialog first.
 * Most dialog building goes through runOnUiThread, so callbacks on background threads can start
 * it. selectedCount and purchased carry the async results into the settings dialog.
 */
package mobi.selrorex.drone.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.usb.UsbDevice;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.rainbow.drone.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import mobi.selrorex.drone.RainbowApp;
import mobi.selrorex.drone.data.LocalMission;
import mobi.selrorex.drone.hwiap.subscription.WechatSubscriptionActivity;
import mobi.selrorex.drone.ui.home.VipGate;
import mobi.selrorex.drone.ui.setting.SettingActivity;
import mobi.selrorex.drone.ui.setting.fragment.HelpSettingFragment;
import mobi.selrorex.drone.util.KmzReplacementUtil;
import mobi.selrorex.drone.util.MissionCloudClient;
import mobi.selrorex.drone.util.ReplacementRequest;

import unnamed.FileUriHelper;
import unnamed.GroupingAdapter;
import unnamed.LoginHelper;
import unnamed.StringDecoder;
import unnamed.ToastHelper;
import unnamed.UsbDeviceUtil;

/**
 * Dialogs around KMZ export: login and purchase prompts, the local export choice,
 * the model / point-count settings and the waypoint grouping picker.
 */
public class KmzDialogHelper {
    /**
     * Bound to the main looper, so blocks posted from runOnUiThread run on the UI thread whatever
     * thread created this helper.
     */
    public Handler mainHandler;
    /**
     * Remaining export count stored by the first step of exportMissionWithOptions and shown as
     * maxCount in the settings dialog. It is only written when the count is positive.
     */
    public int selectedCount;
    /**
     * VIP result stored by the second step. It is passed on as isVip, which hides the
     * remaining-count label.
     */
    public boolean purchased;
    /**
     * Step codes emitted in this order by exportMissionWithOptions. They are final fields with
     * constant values, so they can be used as switch case labels in dispatchStep.
     */
    public final int firstStep = 1;
    public final int secondStep = 2;
    /**
     * Cloud client shared by every stage. Its remaining listener and KMZ callback are set again on
     * each fetchPointCount and processKmzExport call.
     */
    public MissionCloudClient settingsStore;

    public KmzDialogHelper() {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.settingsStore = new MissionCloudClient();
    }

    /**
     * Runs a block that may be null. Used for blocks posted to mainHandler.
     */
    public static void invokeSafely(Function0 block) {
        if (block != null) {
            block.invoke();
        }
    }

    /**
     * Negative-button listener of the settings dialog, passed in as a method reference.
     */
    public static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /** Shows the "please log in" modal; tapping OK opens the setting activity with the login extra. */
    public static void showLoginDialog(final Context context) {
        new MaterialDialog.Builder(context)
                .title(context.getResources().getString(R.string.warn_text))
                .content(R.string.please_log_wechat).positiveText(R.string.login_title).negativeText(dji.ux.R.string.cancel)
                .negativeColor(Color.GRAY)
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        switch (which) {
                            case POSITIVE:
                                dialog.dismiss();
                                Intent i = new Intent(context, SettingActivity.class);
                                i.putExtra("login", "login");
                                context.startActivity(i);
                                break;
                            case NEGATIVE:
                                dialog.dismiss();
                                break;
                            // No neutral text is set on this dialog, so this case does nothing.
                            case NEUTRAL:
                                break;
                        }
                    }
                }).build()
                .show();
    }

    /**
     * True for the nine models whose count spinner is shown. Each name is compared with its
     * localized string resource, so the entries of R.array.models must match those resources
     * exactly, and modelString must not be null. getPointCount checks the same nine models.
     */
    public final boolean isPremiumModelCheck(Context context, String modelString) {
        // Models for which the point-count spinner is offered
        return modelString.equals(getStringRes(context, R.string.air3))
                || modelString.equals(getStringRes(context, R.string.air3s))
                || modelString.equals(getStringRes(context, R.string.dji_mini_5_pro))
                || modelString.equals(getStringRes(context, R.string.dji_mini_4_pro))
                || modelString.equals(getStringRes(context, R.string.mavic4_pro))
                || modelString.equals(getStringRes(context, R.string.mavic3))
                || modelString.equals(getStringRes(context, R.string.mavic3_pro))
                || modelString.equals(getStringRes(context, R.string.mavic3_cine))
                || modelString.equals(getStringRes(context, R.string.mavic3_classic));
    }

    /**
     * Thin wrapper around Context.getString, used for every model comparison.
     */
    public final String getStringRes(Context context, int resId) {
        return context.getString(resId);
    }

    /**
     * Moves the settings dialog onto the main thread. isOperator is the forceShare flag from
     * exportMissionWithOptions and is carried on to processKmzExport.
     */
    public final void showKmzSettings(Activity activity, ViewGroup rootView, LocalMission mission, String openId, int maxCount, boolean isVip, boolean isOperator) {
        runOnUiThread(
                () -> buildKmzSettingsDialog(activity, maxCount, isVip, rootView, mission, openId, isOperator)
        );
    }

    /**
     * Builds the model and point-count dialog and shows it at once. It returns null only so it
     * fits the Function0 block that runOnUiThread expects.
     */
    public final Void buildKmzSettingsDialog(Activity activity, int maxCount, boolean isVip, ViewGroup rootView, LocalMission mission, String openId, boolean isOperator) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.choose_model_and_count));
        View view = activity.getLayoutInflater().inflate(R.layout.kmz_setting_dialog, null);
        builder.setView(view);

        TextView kmzCountTv = view.findViewById(R.id.textview_kmz_count);
        // The label shows the kmz_count text followed by maxCount; for example, a remaining count
        // of 3 appends 3. VIP users do not see this label.
        kmzCountTv.setText(activity.getResources().getString(R.string.kmz_count) + maxCount);
        kmzCountTv.setVisibility(isVip ? View.GONE : View.VISIBLE);

        Spinner modelSpinner = view.findViewById(R.id.modelSpinner);
        Spinner countSpinner = view.findViewById(R.id.countSpinner);
        TextView countSpinnerLabel = view.findViewById(R.id.countSpinnerlabel);
        ArrayAdapter<CharSequence> modelAdapter = ArrayAdapter.createFromResource(
                activity, R.array.models, android.R.layout.simple_spinner_item);
        modelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        modelSpinner.setAdapter(modelAdapter);

        ArrayAdapter<CharSequence> countAdapter = ArrayAdapter.createFromResource(
                activity, R.array.point_counts, android.R.layout.simple_spinner_item);
        countAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countSpinner.setAdapter(countAdapter);
        // Starts hidden until ModelSelectListener decides. A hidden spinner still has a selected
        // item, so onKmzSettingsConfirmed can read a count for any model.
        countSpinner.setVisibility(View.GONE);

        // The listener also runs for the first model when the spinner is first laid out, so the
        // count spinner's visibility matches the starting model.
        modelSpinner.setOnItemSelectedListener(new ModelSelectListener(this, activity, countSpinner, countSpinnerLabel));

        builder.setPositiveButton(activity.getString(dji.ux.R.string.ok), (dialogInterface, i) ->
                onKmzSettingsConfirmed(modelSpinner, countSpinner, activity, rootView, mission, openId, isOperator, dialogInterface, i));
        builder.setNegativeButton(activity.getString(dji.ux.R.string.cancel), KmzDialogHelper::dismissDialog);
        AlertDialog dialog = builder.create();

        dialog.show();
        return null;
    }

    /**
     * Reads the current item of both spinners and starts the upload. Only the suffix is removed
     * from the count text; for example, "1000(No Limited)" becomes "1000".
     */
    public final void onKmzSettingsConfirmed(Spinner modelSpinner, Spinner countSpinner, Activity activity, ViewGroup rootView, LocalMission mission, String openId, boolean isOperator, DialogInterface dialogInterface, int i) {
        // The "(No Limited)" suffix is display-only; strip it before uploading.
        String selectedCountRaw = countSpinner.getSelectedItem().toString()
                .replace("(No Limited)", "");
        processKmzExport(activity, rootView, mission, openId,
                modelSpinner.getSelectedItem().toString(),
                selectedCountRaw,
                isOperator);
    }

    /**
     * Moves the import onto the main thread. onKmzFile calls it with the file name in the openId
     * parameter.
     */
    public void exportKmzFromUri(Context context, ViewGroup rootView, Uri kmzUri, String openId) {
        runOnUiThread(() -> buildAndExportKmz(context, kmzUri, openId, rootView));
    }

    /**
     * Imports the KMZ at kmzUri. A non-null USB device map, even an empty one, selects the USB
     * target; otherwise the app data location is used. productName holds the first device's
     * product name, or stays empty when the map has no entries.
     */
    public final Void buildAndExportKmz(Context context, Uri kmzUri, String openId, ViewGroup rootView) {
        MobileDocumentProvider mobileProvider = new MobileDocumentProvider(this, context);
        UsbDocumentProvider usbProvider = new UsbDocumentProvider(this, context);

        HashMap<String, UsbDevice> usbDeviceList = UsbDeviceUtil.INSTANCE.getAttachedDevices(context);
        String productName = "";
        if (usbDeviceList != null) {
            Iterator<UsbDevice> usbDeviceIterator = usbDeviceList.values().iterator();
            if (usbDeviceIterator.hasNext()) {
                UsbDevice device = usbDeviceIterator.next();
                productName = device.getProductName();
            }
        }

        // The USB branch writes to request.getOutputUri(), while the mobile branch passes the app
        // data URI directly. Each request carries its matching document provider, which resolves
        // the target folder.
        if (usbDeviceList != null) {
            ReplacementRequest request = new ReplacementRequest(
                    kmzUri,
                    KmzReplacementUtil.INSTANCE.getSavedDirectoryUri(),
                    openId,
                    KmzReplacementUtil.DeviceType.USB,
                    usbProvider,
                    productName);
            KmzReplacementUtil.INSTANCE.importKmzFile(
                    kmzUri, openId, context, rootView, request.getOutputUri(), KmzReplacementUtil.INSTANCE.toKmzFileInfo(request));
        } else {
            ReplacementRequest request = new ReplacementRequest(
                    kmzUri,
                    KmzReplacementUtil.INSTANCE.getAppDataUri(),
                    openId,
                    KmzReplacementUtil.DeviceType.MOBILE,
                    mobileProvider,
                    "");
            KmzReplacementUtil.INSTANCE.importKmzFile(
                    kmzUri, openId, context, rootView, KmzReplacementUtil.INSTANCE.getAppDataUri(), KmzReplacementUtil.INSTANCE.toKmzFileInfo(request));
        }
        return null;
    }

    /** Entry point: runs the cloud export flow with default options. */
    public void exportMission(Activity activity, ViewGroup rootView, LocalMission mission, String openId) {
        exportMissionWithOptions(activity, rootView, mission, openId, false, false);
    }

    /**
     * Starts an export for a signed-in user. With an empty openId it opens the login screen and
     * shows a toast instead. With isExportMission true it only shows the local export dialog,
     * whose buttons call back here with false. Otherwise it runs the two async steps in strict
     * order, and the settings dialog appears only after both complete.
     */
    public void exportMissionWithOptions(Activity activity,
                                         ViewGroup rootView,
                                         LocalMission mission,
                                         String openId,
                                         boolean isExportMission,
                                         boolean forceShare) {
        if (TextUtils.isEmpty(openId)) {
            // 显示登录悬浮界面
            LoginHelper.startLogin(activity, true);
            ToastHelper tipToast = ToastHelper.instance;
            int tipStringId;
            // The toast text depends on the build flavor; requestPurchase makes the same choice.
            if (RainbowApp.isChinaBuild()) {
                tipStringId = R.string.please_log_in_to_WeChat;
            } else {
                tipStringId = R.string.please_log_in_to_dji;
            }
            tipToast.showResText(tipStringId);
            return;
        }

        if (isExportMission) {
            showLocalExportDialog(activity, rootView, mission, openId);
        } else {
            // concatMap subscribes to step 2 only after step 1 completes. So the VIP check is
            // never sent when the remaining count is zero or the count query fails.
            Observable<Integer> concat =
                    Observable.fromArray(firstStep, secondStep)
                            .concatMap(new Function<Integer, ObservableSource<Integer>>() {
                                @Override
                                public ObservableSource<Integer> apply(Integer integer) {
                                    // Neither step emits onNext. Each step signals only completion
                                    // or an error, and that alone moves the chain forward.
                                    return Observable.create(emitter -> dispatchStep(integer, activity, openId, emitter));
                                }

                                private void dispatchStep(Integer integer, Activity activity, String openId, ObservableEmitter<Integer> emitter) {
                                    switch (integer) {
                                        case secondStep:
                                            // Stores the VIP flag and completes whatever the
                                            // result, so a non-VIP user still reaches the settings
                                            // dialog.
                                            settingsStore.checkVipAsync(openId, (Function1<Boolean, Void>) result -> handlePurchased(emitter, result));
                                            break;
                                        case firstStep:
                                            fetchPointCount(count -> handleCount(emitter, activity, openId, count));
                                            break;
                                    }
                                }

                                // A positive count, for example 3, is stored and the step
                                // completes. A count of 0, or the -1 that fetchPointCount sends on
                                // a query error, opens the purchase dialog for the Kmz interface
                                // with 102 as mercId. It then fails the chain, so no settings
                                // dialog appears.
                                private Void handleCount(ObservableEmitter<Integer> emitter, Activity activity, String openId, Integer remaining) {
                                    if (remaining > 0) {
                                        selectedCount = remaining;
                                        emitter.onComplete();
                                    } else {
                                        requestPurchase(activity, openId, MissionListPanel.CurrentInterface.Kmz, 102);
                                        emitter.onError(new Throwable());
                                    }
                                    return null;
                                }

                                private Void handlePurchased(ObservableEmitter<Integer> emitter, Boolean result) {
                                    purchased = result;
                                    emitter.onComplete();
                                    return null;
                                }
                            });
            // Only onComplete has an effect. On the error path the purchase dialog was already
            // opened before the chain failed, and onError does nothing more.
            concat.subscribe(new Observer<Integer>() {
                public void onStep(Integer integer) {
                }

                @Override
                public void onComplete() {
                    // Reads the fields written by the two steps. forceShare is passed on as
                    // isOperator.
                    showKmzSettings(activity, rootView, mission, openId, selectedCount, purchased, forceShare);
                }

                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Integer integer) {
                    onStep(integer);
                }

                @Override
                public void onError(Throwable e) {

                }
            });
        }
    }

    /**
     * Moves the local export dialog onto the main thread.
     */
    public void showLocalExportDialog(Activity activity, ViewGroup rootView, LocalMission mission, String openId) {
        runOnUiThread(
                () -> buildLocalExportDialog(activity, rootView, mission, openId)
        );
    }

    /**
     * Links part of the dialog text to the route planning help page. The link covers the first
     * place the fixed phrase appears in the localized content string, so every translation must
     * contain that phrase.
     */
    public final Void buildLocalExportDialog(Activity activity, ViewGroup rootView, LocalMission mission, String openId) {
        // Turn the cloud name inside the dialog text into a link to the help page.
        SpannableString spanString = new SpannableString(activity.getResources().getString(R.string.local_kmz_export_dialog_content));
        String helpUrl = HelpSettingFragment.getRoutePlanningUrl();
        int startIndex = spanString.toString().indexOf("Example Cloud");
        int endIndex = startIndex + "Example Cloud".length();

        spanString.setSpan(new URLSpan(helpUrl), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView contentView = new TextView(activity);
        contentView.setText(spanString);
        // LinkMovementMethod makes the URLSpan respond to taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());

        // The dialog is not cancelable, so it closes only through its three buttons, and
        // ExportDialogCallback dismisses it for each of them.
        new MaterialDialog.Builder(activity)
                .title(activity.getResources().getString(R.string.warn_text))
                .customView(contentView, true)
                .cancelable(false)
                .positiveText(activity.getString(R.string.export))
                .negativeText(activity.getResources().getString(R.string.share))
                .neutralText(activity.getResources().getString(dji.ux.R.string.cancel))
                .neutralColor(Color.GRAY)
                .onAny(new ExportDialogCallback(this, activity, rootView, mission, openId)).build()
                .show();
        return null;
    }

    /**
     * Shows the purchase dialog on the main thread for a signed-in user. With an empty openId it
     * shows only a login toast.
     */
    public void requestPurchase(Context context, String openId, MissionListPanel.CurrentInterface currentInterface, int mercId) {
        if (TextUtils.isEmpty(openId)) {
            ToastHelper tipToast = ToastHelper.instance;
            int tipStringId;
            if (RainbowApp.isChinaBuild()) {
                tipStringId = R.string.please_log_in_to_WeChat;
            } else {
                tipStringId = R.string.please_log_in_to_dji;
            }
            tipToast.showResText(tipStringId);
        } else {
            runOnUiThread(
                    () -> showPurchaseDialog(context, mercId, openId, currentInterface)
            );
        }
    }

    /**
     * Builds the purchase dialog from three flags. isDiscount comes from the basic tier of the VIP
     * policy and picks the message. featureEnabled decides whether the buttons offer buying at
     * all. isOperatorProject holds only for non-discount Cloud requests on the China build. When
     * featureEnabled is false, the labels are OK and Cancel. Otherwise operator projects get the
     * membership text on the positive button and the buy-pro text on the negative one, and every
     * other case gets buy-pro on the positive button and an empty negative label.
     */
    public final Void showPurchaseDialog(Context context, int mercId, String openId, MissionListPanel.CurrentInterface currentInterface) {
        VipGate vipGate = new VipGate();
        VipGate.AccessPolicy policy = vipGate.getPolicy();
        String androidId = VipGate.getAndroidId(context);
        boolean isDiscount = policy.isBasicTier();

        String payUrl = WechatSubscriptionActivity.payUrl + androidId + "&mercid=" + mercId + "" + openId;
        boolean featureEnabled = RainbowApp.isFeatureEnabled();

        String messageSlot = context.getString(isDiscount ? R.string.discount_30 : R.string.purchasing_joint_member);
        boolean isOperatorProject = !isDiscount && currentInterface == MissionListPanel.CurrentInterface.Cloud && RainbowApp.isChinaBuild();

        new MaterialDialog.Builder(context)
                .title(context.getResources().getString(R.string.warn_text))
                .content(context.getResources().getString(R.string.please_go_and_purchase) + messageSlot).cancelable(false)
                .positiveText(featureEnabled ? (
                        !isOperatorProject ? context.getResources().getString(R.string.dialog_ok_buypro_title)
                                : context.getString(R.string.associate_member)
                ) : context.getString(dji.ux.R.string.ok))
                .negativeText(featureEnabled ? (
                        isOperatorProject
                                ? context.getResources().getString(R.string.dialog_ok_buypro_title)
                                : ""
                ) : "")
                .neutralText(context.getResources().getString(dji.ux.R.string.cancel))
                .neutralColor(Color.GRAY)
                .onAny(new PurchaseDialogCallback(this, featureEnabled, context, payUrl, currentInterface, isOperatorProject, androidId, openId)).build()
                .show();
        return null;
    }

    /**
     * Chooses the URL opened by the purchase dialog's positive button. Cloud operator projects get
     * their own URL, with a fixed mercid (16 on the V5 build, 7 otherwise) and openId as an extra
     * query parameter. Every other case opens payUrl unchanged.
     */
    public final void openHelpUrl(Context context, MissionListPanel.CurrentInterface currentInterface, boolean isOperatorProject, String androidId, String payUrl, String openId) {
        if (currentInterface == MissionListPanel.CurrentInterface.Cloud) {
            if (isOperatorProject) {
                String payUrlChargeOnce = WechatSubscriptionActivity.payUrl + androidId + "&mercid=7&weChatId=" + openId;
                if (RainbowApp.isV5Build()) {
                    String payUrlOperPro = WechatSubscriptionActivity.payUrl + androidId + "&mercid=16&weChatId=" + openId;
                    HelpSettingFragment.openLinkSafely(context, payUrlOperPro);
                } else {
                    HelpSettingFragment.openLinkSafely(context, payUrlChargeOnce);
                }
            } else {
                HelpSettingFragment.openLinkSafely(context, payUrl);
            }
        } else {
            HelpSettingFragment.openLinkSafely(context, payUrl);
        }
    }

    /**
     * Runs the block right away on the main thread, otherwise posts it to the main handler.
     */
    public final void runOnUiThread(Function0 block) {
        // Comparing loopers tells whether the caller is on the main thread. In that case the block
        // runs inline, so dialogs appear before the call returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (block != null) block.invoke();
            return;
        }
        // Off the main thread, the block runs later on the UI thread, after this method has
        // returned.
        mainHandler.post(() -> invokeSafely(block));
    }

    /**
     * Registers the result callback on settingsStore before starting the upload. A mission with
     * too many waypoints comes back as a group list and opens the grouping dialog. A finished KMZ
     * file is shared when isOperator is true and imported otherwise.
     */
    public final void processKmzExport(Context context,
                                       ViewGroup rootView,
                                       LocalMission mission,
                                       String openId,
                                       String modelString,
                                       String countString,
                                       boolean isOperator) {
        settingsStore.setKmzCallback(new MissionCloudClient.KmzCallback() {
            @Override
            public void onKmzReady(List listResult, String kmzOriginName) {
                runOnUiThread(
                        () -> showGroupingDialog(context, listResult, kmzOriginName)
                );
            }

            @Override
            public void onKmzFile(File result) {
                if (isOperator) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    if (Build.VERSION.SDK_INT >= 24) {
                        //Android 7.0以上要使用FileProvider，否则要报错（FileUriExposedException）; 注意分享的文件中要加入此权限 Intent.FLAG_GRANT_READ_URI_PERMISSION
                        Uri shareFileUri = FileUriHelper.INSTANCE.getFileUri(context, result);
                        intent.putExtra(Intent.EXTRA_STREAM, shareFileUri);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(result));
                    }

                    String msg = StringDecoder.decode("", 204);
                    intent.setType(msg);
                    // FLAG_ACTIVITY_NEW_TASK lets the chooser start when context is not an
                    // Activity. setFlags replaces the read-permission flag added earlier, which is
                    // why the next line adds it again.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.share)));

                } else {
                    // On the import path the file becomes a content URI and goes to the USB or
                    // phone import.
                    Uri kmzPath = FileUriHelper.INSTANCE.getFileUri(context, result);
                    exportKmzFromUri(context, rootView, kmzPath, result.getName());
                }
            }

            // Asks the client to extract the chosen group from the KMZ, then closes the grouping
            // dialog if there is one.
            public final void onGroupSelected(MaterialDialog mDialog, String kmzPath, String groupname) {
                settingsStore.extractKmz(kmzPath, groupname);
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }

            // Shows a one-column list of waypoint groups titled with the original KMZ name. The
            // dialog is shown first and the list is filled after.
            public final Void showGroupingDialog(Context context, List listResult, String kmzOriginName) {
                View view = LayoutInflater.from(context).inflate(R.layout.layout_kmz_grouping, null);
                MaterialDialog dialog = new MaterialDialog.Builder(context)
                        .title(context.getResources().getString(R.string.too_many_waypoints))
                        .customView(view, false).build();
                dialog.show();

                RecyclerView groupingRecyclerView = view.findViewById(R.id.recyclerview_kmz_grouping);
                GroupingAdapter groupingAdapter = new GroupingAdapter();
                groupingAdapter.setData(listResult);
                groupingAdapter.setTitle(kmzOriginName);
                // Close the grouping dialog once a group has been picked.
                groupingAdapter.setOnGroupSelectedListener((kmzPath, groupname) -> {
                    onGroupSelected(dialog, kmzPath, groupname);
                });
                groupingRecyclerView.setAdapter(groupingAdapter);
                GridLayoutManager layoutManager = new GridLayoutManager(context, 1);
                groupingRecyclerView.setLayoutManager(layoutManager);
                groupingRecyclerView.setItemAnimator(null);
                return null;
            }
        });
        // 过长的waypoint需要分组
        settingsStore.uploadMission(mission.getPath(), mission.getSubtitle(), openId, modelString, countString);
    }

    /**
     * Turns a point count into a count spinner index, in the order 200, 300, 400, 600, 800, 1000;
     * for example, 300 gives 1 and 1000 gives 5. Any other value, including the 0 that
     * getPointCount returns for unlisted models, gives 0.
     */
    public final int mapLevelToIndexOf(int level) {
        switch (level) {
            case 200:
                return 0;
            case 300:
                return 1;
            case 400:
                return 2;
            case 600:
                return 3;
            case 800:
                return 4;
            case 1000:
                return 5;
            default:
                return 0;
        }
    }

    /**
     * Default point count for a model: 1000 for the four models in the first group, 300 for the
     * five in the second, and 0 for any other model.
     */
    public final int getPointCount(Context context, String modelString) {
        if (modelString.equals(getStringRes(context, R.string.air3))
                || modelString.equals(getStringRes(context, R.string.air3s))
                || modelString.equals(getStringRes(context, R.string.dji_mini_5_pro))
                || modelString.equals(getStringRes(context, R.string.dji_mini_4_pro))
        ) {
            return 1000;
        } else {
            if (modelString.equals(getStringRes(context, R.string.mavic3))
                    || modelString.equals(getStringRes(context, R.string.mavic3_classic))
                    || modelString.equals(getStringRes(context, R.string.mavic4_pro))
                    || modelString.equals(getStringRes(context, R.string.mavic3_pro))
                    || modelString.equals(getStringRes(context, R.string.mavic3_cine))
            ) {
                return 300;
            } else {
                return 0;
            }
        }
    }

    /**
     * Replaces the client's remaining listener and starts the query. The callback receives the
     * count, or -1 on error, after which the error text is shown as a toast. handleCount treats
     * that -1 like an exhausted count.
     */
    public final void fetchPointCount(Function1<Integer, Void> callback) {
        settingsStore.setRemainingListener(new MissionCloudClient.RemainingListener() {

            @Override
            public void onRemaining(int count) {
                // A null callback is allowed; the query still runs, and only the error toast has
                // an effect.
                if (callback != null) {
                    callback.invoke(count);
                }
            }

            @Override
            public void onError(String error) {
                if (callback != null) {
                    callback.invoke(-1);
                }
                ToastHelper.instance.showText(error);
            }
        });

        settingsStore.queryRemainingTimes();
    }

}
