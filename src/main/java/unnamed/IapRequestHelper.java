/*
 * Static helpers for in-app purchases. They build purchase, product-info and owned-purchase
 * request objects, send them through a caller-supplied IapClient, and pass each task's result or
 * exception straight to an IapResultCallback. launchSubscriptionFlow opens the subscription screen
 * from an activity and sends failures to IapErrorHelper. resolveStatus starts a status's
 * resolution for a request code. The class keeps no state.
 */
package unnamed;

import android.app.Activity;
import android.content.IntentSender;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.StartIapActivityReq;
import com.huawei.hms.iap.entity.StartIapActivityResult;
import com.huawei.hms.support.api.client.Status;

import java.util.List;

/**
 * 华为支付相关的辅助类
 */

public abstract class IapRequestHelper {
    private static final String TAG = "IapRequestHelper";

    /**
     * 建立购买请求
     */
    public static PurchaseIntentReq buildPurchaseIntentReq(int priceType, String productId) {
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setPriceType(priceType);
        req.setProductId(productId);
        // Every purchase request carries this same fixed developer payload.
        req.setDeveloperPayload("testPurchase");
        return req;
    }

    /**
     * 建立产品信息请求
     */
    public static ProductInfoReq buildProductInfoReq(int priceType, List products) {
        ProductInfoReq req = new ProductInfoReq();
        req.setPriceType(priceType);
        req.setProductIds(products);
        return req;
    }

    /**
     * 建立已购订单信息请求
     */
    public static OwnedPurchasesReq buildOwnedPurchasesReq(int priceType, String ContinuationToken) {
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        req.setPriceType(priceType);
        // The caller's continuation token is passed through unchanged.
        req.setContinuationToken(ContinuationToken);
        return req;
    }

    /**
     * 建立购买意图
     */
    public static void createPurchaseIntent(final IapClient mClient, String productId, int priceType, final IapResultCallback callback) {
        Log.i(TAG, StringDecoder.decode("", 101));
        // Each success listener casts the task result to the expected type and forwards it, and
        // each failure listener hands the exception unchanged to callback.onFailure.
        mClient.createPurchaseIntent(buildPurchaseIntentReq(priceType, productId)).addOnSuccessListener(new SuccessListener() {
            public void handleResult(PurchaseIntentResult purchaseIntentResult) {
                Log.i(TAG, StringDecoder.decode("", 207));
                callback.onSuccess(purchaseIntentResult);
            }

            @Override
            public void onSuccess(Object o) {
                // A result of any other type would fail this cast before the callback is reached.
                handleResult((PurchaseIntentResult) o);
            }
        }).addOnFailureListener(new FailureListener() {
            @Override
            public void onFailure(Exception e) {
                callback.onFailure(e);
            }
        });
    }

    /**
     * 查询已购商品
     */
    public static void queryOwnedPurchases(final IapClient mClient, int priceType, String continuationToken, final IapResultCallback callback) {
        Log.i(TAG, StringDecoder.decode("", 177));
        // Same flow as createPurchaseIntent, but it forwards an OwnedPurchasesResult.
        mClient.obtainOwnedPurchases(buildOwnedPurchasesReq(priceType, continuationToken)).addOnSuccessListener(new SuccessListener() {
            public void handleResult(OwnedPurchasesResult ownedPurchasesResult) {
                Log.i(TAG, StringDecoder.decode("", 221));
                callback.onSuccess(ownedPurchasesResult);
            }

            @Override
            public void onSuccess(Object o) {
                handleResult((OwnedPurchasesResult) o);
            }
        }).addOnFailureListener(new FailureListener() {
            @Override
            public void onFailure(Exception e) {
                callback.onFailure(e);
            }
        });
    }

    /**
     * 查询商品信息
     */
    public static void queryProductInfo(final IapClient mClient, List productIds, int priceType, final IapResultCallback callback) {
        Log.i(TAG, StringDecoder.decode("", 221));
        // Same flow again, but it forwards a ProductInfoResult for the given product ids.
        mClient.obtainProductInfo(buildProductInfoReq(priceType, productIds)).addOnSuccessListener(new SuccessListener() {
            public void handleResult(ProductInfoResult result) {
                Log.i(TAG, StringDecoder.decode("", 105));
                callback.onSuccess(result);
            }

            @Override
            public void onSuccess(Object o) {
                handleResult((ProductInfoResult) o);
            }
        }).addOnFailureListener(new FailureListener() {
            @Override
            public void onFailure(Exception e) {
                callback.onFailure(e);
            }
        });
    }

    /**
     * 弹出华为支付商品订阅窗口
     */
    public static void launchSubscriptionFlow(final Activity activity, String productId) {
        StartIapActivityReq request = new StartIapActivityReq();
        // A null or empty productId sends a request of type 2; otherwise the request is type 3
        // with the product id set.
        if (TextUtils.isEmpty(productId)) {
            request.setType(2);
        } else {
            request.setType(3);
            request.setSubscribeProductId(productId);
        }

        //注册监听，完成订阅相关操作
        Iap.getIapClient(activity).startIapActivity(request).addOnSuccessListener(new SuccessListener() {
            public void handleResult(StartIapActivityResult result) {
                // A null result starts nothing; otherwise the result starts its activity from the
                // given activity.
                if (result != null) {
                    result.startActivity(activity);
                }
            }

            @Override
            public void onSuccess(Object o) {
                handleResult((StartIapActivityResult) o);
            }
        }).addOnFailureListener(new FailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Failures go to IapErrorHelper with the activity, since this method takes no
                // caller callback.
                IapErrorHelper.handleIapError(activity, e);
            }
        });
    }

    /**
     * 解决Status返回类
     */
    public static void resolveStatus(Activity mActivity, Status status, int requestCode) {
        // Nothing happens when status is null or has no resolution. requestCode identifies the
        // result that comes back to the activity.
        if (status == null) {
            return;
        }
        if (status.hasResolution()) {
            try {
                status.startResolutionForResult(mActivity, requestCode);
            } catch (IntentSender.SendIntentException exp) {
            }
        }
    }
}
