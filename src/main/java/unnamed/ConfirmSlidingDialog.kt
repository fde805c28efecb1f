/*
 * Wraps a SlidingDialog and re-exposes its setters as public methods, each passing its argument
 * straight to the base class. setEventListener turns a SlidingDialogListener into the dialog's own
 * event listener type.
 */
package unnamed

import android.content.Context
import dji.ux.internal.SlidingDialog

class ConfirmSlidingDialog(context: Context, themeResId: Int) : SlidingDialog(context) {

    public fun setCheckboxText(txt: String){
        setCbTxt(txt)
    }

    public fun setCheckboxVisibility(visibility: Int){
        setCbVisibility(visibility)
    }

    public fun setDescription(txt: String){
        setDesc(txt)
    }

    public override fun show() {
        super.show()
    }

    public fun setEditTextVisibility(visibility1: Int, visibility2: Int){
        setEtVisibility(visibility1, visibility2)
    }

    /**
     * A null listener still installs an adapter, and that adapter then ignores every event.
     */
    public fun setEventListener(listener: SlidingDialogListener?){
        setOnEventListener(SlidingDialogEventAdapter(listener))
    }

    public fun setRightButtonVisibility(visibility: Int){
        setRightBtnVisibility(visibility)
    }

    public fun setTitleText(txt: String){
        setTitleStr(txt)
    }
}
