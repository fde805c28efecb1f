/*
 * Run-time stand-in for the SDK's aircraft-maker account sign-in (a sign-in service; the provided
 * jar's classes don't load on a JVM): nobody is signed in at first; a sign-in succeeds and leaves the
 * account signed in (with no account name kept) until a log-out.
 */
package dji.sdk.useraccount;

import android.content.Context;

import dji.common.error.DJIError;
import dji.common.useraccount.UserAccountState;
import dji.common.util.CommonCallbacks;

public class UserAccountManager {
    private static UserAccountManager instance;
    private UserAccountState state = UserAccountState.NOT_LOGGED_IN;

    public static synchronized UserAccountManager getInstance() {
        if (instance == null) {
            instance = new UserAccountManager();
        }
        return instance;
    }

    public void destroy() {
    }

    public void logIntoDJIUserAccount(Context context, CommonCallbacks.CompletionCallbackWith<UserAccountState> callback) {
        state = UserAccountState.AUTHORIZED;
        callback.onSuccess(state);
    }

    public void getLoggedInDJIUserAccountName(CommonCallbacks.CompletionCallbackWith<String> callback) {
        callback.onFailure(DJIError.COMMON_EXECUTION_FAILED);
    }

    public UserAccountState getUserAccountState() {
        return state;
    }

    public void logoutOfDJIUserAccount(CommonCallbacks.CompletionCallback callback) {
        state = UserAccountState.NOT_LOGGED_IN;
        callback.onResult(null);
    }
}
