/*
 * Shows the subscription screen for one VIP product. onCreate writes the requested type into the
 * shared static vipTypes slot, picks a BuyoutPresenter or a SubscriptionPresenter, and asks it for
 * products. The PurchaseView callbacks showProducts and showOwnedPurchases then fill the single
 * product card and set its action button to buy or to verify. Verification runs on worker threads
 * that check WechatSubscriptionActivity order records, store the VIP type, set
 * WaypointMissionExecutor.payStatus and post UI changes through handler. Pay results come back
 * through onActivityResult under request code 4002.
 */
package mobi.selrorex.drone.hwiap.subscription;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.rainbow.drone.R;

import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;

import java.util.Arrays;
import java.util.List;

import mobi.selrorex.drone.HelperApp;
import mobi.selrorex.drone.ui.home.waypoint.WaypointMissionExecutor;
import mobi.selrorex.drone.util.NetUtils;

import unnamed.BuyoutPresenter;
import unnamed.PriceManager;
import unnamed.ProductHelper;
import unnamed.PurchaseUtils;
import unnamed.PurchaseView;
import unnamed.SettingsStore;
import unnamed.StringConstants;
import unnamed.StringDecoder;
import unnamed.SubscriptionPresenter;
import unnamed.WxLoginManager;

public class SubscriptionActivity extends Activity implements PurchaseView {
    /**
     * A single static slot shared by all instances. onCreate overwrites slot 0 from the intent,
     * and several methods read it later, so a newer instance changes what an older one sees.
     */
    public static String[] vipTypes = new String[] {""};

    /**
     * Assigned in onCreate. The click handlers and onPayResult call it without a null check, so no
     * UI event may reach them before onCreate has run.
     */
    public PriceManager presenter ;

    /**
     * Created in onCreate on the main thread. Worker threads post UI work through it and skip the
     * post while it is null, and onDestroy drops pending posts.
     */
    public Handler handler = null;

    /**
     * Returns exactly what WechatSubscriptionActivity.hasVipFlag() reports.
     */
    public static  boolean isVipActive(Context context) {
        boolean ok = true;
        boolean isVipInfoGot  = WechatSubscriptionActivity.hasVipFlag();
        if(!isVipInfoGot) {
            ok = false;
        }
        return ok;
    }

    /**
     * Compares slot 0 case-insensitively with two fixed type names. showOwnedPurchases passes the
     * result to checkVipPurchases, where it decides whether stored types get cleared.
     */
    public final boolean isSubscriptionType() {
        return (vipTypes[0].equalsIgnoreCase("VIPUserNormal") || vipTypes[0].equalsIgnoreCase(""));
    }

    /**
     * Reads the stored IAP VIP type, with a default when none is stored, and matches it
     * case-insensitively against three fixed names. A false result is one of the conditions in
     * showProducts for sending the user to WechatSubscriptionActivity.
     */
    public static boolean isIapVip() {
        String vip_type = SettingsStore.getString(StringConstants.IAP_VIP_TYPE, "");
        if(vip_type.equalsIgnoreCase("vipbuyout")) {
            return true;
        }
        else if(vip_type.equalsIgnoreCase("")) {
            return true;
        }
        else if(vip_type.equalsIgnoreCase("VIPUserNormal")) {
            return true;
        }
        return false;
    }

    /**
     * Both lookups always run. Either connection being up is enough.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean network1 = isMobileConnected(context);
        boolean network2 = isWifiConnected(context);
        boolean network = network1 || network2;
        return  network;
    }

    public static  boolean isSupportedBrand(String brand) {
        return NetUtils.isBrandAllowed(brand);
    }


    /**
     * Network type 0 is ConnectivityManager.TYPE_MOBILE. A null NetworkInfo, returned when the
     * device has no such network, counts as disconnected.
     */
    public static  boolean isMobileConnected(Context context) {
        ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = conMan.getNetworkInfo(0);
        return mobile != null && mobile.isConnected();
    }

    /**
     * Same check for type 1, ConnectivityManager.TYPE_WIFI.
     */
    public static  boolean isWifiConnected(Context context) {
        ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = conMan.getNetworkInfo(1);
        return wifi != null && wifi.isConnected();
    }

