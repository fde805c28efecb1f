package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

import cn.rainbow.drone.R;

/**
 * Asks the user to confirm an action that can't be undone; the callback hears the answer.
 */
public class ConfirmDialog {
    private final AlertDialog.Builder builder;

    public ConfirmDialog(Activity activity, TaskCallback callback) {
        builder = new AlertDialog.Builder(activity)
                .setMessage(R.string.confirm)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> callback.onFinish())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.onCancel());
    }

    public void show() {
        builder.show();
    }
}
