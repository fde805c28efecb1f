/*
 * Re-enables the refund button when the refund confirmation dialog's negative button is pressed,
 * posting the change through the activity's UI handler because startRefundRequest disabled the
 * button before its background lookup.
 */
package mobi.selrorex.drone.hwiap.subscription;

import android.widget.Button;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class PayCancelListener implements MaterialDialog.SingleButtonCallback {
    public final WechatSubscriptionActivity activity;
    public final Button button;

    public PayCancelListener(WechatSubscriptionActivity activity,Button button){
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onClick(MaterialDialog mat, DialogAction du) {
        activity.setButtonEnabledLater(button,true);
    }
}
