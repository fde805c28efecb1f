/*
 * Positive-button callback for the refund confirmation dialog. It holds the activity, the request
 * parameter list, the refund endpoint and the button, and starts RefundRunnable on a new thread,
 * which reads all four back through this listener.
 */
package mobi.selrorex.drone.hwiap.subscription;

import android.widget.Button;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

public class RefundConfirmListener implements MaterialDialog.SingleButtonCallback {
    public final WechatSubscriptionActivity activity;
    public final Button button;
    public final List list;
    public final String url;

    public RefundConfirmListener(WechatSubscriptionActivity activity,List list,String url,Button button){
        this.activity = activity;
        this.list = list;
        this.url = url;
        this.button = button;
    }

    @Override
    public void onClick(MaterialDialog mat, DialogAction du) {
        new Thread(new RefundRunnable(this)).start();
    }
}
