/*
 * Shows a non-cancelable single-choice list dialog and passes the chosen index to the caller's
 * lambda only when Submit is pressed. Each call to show builds a new dialog, and both buttons
 * dismiss it.
 */
package mobi.selrorex.drone.ui.dialog

import android.content.Context
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import mobi.selrorex.drone.R

class SurveyDialog(private val mContext: Context) {

    private lateinit var mDialog: MaterialDialog

    /**
     * Holds the index of the last tapped item. The list starts with index 3 preselected, but this
     * value changes only when an item is tapped.
     */
    private var mChosses: Int = 0

    fun show(title: String, array: Int, callback: (Int) -> Unit) {
        mDialog = MaterialDialog.Builder(mContext).title(title).items(array)
            .itemsCallbackSingleChoice(3) { dialog, itemView, which, text ->
                mChosses = which
                // Returning true lets the tapped item become the selection.
                true
            }.canceledOnTouchOutside(false).cancelable(false).positiveText(R.string.submit)
            .negativeText(R.string.close).onAny { dialog, which ->
                when (which!!) {
                    DialogAction.POSITIVE -> {
                        callback(mChosses)
                    }
                    else -> {

                    }
                }
                dialog.dismiss()
            }.build()

        mDialog.show()
    }
}
