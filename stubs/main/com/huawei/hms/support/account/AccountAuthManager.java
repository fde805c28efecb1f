// Stand-in for the phone vendor's account service (not served; sign-in is not rebuilt): no account
// is signed in on this machine, so every sign-in fails.
package com.huawei.hms.support.account;

import android.content.Context;

import com.huawei.hmf.tasks.Task;

public final class AccountAuthManager {
    private AccountAuthManager() {
    }

    public static AccountAuthManager getService(Context context) {
        return new AccountAuthManager();
    }

    /** The signed-in account's display name. */
    public Task<String> silentSignIn() {
        return Task.failure(new IllegalStateException("not signed in"));
    }
}
