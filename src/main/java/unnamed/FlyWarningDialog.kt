/*
 * Builds and shows a confirmation dialog that lists the collected warnings under a title. Callers
 * add warnings, set the title and the confirm action, then call show. show builds the styled text,
 * inflates the layout and shows a MaterialDialog. Only the positive button runs the confirm
 * action.
 */
package unnamed

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView

import cn.rainbow.drone.R

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

import dji.ux.R as DJIUxR

class FlyWarningDialog(private val context: Context) {
    private var dialog: MaterialDialog? = null

    /**
     * Entries are never cleared, so calling show again lists every warning added before.
     */
    private val warnings: MutableList<String> = ArrayList<String>()

    private var title = ""

    /**
     * Runs only on the positive button. If it was never set, pressing that button does nothing
     * extra.
     */
    private var confirmAction: (() -> Unit)? = null

    fun addWarning(warings: String) {
        warnings.add(warings)
    }

    fun setTitle(title: String) {
        this.title = title
    }

    fun onDialogAction(dialog: MaterialDialog, which: DialogAction) {
        // The negative button and any other action fall through with no callback.
        when (which) {
            DialogAction.POSITIVE -> confirmAction?.invoke()
            else -> {
            }
        }
    }

    fun setOnConfirm(callback: () -> Unit) {
        this.confirmAction = callback
    }

    fun show() {
        // Each warning becomes a line starting with a bullet. For example, title "Check" with
        // warnings A and B gives "Check\n · A\n · B".
        var warings = ""
        for (i in warnings.indices) {
            warings += "\n" + " · " + warnings[i]
        }
        // The title is placed first, so the title spans can cover the range 0 to title.length.
        warings = title + warings
        val inflater = LayoutInflater.from(context)
        val inflate = inflater.inflate(R.layout.dialog_fly_warning, null)
        val warningsTextView = inflate.findViewById<TextView>(R.id.fly_warning_textview)!!
        val style = SpannableStringBuilder(warings)
        // A single-argument AbsoluteSizeSpan counts in pixels, so the title is 70 px.
        style.setSpan(AbsoluteSizeSpan(70), 0, title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        style.setSpan(StyleSpan(Typeface.BOLD), 0, title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        style.setSpan(
            ForegroundColorSpan(context.resources.getColor(DJIUxR.color.black)),
            0,
            title.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Every '·' character gets the bullet styling, including any that appear inside the title
        // or the warning texts.
        for (i in 0..<warings.length) {
            if (warings[i] == '·') {
                style.setSpan(
                    AbsoluteSizeSpan(80),
                    i,
                    i + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                style.setSpan(
                    ForegroundColorSpan(context.resources.getColor(DJIUxR.color.colorAccent)),
                    i,
                    i + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                style.setSpan(
                    StyleSpan(Typeface.BOLD),
                    i,
                    i + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        warningsTextView.text = style
        dialog = MaterialDialog.Builder(context)
            .customView(inflate, true)
            .positiveText(R.string.start)
            .negativeText(DJIUxR.string.cancel)
            .onAny { dialog, which -> onDialogAction(dialog, which) }
            .build()
        val titleTV: TextView? = dialog?.titleView
        // A unit value of 0 is TypedValue.COMPLEX_UNIT_PX, so the title view is set to 45 pixels.
        if (null != titleTV) this.dialog?.titleView?.setTextSize(0, 45f)
        // Setting FLAG_NOT_FOCUSABLE keeps the dialog window from taking input focus.
        dialog?.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        )
        dialog?.show()
    }
}
