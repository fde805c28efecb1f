/*
 * Routes the user from device detection, through a login check, to the mission dialog on the
 * camera screen. checkUsbAndShowDialog picks one of three confirmation dialogs. Their buttons call
 * tryLoginImmediate or tryLoginAndWait, which open CameraActivity when a preferred UUID is stored
 * and otherwise start web login or a login dialog. The waiting path polls on the main-thread
 * handler every 3 seconds until a UUID appears or 5 minutes pass, using delayedTask and startTime
 * as shared static state.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.usb.UsbDevice;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.rainbow.drone.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.util.HashMap;

import mobi.selrorex.drone.RainbowApp;
import mobi.selrorex.drone.hwiap.subscription.WechatSubscriptionActivity;
import mobi.selrorex.drone.ui.dialog.KmzDialogHelper;
import mobi.selrorex.drone.ui.home.CameraActivity;
import mobi.selrorex.drone.util.WebLoginActivity;

/**
 * 全局管理类，负责登录检查、USB检测、任务启动等核心功能
 */
public abstract class MissionLauncher {
    /**
     * Because the handler is bound to the main looper, the polling runnable runs on the UI thread,
     * where it can start activities.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the poll that is currently scheduled, or null. cancelScheduledPoll both removes it
     * from mainHandler and clears this field.
     */
    public static Runnable delayedTask = null;

    /**
     * Set when a poll starts and read on every tick to enforce the 5-minute limit.
     */
    public static long startTime;

