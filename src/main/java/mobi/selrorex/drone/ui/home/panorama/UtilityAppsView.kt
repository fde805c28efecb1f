/*
 * Shows an overlay dialog that lists five helper apps, each as a text view whose whole label is a
 * tappable link. initContent inflates the binding into this view and keeps it in mBinding. It then
 * copies the five text views into fields, wires the close controls, and pairs the i-th string
 * resource with urls[i] and the i-th text view. The steps must run in this order because later
 * steps read lateinit fields that earlier steps fill.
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
import cn.rainbow.drone.R
import mobi.selrorex.drone.ui.dialog.OverlayDialogView
import unnamed.DialogPanoramaHelpBinding
import unnamed.StringDecoder

 class UtilityAppsView : OverlayDialogView {

    override fun initContent() {
        val dialogPanorama = DialogPanoramaHelpBinding.inflate(
            LayoutInflater.from(context), this, true
        )
        // Must be set before bindClickListeners, which reads this lateinit field and would throw
        // if it were still unset.
        mBinding = dialogPanorama

        // Fills mUtilTv1..mUtilTv5; setLinkText below dereferences them, so this has to come
        // first.
        bindViews(dialogPanorama)
        bindClickListeners()
        var text = context.resources.getString(R.string.panorama_help_util_app_1)
        // Index i of urls goes with resource i and mUtilTv(i+1); urls needs at least five entries
        // or these lookups throw.
        var url = urls[0]
        setLinkText(text, url, mUtilTv1)

        text = context.resources.getString(R.string.panorama_help_util_app_2)
        url = urls[1]
        setLinkText(text, url, mUtilTv2)

        text = context.resources.getString(R.string.panorama_help_util_app_3)
        url = urls[2]
        setLinkText(text, url, mUtilTv3)

        text = context.resources.getString(R.string.panorama_help_util_app_4)
        url = urls[3]
        setLinkText(text, url, mUtilTv4)

        text = context.resources.getString(R.string.panorama_help_util_app_5)
        url = urls[4]
        setLinkText(text, url, mUtilTv5)
    }

    /**
     * Runs with the binding as receiver, so util1..util5 resolve to its views.
     */
    fun bindViews(dialog: DialogPanoramaHelpBinding): Unit = dialog.run {

        mUtilTv1 = util1
        mUtilTv2 = util2
        mUtilTv3 = util3
        mUtilTv4 = util4
        mUtilTv5 = util5

    }

    /**
     * Both the button and its container lead to onClick, which dismisses whichever of the two was
     * tapped.
     */
    private fun bindClickListeners(): Unit = mBinding.run {

        closeButton.setOnClickListener { onClick(it) }
        closeContainer.setOnClickListener { onClick(it) }

    }

    /**
     * The span runs from 0 to text.length, so the whole label is one link; a 12-character label
     * gets a span over [0,12). The exclusive flags keep text inserted at either edge outside the
     * link. LinkMovementMethod is what dispatches taps to the URLSpan; without it the text looks
     * like a link but does nothing.
     */
    fun setLinkText(text: String, url: String, tv: TextView) {
        val spannableString = SpannableString(text)
        val urlSpan = URLSpan(url)
        spannableString.setSpan(urlSpan, 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv.text = spannableString
        tv.movementMethod = LinkMovementMethod.getInstance()
    }

    fun onClick(v: View) {

        dismiss()
    }

    /**
     * Reading it before initContent has run throws UninitializedPropertyAccessException.
     */
    lateinit var mBinding : DialogPanoramaHelpBinding

    // Link targets for the five helper app entries, in the order of the text views
    private val urls: List<String> = listOf(
        "https://www.microsoft.com/en-us/research/product/computational-photography-applications/image-composite-editor/?from=http%3A%2F%2Fresearch.microsoft.com%2Fen-us%2Fum%2Fredmond%2Fprojects%2Fice%2F",
        StringDecoder.decode("", 224),
        StringDecoder.decode("", 11),
        StringDecoder.decode("", 40),
        StringDecoder.decode("", 71)
    )

    /**
     * Assigned only in bindViews, from the inflated binding.
     */
    lateinit var mUtilTv1: TextView
    lateinit var mUtilTv2: TextView
    lateinit var mUtilTv3: TextView
    lateinit var mUtilTv4: TextView
    lateinit var mUtilTv5: TextView

    constructor(context: Context) : this(context, null)

    /**
     * The shorter constructors chain down to the three-argument one, passing null attributes and
     * -1 as defStyleAttr.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, -1)

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)

}
