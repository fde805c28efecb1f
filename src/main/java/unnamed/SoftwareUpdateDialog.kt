/*
 * Shows a non-cancelable software update prompt and opens an update link when its button is
 * pressed. showUpdateDialog fills title, indented content and button label, falling back to string
 * resources, and skips building when a dialog is already showing. The button runs updateCallback
 * first, then openUpdateLink, which resolves updateUrl from the build flags.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.text.SpannableString
import android.text.style.LeadingMarginSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import cn.rainbow.drone.R
import com.afollestad.materialdialogs.MaterialDialog
import mobi.selrorex.drone.RainbowApp

class SoftwareUpdateDialog(val context: Context) {
    var dialog: MaterialDialog? = null
    var updateCallback: (() -> Unit)? = null

    val updateUrl: String
        get() {
            // One of three decoded strings is chosen by the China and V5 build flags.
            return if (RainbowApp.isChinaBuild()) {
                if (RainbowApp.isNotV5Build()) {
                    StringDecoder.decode("", 248)
                } else {
                    StringDecoder.decode("", 83)
                }
            } else {
                StringDecoder.decode("", 12)
            }
        }

    fun openUpdateLink() {
        // Any exception from building or starting the intent is printed and swallowed; the dialog
        // stays open because nothing here dismisses it.
        try {
            val intent = Intent("")
            val uri = Uri.parse(updateUrl)
            intent.data = uri
            context.startActivity(intent)
        } catch (e: Exception) {
            try {
                e.printStackTrace()
            } catch (e1: Exception) {
            }
        }

    }

    fun showUpdateDialog(title: String?, content: String?, buttonLabel: String?) {
        // Guards against stacking dialogs: a second call while one is showing does nothing, even
        // if the texts differ.
        if (dialog == null || !dialog!!.isShowing) {
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_software_update, null as ViewGroup?)
            val titleView = view.findViewById<TextView>(R.id.tv_title)
            if (title != null) {
                // Two leading spaces pad the title.
                titleView.text = "  " + title
            } else {
                titleView.text = "  " + this.context.getString(R.string.software_update_title)
            }

            val contentView = view.findViewById<TextView>(R.id.tv_content)
            val contentText = content ?: this.context.getString(R.string.software_update_content)
            val spannable = SpannableString(contentText)
            val sp14 = 2 * contentView.paint.measureText("")
            // LeadingMarginSpan.Standard indents only the first line by twice the measured width;
            // following lines get no margin.
            spannable.setSpan(LeadingMarginSpan.Standard(sp14.toInt(), 0), 0, contentText.length, 18)
            contentView.text = spannable
            val updateButton = view.findViewById<Button>(R.id.btn_update)
            // A null or empty label falls back to the default button string.
            if (buttonLabel != null && buttonLabel.length > 0) {
                updateButton.text = buttonLabel
            } else {
                updateButton.text = this.context.getString(R.string.software_update_button)
            }

            updateButton.setOnClickListener {
                updateCallback?.invoke()
                openUpdateLink()
            }

            dialog = MaterialDialog.Builder(this.context)
                .customView(view, false)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .build()
            dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog!!.show()
        }
    }
}
