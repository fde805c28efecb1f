/*
 * Overlay dialog offering base and advanced VIP purchases. initContent inflates the layout, binds
 * the views and click listeners, and shows prices from the billing manager, showing "[Purchased]"
 * instead of the price when the stored flag is set. It then enables, disables or preselects the
 * radio buttons according to what is already owned. Every click listener routes into onClick,
 * which clears a radio for the per-tier buy buttons, reports a VipType to the callback on buy, and
 * dismisses the dialog on buy or close.
 */
package mobi.selrorex.drone.ui.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.rainbow.drone.R;

import mobi.selrorex.drone.billing.BillingManager;
import mobi.selrorex.drone.ui.dialog.OverlayDialogView;

import unnamed.SettingsStore;
import unnamed.StringConstants;
import unnamed.VipDialogBinding;

public class VipPurchaseDialog extends OverlayDialogView {
    /**
     * Must be set through setCallBack before buy is pressed, because onClick calls it without a
     * null check.
     */
    public OnVipSelectListener callback;

    public RadioButton advancedRadio;
    public RadioButton baseRadio;
    public View buyContainer;
    public TextView titleView;
    public TextView basePriceView;
    public TextView advancedPriceView;

    public enum VipType {
        BaseVip,
        AdvancedVip;

        public static VipType[] all() {
            return new VipType[]{BaseVip, AdvancedVip};
        }
    }

    public void setCallBack(OnVipSelectListener listener) {
        callback = listener;
    }

    @Override
    public void initContent() {
        LayoutInflater inflater = LayoutInflater.from(context);
        VipDialogBinding binding = VipDialogBinding.inflate(inflater, this, true);
        bindViews(binding);
        bindListeners();
        
        // These two flags are read once and used for the radio state below; the label checks
        // further down read the store again.
        boolean basePurchased = SettingsStore.getBoolean(StringConstants.BASE_VIP_PURCHASED, false);
        boolean advancedPurchased = SettingsStore.getBoolean(StringConstants.ADVANCED_VIP_PURCHASED, false);
        
        BillingManager.Companion billingManager = BillingManager.Companion;
        String basePrice = billingManager.getInstance().getPurchasePrice(VipType.BaseVip);
        
        // A null or empty price leaves the view's text and visibility as the layout defines them.
        if (!TextUtils.isEmpty(basePrice)) {
            basePriceView.setText(basePrice);
            basePriceView.setVisibility(VISIBLE);
        }
        
        String advancedPrice = billingManager.getInstance().getPurchasePrice(VipType.AdvancedVip);
        
        if (!TextUtils.isEmpty(advancedPrice)) {
            advancedPriceView.setText(advancedPrice);
            advancedPriceView.setVisibility(VISIBLE);
        }
        
        // Runs after the price text is set, so a purchased tier shows "[Purchased]" instead of its
        // price.
        if (SettingsStore.getBoolean(StringConstants.BASE_VIP_PURCHASED, false)) {
            basePriceView.setText("[Purchased]");
            basePriceView.setVisibility(VISIBLE);
        }
        
        if (SettingsStore.getBoolean(StringConstants.ADVANCED_VIP_PURCHASED, false)) {
            advancedPriceView.setText("[Purchased]");
            advancedPriceView.setVisibility(VISIBLE);
        }
        
        // Owning advanced disables both radios. Owning only base disables advanced and checks
        // base. Owning neither preselects advanced.
        if (advancedPurchased) {
            advancedRadio.setEnabled(false);
            baseRadio.setEnabled(false);
        } else {
            if (basePurchased) {
                advancedRadio.setEnabled(false);
                baseRadio.setChecked(true);
            } else {
                advancedRadio.setChecked(true);
            }
        }
    }

    public final void bindViews(VipDialogBinding binding) {
        advancedRadio = binding.advancedRadio;
        baseRadio = binding.baseRadio;
        buyContainer = binding.buyContainer;
        titleView = binding.titleView;
        basePriceView = binding.basePriceView;
        advancedPriceView = binding.advancedPriceView;
    }

    private void bindListeners() {
        // bindViews does not bind these two buttons, so they are found by id, and a missing one is
        // skipped.
        View closeButton = findViewById(R.id.close);
        View buyButton = findViewById(R.id.btn_buy);
        if (closeButton != null) {
            closeButton.setOnClickListener(v -> onCloseClicked(v));
        }
        if (buyButton != null) {
            buyButton.setOnClickListener(v -> onBuyClicked(v));
        }
        // The radios' clicks also reach onClick, carrying each radio's own view id, which none of
        // the switch cases match.
        advancedRadio.setOnClickListener(v -> onBaseSelected(v));
        baseRadio.setOnClickListener(v -> onAdvancedSelected(v));
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.advanced_vip_buy_btn:
                advancedRadio.setChecked(false);
                break;
            case R.id.base_vip_buy_btn:
                baseRadio.setChecked(false);
                break;
            case R.id.btn_buy:
                // A checked baseRadio sends AdvancedVip and a checked advancedRadio sends BaseVip.
                // With neither checked nothing is sent, but the dialog is still dismissed.
                if (baseRadio.isChecked()) {
                    callback.onVipSelected(VipType.AdvancedVip);
                } else if (advancedRadio.isChecked()) {
                    callback.onVipSelected(VipType.BaseVip);
                }
                dismiss();
                break;
            case R.id.close:
                dismiss();
                break;
        }
    }

    private void onCloseClicked(View v) {
        onClick(v);
    }

    private void onBuyClicked(View v) {
        onClick(v);
    }

    private void onBaseSelected(View v) {
        onClick(v);
    }

    private void onAdvancedSelected(View v) {
        onClick(v);
    }
    
    /**
     * Receives the chosen VipType when the buy button is pressed.
     */
    public interface OnVipSelectListener {
        public void onVipSelected(VipType vipType);
    }

    public VipPurchaseDialog(Context context) {
        super(context);
    }
}
