// Stand-in for the phone vendor's in-app purchase service (not served).
package com.huawei.hms.iap.entity;

import android.app.Activity;

public class StartIapActivityResult {
    public void startActivity(Activity activity) {
    }
}
