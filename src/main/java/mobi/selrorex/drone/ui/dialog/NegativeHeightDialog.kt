/*
 * Warns about a negative height and offers Start or Cancel. Only the positive button runs
 * mStartCallback, while any other action just closes the dialog.
 */
package mobi.selrorex.drone.ui.dialog

import android.content.Context
import android.view.WindowManager

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

import mobi.selrorex.drone.R

class NegativeHeightDialog(val context: Context) {
    var mStartCallback: (() -> Unit)? = null
    var mDialog: MaterialDialog? = null

    fun setStartCallback(callback: () -> Unit) {
        mStartCallback = callback
    }

    fun show() {
        mDialog = MaterialDialog.Builder(context)
                .title(R.string.warn_text)
                .content(R.string.negative_height_warn_text)
                .positiveText(R.string.start)
                .negativeText(R.string.cancel)
                .onAny { _, which ->
                    when (which) {
                        DialogAction.POSITIVE -> {
                            mStartCallback?.invoke()
                        }
                        else -> {}
                    }
                }
                .build()

        // FLAG_NOT_FOCUSABLE is set before show, so the dialog window doesn't take input focus.
        mDialog?.window!!.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        mDialog?.show()
    }

    fun dismiss() {
        // Does nothing if show was never called.
        mDialog?.dismiss()
    }
}