    /**
     * Starts true, and only the final else clears it. So a case-insensitive match with any of the
     * seven WechatSubscriptionActivity type constants gives true, and any other stored value gives
     * false.
     */
    public static boolean isWechatVip() {
        boolean isVip = true;
        String vip_type = SettingsStore.getString(StringConstants.VIP_TYPE, "");
        if(vip_type.equalsIgnoreCase(WechatSubscriptionActivity.vipTypeLong)) {
        }else if(vip_type.equalsIgnoreCase(WechatSubscriptionActivity.vipTypeOneYear)) {
        }else if(vip_type.equalsIgnoreCase(WechatSubscriptionActivity.vipTypeThreeYear)) {
        } else if(vip_type.equalsIgnoreCase(WechatSubscriptionActivity.vipTypeOneYearLow)) {
        }
        else if(vip_type.equalsIgnoreCase(WechatSubscriptionActivity.vipTypeFive)) {
        }
        else if(vip_type.equalsIgnoreCase(WechatSubscriptionActivity.vipTypeSix)) {
        }
        else if(vip_type.equalsIgnoreCase(WechatSubscriptionActivity.vipTypeCombination)) {
        }
        else {
            isVip = false;
        }
        return  isVip;
    }

    /**
     * A null result counts as empty, and so does a non-null item list with no entries. A result
     * whose item list is itself null is not treated as empty.
     */
    public static boolean isPurchaseListEmpty(OwnedPurchasesResult infos) {
        if (infos == null ||
                (infos.getItemList() != null
                        && infos.getItemList().size() <= 0)) {
            return true;
        }
        return false;
    }

    /**
     * Checks three fixed type names. "vipbuyout" is matched as a non-renewing purchase and the
     * other two as auto-renewing. Each match starts a background verification and makes the result
     * true. With getFail, a missing purchase in slot 1 or slot 0 has its stored type saved as
     * inactive, but the buyout slot is never cleared here. An empty list returns false before any
     * check.
     */
    public static    boolean checkVipPurchases(OwnedPurchasesResult infos, boolean getFail) {
        boolean found = false;
        boolean empty = isPurchaseListEmpty(infos);
        if(empty) {
            return false;
        }
        // status lines up with types by index, and the getFail block reads entries 0 and 1 by
        // position. If types is reordered, that block must change too.
        String [] types = new String[3];
        boolean []status = new boolean[3];
        types[0] = "VIPUserNormal";
        types[1] = "";
        types[2] = "vipbuyout";

        int i;
        for(i = 0; i < types.length; ++i) {
            boolean autoRenew = true;
            String sh = types[i];
            if(sh.equalsIgnoreCase("vipbuyout")) {
                autoRenew = false;
            }
            if(PurchaseUtils.isPurchased(infos, sh, autoRenew)) {
                // The third argument becomes the order id that verifyAndSaveVip passes to
                // hasOrder.
                verifyVipInBackground(autoRenew, sh, "");
                status[i] = true;
                found = true;
            }
            else {
                status[i] = false;
            }
        }
        if(getFail) {
            if(!status[1]) {
                WechatSubscriptionActivity.saveVipType(false, "");
            }
            if(!status[0]) {
                WechatSubscriptionActivity.saveVipType(false, "VIPUserNormal");
            }
        }
        return found;
    }

    /**
     * Blocking call that runs on the caller's thread, which here is a worker from
     * verifyVipInBackground. A matching order saves the type as active and sets payStatus to 1356.
     * Otherwise payStatus becomes 1485.
     */
    public  static void verifyAndSaveVip(String orderId, String vip) {
        boolean ok = WechatSubscriptionActivity.hasOrder(HelperApp.getAppContext(), vip, orderId);
        if(ok) {
            WechatSubscriptionActivity.saveVipType(true, vip);
            WaypointMissionExecutor.payStatus = 1356;
        }
        else {
            WaypointMissionExecutor.payStatus = 1485;
        }
    }

    /**
     * Starts a new thread on each call and does not join it. The caller gets no result, and
     * payStatus changes at some later point.
     */
    public static void verifyVipInBackground(final boolean auto, final String sh, String token) {
        Thread thread = new Thread(()-> {
            verifyAndSaveVip(token, sh);
        });
        thread.start();
    }

    /**
     * Returns quietly when there is no network. Otherwise it picks the presenter by the same rule
     * onCreate uses, BuyoutPresenter for "vipbuyout" and SubscriptionPresenter for any other type.
     * The presenter is local, so results reach only the PurchaseView callbacks of context.
     */
    public   static   void loadProducts(PurchaseView context, String vipType) {
        boolean network = SubscriptionActivity.isNetworkAvailable(context.getActivity());
        if (!network) {
            return;
        }
        List productIds = Arrays.asList(new String[]{vipType});
        PriceManager m;
        if(vipType.equalsIgnoreCase("vipbuyout")) {
            m = new BuyoutPresenter(context);
        }
        else {
            m = new SubscriptionPresenter(context);
        }

        m.queryProducts(productIds);
    }

