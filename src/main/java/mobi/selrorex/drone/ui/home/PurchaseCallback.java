/*
 * Reports the result of a subscription purchase started from MainActivity. It logs analytics
 * events tagged with the source that started the purchase, then on the main thread shows a toast
 * and hides the buy button on success, or shows it again on failure. The UI step is skipped when
 * the activity's handler is null, which is the case after onDestroy.
 */
package mobi.selrorex.drone.ui.home;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.selrorex.drone.HelperApp;
import mobi.selrorex.drone.R;
import mobi.selrorex.drone.billing.BillingPurchaseCallback;
import mobi.selrorex.drone.event.InAppBuyEvent;
import mobi.selrorex.drone.util.EventUtil;

class PurchaseCallback implements BillingPurchaseCallback {
  final MainActivity activity;
  final String startSource;

  PurchaseCallback(MainActivity activity, String startSource) {
    this.activity = activity;
    this.startSource = startSource;
  }

  @Override public void onPurchase(List<String> orderId, boolean already) {
    Log.d(MainActivity.TAG, "purchase success");
    InAppBuyEvent.Companion.logSuccess("purchase");
    Map<String, Object> plLog = new HashMap<>();
    plLog.put("Subscription source", startSource);

    // The first order ID is stored as "Order ID" and later ones get their index; three IDs give
    // "Order ID", "Order ID 1" and "Order ID 2".
    for(int i=0;i<orderId.size();i++){
      if(i > 0){
        plLog.put("Order ID "+i, orderId.get(i));
      }else{
        plLog.put("Order ID", orderId.get(i));
      }
    }

    // An already owned purchase is logged as "Purchased", a new one as "Purchase success".
    if(already)
      EventUtil.INSTANCE.logAtEvent("Purchased", plLog);
    else{
      EventUtil.INSTANCE.logAtEvent("Purchase success", plLog);
    }

    if (activity.mHandler != null) {
      activity.mHandler.post(() -> {
        Toast.makeText(HelperApp.getApplication(), R.string.purchase_success, Toast.LENGTH_SHORT).show();
        activity.mBuyButton.setVisibility(View.GONE);
      });
    }
  }

  @Override public void onPurchaseFail(int errorCode, String msg) {
    Log.d(MainActivity.TAG, "purchase fail" + errorCode + " " + msg);
    Map<String, Object> plLog = new HashMap<>();
    plLog.put("Subscription source", startSource);
    // The reason combines the error code and the message, separated by a space.
    plLog.put("Reason", errorCode+" "+msg);
    EventUtil.INSTANCE.logAtEvent("Purchase fail", plLog);
    if (activity.mHandler != null) {
      activity.mHandler.post(()-> {
        Toast.makeText(HelperApp.getApplication(), R.string.purchase_fail, Toast.LENGTH_SHORT).show();
        activity.mBuyButton.setVisibility(View.VISIBLE);
      });
    }
  }
}
