/*
 * Shows a non-cancelable privacy consent dialog and reports the accept and decline buttons to a
 * Callback. It also makes two keywords in the body text clickable, each opening a web page. The
 * constructor builds the dialog at once. It then swaps the content view's text for a
 * SpannableString with click spans. show, dismiss and isShow only forward to that built dialog.
 * MyClickSpan gives each span its color, underline setting and click handler.
 */
package mobi.selrorex.drone.ui.dialog

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import java.util.regex.Matcher
import java.util.regex.Pattern
import mobi.selrorex.drone.HelperApp
import mobi.selrorex.drone.R

class PrivacyPolicyDialog(private var mContext: Context, mCallback: Callback) {

    private val mDialog: MaterialDialog

    init {
        mDialog = MaterialDialog.Builder(mContext).title(R.string.privacy_title)
            .content(R.string.privacy_content)
            .cancelable(false).canceledOnTouchOutside(false).positiveText(R.string.accept)
            .positiveColor(mContext.resources.getColor(R.color.btn_bg_pressed))
            .negativeText(R.string.not_now)
            .negativeColor(mContext.resources.getColor(R.color.gray))
            .onAny { dialog, which ->
                if (which == DialogAction.POSITIVE) {
                    // onAny also fires for other actions, but only the positive and negative
                    // buttons reach the callback.
                    mCallback.onPositive()
                } else if (which == DialogAction.NEGATIVE) {
                    mCallback.onNegative()
                }
            }.build()
        // If the built dialog has no content view, the body keeps the builder's plain text and
        // gets no links.
        val contentView: TextView? = mDialog.contentView
        if (contentView != null) {
            setTextHighLightWithClick(
                contentView, mContext.resources.getString(R.string.privacy_content),
                mContext.resources.getString(R.string.privacy_policy),
                mContext.resources.getString(R.string.user),
                View.OnClickListener {
                    // Opens the privacy page with an ACTION_VIEW intent, started from the context
                    // passed to the constructor.
                    val uri: Uri = Uri.parse(PRIVACY)
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = uri
                    mContext.startActivity(intent)
                },
                View.OnClickListener {
                    val uri: Uri = Uri.parse(USER)
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = uri
                    mContext.startActivity(intent)
                })

        }
    }

    fun show() {
        mDialog.show()
    }

    fun dismiss() {
        mDialog.dismiss()
    }

    val isShow get() = mDialog.isShowing

    interface Callback {
        fun onPositive()
        fun onNegative()
    }

    /**
     * Both keywords are compiled as regular expressions, so regex metacharacters in them change
     * what matches. Every match gets its own span, so a keyword that appears twice in the text
     * gives two spans that call the same listener. Spans for keyWord1 are added before those for
     * keyWord2, and overlapping matches keep both spans.
     */
    fun setTextHighLightWithClick(
        tv: TextView, text: String, keyWord1: String,
        keyWord2: String, listener1: View.OnClickListener, listener2: View.OnClickListener
    ) {
        tv.isClickable = true
        tv.highlightColor = Color.TRANSPARENT
        // ClickableSpan gets taps only when the TextView uses LinkMovementMethod. The transparent
        // highlight hides the selection tint while a link is pressed.
        tv.movementMethod = LinkMovementMethod.getInstance()
        val spanText: SpannableString = SpannableString(text)
        var p: Pattern = Pattern.compile(keyWord1)
        var m: Matcher = p.matcher(spanText)
        while (m.find()) {
            val start: Int = m.start()
            val end: Int = m.end()
            spanText.setSpan(MyClickSpan(listener1), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        p = Pattern.compile(keyWord2)
        m = p.matcher(spanText)
        while (m.find()) {
            val start: Int = m.start()
            val end: Int = m.end()
            spanText.setSpan(MyClickSpan(listener2), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        tv.text = spanText
    }

    /**
     * Colors the span text and can underline it. The default color is read from the application's
     * resources when the span is built, so HelperApp's application must already exist. The dialog
     * uses only the single-listener constructor.
     */
    class MyClickSpan : ClickableSpan {

        private var mHighLightColor: Int =
            HelperApp.getApplication().resources.getColor(R.color.btn_bg_pressed)
        private var mClickListener: View.OnClickListener? = null
        private var mUnderLine = false

        constructor(listener: View.OnClickListener) {
            mClickListener = listener
        }

        constructor(highLightColor: Int, clickListener: View.OnClickListener) {
            mHighLightColor = highLightColor
            mClickListener = clickListener
        }

        constructor(highLightColor: Int, isUnderLine: Boolean, clickListener: View.OnClickListener) {
            mHighLightColor = highLightColor
            mUnderLine = isUnderLine
            mClickListener = clickListener
        }

        override fun onClick(widget: View) {
            mClickListener?.onClick(widget)
        }

        /**
         * Sets the color and underline directly instead of calling super, so the default link
         * color and underline are not applied.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = mHighLightColor
            ds.isUnderlineText = mUnderLine
        }
    }
}
