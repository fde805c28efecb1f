/*
 * Translates SlidingDialog events into SlidingDialogListener calls. A checkbox change becomes
 * onConfirm with the checked flag, the left button becomes onCancel and the right button becomes
 * onClose. With a null listener, every event is ignored.
 */
package unnamed

import android.content.DialogInterface
import dji.ux.internal.SlidingDialog

class SlidingDialogEventAdapter(private val mListener: SlidingDialogListener?) : SlidingDialog.OnEventListener {
    public override fun onCbChecked(dialog: DialogInterface?, checked: Boolean, which: Int) {
        mListener?.onConfirm(checked)
    }

    public override fun onLeftBtnClick(dialog: DialogInterface?, which: Int) {
        mListener?.onCancel()
    }

    public override fun onRightBtnClick(dialog: DialogInterface?, which: Int) {
        mListener?.onClose()
    }
}
