/*
 * Buys, verifies and refunds VIP plans through the WeChat SDK and a payment server, keeping the
 * result as flags and type strings in SettingsStore. onCreate looks up the user's order on a
 * worker thread (fetchOrderId, requestOrders, parseVipOrder), confirms it with the pay/query
 * endpoint and sends button and label updates back through uiHandler, which is why the many
 * posting helpers exist. Purchases go through startPayment, either to startWeChatPay followed by a
 * delayed QueryPayRunnable check, or to an external pay page. Refunds go through
 * startRefundRequest, a confirm dialog and RefundRunnable. The static helpers build report and
 * order URLs and can verify a payment without this screen through checkPaymentAsync.
 */
package mobi.selrorex.drone.hwiap.subscription;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cn.rainbow.drone.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mobi.selrorex.drone.HelperApp;
import mobi.selrorex.drone.RainbowApp;
import mobi.selrorex.drone.ui.home.waypoint.WaypointMissionExecutor;
import mobi.selrorex.drone.ui.setting.fragment.HelpSettingFragment;
import mobi.selrorex.drone.util.FlyTracker;
import mobi.selrorex.drone.util.MissionCloudClient;
import mobi.selrorex.drone.util.NetUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AppInstallChecker;
import unnamed.Base64Codec;
import unnamed.ConnectionManager;
import unnamed.FileDigest;
import unnamed.ProductHelper;
import unnamed.SettingsStore;
import unnamed.StringConstants;
import unnamed.StringDecoder;

