/*
 * Starts a login to a DJI user account through the DJI SDK and reacts to its result. On success it
 * logs the event, raises the stored login count by one and sends the new count to Amplitude as a
 * user property. On a failure whose description is "Undefined Error" it shows a dialog on the main
 * thread, whose login action calls loginAccount again, so the user can retry as often as they
 * confirm.
 */
package mobi.selrorex.drone.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import dji.common.error.DJIError;
import dji.common.useraccount.UserAccountState;
import dji.common.util.CommonCallbacks;
import dji.sdk.useraccount.UserAccountManager;

import mobi.selrorex.drone.amplitude.AmplitudeManager;
import mobi.selrorex.drone.event.LoginEvent;
import mobi.selrorex.drone.ui.dialog.ConfirmNotLoginDialog;

public class DJIAccountUtil {
    public static void loginAccount(Context context) {
        UserAccountManager.getInstance().logIntoDJIUserAccount(context,
                new CommonCallbacks.CompletionCallbackWith<UserAccountState>() {
                    @Override
                    public void onSuccess(UserAccountState userAccountState) {
                        LoginEvent.logSuccess();

                        // The count survives restarts in SharedPreUtil; a stored 3 becomes 4,
                        // which is saved and sent.
                        int count = SharedPreUtil.getInt("login_count", 0) + 1;
                        SharedPreUtil.saveInt("login_count", count);
                        AmplitudeManager.INSTANCE.setUserProperties("loginCount", count);
                        EventUtil.INSTANCE.logAtEvent("Login DJI account", null);
                    }

                    @Override
                    public void onFailure(DJIError djiError) {
                        // A null error does nothing, and errors with any other description are
                        // only logged, with no dialog.
                        if (djiError != null) {
                            LoginEvent.logFail(djiError.getDescription());
                            if (TextUtils.equals(djiError.getDescription(), "Undefined Error")) {
                                // The dialog is built and shown on the main looper because it is a
                                // UI element and the callback's thread is not assumed to be the
                                // main thread.
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    ConfirmNotLoginDialog dialog = new ConfirmNotLoginDialog(context);
                                    dialog.setLoginCallback(() -> {
                                        loginAccount(context);
                                        return null;
                                    });
                                    dialog.show();
                                });
                            }
                        }
                    }
                });
    }
}