        public static Handler getMainHandler() {
        return mainHandler;
    }
    public static long getStartTime() {
        return startTime;
    }
    public static void openMissionIfLoggedIn(Context context) {
        openMissionDialog(context);
    }
    public static void checkLoginWithWait(Context context) {
        tryLoginAndWait(context);
    }
    public static void checkLoginImmediate(Context context) {
        tryLoginImmediate(context);
    }
    public static void cancelPendingCheck() {
        cancelScheduledPoll();
    }
    public static void checkUsbAndShowDialog(Context context) {
        // Outside the China build, no dialog is ever shown.
        if (!RainbowApp.isChinaBuild()) {
            return;
        }
        
        boolean hasDjiUsb = MissionLauncher.hasDjiUsbDevice(context);
        boolean retryRequired = MissionLauncher.isRetryRequired();
        // 检查USB设备或重试情况
        if (!hasDjiUsb && !retryRequired) {
            return;
        }
        
        // The retry case takes priority; when it holds, the USB result only matters for getting
        // past the check above.
        if (retryRequired) {
            boolean hasFiles = hasFilesInDirectory();
            if (hasFiles) {
                MissionLauncher.showDeviceDetectedDialog(context);
            } else {
                MissionLauncher.showDeviceTypeDialog(context);
            }
        } else if (hasDjiUsb) {
            MissionLauncher.showWeChatTipDialog(context);
        }
    }
    public static boolean hasFilesInDirectory() {
        boolean result = false;
        try {
            // Any exception during the check is swallowed and reported as no files.
            File directory = new File(StringDecoder.decode("", 0x80));
            if (directory.exists() && directory.isDirectory()) {
                result = containsFileRecursive(directory);
            }
        } catch (Exception exception) {
        }
        return result;
    }
    public static void onActivityResult(Context context, int requestCode, int resultCode) {
        // Only request code 1001 is handled. A successful result opens the mission dialog, any
        // other result code shows a failure toast, and other request codes are ignored.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            MissionLauncher.openMissionDialog(context);
        } else if (requestCode == 1001) {
            ToastHelper.instance.showText(context.getString(R.string.login_cancelled_or_failed));
        }
    }

    public static boolean hasDjiUsbDevice(Context context) {
            // A null or empty device map returns false. The first attached device whose vendor ID
            // is 0x2CA3 returns true without checking the rest.
            HashMap<String, UsbDevice> usbDevices = UsbDeviceUtil.INSTANCE.getAttachedDevices(context);
            if (usbDevices != null && !usbDevices.isEmpty()) {
            for (UsbDevice usbDevice : usbDevices.values()) {
                if (usbDevice != null && usbDevice.getVendorId() == 0x2CA3) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isRetryRequired() {
        boolean manufacturer = Build.BRAND.toLowerCase().equals("");
        // A stored counter above 0, or a connected product, means no retry is required, whatever
        // the brand check gives.
        boolean versionCheck = SettingsStore.getInt(StringConstants.counterKey,0) > 0 || ProductHelper.instance.isProductConnected();
        return !versionCheck && manufacturer;
    }

    public static void openMissionDialog(Context context) {
        Intent intent = new Intent(context, CameraActivity.class);
        // NEW_TASK lets callers pass a context that is not an Activity. CLEAR_TOP reuses an
        // existing CameraActivity in the task by clearing the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("open_mission_dialog", true);
        context.startActivity(intent);
    }

    public static void tryLoginAndWait(Context context) {
        try {
            // A non-empty preferred UUID counts as logged in and goes straight to the mission
            // dialog. Otherwise, the login dialog is shown and polled when isWeChatInstalled
            // returns true, and web login is used when it does not.
            if (!TextUtils.isEmpty(RainbowApp.getPreferredUuid())) {
                MissionLauncher.openMissionDialog(context);
            } else if (WechatSubscriptionActivity.isWeChatInstalled()) {
                KmzDialogHelper.showLoginDialog(context);
                scheduleLoginPoll(context);
            } else {
                MissionLauncher.openWebUrl(context);
            }
        } catch (Exception e) {
            // Any failure along these paths ends in a generic failure toast instead of being
            // propagated.
            e.printStackTrace();
            ToastHelper.instance.showText(context.getString(R.string.operation_failed));
        }
    }

    public static void tryLoginImmediate(Context context) {
        try {
            // Unlike tryLoginAndWait, there is no dialog-and-poll path here; without a UUID it
            // goes directly to web login.
            if (!TextUtils.isEmpty(RainbowApp.getPreferredUuid())) {
                MissionLauncher.openMissionDialog(context);
            } else {
                MissionLauncher.openWebUrl(context);
            }

        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.instance.showText(context.getString(R.string.operation_failed));
        }
    }

    public static void openWebUrl(Context context) {
        String label = RainbowApp.getEncodedToken();
        // The encoded token is preferred as the label, and getAndroidId supplies the fallback.
        if (TextUtils.isEmpty(label)) {
            label = WechatSubscriptionActivity.getAndroidId(null);
        }
        // With a label, the URL is wechatPayDesc followed by the label; without one, it is
        // orderPrefix alone.
        String url = !TextUtils.isEmpty(label)
                ? WechatSubscriptionActivity.wechatPayDesc + (label != null ? label : "")
                : WechatSubscriptionActivity.orderPrefix;
        WebLoginActivity.start(context, url);
    }
    public static void cancelScheduledPoll() {
        if (delayedTask != null) {
            mainHandler.removeCallbacks(delayedTask);
            delayedTask = null;
        }
    }

    public static void resetPendingCheck() {
        // Behaves exactly like cancelPendingCheck.
        cancelScheduledPoll();
    }

    public static boolean containsFileRecursive(File directory) {
        if (directory == null || !directory.exists() || !directory.isDirectory()) {
            return false;
        }

        try {
            // listFiles returns null for a non-directory or on an I/O error, and that is treated
            // here as no match.
            File[] files = directory.listFiles();
            if (files == null) return false;

            // The search is depth-first, and the first matching file at any depth ends the whole
            // search with true.
            for (File file : files) {
                if (file.isFile()) {
                    String name = file.getName().toLowerCase();
                    if (name.endsWith("")) {
                        return true;
                    }
                }
                if (file.isDirectory()) {
                    if (containsFileRecursive(file)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static void showDeviceDetectedDialog(final Context context) {
        // This handler is local to the dialog, so cancelScheduledPoll cannot remove the task
        // posted here.
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                MissionLauncher.checkLoginImmediate(context);
            }
        };

        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title(R.string.dji_device_detected_title)
                .content(R.string.dji_device_detected_content)
                .positiveText(R.string.confirm)
                .negativeText(dji.ux.R.string.cancel)
                .positiveColor(Color.parseColor(""))
                .negativeColor(Color.GRAY)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        // Login is checked 3 seconds after the user confirms, not at once.
                        handler.postDelayed(task, 3000);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        handler.removeCallbacks(task);
                        dialog.dismiss();
                    }
                }).build();
        dialog.show();
    }

    public static void showDeviceTypeDialog(final Context context) {
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title(R.string.tip)
                .content(R.string.dji_device_type_dialog_content)
                .positiveText(R.string.yes)
                .negativeText(R.string.no)
                .positiveColor(Color.parseColor(""))
                .negativeColor(Color.GRAY)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Yes goes straight to the immediate login check, without the delay used
                        // in showDeviceDetectedDialog.
                        checkLoginImmediate(context);
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .build();
        dialog.show();
    }

    public static void showWeChatTipDialog(final Context context) {
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title(R.string.tip)
                .content(R.string.dji_rc2_wechat_tip)
                .positiveText(R.string.yes)
                .negativeText(R.string.no)
                .positiveColor(Color.parseColor(""))
                .negativeColor(Color.GRAY)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Yes takes the waiting path, which may start the 3-second login poll.
                        MissionLauncher.checkLoginWithWait(context);
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                }).build();
        dialog.show();
    }

    public static void scheduleLoginPoll(final Context context) {
        // startTime is reset on each call, so the 5-minute window is measured from the latest
        // schedule.
        startTime = System.currentTimeMillis();
        delayedTask = new Runnable() {
            @Override
            public void run() {
                // For example, a tick 301000 ms after startTime is past 300000, so polling stops
                // without opening anything.
                if (System.currentTimeMillis() - MissionLauncher.getStartTime() > 300000) { // 5分钟超时
                    cancelPendingCheck();
                    return;
                }

                if (!TextUtils.isEmpty(RainbowApp.getPreferredUuid())) {
                    cancelPendingCheck();
                    // The poll is cancelled before the activity opens, so no further tick runs
                    // after a successful login.
                    MissionLauncher.openMissionIfLoggedIn(context);
                } else {

                    // Re-posting the same runnable keeps a single chain of ticks, 3000 ms apart.
                    MissionLauncher.getMainHandler().postDelayed(this, 3000);
                }
            }
        };
        // The first tick runs as soon as the main thread picks it up, not after 3 seconds.
        mainHandler.post(delayedTask);
    }
}