public class WechatSubscriptionActivity extends Activity {
    /**
     * Passed to WXAPIFactory.createWXAPI when bindClickListeners first creates wxApi.
     */
    public static String appId = "";
    public static String wechatPayDesc = StringDecoder.decode("",88);
    public static String orderPrefix = StringDecoder.decode("",0);
    /**
     * Prefix of the external pay page; startPayment and openYearPayPage append the Android id and
     * then &mercid= with the VIP type code.
     */
    public static String payUrl = StringDecoder.decode("",217);
    public static String refundDesc = StringDecoder.decode("",122);
    /**
     * Base for the /drone/pay, /drone/pay/query and /drone/pay/refund endpoints; parseVipOrder
     * replaces it whenever the first order element carries a non-empty ssurl, so later requests go
     * to that server.
     */
    public static String serverUrl = StringDecoder.decode("",188);
    /**
     * Appended verbatim after &extra= in buildQueryParams.
     */
    public static String extraInfo = "";
    /**
     * VIP type codes sent as mercId and stored under KEY_VIP_TYPE; isValidType accepts 1 to 6 but
     * not 7, and isYearType also leaves out 3.
     */
    public static String vipTypeLong = "1";
    public static String vipTypeOneYear = "2";
    public static String vipTypeThreeYear = "3";
    public static String vipTypeOneYearLow = "4";
    public static String vipTypeFive = "5";
    public static String vipTypeSix = "6";
    public static String vipTypeCombination = "7";
    /**
     * Set by parseVipOrder to expiration_time minus the parsed time_end; updateVipUi treats a
     * value of at least three years in milliseconds as the three-year plan.
     */
    public static long expireTimeLeft = 0;
    public static String agreementText = (RainbowApp.isV5Build()) ?
            StringDecoder.decode("",45) :
            StringDecoder.decode("",88);
    public static String supportModelsHeader = "查看支持机型\n";
    /**
     * Together with supportModelsHeader this fixes the clickable span in showRefundDialog: it
     * starts at linkText.length() and covers exactly the header, because the default body begins
     * with linkText followed by the header.
     */
    public static String linkText = StringDecoder.decode("",53);
    public IWXAPI wxApi;
    /**
     * Created in onCreate on the UI thread; every posting helper uses it, so none of them may run
     * before onCreate.
     */
    public Handler uiHandler = null;
    /**
     * Device Android id, sent as userId when paying and built into the order-lookup URLs.
     */
    public String userId = "";
    /**
     * Trade id of the user's order: empty means the server lists no usable order, while error or
     * ERROR (compared ignoring case) means the lookup failed, and fetchOrderId then retries it.
     */
    public String orderId = "";
    /**
     * VIP type code of the fetched order, or the stored buyout type when the user is already
     * active; decides which button and label updateVipUi uses.
     */
    public String currentType = "";
    /**
     * Holds the order's payTime (its time_end) or the stored start date, from which
     * updateServiceEndText derives an end one year later.
     */
    public String expireDate = "";
    /**
     * Formatted expiration_time of the fetched order; when non-empty, updateServiceEndText shows
     * it instead of computing an end date.
     */
    public String endDateText = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wechat_subscription);

        // Must be set before initPayState, whose worker thread builds the order URL from userId.
        userId = getAndroidId(this);
        // Created before initPayState because its no-network branch already posts a toast.
        uiHandler = new Handler();

        findViewById(R.id.progressBar).setVisibility(View.INVISIBLE);
        // Fire-and-forget report with source wesub; sendReportRequest only sends it when an access
        // token or open id is stored.
        reportOrderAsync("wesub","");
        // Starts the order lookup; its results arrive later from a worker thread and reach the
        // buttons through uiHandler.
        initPayState();

        bindClickListeners();

        Button cancel = (Button) findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView vipmem = (TextView) findViewById(R.id.vipmem);
        vipmem.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        vipmem.getPaint().setAntiAlias(true);
        vipmem.setOnClickListener(v -> openVipWeb(v));

        // An active user is relabeled from the stored buyout type, posted so it runs after the
        // rest of onCreate including updateButtons; otherwise only a saved start date, if any,
        // becomes an end-date line.
        if (SubscriptionActivity.isVipActive(getApplicationContext())) {
            currentType = SettingsStore.getString(StringConstants.KEY_VIP_BUYOUT_TYPE,"");
            uiHandler.post(() -> updateVipUiAfterCheck()); //update UI
        } else {
            expireDate= SettingsStore.getString(StringConstants.KEY_VIP_START_DATE,"");
            if (!TextUtils.isEmpty(expireDate))
                updateServiceEndText(expireDate);
        }
        // Narrows the visible plan buttons to the one named by the viptype intent extra.
        updateButtons();

        try {
            String tipText = getResources().getString(R.string.vipcancelwechat);
            SpannableString span = new SpannableString(tipText);
            // Colors the last ten characters, e.g. characters 20 to 29 of a 30-character tip; a
            // tip shorter than ten gives a negative start, setSpan throws and the catch logs it,
            // leaving the text as laid out.
            span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.btn_bg_pressed)), tipText.length() - 10, tipText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextView vipdesc = (TextView) findViewById(R.id.vipdesc);
            vipdesc.setText(span);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * onInfoClick, onOneYearClick and onOneYearLowClick show the terms dialog and then
     * startPayment with their own button id; onComboClick and onThreeYearClick skip the dialog and
     * open the external pay page, the latter with type code 2 and year twoYear.
     */
    public final void onInfoClick(View v){
        showRefundDialogTarget(vipTypeLong, R.id.actionlongtime);
    }
    public final void onComboClick(View v){
        openYearPayPage(WechatSubscriptionActivity.this, vipTypeCombination, "oneYear");
    }
    public final void onThreeYearClick(View v){
        openYearPayPage(WechatSubscriptionActivity.this, vipTypeOneYear, "twoYear");
    }
    public final void onOneYearClick(View v){
        showRefundDialogTarget(vipTypeOneYear, R.id.actiononeyear);
    }
    public final void onOneYearLowClick(View v){
        showRefundDialogTarget(vipTypeOneYearLow, R.id.actiononeyearlow);
    }
    /**
     * Opens the membership page in whichever app handles ACTION_VIEW for that address.
     */
    public final void openVipWeb(View v){
        Intent it = new Intent(Intent.ACTION_VIEW);
        it.setData(Uri.parse("http://www.membership.example/vip.html"));
        startActivity(it);
    }

    public final void updateVipUiAfterCheck(){
        updateVipUi();
    }

    /**
     * Runs on the worker thread started by initPayState, because fetchOrderId and the query POST
     * both block on the network.
     */
    public final void fetchOrderFromServer() {
        String PAY_URL = serverUrl + "/drone/pay/query";
        List <NameValuePair> nameValuePairs;

        nameValuePairs = new ArrayList<NameValuePair>();
        orderId = fetchOrderId();

        // No order at all: local VIP state is wiped, payStatus is set to 1485, and 100 ms later
        // QueryPayRunnable checks the locally stored trade id.
        if (TextUtils.isEmpty(orderId)) {
            clearVipState(false);
            WaypointMissionExecutor.payStatus = 1485;
            startQueryDelayed(100, currentType);
            return;
        } else if (orderId.equalsIgnoreCase("error")) {
            return;
        }

        // For the low one-year plan the pro flag is switched off first, since saveVipType(false,
        // code 2) only writes KEY_VIP_PRO false; a confirmed code 4 then sets the normal flag
        // below.
        if (currentType.equalsIgnoreCase(vipTypeOneYearLow)){
            saveVipType(false, vipTypeOneYear);
        }

        nameValuePairs.add(new BasicNameValuePair("outTradeNo", orderId));
        byte[] bytes = NetUtils.httpPost(PAY_URL, nameValuePairs);

        try {
            // A null result from parseBodyJson makes getString throw; the empty catch absorbs it
            // and nothing changes.
            JSONObject jsonObject = parseBodyJson(bytes, PAY_URL);
            String retCode = jsonObject.getString("code");
            // 201 is the only code treated as paid; any other code clears VIP state and writes the
            // plan name for types 1, 2 or 4 onto the actionlongtime button.
            if (retCode.equalsIgnoreCase("201")) {
                saveVipType(true, currentType);
                WaypointMissionExecutor.payStatus = 1356;
                updateVipUi();//update UI
            } else{
                clearVipState(false);
                WaypointMissionExecutor.payStatus = 1485;
                if (currentType.equalsIgnoreCase(vipTypeLong)) {
                    setButtonTextLater((Button) findViewById(R.id.actionlongtime),"" + getString(R.string.vipuserlong));
                }else if (currentType.equalsIgnoreCase(vipTypeOneYear)) {
                    setButtonTextLater((Button) findViewById(R.id.actionlongtime),"一年专业会员 ");
                } else if (currentType.equalsIgnoreCase(vipTypeOneYearLow)) {
                    setButtonTextLater((Button) findViewById(R.id.actionlongtime),"一年普通会员 ");
                }
            }
        } catch (Exception e){
            ;
        }
    }

    /**
     * The URL is built from serverUrl at call time, so a server switch made by parseVipOrder
     * applies; the network call runs on a new thread.
     */
    public final void startQueryThread()
    {
        String PAY_URL = serverUrl + "/drone/pay/query";
        new Thread(new QueryPayRunnable(WechatSubscriptionActivity.this, PAY_URL)).start();
    }

    public final void startPayment(String type, int id){
        // The condition reduces to type 3 or not isSameVipType(type), because its first part
        // already implies the second. Example: with stored type 2 and the pro flag set, pressing
        // type 2 only shows the VIP toast, while type 3 always proceeds.
        if ((!isSameVipType(type) &&TextUtils.isEmpty(orderId)) ||
                ((type.equalsIgnoreCase(vipTypeThreeYear) ||
                        !isSameVipType(type)))) {
            // In-app payment needs isBrandBlank false and the WeChat app installed; the button
            // then stays disabled until startWeChatPay re-enables it. Otherwise the external pay
            // page opens with the user id and type.
            if (!isBrandBlank() && isWeChatInstalled()) {
                String PAY_URL = serverUrl + "/drone/pay";
                final Button btn2 = (Button) findViewById(id);
                btn2.setEnabled(false);
                showToastLater("");
                new Thread(() -> startWeChatPay(type, PAY_URL, btn2)).start();
            } else {
                Uri uri = Uri.parse(payUrl + userId + "&mercid=" + type);
                Intent it = new Intent();
                it.setAction(StringDecoder.decode("",76));
                it.setData(uri);
                startActivity(it);
            }
        } else{
            showToastResLater(R.string.vipusertip);
        }
    }

    /**
     * Runs on the worker thread from startRefundRequest because fetchOrderId may hit the network;
     * the confirm dialog is posted to the UI thread, and both of its listeners carry the button so
     * either dialog button re-enables it.
     */
    public final void startRefund(String url, Button button){
        // Starts empty; RefundRunnable adds outTradeNo from orderId once the user confirms.
        ArrayList <NameValuePair> mList = new ArrayList <NameValuePair> ();
        orderId = fetchOrderId();

        if (TextUtils.isEmpty(orderId) || orderId.equalsIgnoreCase("error")) {
            showToastLater("未找到相应订单...");
        } else {
            String key = StringConstants.KEY_REFUND_COUNT;
            // RefundRunnable increments this counter on every reply, success or failure, so
            // repeated refunds eventually stop here before the dialog.
            if (FlyTracker.INSTANCE.exceedsThreshold(key)) {
                showToastLater("退款次数太多了, :)");
            } else {
                showDialogWithCallbacks(new RefundConfirmListener(WechatSubscriptionActivity.this, mList, url, button),
                    new PayCancelListener(WechatSubscriptionActivity.this, button));
            }
        }
    }

    /**
     * Refund entry point: needs a local VIP flag, disables the refund button, then moves the order
     * lookup off the UI thread.
     */
    public final void startRefundRequest() {
        String PAY_URL = serverUrl + "/drone/pay/refund";
        Button btn = (Button) findViewById(R.id.button);

        if (!hasVipFlag()) {
            showToastLater("未找到相应订单...");
            return;
        }
        btn.setEnabled(false);
        new Thread(() -> startRefund(PAY_URL, btn)).start();
    }

    /**
     * Called from onCreate and again by RefundRunnable on its worker thread. With an orderId
     * already known it only relabels the UI; otherwise fetchOrderFromServer runs on a new thread.
     */
    public final void initPayState(){
        if (!SubscriptionActivity.isNetworkAvailable(getApplicationContext())) {
            showToastLater("");
            return;
        }

        if (hasVipFlag()) {
            showToastResLater(R.string.vipusertip);
        }
        if (!TextUtils.isEmpty(orderId)) {
            updateVipUi(); //update UI
            return;
        }

        new Thread(() -> fetchOrderFromServer()).start();
    }

    public final void bindClickListeners() {
        // Created once, before any plan button has a listener, so startWeChatPay finds it set.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, appId);
        }
        ((Button) findViewById(R.id.actionlongtime)).setOnClickListener(v -> onInfoClick(v));
        ((Button) findViewById(R.id.combination)).setOnClickListener(v -> onComboClick(v));
        ((Button) findViewById(R.id.action_three_year)).setOnClickListener(v -> onThreeYearClick(v));
        ((Button) findViewById(R.id.actiononeyear)).setOnClickListener(v -> onOneYearClick(v));
        ((Button) findViewById(R.id.actiononeyearlow)).setOnClickListener(v -> onOneYearLowClick(v));
    }

    /**
     * Shows the purchase-terms dialog from showRefundDialog with all defaults; a positive answer,
     * or an existing VIP flag, leads to startPayment with the same type and button id.
     */
    public final void showRefundDialogTarget(String type, int id){
        WechatSubscriptionActivity.this.showRefundDialog(WechatSubscriptionActivity.this,null,null,null,null,type,id,
                (s, i) -> onPayDialogAction(s, i));
    }

    public final void onPayDialogAction(String action, int id){
        startPayment(action, id);
    }

    public final void updateButtons(){
        String strViptype = "";
        // getStringExtra may return null, which TextUtils.isEmpty turns into an empty string, so
        // an absent or unknown extra leaves every button as laid out. In the type 2 branch the
        // three-year button keeps its visibility.
        if (getIntent() != null) {
            strViptype = getIntent().getStringExtra("viptype");
            if (TextUtils.isEmpty(strViptype))
                strViptype = "";
        }

        Button btn = (Button) findViewById(R.id.actiononeyear);
        Button btn5 = (Button) findViewById(R.id.actiononeyearlow);
        Button btn2 = (Button) findViewById(R.id.actionlongtime);
        Button btn3 = (Button) findViewById(R.id.action_three_year);
        TextView tv = (TextView) findViewById(R.id.product_name);

        if (strViptype.equalsIgnoreCase(vipTypeOneYear)) {//now is year
            btn2.setVisibility(View.GONE);
            btn5.setVisibility(View.GONE);
            btn.setVisibility(View.VISIBLE);
            tv.setText(StringDecoder.decode("",65));
        } else if (strViptype.equalsIgnoreCase(vipTypeOneYearLow)) {//now is yearlow
            btn.setVisibility(View.GONE);
            btn2.setVisibility(View.GONE);
            btn3.setVisibility(View.GONE);
            btn5.setVisibility(View.VISIBLE);
            tv.setText(StringDecoder.decode("",28));
        } else if (strViptype.equalsIgnoreCase(vipTypeLong)) {//now is long
            btn.setVisibility(View.GONE);
            btn5.setVisibility(View.GONE);
            btn3.setVisibility(View.GONE);
            btn2.setVisibility(View.VISIBLE);
            tv.setText("VIP永久会员 解锁全部功能");
        }
    }

    /**
     * findViewById runs on the caller's thread; only setText is posted, and setButtonText ignores
     * a null button.
     */
    public final void setButtonTextLater(Button button,String label){
        uiHandler.post(() -> setButtonText(button,label));
    }

    /**
     * Starts from the one-year pro label; an unknown or empty currentType returns early with no
     * change.
     */
    public final void updateVipUi(){
        String serviceName = getString(R.string.vipuserone);
        int nextButtonId = R.id.actiononeyear;

        if (currentType.equalsIgnoreCase(vipTypeOneYear) ||
                currentType.equalsIgnoreCase(vipTypeOneYearLow)) {
            if (currentType.equalsIgnoreCase(vipTypeOneYearLow)) {
                serviceName = getString(R.string.vipuseronelow);
                nextButtonId = R.id.actiononeyearlow;
            } else if (currentType.equalsIgnoreCase(vipTypeOneYear)) {
                serviceName = getString(R.string.vipuserone);
                // 365*3*24*60*60 = 94,608,000 still fits an int, and the trailing 1000L makes the
                // product a long of 94,608,000,000 ms, three 365-day years; remaining time at or
                // above that labels the three-year button instead.
                if (expireTimeLeft >= 365 * 3 * 24 * 60 * 60 * 1000L) {
                    serviceName = getString(R.string.three_user_vip);
                    nextButtonId = R.id.action_three_year;
                }
            }
            // Persisting the type here lets later isSameVipType checks see it.
            SettingsStore.putString(StringConstants.KEY_VIP_TYPE,currentType);
            if (TextUtils.isEmpty(expireDate))
                expireDate = SettingsStore.getString(StringConstants.KEY_VIP_START_DATE,"");
            updateServiceEndText(expireDate);
        } else if (currentType.equalsIgnoreCase(vipTypeLong)) {
            serviceName = getString(R.string.vipuserlong);
            SettingsStore.putString(StringConstants.KEY_VIP_TYPE,vipTypeLong);
            // Lifetime members see only the lifetime button: the one-year button is hidden by a
            // post, and hideNonLongButtons, when uiHandler exists, hides the others and shows the
            // lifetime one.
            setButtonVisibleLater(R.id.actiononeyear,false);
            if (uiHandler != null) {
                uiHandler.post(() -> hideNonLongButtons()); //update UI
            }
            nextButtonId = R.id.actionlongtime;
        } else {
            return;
        }

        setButtonTextLater((Button) findViewById(nextButtonId),getString(R.string.active)+serviceName);
    }

    public final void updateServiceEndText(String date){
        TextView text = (TextView) findViewById(R.id.service_one);

        if (TextUtils.isEmpty(date)) {
            return;
        }
        // date is like "20200104"
        if (date.length() >= 8) {
            // A server-formatted expiry wins and is written back under KEY_VIP_START_DATE, where
            // onCreate reads the date from on the next start.
            if (!TextUtils.isEmpty(endDateText)) {
                text.setText(getResources().getString(R.string.oneyear_vip_end,endDateText));
                SettingsStore.putString(StringConstants.KEY_VIP_START_DATE,endDateText);
            } else {
                try {
                    // Otherwise the first four digits are read as a year and incremented, so
                    // yyyyMMdd becomes (yyyy+1)-MM-dd; a non-numeric prefix throws
                    // NumberFormatException and the method returns without storing. Dates shorter
                    // than eight characters show nothing.
                    int start = Integer.parseInt(date.substring(0, 4)) + 1;
                    String newstring = start + "-" + date.substring(4, 6) + "-" + date.substring(6, 8);
                    text.setText(getResources().getString(R.string.oneyear_vip_end,newstring));
                    SettingsStore.putString(StringConstants.KEY_VIP_START_DATE,date);
                } catch (Exception ex) {
                    return;
                }
            }
            return;
        }
    }

    public final void hideNonLongButtons()
    {
        // Null checks let this run on a layout lacking any of the four buttons.
        Button btn = (Button) findViewById(R.id.actiononeyear);
        Button btn5 = (Button) findViewById(R.id.actiononeyearlow);
        Button btn2 = (Button) findViewById(R.id.actionlongtime);
        Button btn3 = (Button) findViewById(R.id.action_three_year);

        if (btn != null) {
            btn.setVisibility(View.GONE);
        }
        if (btn5 != null) {
            btn5.setVisibility(View.GONE);
        }
        if (btn3 != null) {
            btn3.setVisibility(View.GONE);
        }
        if (btn2 != null) {
            btn2.setVisibility(View.VISIBLE);
        }
    }

    public final void setButtonVisibleLater(int id,boolean visible)
    {
        uiHandler.post(() -> setViewVisibleById(id,visible));
    }

    /**
     * Hides with GONE, so the button gives up its layout space, unlike setViewVisible which uses
     * INVISIBLE; an id with no view is ignored.
     */
    public final void setViewVisibleById(int id, boolean visible) {
        Button btn = (Button) findViewById(id);
        if (btn != null) {
            if (visible) {
                btn.setVisibility(View.VISIBLE);
            } else{
                btn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The string is resolved on the caller's thread; only the toast is posted.
     */
    public final void showToastResLater(int res)
    {
        showToastLater(getString(res));
    }

    public final void showToastLater(String text)
    {
        uiHandler.post(() -> showToastMessage(text));
    }

    public final void showToastMessage(String text){
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    /**
     * Lets worker threads such as startRefund open the dialog, which is then built and shown on
     * the UI thread.
     */
    public final void showDialogWithCallbacks(MaterialDialog.SingleButtonCallback onPositive,MaterialDialog.SingleButtonCallback onNegative){
        uiHandler.post(()-> showConfirmDialog(onPositive,onNegative));
    }

    /**
     * When called from startRefund, positive runs RefundConfirmListener and negative runs
     * PayCancelListener.
     */
    public final void showConfirmDialog(MaterialDialog.SingleButtonCallback onPositive,MaterialDialog.SingleButtonCallback onNegative){
        Dialog dialog = new MaterialDialog.Builder(this)
                        .title("")
                .content(StringDecoder.decode("",16))
                .negativeText("")
                .positiveText("")
                .onPositive(onPositive)
                .onNegative(onNegative)
                .build();
        dialog.getWindow().setFlags(8, 8);
        dialog.show();
    }

    /**
     * Hits the network only when no usable id is cached. Outcomes: no response or an empty data
     * array makes requestOrders return null, giving ERROR; orders without a valid one give an
     * empty-id OrderInfo and so an empty orderId; a match gives its trade id.
     */
    public final String fetchOrderId(){
        if (TextUtils.isEmpty(orderId) || orderId.equalsIgnoreCase("error")) {
            OrderInfo orderInfo;
            orderInfo = requestOrders(buildPayUrl(userId,"wesub"),
                    array -> fetchOrderAndSet(array));

            orderId = (orderInfo != null) ? orderInfo.tradeId : "ERROR";
        }
        return orderId;
    }

    /**
     * Besides parsing, copies the result into orderId, currentType and both date fields; an
     * all-empty placeholder from parseVipOrder blanks them too.
     */
    public final OrderInfo fetchOrderAndSet(JSONArray ary){
        try {
            OrderInfo orderInfo = parseVipOrder(ary);
            if (orderInfo != null){
                orderId = orderInfo.tradeId;
                currentType = orderInfo.vipType;
                expireDate = orderInfo.payTime;
                endDateText = orderInfo.expireDate;
            }
            return orderInfo;
        }catch (Exception ex){
            return null;
        }
    }

    /**
     * Runs on a worker thread from startPayment. A reply with retcode means the server refused and
     * its msg is shown; otherwise response.cont supplies the signed PayReq fields handed to the
     * WeChat SDK.
     */
    public final void startWeChatPay(String type,String url,Button btn) {
        List <NameValuePair> nameValuePairs = new ArrayList <NameValuePair> ();

        nameValuePairs.add(new BasicNameValuePair("userId", userId));
        if (hasVipFlag()) {
            nameValuePairs.add(new BasicNameValuePair("mercId", type));
        } else {
            nameValuePairs.add(new BasicNameValuePair("mercId", type));
        }

        // findViewById runs on this worker thread; only the visibility change is posted.
        setViewVisibleLater(findViewById(R.id.progressBar), true);
        byte[] bytes = NetUtils.httpPost(url, nameValuePairs);
        try {
            JSONObject jsonObject = parseBodyJson(bytes, url);
            if (jsonObject != null) {
                if (jsonObject.has("retcode")) {
                    showToastLater(("" + jsonObject.getString("msg")));
                }else {
                    PayReq req = new PayReq();
                    JSONObject obj = jsonObject.getJSONObject("response").getJSONObject("cont");
                    req.appId = obj.getString("appid");
                    req.partnerId = obj.getString("partnerid");
                    req.prepayId = obj.getString("prepayid");
                    req.nonceStr = obj.getString("noncestr");
                    req.timeStamp = obj.getString("timestamp");
                    req.packageValue = obj.getString("package");
                    req.sign = obj.getString("sign");
                    req.extData = "app data";

                    String tradeId = obj.getString("tradeid");
                    showToastLater(("正在调起支付"));
                    // sendReq only hands the request to the WeChat app; the purchase is confirmed
                    // later by the server query scheduled 5000 ms on.
                    wxApi.sendReq(req);

                    SettingsStore.putString("",tradeId);
                    startQueryDelayed(5000, type);
                }
            } else {
                showToastLater((""));
            }
        } catch (Exception e) {
            // A missing field in cont throws JSONException before sendReq, so no payment starts
            // and the exception message is shown.
            showToastLater(("" + e.getMessage()));
        }

        // Reached after each outcome handled above, so the button and progress bar are restored.
        setButtonEnabledLater(btn, true);

        setViewVisibleLater(findViewById(R.id.progressBar), false);
    }

    public final void setViewVisibleLater(View v, boolean visible) {
        uiHandler.post(() -> setViewVisible(v,visible));
    }

    /**
     * Static and null-safe; hides with INVISIBLE so the view keeps its layout space.
     */
    public static void setViewVisible(View v, boolean visible) {
        if (v == null) return;
        if (visible) {
            v.setVisibility(View.VISIBLE);
        } else{
            v.setVisibility(View.INVISIBLE);
        }
    }

    public static void setButtonEnabled(Button btn,boolean enabled){
        if (btn != null) {
            btn.setEnabled(enabled);
        }
    }

    public final void setButtonEnabledLater(Button btn,boolean enabled) {
        uiHandler.post(() -> setButtonEnabled(btn,enabled));
    }

    public static void setButtonText(Button btn,String text){
        if (btn != null) {
            btn.setText(text);
        }
    }

    /**
     * The delay runs on the UI thread's looper; when it fires, startQueryThread moves the network
     * call to a new thread. The type argument is not passed on.
     */
    public final void startQueryDelayed(int delay, String type) {
        uiHandler.postDelayed(() -> startQueryThread(), delay);
    }

    /**
     * True only when the stored type equals type exactly (case-sensitive) and the pro or normal
     * flag is set. Example: stored 2 with KEY_VIP_PRO true gives true for 2 and false for 4.
     */
    public final boolean isSameVipType(String type){
        boolean isntOverdueOne = SettingsStore.getBoolean(StringConstants.KEY_VIP_PRO,false);
        boolean isntVipUser = SettingsStore.getBoolean(StringConstants.KEY_VIP_NORMAL,false);
        String vipType = SettingsStore.getString(StringConstants.KEY_VIP_TYPE,"");

        if (TextUtils.isEmpty(vipType) || !vipType.equals(type) || (!isntOverdueOne && !isntVipUser))
            return false;

        return true;
    }

    /**
     * Order-list URL used by fetchOrderId and queryLatestOrder; t becomes the query value.
     */
    public static String buildPayUrl(String id,String t){
        return buildFullUrl(MissionCloudClient.feedbackUrl,id,t);
    }

    /**
     * Used by hasOrder with an id of the form androidId-tradeId.
     */
    public static String buildQueryUrl(String androidId,String type){
        return buildFullUrl(MissionCloudClient.remainingTimesUrl, androidId, type);
    }

    /**
     * Appends userid, a fixed tradeid and paystate, brand, buildQueryParams and the open id when
     * stored; the Base64 token and the query value are added only when a token is stored, so
     * without one the query argument is dropped.
     */
    public static String buildFullUrl(String base,String userId,String query){
        StringBuilder url = new StringBuilder();
        url.append(base);
        url.append("userid=");
        url.append(userId);
        url.append("&tradeid=0");
        url.append("&paystate=1");
        url.append("&brand=");
        url.append(getDeviceModel());
        url.append(buildQueryParams());
        String token = getAccessToken();
        String oId = getOpenId();
        if (!TextUtils.isEmpty(oId))
            url.append("&openid=").append(oId);
        if (!TextUtils.isEmpty(token)) {
            try {
                // utf-8 is a charset every Java runtime must support, so the empty catch is not
                // reached for it.
                url.append("").append(Base64.encodeToString(token.getBytes("utf-8"), Base64.NO_WRAP));
            } catch (UnsupportedEncodingException e) {
            }
            url.append("&query=").append(query);
        }
        return url.toString();
    }

    public static String buildQueryParams(){
        StringBuilder builder = new StringBuilder();
        String model = ConnectionManager.getInstance().getModelName();
        String model2;
        if (TextUtils.isEmpty(model) || ConnectionManager.getInstance().getModelName() == "UNKNOWN") {
            model2 = "";
        } else {
            model2 = "&model=" + ConnectionManager.getInstance().getModelName();
            model2 = model2.replaceAll("", "");
            // The model is sent only when known and free of spaces, otherwise left out entirely.
            if (model2.indexOf(" ") != -1) {
                model2 = "";
            }
        }
        String serial = "";
        String key = StringConstants.KEY_SERIAL;
        if (!TextUtils.isEmpty(SettingsStore.getString(key,""))) {
            serial += "&serial=" + SettingsStore.getString(key,"").toLowerCase();
        }
        FlyTracker tracker = FlyTracker.INSTANCE;
        // info joins the two fly counters and the stored buyout and VIP types, lowercased,
        // followed by serial, extra and model.
        builder.append("&version=68(5.1beta7-20260618)").append("&info=")
                .append(tracker.getFlyCount()).append("")
                .append(tracker.getSecondaryFlyCount()).append("")
                .append(SettingsStore.getString(StringConstants.KEY_VIP_BUYOUT_TYPE,"").toLowerCase()).append("")
                .append(SettingsStore.getString(StringConstants.KEY_VIP_TYPE,"").toLowerCase()).append(serial).append("&extra=")
                .append(extraInfo).append(model2);
        return builder.toString();
    }

    /**
     * parseOrderOrError turns a parse failure into an ERROR order and touches no activity fields;
     * requestOrders still returns null on no response or an empty list.
     */
    public static OrderInfo queryLatestOrder(Context context,String id) {
        return requestOrders(buildPayUrl(getAndroidId(context),id),
                array -> parseOrderOrError(array));
    }

    /**
     * Does nothing without network; otherwise verifyPayment runs on a new thread and invokes
     * callback on that thread.
     */
    public static void checkPaymentAsync(Context context, String id, ResultCallback callback) {
        if (!SubscriptionActivity.isNetworkAvailable(context)) {
            return;
        }
        hasVipFlag();
        new Thread(() -> verifyPayment(context, id, callback)).start();
    }

    public static boolean hasOrder(Context context,String type,String tradeId) {
        // ERROR placeholders and empty results have an empty vipType, so only a real order returns
        // true.
        OrderInfo orderInfo = requestOrders(buildQueryUrl(getAndroidId(context) + "-" + tradeId,type),
                array -> parseFirstOrderOrError(array));

        return (orderInfo != null && !TextUtils.isEmpty(orderInfo.vipType));
    }

    /**
     * GETs the URL, decodes the body with Base64Codec and reads its data field, which may be an
     * array or a string holding one since it is turned back into text first. Returns null on no
     * response, an empty array or any parse error; parser only ever sees at least one element.
     */
    public static OrderInfo requestOrders(String url, OrderParser parser){
        OrderInfo orderInfo = null;

        byte[] data = NetUtils.httpGet(url);
        if (data != null && data.length > 0) {
            String rechargStr = Base64Codec.decode(new String(data));
            try {
                JSONObject jb = new JSONObject(rechargStr);
                String info = jb.get("data").toString();
                JSONArray ary = new JSONArray(info);
                if (ary.length() > 0)
                    orderInfo = parser.parse(ary);

            } catch (Exception ex) {
            }
        }
        return orderInfo;
    }

    /**
     * Static counterpart of fetchOrderFromServer: an empty trade id clears VIP state, ERROR leaves
     * it, and code 201 saves the order's own vipType.
     */
    public static void verifyPayment(Context context, String id, ResultCallback callback) {
        List <NameValuePair> nameValuePairs;
        OrderInfo orderInfo;

        nameValuePairs = new ArrayList < NameValuePair > ();
        orderInfo = queryLatestOrder(context, id);
        String tradeId = (orderInfo != null) ? orderInfo.tradeId : "ERROR";
        if (TextUtils.isEmpty(tradeId)) {
            WaypointMissionExecutor.payStatus = 1485;
            clearVipState(false);
            return;
        }else if (tradeId.equalsIgnoreCase("error")) {
            return;
        }
        String queryUrl = serverUrl + "/drone/pay/query";
        nameValuePairs.add(new BasicNameValuePair("outTradeNo", tradeId));
        byte[] bytes = NetUtils.httpPost(queryUrl, nameValuePairs);

        try {
            JSONObject jsonObject = parseBodyJson(bytes, queryUrl);
            String retCode = jsonObject.getString("code");
            if (retCode.equalsIgnoreCase("201")) {
                if (!NetUtils.isAvailable())
                    SettingsStore.putBoolean("",true);
                saveVipType(true, orderInfo.vipType);
                WaypointMissionExecutor.payStatus = 1356;
                // callback is optional and runs on the calling thread, a worker thread when
                // started by checkPaymentAsync.
                if (callback != null)
                    callback.onSuccess();
            } else{
                clearVipState(false);
                WaypointMissionExecutor.payStatus = 1485;
            }
        } catch (Exception e) {
            ;
        }
    }

    /**
     * Same external pay page as startPayment, plus a year parameter.
     */
    public static void openYearPayPage(Context context, String type, String value) {
        Uri uri = Uri.parse(payUrl + getAndroidId(context) + "&mercid=" + type + "&year=" + value);
        Intent it = new Intent();
        it.setAction(StringDecoder.decode("",206));
        it.setData(uri);
        context.startActivity(it);
    }

    public static void showRefundDialog(Context context,final String title, String desc, String ok, String cancel, String type, int id, DialogActionCallback callback) {
        // Null title, desc, ok or cancel fall back to defaults. A user with a VIP flag gets no
        // dialog and callback.onAction runs at once.
        if (!hasVipFlag()) {
            String defaultText = linkText + supportModelsHeader + "2. 交易完成后不支持退款\n3. 限一台设备\n4. " + agreementText + "";
            String text = (desc == null) ? defaultText : desc;
            String title_ok = (ok == null) ? "" : ok;
            String title_cancel = (cancel == null) ? "" : cancel;
            String deviceTitle = (title == null) ? "" : title;

            SpannableString spannableString = new SpannableString(text);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    HelpSettingFragment.openUrlOfType(context, HelpSettingFragment.UrlType.MODEL_SUPPORT);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(true);
                    ds.setColor(ContextCompat.getColor(context,R.color.blue));
                }
            };
            // The offsets come from linkText and supportModelsHeader, matching the default body
            // where the header directly follows linkText.
            spannableString.setSpan(clickableSpan, linkText.length(), linkText.length() + supportModelsHeader.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            MaterialDialog dialog = new MaterialDialog.Builder(context)
                    .title(deviceTitle)
                    .content(spannableString)
                    .negativeText(title_cancel)
                    .negativeColor(context.getResources().getColor(R.color.dialog_bg_stroke))
                    .positiveText(title_ok)
                    .onAny((mat, du) -> onDialogAction(callback, type, id, mat, du))
                    .build();

            if (dialog.getContentView() != null) {
                dialog.getContentView().setTextSize(14);
            }

            dialog.show();
        } else if (callback != null) {
            callback.onAction(type, id);
        }
    }

    public static boolean canShowSubscription() {
        if (!RainbowApp.needsSetup()) {
            return false;
        }

        // && binds tighter than ||, so the network clause reads offline, or online with either
        // package installed; a positive use count, a connected product, that clause or a stored
        // open id each suffices, but only when needsSetup is true.
        return SettingsStore.getInt(StringConstants.KEY_USE_COUNT,0) > 0 || ProductHelper.instance.isProductConnected() ||
                !NetUtils.isAvailable() || NetUtils.isAvailable() &&
                        (isPackageInstalled("") ||
                                isPackageInstalled("")) ||
                !TextUtils.isEmpty(getOpenId());
    }

    /**
     * Returns true for any code isValidType accepts, including lifetime code 1.
     */
    public static boolean isOneYearVip() {
        String vipType = SettingsStore.getString(StringConstants.KEY_VIP_TYPE, "");
        if (isValidType(vipType)) {
            return true;
        }
        return false;
    }

    /**
     * Accepts codes 1 to 6; combination code 7, null and empty are rejected.
     */
    public static boolean isValidType(String type) {
        return !TextUtils.isEmpty(type) && (type.equalsIgnoreCase(vipTypeLong) ||
                type.equalsIgnoreCase(vipTypeOneYear) ||
                type.equalsIgnoreCase(vipTypeOneYearLow) ||
                type.equalsIgnoreCase(vipTypeThreeYear) || type.equalsIgnoreCase(vipTypeFive) || type.equalsIgnoreCase(vipTypeSix));
    }

    public static boolean isYearType(String type) {
        // Accepts 1, 2, 4, 5 and 6 but not 3 or 7; calling equalsIgnoreCase on the constants makes
        // a null type simply false.
        return vipTypeLong.equalsIgnoreCase(type) || vipTypeOneYearLow.equalsIgnoreCase(type) || vipTypeOneYear.equalsIgnoreCase(type) || vipTypeFive.equalsIgnoreCase(type) || vipTypeSix.equalsIgnoreCase(type);
    }

    public static boolean isBrandBlank() {
        return Build.BRAND.toLowerCase().equals("");
    }

    public static void onDialogAction(DialogActionCallback callback,String type,int id, MaterialDialog mat, DialogAction du){
        switch (du) {
            case POSITIVE:
                if (callback != null) {
                    callback.onAction(type, id);
                }
                break;
        }
    }

    public static boolean isWeChatInstalled() {
        PackageManager pm = HelperApp.getAppContext().getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException for a missing package, which is caught
            // and reported as false.
            PackageInfo pi = pm.getPackageInfo("com.tencent.mm", PackageManager.GET_GIDS);

            return (pi != null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    public static boolean isPackageInstalled(String packageName) {
        Context context = HelperApp.getAppContext();

        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(packageName, PackageManager.GET_GIDS);

            return (pi != null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * Returns brand(model), both lowercased; a failure while cleaning the model falls back to the
     * brand alone.
     */
    public static String getDeviceModel() {
        try {
            String model = Build.MODEL != null ? Build.MODEL.toLowerCase(Locale.ENGLISH) : "unknown_model";
            model = model.replaceAll("", "_")
                    .replaceAll("_+", "_") // collapse multiple underscores
                    .replaceAll("^_", "") // trim leading underscores
                    .replaceAll("_$", ""); // trim trailing underscores
            return Build.BRAND.toLowerCase() + "(" + model + ")";
        } catch (Exception ex) {
            return Build.BRAND.toLowerCase();
        }
    }

    /**
     * Codes 1, 2, 5 and 6 write KEY_VIP_PRO; the buyout values write KEY_VIP_PRO plus
     * KEY_VIP_BUYOUT_TYPE; everything else, including 3, 4 and 7, writes KEY_VIP_NORMAL. A type
     * string is stored only when isVip is true, so a false call clears a flag but keeps the stored
     * type. Example: (true, 4) sets the normal flag and stores 4.
     */
    public static void saveVipType(boolean isVip,String type) {
        if (vipTypeOneYear.equalsIgnoreCase(type) || vipTypeLong.equalsIgnoreCase(type) ||
                vipTypeFive.equalsIgnoreCase(type) || vipTypeSix.equalsIgnoreCase(type)) {
            SettingsStore.putBoolean(StringConstants.KEY_VIP_PRO,isVip);
            if (isVip) {
                SettingsStore.putString(StringConstants.KEY_VIP_TYPE,type);
            }
        } else if ("vipbuyout".equalsIgnoreCase(type) || "".equalsIgnoreCase(type)) {
            SettingsStore.putBoolean(StringConstants.KEY_VIP_PRO,isVip);
            if (isVip) {
                SettingsStore.putString(StringConstants.KEY_VIP_BUYOUT_TYPE,type);
            }
        } else {
            SettingsStore.putBoolean(StringConstants.KEY_VIP_NORMAL,isVip);
            if (vipTypeOneYearLow.equalsIgnoreCase(type) && isVip){
                SettingsStore.putString(StringConstants.KEY_VIP_TYPE,type);
            } else if ("VIPUserNormal".equalsIgnoreCase(type) && isVip){
                SettingsStore.putString(StringConstants.KEY_VIP_BUYOUT_TYPE,type);
            }
        }
    }

    /**
     * false wipes both flags and both stored types; true only sets KEY_VIP_NORMAL to true and
     * wipes nothing.
     */
    public static void clearVipState(boolean isLong) {
        if (!isLong) {
            SettingsStore.putBoolean(StringConstants.KEY_VIP_PRO, isLong);
            SettingsStore.putBoolean(StringConstants.KEY_VIP_NORMAL, isLong);
            SettingsStore.putString(StringConstants.KEY_VIP_TYPE,"");
            SettingsStore.putString(StringConstants.KEY_VIP_BUYOUT_TYPE,"");
        } else{
            if (isLong)
                SettingsStore.putBoolean(StringConstants.KEY_VIP_NORMAL,isLong);
        }
    }

    /**
     * Local state only: true when either flag is set, whatever the stored type.
     */
    public static boolean hasVipFlag() {
        return SettingsStore.getBoolean(StringConstants.KEY_VIP_PRO,false) || SettingsStore.getBoolean(StringConstants.KEY_VIP_NORMAL,false);
    }

    /**
     * Fire-and-forget report whose response is ignored. It is sent only when an access token or an
     * open id is stored, app becomes none when the WeChat app is missing, and any exception is
     * printed and swallowed.
     */
    public static void sendReportRequest(String sot, String openId) {
        try {
            String androidId = getAndroidId(null);
            String url = MissionCloudClient.feedbackUrl + "userid=" + androidId + "&tradeid=0&paystate=1&bind=all";
            url = url + "&brand=" + getDeviceModel();
            String token = getAccessToken();
            boolean hasWechat = AppInstallChecker.isInstalled(HelperApp.getAppContext(), "com.tencent.mm");
            url = url + "&app=" + (hasWechat ? "" : "none") + "&source=" + sot + buildQueryParams();
            url += "&uniqueid=" + HelpSettingFragment.getUniqueDeviceId();
            if (!TextUtils.isEmpty(openId)) {
                url += "&openid=" + openId;
            }
            if (!TextUtils.isEmpty(token)) {
                try {
                    url += "" + Base64.encodeToString(token.getBytes("utf-8"), Base64.NO_WRAP);
                } catch (UnsupportedEncodingException e) {
                }
                NetUtils.httpGet(url);
            } else {
                if (!TextUtils.isEmpty(openId)) {
                    NetUtils.httpGet(url);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportOrderAsync(final String sot, final String openId) {
        // Returns early while the app context is missing, since sendReportRequest reads the
        // Android id and package info through it.
        if (HelperApp.getAppContext() == null) return;
        new Thread(() -> sendReportRequest(sot,openId)).start();
    }

    /**
     * 0 means none of the stored types matched, so there is no tip resource.
     */
    public static int getVipTipResId(boolean isntVipUser) {
        int tipResId = 0;
        String vipUserAllTime = SettingsStore.getString(StringConstants.KEY_VIP_BUYOUT_TYPE,"");
        String vipUserOneYear = SettingsStore.getString(StringConstants.KEY_VIP_TYPE,"");
        if (vipUserAllTime.equalsIgnoreCase("vipbuyout") ||
                vipUserOneYear.equalsIgnoreCase(vipTypeLong)) {
            tipResId = R.string.vipuserlongtip;
        } else if (vipUserAllTime.equalsIgnoreCase("") || vipUserAllTime.equalsIgnoreCase("VIPUserNormal") ||
                vipUserOneYear.equalsIgnoreCase(vipTypeOneYear) || vipUserAllTime.equalsIgnoreCase(vipTypeOneYearLow) ||
                isntVipUser) {
            tipResId = R.string.vipusertip;
        }
        return tipResId;
    }

    /**
     * If the text contains body:, the JSON is taken from after that marker up to the last
     * character, which is dropped: resp body:{"code":"201"}} yields {"code":"201"}. Returns null
     * for empty input or invalid JSON, which callers leave to their catch blocks.
     */
    public static JSONObject parseBodyJson(byte[] data, String url) {
        JSONObject jsonObject = null;
        if (data != null && data.length > 0) {
            String dataStr = new String(data);
            String jsonData = dataStr;
            if (dataStr.indexOf("body:") != -1) {
                jsonData = dataStr.substring(dataStr.indexOf("body:") + 5, dataStr.length() - 1);
            }
            try {
                jsonObject = new JSONObject(jsonData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    public static String getAccessToken() {
        return SettingsStore.getString(StringConstants.KEY_ACCESS_TOKEN,"");
    }

    public static String getOpenId() {
        return SettingsStore.getString("","");
    }

    public static String getAndroidId(Context context) {
        String val = "";
        // A null context falls back to the application context from HelperApp.
        if (context != null)
            val =  Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        else
            val =  Settings.System.getString(HelperApp.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return val;
    }

    /**
     * Turns a parse failure (null) into an ERROR trade id, which callers treat as a failed lookup
     * rather than as no order.
     */
    public static OrderInfo parseOrderOrError(JSONArray ary){
        OrderInfo orderInfo = parseVipOrder(ary);
        return (orderInfo != null) ? orderInfo : new OrderInfo("ERROR","","","");
    }

    public static OrderInfo parseFirstOrderOrError(JSONArray ary){
        OrderInfo orderInfo = parseFirstOrder(ary);
        return (orderInfo != null) ? orderInfo : new OrderInfo("ERROR","","","");
    }

    /**
     * Picks the first element with a non-empty payOrderId, taking productId as type and
     * purchaseTime as pay time; no such element gives an all-empty OrderInfo and a missing key
     * gives null.
     */
    public static OrderInfo parseFirstOrder(JSONArray jArray) {
        try {
            OrderInfo orderInfo = null;
            String type = "";
            String tradeid = "";
            String payTime = "";
            for (int i = 0; i < jArray.length(); i++) {
                type = ((JSONObject) jArray.get(i)).getString("productId");
                tradeid = ((JSONObject) jArray.get(i)).getString("payOrderId");
                payTime= ((JSONObject) jArray.get(i)).getString("purchaseTime");
                if (!TextUtils.isEmpty(tradeid)) {
                    orderInfo = new OrderInfo(tradeid,type,payTime,"");
                    break;
                }
            }
            return (orderInfo == null) ?
                    new OrderInfo("","","","") :
                    orderInfo;
        }catch (Exception ex){
            return null;
        }
    }

    /**
     * Walks the orders, skipping types isYearType rejects, and stops at the first with a non-empty
     * tradeid and a valid type, which applyOrderStatus also saves as active. Elements passed over
     * on the way still update expireTimeLeft and serverUrl.
     */
    public static OrderInfo parseVipOrder(JSONArray jArray){
        try {
            OrderInfo orderInfo = null;
            String type = "";
            String tradeid = "";
            String timeEnd = "";
            for (int i = 0; i < jArray.length(); i++) {
                String expireDate = "";
                type = ((JSONObject) jArray.get(i)).getString("viptype");
                if (isYearType(type)) {
                    tradeid = ((JSONObject) jArray.get(i)).getString("tradeid");
                    timeEnd = ((JSONObject) jArray.get(i)).getString("time_end");
                    // ssurl is read from the first element whichever element is being examined.
                    String server = ((JSONObject) jArray.get(0)).optString("ssurl");
                    if (((JSONObject) jArray.get(i)).has("expiration_time")) {
                        String end = ((JSONObject) jArray.get(i)).getString("expiration_time");
                        if (!TextUtils.isEmpty(end)) {
                            // Raw difference of expiration_time and the parsed time_end, later
                            // compared with three years in milliseconds; a non-numeric value
                            // throws and the whole parse returns null.
                            expireTimeLeft = Long.parseLong(end) - FileDigest.parseTime(timeEnd);
                            expireDate = FileDigest.formatDate(Long.parseLong(end));
                        }
                    }
                    if (!TextUtils.isEmpty(server)) {
                        serverUrl = server;
                    }
                    if (applyOrderStatus(tradeid,type)) {
                        orderInfo = new OrderInfo(tradeid, type, timeEnd, expireDate);
                        break;
                    }
                }
            }
            return (orderInfo == null) ?
                    new OrderInfo("","","","") :
                    orderInfo;
        }catch (Exception ex){
            return null;
        }
    }

    /**
     * Side effect: a valid order is persisted as active VIP before parseVipOrder returns it.
     */
    public static boolean applyOrderStatus(String tradeid,String type){
        if (!TextUtils.isEmpty(tradeid) && isValidType(type)) {
            saveVipType(true,type);
            return true;
        }
        return false;
    }

    /**
     * tradeId ERROR marks a failed lookup and an empty tradeId marks no order; payTime holds
     * time_end or purchaseTime, expireDate the formatted expiry or empty.
     */
    public static class OrderInfo{
        public String tradeId  = "";
        public String vipType  = "";
        public String payTime  = "";
        public String expireDate  = "";

        public OrderInfo(String tradeId,String vipType,String payTime,String expireDate){
            this.tradeId = tradeId;
            this.vipType = vipType;
            this.payTime = payTime;
            this.expireDate = expireDate;
        }
    }

    public interface ResultCallback {
        void onSuccess();
    }

    public interface DialogActionCallback {
        void onAction(String type, int id);
    }

    /**
     * Supplied to requestOrders, which calls it only with a non-empty array.
     */
    public interface OrderParser{
        OrderInfo parse(JSONArray json);
    }

    /**
     * Refund entry from a view click; delegates to startRefundRequest.
     */
    public void manageSubscription(View v) {
        startRefundRequest();
    }
}
