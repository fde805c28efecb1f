/*
 * Builds a privacy consent dialog that cannot be cancelled by back press or outside touch, so the
 * user answers through its buttons, which report to the listener. After building, the content
 * TextView's text is replaced with a SpannableString in which every match of two keywords becomes
 * a clickable span launching an ACTION_VIEW intent. setLinkText does the span work, and
 * LinkClickSpan draws the links and forwards clicks.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.View.OnClickListener
import android.widget.TextView
import cn.rainbow.drone.R
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import java.util.regex.Pattern
import mobi.selrorex.drone.HelperApp

class PrivacyPolicyDialog(
    var context: Context,
    listener: PrivacyPolicyListener
) {
    var dialog: MaterialDialog

    init {
        dialog = MaterialDialog.Builder(context)
            .title(R.string.privacy_title)
            .content(R.string.privacy_content)
            .cancelable(false)
            .canceledOnTouchOutside(false)
            .positiveText(R.string.accept)
            .positiveColor(context.resources.getColor(R.color.btn_bg_pressed))
            .negativeText(R.string.not_now)
            .negativeColor(context.resources.getColor(R.color.gray))
            .onAny { dialog, which ->
                when (which) {
                    DialogAction.POSITIVE -> {
                        listener.onAccept()
                    }
                    DialogAction.NEGATIVE -> {
                        listener.onDecline()
                    }
                    else -> {

                    }
                }
            }
            .build()

        // If the dialog has no content view, the links are simply not added.
        dialog.contentView?.apply {
            // The text is set again from the same content string, so the keywords must appear in
            // it verbatim to become links.
            val s1 = this@PrivacyPolicyDialog.context.resources.getString(R.string.privacy_content)
            val s2 = this@PrivacyPolicyDialog.context.resources.getString(R.string.privacy_policy)
            val s3 = this@PrivacyPolicyDialog.context.resources.getString(R.string.user)
            setLinkText(this,
                s1,
                s2,
                s3,
                OnClickListener {
                    val intent = Intent("android.intent.action.VIEW")
                    val uri = Uri.parse(GeneralSettingFragment.logTag)
                    intent.data = uri
                    this@PrivacyPolicyDialog.context.startActivity(intent)
                },
                OnClickListener {
                    val intent = Intent("android.intent.action.VIEW")
                    val uri = Uri.parse("http://www.app-site.example/dji/useragreement.html")
                    intent.data = uri
                    this@PrivacyPolicyDialog.context.startActivity(intent)
                })
        }

    }

    fun isShowing(): Boolean {
        return dialog.isShowing
    }

    fun setLinkText(
        tv: TextView,
        text: String,
        keyWord1: String,
        keyWord2: String,
        listener1: OnClickListener,
        listener2: OnClickListener
    ) {
        // The movement method is what delivers taps to the spans; the transparent highlight avoids
        // a colored flash on tap.
        tv.apply {
            isClickable = true
            highlightColor = Color.TRANSPARENT
            movementMethod = LinkMovementMethod.getInstance()
            val sp = SpannableString(text)

            // Each keyword is compiled as a regular expression, so special characters in a
            // translated string change what matches; a keyword found twice yields two spans with
            // the same listener.
            var m = Pattern.compile(keyWord1).matcher(sp)
            while (m.find()) {
                val start: Int = m.start()
                val end: Int = m.end()
                // Exclusive flags keep text inserted at a span's edges outside the link.
                sp.setSpan(
                    LinkClickSpan(listener1),
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            m = Pattern.compile(keyWord2).matcher(sp)
            while (m.find()) {
                val start: Int = m.start()
                val end: Int = m.end()
                sp.setSpan(
                    LinkClickSpan(listener2),
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            this.text = sp
        }
    }

    fun show() {
        dialog.show()
    }

    class LinkClickSpan(var listener: OnClickListener) :
        ClickableSpan() {
        /**
         * The color comes from the application context, not the dialog's context; links draw
         * without underline unless underline is set true.
         */
        var linkColor: Int = HelperApp.getAppContext().resources.getColor(R.color.btn_bg_pressed)
        var underline: Boolean = false
        override fun onClick(widget: View) {
            listener.onClick(widget)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = linkColor
            ds.isUnderlineText = underline
        }

    }



    interface PrivacyPolicyListener {
        fun onAccept();
        fun onDecline()
    }
}
