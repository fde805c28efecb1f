/*
 * Starts a silent sign-in with the vendor account when the sign-in button is tapped, and writes
 * the outcome, either the result or the error message, to the screen's log through LogDispatcher.
 */
package mobi.selrorex.drone.hwaccount;

import android.os.Bundle;

import com.huawei.hms.support.account.AccountAuthManager;

import cn.rainbow.drone.R;

import mobi.selrorex.drone.hwaccount.logger.LogActivity;
import mobi.selrorex.drone.hwaccount.logger.LogDispatcher;

/**
 * Signs in with the phone vendor's account and logs each step in the screen's log.
 */
public class HwAccountActivity extends LogActivity {
    private static final String TAG = "HwAccountActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hw_account);
        findViewById(R.id.hwid_signin).setOnClickListener(v -> signIn());
    }

    public final void signIn() {
        // No sign-in screen is shown; the result arrives later through one of the two task
        // listeners.
        AccountAuthManager.getService(this).silentSignIn()
                .addOnSuccessListener(name -> LogDispatcher.log(TAG, "signed in: " + name))
                .addOnFailureListener(e -> LogDispatcher.log(TAG, "sign in failed: " + e.getMessage()));
    }
}
