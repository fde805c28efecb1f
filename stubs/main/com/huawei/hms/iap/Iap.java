// Stand-in for the phone vendor's in-app purchase service (not served; billing is not rebuilt).
package com.huawei.hms.iap;

import android.content.Context;

public final class Iap {
    private Iap() {
    }

    public static IapClient getIapClient(Context context) {
        return new IapClient();
    }
}
