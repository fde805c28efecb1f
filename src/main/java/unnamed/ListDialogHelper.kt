/*
 * Shows a non-cancelable single-choice list built from an array resource and reports the chosen
 * index to the callback only when the user confirms.
 */
package unnamed

import android.content.Context
import android.view.View
import cn.rainbow.drone.R
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

class ListDialogHelper(val mContext: Context) {
    lateinit var mDialog:MaterialDialog
    /**
     * Holds the index of the most recent tap, which the positive button passes to the callback.
     */
    var selectedIndex=0
    fun showChoiceDialog(title: String, resId: Int, callback: (Int) -> Unit) {
        mDialog = MaterialDialog.Builder(mContext)
            .title(title)
            .items(resId)
            .itemsCallbackSingleChoice(3) { materialDialog: MaterialDialog, view: View, i: Int, charSequence: CharSequence? ->
                selectedIndex = i
                // Returning true lets the tapped item stay selected.
                true
            }
            .cancelable(false)
            .canceledOnTouchOutside(false)
            .positiveText(R.string.submit)
            .negativeText(R.string.close)
            .onAny { dialog: MaterialDialog, which: DialogAction ->
            when (which) {
                DialogAction.POSITIVE -> callback(selectedIndex)
                else -> {  }
            }
                // Every button dismisses the dialog, and only POSITIVE invokes the callback.
                dialog.dismiss()
        }
            .build()
        mDialog.show()
    }
}
