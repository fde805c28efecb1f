/*
 * Drives the subscription screen: each method gets an IAP client for the view's current activity,
 * sends one request through IapRequestHelper, and answers the view from an IapResultCallback. A
 * successful product query shows the list and then queries owned purchases, so the view always
 * gets products before ownership. A failed product query shows null and stops there. Failures of
 * the purchase query and of buying go to IapErrorHelper with the activity. A purchase intent's
 * status is resolved with REQUEST_PAY, while showSubscription opens the subscription flow for one
 * product directly.
 */
package unnamed;

import android.app.Activity;

import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;

import java.util.List;

/**
 * Presenter of the subscription products: asks the vendor's purchase service through
 * IapRequestHelper and hands the results to the view.
 */
public class SubscriptionPresenter implements PriceManager {
    /** Price type of an auto-renewing subscription. */
    public static final int PRICE_TYPE_SUBSCRIPTION = 2;
    /** Request code of the vendor's payment screen, read back in onActivityResult. */
    public static final int REQUEST_PAY = 4002;

    public final PurchaseView view;
    public final int priceType;

    public SubscriptionPresenter(PurchaseView view) {
        // The one-argument form fixes the price type to PRICE_TYPE_SUBSCRIPTION, 2.
        this(view, PRICE_TYPE_SUBSCRIPTION);
    }

    public SubscriptionPresenter(PurchaseView view, int priceType) {
        this.view = view;
        this.priceType = priceType;
    }

    /**
     * A client is fetched on every call, for whatever activity the view returns at that moment.
     */
    public final IapClient client() {
        return Iap.getIapClient(view.getActivity());
    }

    @Override
    public void queryProducts(List productIds) {
        IapRequestHelper.queryProductInfo(client(), productIds, priceType, new IapResultCallback() {
            @Override
            public void onSuccess(Object result) {
                view.showProducts(((ProductInfoResult) result).getProductInfoList());
                // Runs only after a successful product query, so owned purchases reach the view
                // after the products they refer to.
                queryPurchases();
            }

            @Override
            public void onFailure(Exception e) {
                // null tells the view the list could not be loaded; no purchase query follows.
                view.showProducts(null);
            }
        });
    }

    @Override
    public void queryPurchases() {
        IapRequestHelper.queryOwnedPurchases(client(), priceType, null, new IapResultCallback() {
            @Override
            public void onSuccess(Object result) {
                view.showOwnedPurchases((OwnedPurchasesResult) result);
            }

            @Override
            public void onFailure(Exception e) {
                IapErrorHelper.handleIapError(view.getActivity(), e);
            }
        });
    }

    @Override
    public void buy(String productId) {
        // Read once before the request, so both callbacks use the activity that started the
        // purchase even if the view's activity changes meanwhile.
        final Activity activity = view.getActivity();
        IapRequestHelper.createPurchaseIntent(client(), productId, priceType, new IapResultCallback() {
            @Override
            public void onSuccess(Object result) {
                IapRequestHelper.resolveStatus(activity, ((PurchaseIntentResult) result).getStatus(), REQUEST_PAY);
            }

            @Override
            public void onFailure(Exception e) {
                IapErrorHelper.handleIapError(activity, e);
            }
        });
    }

    @Override
    public void showSubscription(String productId) {
        IapRequestHelper.launchSubscriptionFlow(view.getActivity(), productId);
    }
}
