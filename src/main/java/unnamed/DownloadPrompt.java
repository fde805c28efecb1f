/*
 * Shows a download prompt that cannot be cancelled and reports the user's choice through a
 * Callback2 listener. showDownloadDialog builds the dialog and keeps it in the dialog field, so a
 * second call while it is still showing returns without stacking another one. The listener is read
 * only when a button is clicked, so it can be set or replaced any time before that. A null
 * listener means button presses report nothing.
 */
package unnamed;

import android.content.Context;

import cn.rainbow.drone.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class DownloadPrompt {
    public Context context;
    public MaterialDialog dialog;
    public Callback2 listener;

    public DownloadPrompt(Context context) {
        this.context = context;
    }

    public void showDownloadDialog() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }

                // Every call that passes the check above builds a new dialog, so the texts and
                // colors are read from the context's resources again each time.
                dialog = new MaterialDialog.Builder(context)
                .cancelable(false)
                .title(R.string.download)
                .content(R.string.panorama_download_content)
                .positiveText(R.string.download_later)
                .negativeText(R.string.download_now)
                .negativeColor(context.getResources().getColor(R.color.red_dark))
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        switch (which) {
                            case POSITIVE:
                                if (listener != null) {
                                    listener.onNegative();
                                }
                                break;
                            case NEGATIVE:
                                if (listener != null) {
                                    listener.onPositive();
                                }
                                break;
                        }
                    }
                })
                .build();

        dialog.show();
    }

    public void setListener(Callback2 listener) {
        this.listener = listener;
    }

    public interface Callback2 {
        void onPositive();

        void onNegative();
    }
}
