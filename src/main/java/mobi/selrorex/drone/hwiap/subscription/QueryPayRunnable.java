/*
 * Checks a just-placed payment on a worker thread. It reads the stored trade id, posts it as
 * outTradeNo to the query endpoint, and on code 201 marks the activity's currentType as active,
 * sets payStatus and posts the VIP toast. The activity schedules it through startQueryDelayed,
 * both after handing a pay request to the WeChat SDK and when no server order was found.
 */
package mobi.selrorex.drone.hwiap.subscription;

import android.text.TextUtils;

import cn.rainbow.drone.R;

import java.util.ArrayList;
import java.util.List;

import mobi.selrorex.drone.ui.home.waypoint.WaypointMissionExecutor;
import mobi.selrorex.drone.util.NetUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import unnamed.SettingsStore;

public class QueryPayRunnable implements Runnable{
    public final WechatSubscriptionActivity activity;
    public final String url;

    public QueryPayRunnable(WechatSubscriptionActivity activity,String url){
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        String orderId;
        List <NameValuePair> nameValuePairs = new ArrayList <NameValuePair> ();
        orderId = SettingsStore.getString("","");
        // Without a stored trade id nothing is queried and payStatus keeps its previous value.
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        nameValuePairs.add(new BasicNameValuePair("outTradeNo", orderId));
        byte[] bytes = NetUtils.httpPost(url, nameValuePairs);

        try {
            // parseBodyJson returns null for an empty or unparsable body; the getString call then
            // throws and the empty catch drops it, so payStatus is left untouched.
            JSONObject jsonObject = WechatSubscriptionActivity.parseBodyJson(bytes, url);
            String retCode = jsonObject.getString("code");
            if (retCode.equalsIgnoreCase("201")) {
                WechatSubscriptionActivity.saveVipType(true,activity.currentType);
                WaypointMissionExecutor.payStatus = 1356;
                activity.showToastResLater(R.string.vipusertip);
            } else{
                WaypointMissionExecutor.payStatus = 1485;
            }
        } catch (Exception e) {
        }
    }
}
