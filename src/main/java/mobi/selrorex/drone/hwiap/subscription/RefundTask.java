/*
 * Sends a refund request and reports the result to the user. It adds the activity's trade id to
 * the callback's parameter list and posts it to the callback's URL. A parsed reply whose code
 * equals "1", ignoring case, counts as success: VIP flags are cleared and the order is refreshed.
 * The button is re-enabled at the end.
 */
package mobi.selrorex.drone.hwiap.subscription;

import mobi.selrorex.drone.logging.Logger;
import mobi.selrorex.drone.util.AppStateStore;
import mobi.selrorex.drone.util.HttpUtil;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

// 订单退款
class RefundTask implements Runnable{
    final RefundDialogCallback callback;

    RefundTask(RefundDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.showTip("正在处理退款...");
        callback.list.add(new BasicNameValuePair("outTradeNo", callback.activity.tradeId));
        byte[] resp = HttpUtil.post(callback.url, callback.list);

        try {
            JSONObject json = WechatSubscriptionActivity.parseResponse(resp, callback.url);
            // A null reply or any other code shows the failure tip. A missing "code" throws, so
            // neither tip is shown.
            if (json != null && json.getString("code").equalsIgnoreCase("1")) {
                callback.activity.showTip("退款成功！");
                AppStateStore.INSTANCE.increaseCount("88b894bd5f2cd2b1d8fef17d7463d4563711352d4c4fb5f7d27b18e1c84cf0e0");
                WechatSubscriptionActivity.updateVipFlags(false);
                Logger.INSTANCE.log("Wechat Refund buy = false", "log");
                callback.activity.refreshOrder();
            } else {
                callback.activity.showTip("退款失败! 请在一小时内退款");
                AppStateStore.INSTANCE.increaseCount("88b894bd5f2cd2b1d8fef17d7463d4563711352d4c4fb5f7d27b18e1c84cf0e0");
            }
        } catch (Exception e) {
        }
        // Runs after success, failure or a caught exception.
        callback.activity.setButtonEnabled(callback.button, true);
    }
}
