/*
 * What a purchase screen exposes: its activity, and displays for products and owned purchases.
 */
package unnamed;

import android.app.Activity;

import com.huawei.hms.iap.entity.OwnedPurchasesResult;

import java.util.List;

public interface PurchaseView {
    Activity getActivity();

    void showProducts(List goods);

    void showOwnedPurchases(OwnedPurchasesResult ownedPurchases);
}
