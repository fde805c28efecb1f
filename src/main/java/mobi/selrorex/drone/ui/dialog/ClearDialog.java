/*
 * Wraps a MaterialDialog that asks whether to clear all content, and forwards the user's choice to
 * an IClearCallback. The dialog is built once in the constructor, and every show reuses that same
 * instance.
 */
package mobi.selrorex.drone.ui.dialog;

import android.content.Context;
import android.view.WindowManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import mobi.selrorex.drone.R;
import mobi.selrorex.drone.ui.home.IClearCallback;

/**
 * 删除所有内容警告框
 * Package:mobi.selrorex.drone.ui.dialog
 */
public class ClearDialog {

    private Context mContext;
    private MaterialDialog mDialog;
    private IClearCallback mCallback;

    /**
     * constructor
     * @param context
     */
    public ClearDialog(Context context,IClearCallback callback) {
        mContext = context;
        mCallback = callback;
        mDialog = new MaterialDialog.Builder(context)
                .content(R.string.clear_all)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .onAny((dialog, which) -> {
                    // onAny fires for any button. Only POSITIVE and NEGATIVE map to a callback, so
                    // any other action falls through and does nothing.
                    switch (which) {
                        //点击确定
                        case POSITIVE:
                            // A null callback is allowed; the button then just closes the dialog.
                            if (mCallback != null) {
                                mCallback.onClear();
                            }
                            break;
                        //点击取消
                        case NEGATIVE:
                            if (mCallback != null) {
                                mCallback.onCancel();
                            }
                            break;
                    }
                }).build();
        // With FLAG_NOT_FOCUSABLE the dialog window does not take key input focus, so key events
        // keep going to the window behind it.
        mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * 显示
     */
    public void show(){
        if (mDialog != null) {
            mDialog.show();
        }
    }
}
