/*
 * Drives a drone-model picker popup. On construction it inflates its layout, fills a recycler with
 * the catalog's device list and wires the close and model-support buttons. The owner must pass in
 * the PopupWindow through prepareModelSupportPopup, or dismissal does nothing. A selection arrives
 * in onAction as a "select_drone" intent carrying an "item_position" extra. Depending on model
 * checks, it is either saved and forwarded to the wrapped handler, or a warning dialog is shown
 * with a formatted model name and help links.
 */
package unnamed

import mobi.selrorex.drone.ui.action.IActionHandler

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import cn.rainbow.drone.R

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

import java.util.Locale

import mobi.selrorex.drone.RainbowApp
import mobi.selrorex.drone.ui.setting.fragment.HelpSettingFragment

class ModelSupportPopup(
    val mContext: Context,
    private val mAction: IActionHandler
) :
    IActionHandler {
    /**
     * Assigned once in the init block, before setupRecyclerContents reads it.
     */
    private val binding: PopupwindowDroneBinding
    /**
     * Stays null until prepareModelSupportPopup is called. While it is null, dismissPopup and the
     * dismissal in onAction do nothing.
     */
    private var popupWindow: PopupWindow? = null
    fun prepareModelSupportPopup(popupWindow: PopupWindow) {
        this.popupWindow = popupWindow
    }

    fun dismissPopup() {
        if (popupWindow != null) {
            popupWindow!!.dismiss()
        }
    }

    fun openModelSupportPage() {
        HelpSettingFragment.openUrlOfType(mContext, HelpSettingFragment.UrlType.MODEL_SUPPORT)
    }

    val rootView: View
        get() {
            return binding.root
        }

    /**
     * Hands this popup to the adapter as its third argument, along with the catalog list that
     * onAction later indexes.
     */
    fun setupRecyclerContents() {
        val droneListAdapter = DroneListAdapter(
            mContext,
            AircraftModelCatalog.getDeviceListWithDefault(),
            this
        )
        binding.droneModelRecycler.adapter = droneListAdapter
        binding.droneModelRecycler.layoutManager = LinearLayoutManager(mContext)
        binding.droneModelRecycler.addItemDecoration(
            DividerItemDecoration(
                mContext,
                DividerItemDecoration.VERTICAL
            )
        )
        // Clearing itemAnimator turns off change animations for rows.
        binding.droneModelRecycler.itemAnimator = null
    }

    /**
     * Yields "<productType> <supports text> <tutorial text>", and only the tutorial part is
     * clickable. Tapping it opens the China or the global help URL, depending on the build.
     */
    fun buildSpannableText(productType: String): CharSequence {
        val sb = SpannableStringBuilder()
        val promptSb = StringBuilder()
        promptSb.append(productType).append(" ")
            .append(mContext.getString(R.string.model_supports_rainbow_cloud))
        sb.append(promptSb.toString())
        val url =
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    HelpSettingFragment.openLinkSafely(
                        mContext,
                        if (RainbowApp.isChinaBuild()) HelpSettingFragment.chinaHelpUrl else HelpSettingFragment.globalHelpUrl
                    )
                }
            }
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps any text inserted at the span's edges from joining the
        // clickable range.
        sb.append(" " + mContext.getString(R.string.use_the_tutorial), url, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return sb
    }

    /**
     * Splits on underscores, upper-cases the first character of each piece, lower-cases the rest
     * and joins them with no separator, so "MAVIC_AIR_2" becomes "MavicAir2". Empty pieces from
     * doubled or edge underscores are skipped.
     */
    fun formatModelName(test: String): String {
        val words = test.split("_".toRegex()).toTypedArray()
        val sb = StringBuilder()
        for (s in words) {
            if (s.isNotEmpty()) {
                sb.append(s[0].uppercaseChar())
                sb.append(s.substring(1).lowercase(Locale.getDefault()))
            }
        }
        return sb.toString()
    }

    override fun onAction(intent: Intent?, v: View?, item: Any?): Boolean {
        // TextUtils.equals treats a null intent or action as not equal, so such calls fall through
        // to return false.
        if (TextUtils.equals(intent?.action, "select_drone")) {
            // A missing extra defaults to index 0. The index is null only when the intent is null,
            // which the action check has already excluded.
            val index = intent?.getIntExtra("item_position", 0)
            if (index != null) {
                // Checks run in order. A new-generation model gets the unsupported dialog.
                // Otherwise a V5 build, or any model outside the Mini 3 series, is accepted. A
                // Mini 3 model on a non-V5 build gets the outdated dialog. An index outside the
                // list throws from get.
                if (RainbowApp.isNewGenModel(AircraftModelCatalog.getDeviceListWithDefault().get(index).model)) {
                    showUnsupportedDialog(formatModelName(AircraftModelCatalog.getDeviceListWithDefault().get(index).model.toString()))
                } else if (RainbowApp.isV5Build() || !RainbowApp.isMini3Series(
                        AircraftModelCatalog.getDeviceListWithDefault().get(
                            index
                        ).model
                    )
                ) {
                    // The index is stored before dismissing and forwarding, so it is already saved
                    // when the wrapped handler runs.
                    SettingsStore.putInt(StringConstants.savedDeviceIndex, index)
                    if (popupWindow != null) {
                        popupWindow!!.dismiss()
                    }
                    // This is the only branch that passes on the wrapped handler's result, and
                    // both dialog branches return false.
                    return mAction.onAction(intent, v, item)
                } else {
                    showOutdatedDialog(formatModelName(AircraftModelCatalog.getDeviceListWithDefault().get(index).model.toString()))
                }
                return false
            }
        }
        return false
    }

    /**
     * The dialog cannot be cancelled. The positive button opens the route-planning page, and the
     * negative button only dismisses it.
     */
    fun showUnsupportedDialog(productName: String) {
        val builder = MaterialDialog.Builder(mContext)
            .title(mContext.resources.getString(R.string.warn_text) + " " + mContext.resources.getString(R.string.model_not_supported))
            .content(buildSpannableText(productName)).cancelable(false)
            .positiveText(mContext.resources.getString(R.string.go_to_planning))
            .negativeText(mContext.resources.getString(dji.ux.R.string.cancel))
            .onAny { dialog, which ->
                when (which) {
                    DialogAction.POSITIVE -> HelpSettingFragment.openUrlOfType(
                        mContext,
                        HelpSettingFragment.UrlType.ROUTE_PLANNING
                    )

                    DialogAction.NEGATIVE -> dialog.dismiss()
                    else -> {}
                }
            }
        builder.build().show()
    }

    /**
     * The positive button opens the V5 software page, and the negative button is shown in gray.
     */
    fun showOutdatedDialog(productName: String) {
        val builder = MaterialDialog.Builder(mContext)
            .title(mContext.resources.getString(R.string.warn_text) + " " + mContext.resources.getString(R.string.model_not_supported))
            .content(productName + mContext.getString(R.string.model_supports_v5)).negativeText(R.string.see_later).negativeColor(Color.GRAY)
            .positiveText(R.string.go_to_view)
            .onAny { _, which ->
                if (which == DialogAction.POSITIVE) {
                    HelpSettingFragment.openUrlOfType(
                        mContext,
                        HelpSettingFragment.UrlType.SOFTWARE_V5
                    )
                }
                // Runs after any button, not just the positive one, and stores true under this
                // key.
                SettingsStore.putBoolean("d40bc17a9c8f856ce1145200f176d951", true)
            }
        builder.build().show()
    }

    /**
     * Runs after the constructor properties are set, so mContext is ready for inflation. The
     * binding is inflated before setupRecyclerContents and the click listeners use it.
     */
    init {
        this.binding = PopupwindowDroneBinding.inflate(LayoutInflater.from(mContext))
        setupRecyclerContents()
        binding.close.setOnClickListener { v: View? -> dismissPopup() }
        binding.modelSupport.setOnClickListener { v: View? -> openModelSupportPage() }
    }
}
