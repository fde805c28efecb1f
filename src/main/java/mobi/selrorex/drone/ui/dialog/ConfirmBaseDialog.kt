/*
 * Provides shared behaviour for flight-start confirmation dialogs: a GPS check that decides
 * whether a start may go ahead, a stored start callback, a display of remaining free flights and a
 * height label formatter. Subclasses call start or cancel with a mode string, which is passed to
 * FlightFailEvent when a start is refused or cancelled. A callback set through setCallback lasts
 * only until dismiss, which clears it.
 */
package mobi.selrorex.drone.ui.dialog

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import android.widget.Toast

import butterknife.BindView

import dji.common.flightcontroller.GPSSignalLevel

import mobi.selrorex.drone.R
import mobi.selrorex.drone.RainbowApp
import mobi.selrorex.drone.event.FlightFailEvent
import mobi.selrorex.drone.util.FileUtil
import mobi.selrorex.drone.util.SharedPreUtil
import mobi.selrorex.drone.util.UnitUtil

abstract class ConfirmBaseDialog
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1) : BaseDialog(context, attrs, defStyleAttr) {
    @BindView(R.id.free_count)
    lateinit var mFreeCount: TextView
    @BindView(R.id.free_count_layout)
    lateinit var mFreeCountLayout: View
    // Runs at most once for each successful start. dismiss sets it back to null, so a closed
    // dialog keeps no reference to the caller.
    var mCallback: (() -> Unit)? = null

    override fun dismiss() {
        super.dismiss()
        mCallback = null
    }

    fun setCallback(callback: () -> Unit) {
        mCallback = callback
    }

    // Returns false when no aircraft or flight controller is connected, or when the GPS level is
    // below LEVEL_4. LEVEL_4, LEVEL_5, and LEVEL_8 or higher pass. Any other level passes only
    // when the flight mode string contains GPS.
    protected open fun isAllowStart(): Boolean {
        if (RainbowApp.getAircraftInstance() == null || RainbowApp.getAircraftInstance()!!.flightController == null) {
            return false
        }
        val flightController = RainbowApp.getAircraftInstance()!!.flightController
        val flightControllerState = flightController.state

        //Gps too weak
        if (flightControllerState.gpsSignalLevel < GPSSignalLevel.LEVEL_4) {
            return false
        }
        if (flightControllerState.flightModeString.contains("GPS")
                || flightControllerState.gpsSignalLevel == GPSSignalLevel.LEVEL_4 || flightControllerState.gpsSignalLevel == GPSSignalLevel.LEVEL_5 || flightControllerState.gpsSignalLevel >= GPSSignalLevel.LEVEL_8) {
            return true
        }
        return false
    }

    protected fun start(mode: String) {
        if (isAllowStart()) {
            if (mCallback != null) {
                mCallback!!.invoke()
            }
            // dismiss must run after the callback, because dismiss sets mCallback to null and the
            // callback would otherwise never run.
            dismiss()
        } else {
            Toast.makeText(context.applicationContext, mContext.resources.getString(R.string.no_gps_weak_gps), Toast.LENGTH_SHORT).show()
            FlightFailEvent.log(mode, "No GPS or weak GPS signal")
        }
    }

    protected fun showFreeTime() {
        val hasSub = SharedPreUtil.getBoolean("has_sub_rainbow", false)
        // For subscribers only the counter layout is hidden; the count text below is still filled
        // in.
        if (hasSub) {
            mFreeCountLayout.visibility = View.GONE
        }

        val flyRecord = FileUtil.getFlyRecordFromFile()
        if (flyRecord != null) {
            // Shows how many of the 3 free flights remain, never below 0: a flyCount of 1 shows 2,
            // and a flyCount of 5 shows 0.
            if (3 - flyRecord.flyCount < 0) {
                mFreeCount.text = 0.toString()
            } else {
                mFreeCount.text = (3 - flyRecord.flyCount).toString()
            }
            mFreeCount.setTextColor(Color.RED)
        } else {
            // With no stored record the full count of 3 is shown in the layout's own colour, not
            // red.
            mFreeCount.text = 3.toString()
        }
    }

    protected fun cancel(mode: String) {
        FlightFailEvent.log(mode, "User cancel.")
        dismiss()
    }

    protected fun updateView(height: Int, view: TextView) {
        if (UnitUtil.isBritishUnit()) {
            // toInt truncates the converted value toward zero before the ft suffix is added.
            view.setText(UnitUtil.meter2Ft(height.toFloat()).toInt().toString() + " ft")
        } else {
            view.setText(" " + height + " m")
        }
    }
}
