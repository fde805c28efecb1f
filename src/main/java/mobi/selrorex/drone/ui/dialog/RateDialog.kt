/*
 * Shows a star-rating dialog that is built on the first show and reused after that. Rating bar
 * changes are stored in rate. The Rate button sends a rating above three to the store through
 * Navigator and otherwise shows a feedback toast. It then logs the rating and saves the "has_rate"
 * flag. The Feedback button opens FeedbackSelectDialog instead.
 */
package mobi.selrorex.drone.ui.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RatingBar
import android.widget.Toast
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import mobi.selrorex.drone.R
import mobi.selrorex.drone.event.RateEvent
import mobi.selrorex.drone.ui.setting.FeedbackSelectDialog
import mobi.selrorex.drone.util.Navigator
import mobi.selrorex.drone.util.SharedPreUtil

class RateDialog(var mContext: Context) {

    private lateinit var mRatingStar: RatingBar
    /**
     * Starts at 0 and keeps its last value across shows, because the dialog and rating bar are
     * reused. Pressing Rate without touching the stars logs 0.
     */
    private var rate: Float = 0f
    private var mDialog: MaterialDialog? = null

    fun show() {
        if (mDialog == null) {
            val v: View = LayoutInflater.from(mContext).inflate(R.layout.dialog_rate_star, null)
            mDialog = MaterialDialog.Builder(mContext).title(R.string.rate_dialog_title)
                .customView(v, true).positiveText(R.string.rate).negativeText(R.string.feedback)
                .onAny { dialog, which ->
                    when (which!!) {
                        DialogAction.POSITIVE -> {
                            // For example, 3.5 stars opens the store, while exactly 3.0 shows the
                            // toast.
                            if (rate > 3) {
                                Navigator.googleMarket(mContext, null)
                            } else {
                                Toast.makeText(mContext, R.string.feedback, Toast.LENGTH_SHORT)
                                    .show()
                            }
                            RateEvent.log(rate)
                            SharedPreUtil.saveBoolean("has_rate", true)
                        }

                        DialogAction.NEGATIVE -> {
                            FeedbackSelectDialog(mContext).show()
                        }

                        else -> {}
                    }
                }.build()

            // The listener is attached only once, inside the first-build branch, along with the
            // view it watches.
            mRatingStar = v.findViewById<RatingBar>(R.id.rating_bar)!!
            mRatingStar.setOnRatingBarChangeListener { ratingBar, rating, fromUser ->
                this@RateDialog.rate = rating
            }
        }
        mDialog?.show()
    }

    /**
     * Does nothing if show was never called.
     */
    fun dismiss() {
        if (mDialog != null) {
            if (mDialog != null) {
                mDialog!!.dismiss()
            }
        }
    }
}