    @Override
    public Activity getActivity() {
        return this;
    }


    /**
     * Hands off to the presenter, which must already exist from onCreate.
     */
    public void manageSubscription(View view) {
        presenter.showSubscription("");
    }

    /**
     * Lets showOwnedPurchases attach the buy flow to the product button.
     */
    public final View.OnClickListener buyClickListener() {
        return view -> SubscriptionActivity.this.onBuyClick(view);
    }


    /**
     * The product id comes from the button tag set in showOwnedPurchases, and a missing or
     * non-String tag does nothing. The notice text is built from WechatSubscriptionActivity
     * constants plus fixed lines, and the dialog's result goes to onPayResult.
     */
    public final void onBuyClick(View view) {
        Object tag = view.getTag();
        if (!(tag instanceof String)) {
            return;
        }
        final String sh = (String) tag;
            WechatSubscriptionActivity.showRefundDialog(this, "购买前必须了解", WechatSubscriptionActivity.linkText + WechatSubscriptionActivity.supportModelsHeader + "2. 限一台设备, 交易完成后不支持退款\n3. " + WechatSubscriptionActivity.agreementText + "4. 我已阅读并同意[自动续费服务协议]和[VIP会员服务协议]", "", "", sh, 0,
                    (payload, payResultCode) -> SubscriptionActivity.this.onPayResult(payload, payResultCode));

    }

    /**
     * vipType is captured when showVipActivated builds the listener, not when the click happens.
     */
    public final View.OnClickListener activeClickListener(String vipType) {
        return view -> SubscriptionActivity.this.onActiveClick(vipType, view);
    }

