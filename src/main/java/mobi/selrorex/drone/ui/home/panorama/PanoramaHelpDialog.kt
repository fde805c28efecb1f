/*
 * Displays a help dialog that lists five panorama-stitching tools and turns each label into a
 * tappable web link. init() inflates the layout, binds the five text views, and pairs each label
 * string with the URL at the same index. Cancel and close both simply dismiss the dialog.
 */
package mobi.selrorex.drone.ui.home.panorama

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import mobi.selrorex.drone.R
import mobi.selrorex.drone.ui.dialog.BaseDialog

class PanoramaHelpDialog  @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = -1
): BaseDialog(context, attributeSet, defStyleAttr) {

    @BindView(R.id.util_1) lateinit var mUtilTv1: TextView
    @BindView(R.id.util_2) lateinit var mUtilTv2: TextView
    @BindView(R.id.util_3) lateinit var mUtilTv3: TextView
    @BindView(R.id.util_4) lateinit var mUtilTv4: TextView
    @BindView(R.id.util_5) lateinit var mUtilTv5: TextView

    /**
     * Order matters: index n must match the string resource panorama_help_util_app_(n+1) and the
     * text view util_(n+1) used in init().
     */
    private val mUrlArray = listOf(
        "https://www.microsoft.com/en-us/research/product/computational-photography-applications/image-composite-editor/?from=http%3A%2F%2Fresearch.microsoft.com%2Fen-us%2Fum%2Fredmond%2Fprojects%2Fice%2F",
        "http://www.kolor.com/2012/07/05/autopano-3-0-panotour-2-0-livepano-have-a-look-at-the-presentation-of-alexandre-jenny-during-nyc2012-conference-ivrpa/",
        "https://www.ptgui.com/",
        "http://www.easypano.com/",
        "http://hugin.sourceforge.net/"
    )

    override fun init() {
        val rootView = LayoutInflater.from(context).inflate(R.layout.dialog_panorama_help, this)
        // Binds the annotated fields of this dialog to views found under the inflated root.
        ButterKnife.bind(this, rootView)
        createLink(context.resources.getString(R.string.panorama_help_util_app_1), mUrlArray[0], mUtilTv1)
        createLink(context.resources.getString(R.string.panorama_help_util_app_2), mUrlArray[1], mUtilTv2)
        createLink(context.resources.getString(R.string.panorama_help_util_app_3), mUrlArray[2], mUtilTv3)
        createLink(context.resources.getString(R.string.panorama_help_util_app_4), mUrlArray[3], mUtilTv4)
        createLink(context.resources.getString(R.string.panorama_help_util_app_5), mUrlArray[4], mUtilTv5)
    }

    private fun createLink(text: String, url: String, tv: TextView) {
        val spannable = SpannableString(text)
        // The span covers the whole label, and the exclusive-exclusive flags keep text later
        // inserted at either edge outside the link.
        spannable.setSpan(URLSpan(url), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv.text = spannable
        // Without LinkMovementMethod the span is drawn as a link, but taps on it are ignored.
        tv.movementMethod = LinkMovementMethod.getInstance()
    }

    @OnClick(R.id.cancel, R.id.close)
    fun onClick(view: View) {
        dismiss()
    }

}
