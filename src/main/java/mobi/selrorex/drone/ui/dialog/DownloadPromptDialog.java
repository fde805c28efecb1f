/*
 * Asks whether to download now or later, and reports the answer through DownloadPromptCallback.
 * Each show builds a new MaterialDialog unless the previous one is still showing, and dismiss
 * closes whichever dialog was built last. The click handler reads mCallback at click time, so
 * setCallback can be called after show as long as it comes before a button press.
 */
package mobi.selrorex.drone.ui.dialog;

import android.content.Context;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import mobi.selrorex.drone.R;

/**
 * Package:mobi.selrorex.drone.ui.dialog
 */

public class DownloadPromptDialog {

    private DownloadPromptCallback mCallback;
    private MaterialDialog mDialog;
    private Context mContext;

    public interface DownloadPromptCallback {
        void onDownloadNow();
        void onDownloadLater();
    }

    /**
     * constructor
     * @param context
     */
    public DownloadPromptDialog(Context context) {
        mContext = context;
    }

    public void setCallback(DownloadPromptCallback callback) {
        mCallback = callback;
    }

    /**
     * 显示
     */
    public void show(){
        // Returning here keeps a repeated show from stacking a second dialog on top of a visible
        // one.
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        mDialog = new MaterialDialog.Builder(mContext)
                .canceledOnTouchOutside(false)
                .title(R.string.download)
                .content(R.string.panorama_download_content)
                .positiveText(R.string.download_later)
                .negativeText(R.string.download_now)
                .negativeColor(mContext.getResources().getColor(R.color.red_dark))
                .onAny((dialog, which) -> {
                    switch (which) {
                        //点击稍后下载
                        case POSITIVE:
                            if (mCallback != null) {
                                mCallback.onDownloadLater();
                            }
                            break;
                        //点击立即下载
                        case NEGATIVE:
                            if (mCallback != null) {
                                mCallback.onDownloadNow();
                            }
                            break;
                    }
                }).build();
        mDialog.show();
    }

    public void dismiss() {
        // A no-op if show was never called.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
