/*
 * Run-time stand-in for the SDK's aircraft-maker account sign-in (a sign-in service; the provided
 * jar's classes don't load on a JVM): nobody is signed in, and a sign-in attempt is refused.
 */
package dji.sdk.useraccount;

import android.content.Context;

import dji.common.error.DJIError;
import dji.common.useraccount.UserAccountState;
import dji.common.util.CommonCallbacks;

public class UserAccountManager {
    private static UserAccountManager instance;

    public static synchronized UserAccountManager getInstance() {
        if (instance == null) {
            instance = new UserAccountManager();
        }
        return instance;
    }

    public void destroy() {
    }

    public void logIntoDJIUserAccount(Context context, CommonCallbacks.CompletionCallbackWith<UserAccountState> callback) {
        callback.onFailure(DJIError.COMMON_EXECUTION_FAILED);
    }

    public void getLoggedInDJIUserAccountName(CommonCallbacks.CompletionCallbackWith<String> callback) {
        callback.onFailure(DJIError.COMMON_EXECUTION_FAILED);
    }

    public UserAccountState getUserAccountState() {
        return UserAccountState.NOT_LOGGED_IN;
    }

    public void logoutOfDJIUserAccount(CommonCallbacks.CompletionCallback callback) {
        callback.onResult(null);
    }
}
