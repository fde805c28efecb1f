/*
 * Handles sign-in to the user account through UserAccountHelper. startLogin passes a callback. On
 * success it logs the event, counts the login and fetches the account name. On an error whose
 * description matches one of three listed values, among them "Login cancel", it posts to the main
 * looper to show LoginDialog2. The dialog's login callback calls startLogin again with the same
 * retry flag, so the cycle repeats until a login succeeds or fails with another description.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.example.base.dataModel.RainbowUserAccountState;

import kotlin.Unit;

import mobi.selrorex.drone.event.LoginEvent;
import mobi.selrorex.drone.hwiap.subscription.WechatSubscriptionActivity;

public abstract class LoginHelper {
    public static void startLogin(final Context context, final boolean retry) {
        UserAccountHelper.INSTANCE.login(context, new MappingCallback() {
            @Override
            public void onError(ErrorInfo f) {
                // A null error is ignored: nothing is logged and no retry is made.
                if (f == null) {
                    return;
                }
                LoginEvent.logFail(f.getDescription());
                String description = f.getDescription();
                if (TextUtils.equals(description, StringDecoder.decode("", 84)) || TextUtils.equals(description, "") || TextUtils.equals(description, "Login cancel")) {
                    // Posting to the main looper shows the dialog on the UI thread, whichever
                    // thread reports the error.
                    new Handler(Looper.getMainLooper()).post(() -> restartLogin(context, retry));
                }
            }

            public void handleAccountState(RainbowUserAccountState state) {
                LoginEvent.logSuccess();
                // Increments the stored login total: a stored 2 becomes 3, which is saved and
                // reported as loginCount.
                int count = SettingsStore.getInt(StringConstants.KEY_LOGIN_COUNT, 0) + 1;
                SettingsStore.putInt(StringConstants.KEY_LOGIN_COUNT, count);
                AnalyticsReporter.INSTANCE.setIntProperty("loginCount", count);
                Analytics.INSTANCE.logEvent("Login DJI account", null);
                LoginHelper.saveAccountName();
            }

            @Override
            public void onSuccess(Object result) {
                handleAccountState((RainbowUserAccountState) result);
            }

            public static void restartLogin(Context context, boolean retry) {
                LoginHelper.relaunchLogin(context, retry);
            }
        });
    }

    public static void showLoginDialog(final Context context, final boolean retry) {
        LoginDialog2 loginDialog = new LoginDialog2(context);
        loginDialog.setLoginCallback(() -> retryLogin(context, retry));
        loginDialog.showDialog(retry);
    }

    public static void relaunchLogin(final Context context, final boolean retry) {
        showLoginDialog(context, retry);
    }

    public static Unit retryLogin(Context context, boolean retry) {
        startLogin(context, retry);
        return null;
    }

    public static void loginNormally(final Context context) {
        startLogin(context, false);
    }

    public static void saveAccountName() {
        // Errors from the name lookup are ignored.
        UserAccountHelper.INSTANCE.fetchLoggedInAccountName(new MappingCallback() {
            @Override
            public void onSuccess(Object result) {
                handleAccountName((String) result);
            }

            @Override
            public void onError(ErrorInfo f) {
            }

            public void handleAccountName(String str) {
                // TextUtils.isEmpty is true for both null and an empty string, so neither is
                // stored and no order report is sent.
                if (!TextUtils.isEmpty(str)) {
                    SettingsStore.putString(StringConstants.KEY_ACCOUNT_NAME, str);
                    WechatSubscriptionActivity.reportOrderAsync("login", "");
                }
            }
        });
    }
}