    /**
     * Subscription types open the presenter's subscription page for the tagged id. Any other type
     * only shows the VIP tip toast.
     */
    public final void onActiveClick(String vipType, View view) {
        Object tag = view.getTag();
        if (!(tag instanceof String)) {
            return;
        }
        String sh = (String) tag;
            if (vipType.equalsIgnoreCase("") || vipType.equalsIgnoreCase("VIPUserNormal")) {
                presenter.showSubscription(sh);
            } else {
                Toast.makeText(SubscriptionActivity.this, getString(R.string.vipusertip), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs on the handler's thread after verifyVip finds an order.
     */
    public final void onVipVerified(boolean auto, final String sh) {
        showVipActivated(auto, sh);
    }

    /**
     * Blocking, and runs on the worker from startVipVerification. The order is looked up with the
     * given product id and an empty order id. On a match it stores the type and sets payStatus to
     * 1356. Otherwise payStatus becomes 1485.
     */
    public final void verifyVip(final String sh, final boolean auto) {
        boolean ok = WechatSubscriptionActivity.hasOrder(HelperApp.getAppContext(), sh, "");
        if(ok) {
            WechatSubscriptionActivity.saveVipType(true, sh);
            WaypointMissionExecutor.payStatus = 1356;
            if (this.handler != null) {
                // View changes go through handler so they run on the main thread, not on this
                // worker.
                this.handler.post(()-> SubscriptionActivity.this.onVipVerified(auto, sh));
            }
        }
        else {
            WaypointMissionExecutor.payStatus = 1485;
        }
    }

    /**
     * Sets the shared action button to the active label. Posted from onVipInfoLoaded.
     */
    public final void showVipActive() {
        ((Button) findViewById(R.id.action)).setText(R.string.active);
        Toast.makeText(this, getString(R.string.vipusertip), Toast.LENGTH_LONG).show();
    }

    /**
     * Callback from the checkPaymentAsync started in onCreate. It reads hasVipFlag again and posts
     * showVipActive only when the flag is now set.
     */
    public final void onVipInfoLoaded() {
        boolean isVipInfoGot  = WechatSubscriptionActivity.hasVipFlag();
        if(isVipInfoGot) {
            if (this.handler != null) {
                this.handler.post(()-> SubscriptionActivity.this.showVipActive());
            }
        }

    }



    /**
     * Reformats a stored end date for the service_one text and saves the raw value back to
     * settings.
     */
    public final void showVipEndDate(String endDate) {
        TextView mOneTextView = (TextView) findViewById(R.id.service_one);
        // Needs at least 8 characters, taken as 4+2+2 digits; for example "12345678" shows as
        // "1234-56-78". Shorter or empty input leaves the view unchanged, and an exception stops
        // the remaining steps without any report.
        if(!TextUtils.isEmpty(endDate) && endDate.length() >= 8) {
            try {
                StringBuilder sb = new StringBuilder();
                sb.append(endDate.substring(0, 4));
                sb.append("-");
                sb.append(endDate.substring(4, 6));
                sb.append("-");
                sb.append(endDate.substring(6, 8));
                mOneTextView.setText(getResources().getString(R.string.oneyear_vip_end, sb.toString()));
                SettingsStore.putString(StringConstants.VIP_END_DATE, endDate);
            }
            catch(Exception e) {

            }
        }
    }

    /**
     * Moves verifyVip off the calling (UI) thread, so the order lookup there does not block it.
     */
    public final void startVipVerification(final boolean auto, final String sh) {
        Thread thread = new Thread(()-> {
            SubscriptionActivity.this.verifyVip(sh, auto);
        });
        thread.start();
    }

    /**
     * Filled from settings in showVipActivated before the end date is shown.
     */
    public String vipEndDate = "";


    /**
     * Works through each entry of vipTypes. All entries share the one product card, so the last
     * entry decides what the button shows. Subscription types are checked as auto-renewing and
     * other types as non-renewing. After the loop, checkVipPurchases runs over the whole result.
     */
    @Override
    public void showOwnedPurchases(OwnedPurchasesResult infos) {
        String sh;

        int index = 0;
        int length = vipTypes.length;
        while (index < length) {
            sh = vipTypes[index];
            View item = findProductView(sh);
            // The tag is set before branching, because onBuyClick and onActiveClick both read the
            // id from it.
            Button button = item.findViewById(R.id.action);
            button.setTag(sh);
            boolean ok = true;
            if (sh.equalsIgnoreCase("") || sh.equalsIgnoreCase("VIPUserNormal")) {
                ok = true;
            }
            else {
                ok = false;
            }
            boolean isVip = isVipActive(getApplicationContext());
            // No VIP flag and no purchase sets the buy label and listener. A purchase starts
            // verification instead. A VIP flag with no purchase here only sets payStatus and keeps
            // the current button.
            if(!isVip && !PurchaseUtils.isPurchased(infos, sh, ok)) {
                WaypointMissionExecutor.payStatus = 1485;
                button.setText(R.string.buy);
                button.setOnClickListener(buyClickListener());
            } else if (PurchaseUtils.isPurchased(infos, sh, ok)) {
                startVipVerification(ok, sh);
            } else {
                WaypointMissionExecutor.payStatus = 1485;
            }

            ++index;
        }

        // Stored types are cleared in checkVipPurchases only when this screen shows a subscription
        // type.
        boolean getFail = isSubscriptionType();
        checkVipPurchases(infos, getFail);
    }

    /**
     * A null list is taken as a failed product query. If the network is up, the brand is supported
     * and there is no IAP VIP, this activity finishes and opens WechatSubscriptionActivity. In
     * every other case a toast shows unless a stored flag hides it. Both paths hide the progress
     * bar and show the content.
     */
    @Override
    public void showProducts(List productInfosOrigin) {
        if (productInfosOrigin == null) {
            String brand = Build.BRAND;
            if(isNetworkAvailable(getApplicationContext()) && isSupportedBrand(brand) && !SubscriptionActivity.isIapVip()) {

                if(SettingsStore.getInt(StringConstants.STORED_COUNT, 0) > 0 || ProductHelper.instance.isProductModuleAvailable() || isSupportedBrand(brand)) {
                    // finish only schedules closing, so the intent below still starts from this
                    // context.
                    finish();
                    Intent intent = new Intent(this, WechatSubscriptionActivity.class);
                    if("VIPUserNormal".equalsIgnoreCase(SubscriptionActivity.vipTypes[0])) {
                        intent.putExtra("viptype", WechatSubscriptionActivity.vipTypeOneYearLow);
                    }
                    startActivity(intent);
                    SettingsStore.putBoolean("",true);
                }
                else {
                    boolean tip = SettingsStore.getBoolean("",false);
                    if(!tip) {
                        Toast.makeText(SubscriptionActivity.this, getString(R.string.external_error) + ": " + getString(R.string.external_error_buy), Toast.LENGTH_LONG).show();
                    }
                }

            }
            else {
                boolean tip = SettingsStore.getBoolean("",false);
                if(!tip) {
                    Toast.makeText(SubscriptionActivity.this, getString(R.string.external_error) + ": " + getString(R.string.external_error_buy), Toast.LENGTH_LONG).show();
                }
            }

            findViewById(R.id.progressBar).setVisibility(View.GONE);
            findViewById(dji.ux.R.id.content).setVisibility(View.VISIBLE);
            return;
        }
        // Unchecked cast to ProductInfo. Every product writes into the same card, so the last
        // product's text stays.
        for (ProductInfo productInfo : (List<ProductInfo>) productInfosOrigin) {
            showProduct(productInfo);
        }
        findViewById(R.id.progressBar).setVisibility(View.GONE);
        findViewById(dji.ux.R.id.content).setVisibility(View.VISIBLE);
    }

    /**
     * Nothing is shown when the card view is missing from the layout.
     */
    public final void showProduct(ProductInfo productInfo) {
        View item = findProductView(productInfo.getProductId());
        if (item != null) {
            TextView name = item.findViewById(R.id.product_name);
            TextView desc = item.findViewById(R.id.product_desc);
            TextView money =item.findViewById(R.id.price);


            name.setText(productInfo.getProductName());
            desc.setText(productInfo.getProductDesc());
            money.setText(productInfo.getPrice());
        }
    }


    // All product types share the same view
    public final View findProductView(String vipType) {
        View view = findViewById(R.id.service_one_product_one);

        return  view;
    }

    /**
     * Changes the button from buy to active and replaces its listener with activeClickListener for
     * this type. Afterwards it restores any stored end date.
     */
    public void showVipActivated(boolean auto,final String sh) {
        View item = findProductView(sh);
        Button button = item.findViewById(R.id.action);
        button.setText(R.string.active);
        button.setOnClickListener(activeClickListener(sh));
        // A non-positive id falls back to the generic vipusertip string.
        int id = WechatSubscriptionActivity.getVipTipResId(auto);
        if(id > 0) {
            Toast.makeText(SubscriptionActivity.this,getString(id), Toast.LENGTH_LONG).show();
        }
        else {
            Toast.makeText(SubscriptionActivity.this,getString(R.string.vipusertip), Toast.LENGTH_LONG).show();
        }


        // Read from settings each time, so an end date saved by an earlier showVipEndDate is shown
        // again.
        vipEndDate = SettingsStore.getString(StringConstants.VIP_END_DATE, "");
        if(!TextUtils.isEmpty(vipEndDate)) {
            showVipEndDate(vipEndDate);
        }

    }

    /**
     * Passes the dialog's payload unchanged to presenter.buy.
     */
    public final void onPayResult(String json, int index) {
        presenter.buy(json);
    }

    /**
     * Only request 4002 is handled, and other codes go no further than super. Any result other
     * than RESULT_OK shows the cancel toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 4002) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // A code of 0 shows success and queries purchases again through the presenter.
                    // 60000 shows the cancel toast, and any other code shows the failure toast.
                    int code = PurchaseUtils.parsePayResult(this, data);
                    if (code == 0) {
                        Toast.makeText(this, R.string.pay_success, Toast.LENGTH_SHORT).show();
                        presenter.queryPurchases();
                    } else if (60000 == code) {
                        Toast.makeText(this, R.string.buycancel, Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        Toast.makeText(this, R.string.pay_fail, Toast.LENGTH_SHORT).show();
                        return;
                    }


                    break;
                default:
                    Log.i("", StringDecoder.decode("", 190));
                    Toast.makeText(this, R.string.buycancel, Toast.LENGTH_SHORT).show();
                    return;
            }
        }
    }

    /**
     * Clears the VIP state through WechatSubscriptionActivity and always returns false.
     * checkOwnedPurchases runs it on a background task.
     */
    public static boolean clearVipFlag() {
        WechatSubscriptionActivity.clearVipState(false);
        return  false;
    }

    /**
     * Order matters here. The handler must exist before anything can post, and slot 0 must be set
     * before the query list is built. Progress stays visible and content hidden until showProducts
     * runs or the network check below shows the content.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        handler = new Handler();
        // A missing intent or a missing "viptype" extra gives an empty type, which selects
        // SubscriptionPresenter.
        String vipType = getIntent()!= null && getIntent().getStringExtra("viptype") != null ? getIntent().getStringExtra("viptype"): "";
        vipTypes[0] = vipType;
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        findViewById(dji.ux.R.id.content).setVisibility(View.INVISIBLE);

        // Arrays.asList returns a view backed by vipTypes, so the query sees the slot 0 value set
        // just above.
        List l =Arrays.asList(vipTypes);

        if(vipType.equalsIgnoreCase("vipbuyout")) {
            presenter = new BuyoutPresenter(this);
        }
        else {
            presenter = new SubscriptionPresenter(this);
        }
        presenter.queryProducts(l);



        // With no network the content is shown at once, so the screen does not stay on the
        // progress bar.
        boolean network = isNetworkAvailable(getApplicationContext());
        if(!network) {
            findViewById(R.id.progressBar).setVisibility(View.GONE);
            findViewById(dji.ux.R.id.content).setVisibility(View.VISIBLE);
        }
        else {
            boolean isVipInfoGot = WechatSubscriptionActivity.hasVipFlag();
            if (!isVipInfoGot) {

                // Runs only when no VIP flag is stored. The async check calls onVipInfoLoaded when
                // it completes.
                WechatSubscriptionActivity.checkPaymentAsync(this, "", () -> SubscriptionActivity.this.onVipInfoLoaded());
            }
        }

        ((Button) findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView vip = (TextView)findViewById(R.id.vipmem);
        // setFlags replaces all paint flags with underline alone, so anti-aliasing has to be
        // turned back on in the next line.
        vip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        vip.getPaint().setAntiAlias(true);
        vip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent= new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://www.vendor.example/vip.html"));
                startActivity(intent);
            }
        });

        TextView vipauto = (TextView)findViewById(R.id.vipmemauto);
        vipauto.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        vipauto.getPaint().setAntiAlias(true);
        vipauto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent= new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://www.vendor.example/vipauto.html"));
                startActivity(intent);
            }
        });

        // Colors the text from its last comma to the end. With no comma the plain text is shown,
        // and any exception is only printed.
        try {
            String s = getResources().getString(R.string.vipcancel);
            SpannableString ss = new SpannableString(s);
            int index = s.lastIndexOf(",");
            ForegroundColorSpan colorSpan = null;
            if(index != -1) {
                colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.btn_bg_pressed));
                ss.setSpan(colorSpan, index, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            TextView textView = (TextView) findViewById(R.id.vipdesc);
            textView.setText(ss);
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        // The combination button is shown and wired up only when canShowSubscription allows it. It
        // opens the yearly pay page for the combination type.
        if (WechatSubscriptionActivity.canShowSubscription()) {
            Button b = (Button)findViewById(R.id.combination);
            b.setVisibility(View.VISIBLE);
            b.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    WechatSubscriptionActivity.openYearPayPage(SubscriptionActivity.this, WechatSubscriptionActivity.vipTypeCombination, "oneYear");
                }
            });

        }
    }

    /**
     * An empty or null result returns true, and with getFail it also starts the "main2" payment
     * check. Otherwise, when no VIP purchase is found and the stored flag is false, it clears the
     * VIP flag in the background if online, works out whether to prompt, and starts the "main3"
     * check. The return value is true only in these cases.
     */
    public static    boolean checkOwnedPurchases(OwnedPurchasesResult mOwnedPurchasesResult, Context context, boolean getFail) {
        boolean isAbsent = isPurchaseListEmpty(mOwnedPurchasesResult);
        if(isAbsent) {
            if(getFail) {
                WechatSubscriptionActivity.checkPaymentAsync(context, "main2", null);
            }
            return true;
        }

        boolean needPrompt = false;
        // checkVipPurchases runs first and can start verifications and clear stored types even
        // when the stored flag would skip this block.
        if(!(checkVipPurchases(mOwnedPurchasesResult, getFail) || SettingsStore.getBoolean("", false))) {
            boolean network = isNetworkAvailable(context);
            if(network) {
                WxLoginManager.runInBackground(()->clearVipFlag());
            }
            needPrompt = !PurchaseUtils.containsProduct(mOwnedPurchasesResult, "");
            WechatSubscriptionActivity.checkPaymentAsync(context, "main3", null);

        }
        // When the product is owned, the stored flag is reset to false. This does not change the
        // result already computed.
        if(PurchaseUtils.containsProduct(mOwnedPurchasesResult, "")) {
            SettingsStore.putBoolean("", false);
        }
        return needPrompt;
    }

    /**
     * Passing null removes every pending post, so queued UI updates from worker threads do not run
     * after destroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(handler!= null) {
            handler.removeCallbacksAndMessages(null);
        }
    }



}
