/*
 * Lets the user pick a base or an advanced VIP tier and passes the choice to a VipSelectListener.
 * init inflates the layout into this view, shows store prices when the billing manager returns
 * them, and marks owned tiers from two stored flags. It also sets which radio button is enabled or
 * preselected. onClickButton keeps the two buttons exclusive and, on buy, reports the checked tier
 * and closes the dialog.
 */
package mobi.selrorex.drone.ui.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.rainbow.drone.R;

import mobi.selrorex.drone.billing.BillingManager;
import mobi.selrorex.drone.ui.dialog.BaseDialog;
import unnamed.SettingsStore;

public class VipBuyDialog extends BaseDialog {

    public enum VipType {
        BaseVip,
        AdvancedVip
    }

    public interface VipSelectListener {
        void onVipSelected(VipType type);
    }

    @BindView(R.id.title_name)
    TextView mBaseTitle;

    @BindView(R.id.basevipprice)
    TextView mBasePriceTitle;

    @BindView(R.id.provipprice)
    TextView mProPriceTitle;


    @BindView(R.id.base_vip_buy_btn)
    RadioButton mBaseVipBuyBtn;

    @BindView(R.id.advanced_vip_buy_btn)
    RadioButton mAdvancedVipBuyBtn;

    @BindView(R.id.basevipdesc)
    View mBaseVipBuyDesc;


    /**
     * Must be set through setCallBack before buy is pressed, because onClickButton calls it
     * directly.
     */
    private VipSelectListener mCallBack;

    public VipBuyDialog(Context context) {
        super(context);
    }

    public VipBuyDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VipBuyDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init() {
        LayoutInflater.from(mContext).inflate(R.layout.dialog_vip_buy, this);
        ButterKnife.bind(this, this);

        // When one of these flags is true, the matching price label shows "[Purchased]". Both
        // default to false when never stored.
        boolean isBaseVipBuy = SettingsStore.getBoolean("88b894bd5f2cd2b1c649b2af42d2c0d9", false);
        boolean isAdvancedVip = SettingsStore.getBoolean("7f952e22eecc15a42cd4447eecd370e95310c7a6dc824189", false);

        String basePrice = BillingManager.Companion.getInstance().getPurchasePrice(VipPurchaseDialog.VipType.BaseVip);
        // If the billing manager returns a null or empty price, the label keeps its layout
        // visibility and text.
        if (!TextUtils.isEmpty(basePrice))
        {
            mBasePriceTitle.setText(basePrice);
            mBasePriceTitle.setVisibility(View.VISIBLE);
        }

        String proPrice = BillingManager.Companion.getInstance().getPurchasePrice(VipPurchaseDialog.VipType.AdvancedVip);
        if (!TextUtils.isEmpty(proPrice))
        {
            mProPriceTitle.setText(proPrice);
            mProPriceTitle.setVisibility(View.VISIBLE);
        }

        // These checks run after the price step, so an owned tier shows "[Purchased]" in place of
        // its price.
        if (SettingsStore.getBoolean("88b894bd5f2cd2b1c649b2af42d2c0d9", false)) {
            mBasePriceTitle.setText("[Purchased]");
            mBasePriceTitle.setVisibility(View.VISIBLE);
        }

        if (SettingsStore.getBoolean("7f952e22eecc15a42cd4447eecd370e95310c7a6dc824189", false)) {
            mProPriceTitle.setText("[Purchased]");
            mProPriceTitle.setVisibility(View.VISIBLE);
        }

        // If advanced is owned, both buttons are disabled and this code checks neither. If only
        // base is owned, base is disabled and advanced is preselected. Otherwise base is
        // preselected.
        if (isAdvancedVip) {
            mBaseVipBuyBtn.setEnabled(false);
            mAdvancedVipBuyBtn.setEnabled(false);
        } else if (isBaseVipBuy) {
            mBaseVipBuyBtn.setEnabled(false);
            mAdvancedVipBuyBtn.setChecked(true);
        } else {
            mBaseVipBuyBtn.setChecked(true);
        }
    }

    @OnClick({R.id.close, R.id.base_vip_buy_btn, R.id.advanced_vip_buy_btn, R.id.btn_buy})
    public void onClickButton(View v) {
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.base_vip_buy_btn:
                // Each button unchecks the other by hand, so at most one stays checked.
                mAdvancedVipBuyBtn.setChecked(false);
                break;
            case R.id.advanced_vip_buy_btn:
                mBaseVipBuyBtn.setChecked(false);
                break;
            case R.id.btn_buy:
                // If both buttons are checked, advanced is reported. If neither is checked, no
                // tier is reported and the dialog just closes.
                if (mAdvancedVipBuyBtn.isChecked()) {
                    mCallBack.onVipSelected(VipType.AdvancedVip);
                } else if (mBaseVipBuyBtn.isChecked()) {
                    mCallBack.onVipSelected(VipType.BaseVip);
                }
                dismiss();
                break;
        }
    }

    public void setCallBack(VipSelectListener callBack) {
        mCallBack = callBack;
    }
}
