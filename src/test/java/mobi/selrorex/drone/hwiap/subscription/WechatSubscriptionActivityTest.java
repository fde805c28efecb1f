/*
 * Robolectric tests of two purchase screens. One is started by the settings preference for the
 * one-year plan, and its confirmed purchase opens a web page carrying the plan id. The other is
 * started with an empty intent. Both leave the VIP state inactive: the first test checks this
 * through the screen's static check and VipGate's policy, the second through the screen's check
 * alone.
 */
package mobi.selrorex.drone.hwiap.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import cn.rainbow.drone.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import mobi.selrorex.drone.AgreedStart;
import mobi.selrorex.drone.ui.home.VipGate;
import mobi.selrorex.drone.ui.setting.SettingActivity;
import mobi.selrorex.drone.ui.setting.fragment.SettingPreferenceFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.SettingsStore;
import unnamed.StringConstants;

/**
 * The VIP purchase page as the settings' My tab opens it from its one-year plan: with no chat
 * app to pay through, buying goes to the web pay page, and the app stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class WechatSubscriptionActivityTest {

    @Before
    public void agreed() {
        AgreedStart.start();
    }

    @Test
    public void buyingOpensTheWebPayPageAndStaysUnpaid() throws Exception {
        SettingsStore.putBoolean(StringConstants.SETTING_OPENED, true);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        SettingPreferenceFragment my = (SettingPreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.fragment_layout);
        // The preference key picks the one-year plan. The screen it starts is built from the
        // intent read back from the settings activity.
        my.onPreferenceClick(my.findPreference("buy_oneyear"));
        WechatSubscriptionActivity page = Robolectric.buildActivity(WechatSubscriptionActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // The short sleep lets background setup finish, and idling then runs what it posted to the
        // main thread before the page is used.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();

        // Tapping the one-year action opens a confirmation dialog, whose positive button goes on
        // with the purchase.
        page.findViewById(R.id.actiononeyear).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Intent pay = shadowOf(page).getNextStartedActivity();
        // The URL is the assertion message, so a failure shows it. It must end with the plan id as
        // the mercid parameter.
        assertTrue(pay.getDataString(), pay.getDataString().endsWith("&mercid=" + WechatSubscriptionActivity.vipTypeOneYear));

        // Same wait as after opening, so any late purchase result has arrived before the VIP state
        // is checked.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertFalse(SubscriptionActivity.isVipActive(page));
        assertFalse(new VipGate().getPolicy().hasVipAccess());
    }

    @Test
    public void vendorPurchaseScreenOffersBuyingAndCancelLeaves() throws Exception {
        // Opened as the older main screen's start-fly and subscription actions open it, with no plan named.
        SubscriptionActivity page = Robolectric.buildActivity(SubscriptionActivity.class, new Intent()).setup().get();
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        // After the wait the content view is visible, and the action button reads the buy string.
        assertEquals(View.VISIBLE, page.findViewById(R.id.content).getVisibility());
        assertEquals(page.getString(R.string.buy), ((Button) page.findViewById(R.id.action)).getText().toString());
        assertFalse(SubscriptionActivity.isVipActive(page));
        page.findViewById(R.id.cancel).performClick();
        assertTrue(page.isFinishing());
    }
}
