package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;

/**
 * Reads the vendor's purchase results.
 */
public abstract class PurchaseUtils {
    /** True when the owned purchases hold the product. */
    public static boolean containsProduct(OwnedPurchasesResult result, String productId) {
        return result != null && result.getItemList() != null && result.getItemList().contains(productId);
    }

    /** True when the product is owned (subscription or buy-out alike). */
    public static boolean isPurchased(OwnedPurchasesResult result, String productId, boolean autoRenew) {
        return containsProduct(result, productId);
    }

    /** The payment screen's return code: 0 paid, 60000 cancelled, other codes failed. */
    public static int parsePayResult(Activity activity, Intent data) {
        return Iap.getIapClient(activity).parsePurchaseResultInfoFromIntent(data).getReturnCode();
    }
}
