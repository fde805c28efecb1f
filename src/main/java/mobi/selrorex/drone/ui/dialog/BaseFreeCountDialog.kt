/*
 * Base for overlay dialogs that show how many free uses remain and only run their confirm action
 * when the GPS signal is good. A subclass sets the advanced flag and callbacks, then calls
 * updateFreeCount to fill the count from the stored fly record. proceed runs mCallback and closes
 * the dialog when isGpsReady is true; otherwise it shows a toast and logs a failure for the given
 * mode. dismiss clears both callbacks, so they must be set again before the view is shown again.
 */
package mobi.selrorex.drone.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import android.widget.Toast

import cn.rainbow.drone.R

import mobi.selrorex.drone.RainbowApp
import mobi.selrorex.drone.ui.home.VipGate
import mobi.selrorex.drone.util.StorageUtils

import unnamed.FlightEvents
import unnamed.StringDecoder
import unnamed.UnitConverter

/**
 * <pre>
 *     overview: 飞行/标注 弹窗
 * </pre>
 */
@SuppressLint("SetTextI18n")
abstract class BaseFreeCountDialog @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int
) : OverlayDialogView(context, attrs, defStyleAttr) {

    /**
     * Passed to the policy check in updateFreeCount, so set it with setAdvanced before that call.
     */
    var mAdvanced: Boolean = false

    /**
     * Assigned in updateFreeCount; reading it before then throws.
     */
    lateinit var mFreeCountLayout: View

    lateinit var mFreeCount: TextView


    /**
     * Run only by proceed, and only when the GPS signal is ready.
     */
    var mCallback: (() -> Unit)? = null

    var mCancelCallback: (() -> Unit)? = null


    fun setAdvanced(v: Boolean) {
        mAdvanced = v
    }

    fun setCallback(callback: (() -> Unit)?) {
        mCallback = callback
    }

    fun setCancelCallback(callback: (() -> Unit)?) {
        mCancelCallback = callback
    }

    /**
     * In imperial mode the metre value is converted to feet and cut to a whole number; in metric
     * mode the raw value is shown with a leading space.
     */
    fun showHeightText(height: Int, view: TextView) {
        val unitConverter = UnitConverter.instance
        if (unitConverter.isImperialUnit()) {
            val ft = unitConverter.mToFt(height.toFloat()).toInt()
            view.text = ft.toString() + ""
        } else {
            view.text = " " + height + ""
        }
    }

    /**
     * 关闭弹窗
     */
    override fun dismiss() {
        // The callbacks are cleared after the parent closes, so a closed dialog keeps no reference
        // to its caller's lambdas.
        super.dismiss()
        mCancelCallback = null
        mCallback = null
    }

    /**
     * 取消任务
     */
    fun cancelWithReason(mode: String) {
        FlightEvents.logFlightFailure(mode, "User cancel.")
        dismiss()
    }

    /**
     * gps信号是否已准备好
     */
    open fun isGpsReady(): Boolean = RainbowApp.hasGoodGpsSignal()

    /**
     * 根据权限显示免费次数 or 隐藏剩余次数
     */
    fun updateFreeCount() {
        // The non-null assertion throws if the inflated layout has no free_count_layout view.
        mFreeCountLayout = findViewById<View>(R.id.free_count_layout)!!
        if (!VipGate().resolvePolicy().updateEnabled(mAdvanced)){
            mFreeCountLayout.visibility = View.GONE
            return
        }

        val flyRecord = StorageUtils.readFlyRecord()

        mFreeCount = findViewById<TextView>(R.id.free_count)!!
        if (flyRecord != null) {
            // Remaining uses are 2 minus the stored count, floored at zero: a count of 1 shows
            // "1", a count of 5 shows "0". With no record the default 2 is shown in the normal
            // colour.
            if (2 - flyRecord.flyCount < 0) {
                mFreeCount.text = "0"
            } else {
                mFreeCount.text =
                    (2 - flyRecord.flyCount).toString() + ""
            }

            mFreeCount.setTextColor(Color.RED)
        } else {
            mFreeCount.text = 2.toString() + ""
        }
    }

    /**
     * 执行飞行
     */
    fun proceed(mode: String){
        if (isGpsReady()){
            // The callback must run before dismiss, because dismiss sets it to null.
            mCallback?.invoke()
            dismiss()
        } else {
            Toast.makeText(context.applicationContext, mContext.resources.getString(R.string.no_gps_weak_gps), Toast.LENGTH_SHORT).show()
            // The toast uses the dialog's resources, and the failure is logged under the same mode
            // passed in.
            FlightEvents.logFlightFailure(mode, StringDecoder.decode("", 249))
        }
    }


}
