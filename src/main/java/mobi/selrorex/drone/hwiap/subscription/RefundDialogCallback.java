/*
 * Connects a dialog button to the refund flow. Any click starts a RefundTask on a new thread and
 * passes this object along. The task then reads the activity, request parameters, endpoint and
 * button stored here.
 */
package mobi.selrorex.drone.hwiap.subscription;

import android.widget.Button;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import org.jetbrains.annotations.NotNull;

class RefundDialogCallback implements MaterialDialog.SingleButtonCallback {
    final WechatSubscriptionActivity activity;
    final List list;
    final String url;
    final Button button;

    RefundDialogCallback(WechatSubscriptionActivity activity, List list, String url, Button button) {
        this.activity = activity;
        this.list = list;
        this.url = url;
        this.button = button;
    }

    @Override
    public void onClick(@NonNull @NotNull MaterialDialog materialDialog, @NonNull @NotNull DialogAction dialogAction) {
        // A new thread is used because the task makes a blocking HTTP post.
        new Thread(new RefundTask(RefundDialogCallback.this)).start();
    }
}
