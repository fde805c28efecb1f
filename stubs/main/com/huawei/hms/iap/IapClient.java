// Stand-in for the phone vendor's in-app purchase service (not served; billing is not rebuilt).
// There is no store here: nothing is owned, no product is offered, and every purchase ends as
// cancelled, so the app stays unpaid.
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.entity.StartIapActivityReq;
import com.huawei.hms.iap.entity.StartIapActivityResult;

public class IapClient {
    /** The code the app reads as a cancelled purchase. */
    public static final int CANCELLED = 60000;

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        return Task.failure(new IapApiException(CANCELLED));
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        return Task.success(new OwnedPurchasesResult());
    }

    public Task<ProductInfoResult> obtainProductInfo(ProductInfoReq req) {
        return Task.success(new ProductInfoResult());
    }

    public Task<StartIapActivityResult> startIapActivity(StartIapActivityReq req) {
        return Task.failure(new IapApiException(CANCELLED));
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        return new PurchaseResultInfo(CANCELLED);
    }
}
