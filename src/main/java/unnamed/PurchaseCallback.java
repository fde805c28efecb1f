package unnamed;

import android.app.Activity;

import com.huawei.hms.iap.entity.OwnedPurchasesResult;

import java.util.List;

public interface PurchaseCallback {
    Activity getActivity();

    void onProductsLoaded(List goods);

    void onOwnedPurchasesResult(OwnedPurchasesResult ownedPurchases);
}
