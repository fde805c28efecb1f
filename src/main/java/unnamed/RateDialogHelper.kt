/*
 * Builds a star-rating dialog on first request and reuses it on later requests. The rating bar's
 * listener keeps the latest star value in a field, and the dialog's button callback reads that
 * field. The positive button routes by rating, reports the rating and stores a flag. The negative
 * button opens a feedback selection dialog.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.widget.RatingBar
import android.widget.Toast
import cn.rainbow.drone.R
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import mobi.selrorex.drone.ui.setting.FeedbackSelectDialog
import mobi.selrorex.drone.util.Navigator

/**
 * Rate dialog helper
 */
internal class RateDialogHelper(var context: Context) {

    private lateinit var ratingBar: RatingBar
    private var rating: Float = 0.0f

    private var dialog: MaterialDialog? = null

    fun showRateDialog() {
        // The dialog and its listener are created only once, and later calls just show the cached
        // dialog, so the stored rating carries over between shows.
        if (dialog == null) {
            val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_rate_star, null)
            dialog = MaterialDialog.Builder(context)
                    .title(R.string.rate_dialog_title)
                    .customView(contentView, true)
                    .positiveText(R.string.rate)
                    .negativeText(R.string.feedback)
                    .onAny { _, which ->
                        when (which!!) {
                            DialogAction.POSITIVE -> {
                                // Only ratings strictly above 3 call Navigator.googleMarket. A
                                // rating of exactly 3, or 0 when the bar was never touched, shows
                                // the feedback toast instead. Both paths still send the rating
                                // event and set the flag.
                                if (rating > 3.0f) {
                                    Navigator.googleMarket(context, null)
                                } else {
                                    Toast.makeText(context, R.string.feedback, Toast.LENGTH_SHORT).show()
                                }
                                RatingEvents.sendRateEvent(rating)
                                SettingsStore.putBoolean("a48e26b1afe3428985696817cc927925", true)
                            }
                            DialogAction.NEGATIVE -> {
                                FeedbackSelectDialog(context).show()
                            }
                            DialogAction.NEUTRAL -> {

                            }
                        }
                    }
                    .build()
            ratingBar = contentView.findViewById(R.id.rating_bar)
            // rating starts at 0.0 and changes only through this listener.
            ratingBar.setOnRatingBarChangeListener { _, rating, _ -> this.rating = rating.toFloat() }
        }
        dialog?.show()
    }
}
