/*
 * Sends a refund request off the UI thread. It appends the activity's orderId to the listener's
 * parameter list, posts it to the refund endpoint, and on code 1 clears stored VIP state and
 * reruns initPayState; every toast and button change goes through the activity's posting helpers.
 */
package mobi.selrorex.drone.hwiap.subscription;

import mobi.selrorex.drone.util.FlyTracker;
import mobi.selrorex.drone.util.NetUtils;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import unnamed.StringConstants;

public class RefundRunnable implements Runnable{
    public final RefundConfirmListener listener;

    public RefundRunnable(RefundConfirmListener listener){
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.showToastLater("正在处理退款...");
        listener.list.add(new BasicNameValuePair("outTradeNo", listener.activity.orderId));
        byte[] bytes = NetUtils.httpPost(listener.url, listener.list);

        try {
            JSONObject jsonObject = WechatSubscriptionActivity.parseBodyJson(bytes, listener.url);
            if (jsonObject != null && jsonObject.getString("code").equalsIgnoreCase("1")) {
                listener.activity.showToastLater("");
                // Both outcomes increment the refund counter, which startRefund checks with
                // exceedsThreshold before it offers the dialog again.
                FlyTracker.INSTANCE.incrementCounter(StringConstants.KEY_REFUND_COUNT);
                WechatSubscriptionActivity.clearVipState(false);
                listener.activity.initPayState();
            } else {
                listener.activity.showToastLater("退款失败! 请在一小时内退款");
                FlyTracker.INSTANCE.incrementCounter(StringConstants.KEY_REFUND_COUNT);
            }
        } catch (Exception e) {
        }
        // Runs after the try block whatever the reply was, so the button disabled by
        // startRefundRequest becomes usable again.
        listener.activity.setButtonEnabledLater(listener.button,true);
    }
}
