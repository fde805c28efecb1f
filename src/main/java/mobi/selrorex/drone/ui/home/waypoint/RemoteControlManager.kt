/*
 * Turns remote-controller stick readings into flight commands. startRemoteController registers a
 * hardware-state callback on the connected aircraft; it stores each stick's positions, passes a
 * converted state to every listener and, while enabled, calls updateFly. updateFly divides each
 * position by RC_MAX, shapes it by the gear read from VirtualStickManager, multiplies by that
 * gear's limit and sends the results to VirtualStickManager, with a formula chosen by mode. The
 * setters change mode, per-axis enables, coordinate system and course heading, and the next
 * callback uses the new values. stopRemoteController clears the callback.
 */
package mobi.selrorex.drone.ui.home.waypoint

import com.example.base.dataModel.RainbowFlightCoordinateSystem
import dji.common.flightcontroller.virtualstick.FlightCoordinateSystem
import dji.common.remotecontroller.HardwareState
import mobi.selrorex.drone.RainbowApp
import mobi.selrorex.drone.log.LogUtil
import unnamed.MappingStyleController
import unnamed.RemoteControlState
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class RemoteControlManager {
    private val TAG = RemoteControlManager::class.java.simpleName

    /**
     * Latest stick positions, overwritten by each callback; zero is centred. updateFly divides
     * them by RC_MAX (660), so a reading of 330 becomes 0.5.
     */
    private var mLeftV = 0
    private var mLeftH = 0
    private var mRightV = 0
    private var mRightH = 0
    private var mEnable = true
    private var mYawEnable = true
    private var mThrottleEnable = true
    private var mPitchAndRollEnable = true
    /**
     * Last commands built by updateFly. In AIRCRAFT mode a disabled axis keeps its previous value.
     */
    private var mYaw = 0f
    private var mPitch = 0f
    private var mRoll = 0f
    private var mThrottle = 0f
    /**
     * Set to true by updateFly in AIRCRAFT mode whenever mThrottle is nonzero. Only
     * setRCChangeHeight clears it; clearTargets and reset leave it alone.
     */
    private var mRCChangeHeight = false
    private var mCurrentMode = MiniMode.AIRCRAFT
    private var mRollPitchCoordinateSystem = FlightCoordinateSystem.BODY
    /**
     * Degrees added to the right stick's angle, used only in modes other than TRIP and AIRCRAFT.
     */
    private var mCourseHeading = 0f
    var mSpeedGear = SportGear.NORMAL
    /** Whether the sticks may turn the heading and the gimbal while a mission flies; this stick handler has neither axis. */
    var headingEnabled = true
    var gimbalEnabled = true
    /**
     * A copy-on-write list lets listeners be added or removed while the callback iterates over it,
     * and addIfAbsent keeps each listener only once.
     */
    private val mListeners = CopyOnWriteArrayList<Listener>()
    /** The sport gear of each flight mode switch position, one to three, in the order of the soft switch's SPORT, POSITION, TRIPOD. */
    val sportGears = arrayOf(SportGear.SPORT, SportGear.NORMAL, SportGear.LOW)

    fun addListener(listener: Listener) {
        mListeners.addIfAbsent(listener)
    }

    fun removeListener(listener: Listener) {
        mListeners.remove(listener)
    }

    /**
     * When false, the callback still stores readings and notifies listeners but skips updateFly;
     * the last commands are not zeroed.
     */
    fun setEnable(enable: Boolean) {
        mEnable = enable
    }

    fun setYawEnable(enable: Boolean) {
        mYawEnable = enable
    }

    fun setThrottleEnable(enable: Boolean) {
        mThrottleEnable = enable
    }

    fun setPitchAndRollEnable(enable: Boolean) {
        mPitchAndRollEnable = enable
    }

    fun setRCChangeHeight(changeHeight: Boolean) {
        mRCChangeHeight = changeHeight
    }

    fun setRemoteMode(mode: MiniMode) {
        mCurrentMode = mode
    }

    fun getRemoteMode(): MiniMode {
        return mCurrentMode
    }

    fun setCourseHeading(courseHeading: Float) {
        mCourseHeading = courseHeading
    }

    fun setRollPitchCoordinateSystem(flightCoordinateSystem: FlightCoordinateSystem) {
        mRollPitchCoordinateSystem = flightCoordinateSystem
    }

    fun setCoordinateSystem(system: RainbowFlightCoordinateSystem) {
        // Any value other than GROUND maps to BODY.
        mRollPitchCoordinateSystem = if (system == RainbowFlightCoordinateSystem.GROUND) FlightCoordinateSystem.GROUND else FlightCoordinateSystem.BODY
    }

    /** Drops the last stick readings and the commands made from them. */
    fun clearTargets() {
        mLeftV = 0
        mLeftH = 0
        mRightV = 0
        mRightH = 0
        mYaw = 0f
        mPitch = 0f
        mRoll = 0f
        mThrottle = 0f
    }

    fun getRCChangeHeight(): Boolean {
        return mRCChangeHeight;
    }

    /**
     * Restores enables, heading, mode and coordinate system. Stick readings and commands are left
     * for clearTargets, and mRCChangeHeight is left as is.
     */
    fun reset() {
        mEnable = true
        mYawEnable = true
        mThrottleEnable = true
        mPitchAndRollEnable = true
        mCourseHeading = 0f
        mCurrentMode = MiniMode.AIRCRAFT
        mRollPitchCoordinateSystem = FlightCoordinateSystem.BODY
    }

    /**
     * Nothing is registered when there is no aircraft or it is not connected, and there is no
     * later retry.
     */
    fun startRemoteController() {
        val aircraft = RainbowApp.getAircraftInstance()

        if (aircraft != null && aircraft.isConnected) {
            aircraft.remoteController.setHardwareStateCallback(HardwareState.HardwareStateCallback { hardwareState ->
                if (hardwareState.leftStick != null) {
                    mLeftH = hardwareState.leftStick!!.horizontalPosition
                    mLeftV = hardwareState.leftStick!!.verticalPosition
                }
                if (hardwareState.rightStick != null) {
                    mRightH = hardwareState.rightStick!!.horizontalPosition
                    mRightV = hardwareState.rightStick!!.verticalPosition
                }
                // The state is converted only when someone is listening.
                if (mListeners.isNotEmpty()) {
                    val state = MappingStyleController.convertHardwareState(hardwareState)
                    mListeners.forEach { it.onModeSwitch(state) }
                }
                // Readings are stored before this check, so isRemoteControlUse works even while
                // disabled.
                if (mEnable) {
                    updateFly()
                    LogUtil.saveLog("setHardwareStateCallback updateFly mRightH $mRightH mRightV $mRightV mLeftH $mLeftH mLeftV $mLeftV",TAG)
                }
            })
        }
    }

    /**
     * Limits follow VirtualStickManager's gear, not this class's fields: SPORT gives 40, LOW gives
     * 15 and anything else gives 25.
     */
    private fun getMaxHeadingSpeed(): Int {
        return if (VirtualStickManager.getInstance().speedGear == SportGear.SPORT) {
            MAX_SPORT_HEADING
        } else if (VirtualStickManager.getInstance().speedGear == SportGear.LOW) {
            MAX_LOW_HEADING
        } else {
            MAX_NORMAL_HEADING
        }
    }

    /**
     * SPORT and NORMAL both give 4; LOW gives 1.
     */
    private fun getMaxThrottleSpeed(): Int {
        return if (VirtualStickManager.getInstance().speedGear == SportGear.SPORT) {
            ALITITUDE_SPORT_SPEED
        } else if (VirtualStickManager.getInstance().speedGear == SportGear.LOW) {
            ALITITUDE_LOW_SPEED
        } else {
            ALITITUDE_NORMAL_SPEED
        }
    }

    /**
     * SPORT gives 12, LOW gives 3.5 and anything else gives 7.
     */
    private fun getMaxSpeed(): Float {
        return if (VirtualStickManager.getInstance().speedGear == SportGear.SPORT) {
            MAX_SPEED
        } else if (VirtualStickManager.getInstance().speedGear == SportGear.LOW) {
            MAX_LOW_SPEED
        } else {
            MAX_NORMAL_SPEED
        }
    }

    /**
     * LOW cubes the input (0.5 → 0.125). SPORT squares it and keeps the sign (-0.5 → -0.25).
     * NORMAL passes it through unchanged.
     */
    private fun getEaseIn(value: Float): Float {
        if (VirtualStickManager.getInstance().speedGear == SportGear.LOW) {
            return value * value * value
        }
        return if (VirtualStickManager.getInstance().speedGear == SportGear.SPORT) value * Math.abs(value) else value
    }

    private fun getEaseOut(value: Float): Float {
        return value  //FIXME 用不上
    }

    /**
     * Outside LOW this is value³ (0.5 → 0.125). In LOW it is value³·|value| (0.5 → 0.0625). Both
     * keep the sign.
     */
    private fun getEaseInTrip(value: Float): Float {
        return value * (if (VirtualStickManager.getInstance().speedGear == SportGear.LOW) value * value * Math.abs(value) else value * value)
    }

    fun updateFly() {
        // TRIP ignores the axis enables and the gear limits. A left stick at 330 outside LOW gives
        // throttle 1 × 0.125. As in the other modes, roll comes from the right vertical axis and
        // pitch from the right horizontal axis.
        if (mCurrentMode == MiniMode.TRIP) {
            mThrottle = TRIP_MAX_THROTTLE * getEaseInTrip(mLeftV / RC_MAX.toFloat())
            mYaw = TRIP_MAX_YAW * getEaseInTrip(mLeftH / RC_MAX.toFloat())
            mRoll = TRIP_MAX_SPEED * getEaseInTrip(mRightV / RC_MAX.toFloat())
            mPitch = TRIP_MAX_SPEED * getEaseInTrip(mRightH / RC_MAX.toFloat())
        } else if (mCurrentMode == MiniMode.AIRCRAFT) {
            // Only BODY is pushed to the flight controller, and only when it differs from what is
            // already set.
            if (mRollPitchCoordinateSystem == FlightCoordinateSystem.BODY) {
                val aircraft = RainbowApp.getAircraftInstance()
                if (aircraft?.flightController?.rollPitchCoordinateSystem != FlightCoordinateSystem.BODY && aircraft != null) {
                    aircraft.flightController?.rollPitchCoordinateSystem = FlightCoordinateSystem.BODY
                }
            }
            val xMaxPitch = getMaxSpeed()
            val yMaxYaw = getMaxHeadingSpeed()
            val xMaxThrottle = getMaxThrottleSpeed()
            // Each enabled axis is sent on its own. In NORMAL gear a left horizontal reading of
            // 330 gives a yaw of 25 × 0.5 = 12.5.
            if (mYawEnable) {
                mYaw = yMaxYaw * getEaseIn(1F * mLeftH / RC_MAX)
                VirtualStickManager.getInstance().updateYawFly(mYaw)
            }
            if (mThrottleEnable) {
                mThrottle = xMaxThrottle * getEaseIn(1F * mLeftV / RC_MAX)
                VirtualStickManager.getInstance().updateThrottleFly(mThrottle)
            }
            if (mPitchAndRollEnable) {
                mRoll = xMaxPitch * getEaseIn(1F * mRightV / RC_MAX)
                mPitch = xMaxPitch * getEaseIn(1F * mRightH / RC_MAX)
                VirtualStickManager.getInstance().updateFly(mPitch, mRoll)
            }
            // If throttle is disabled, this tests the stale stored throttle.
            if (mThrottle != 0f) {
                mRCChangeHeight = true
            }
            // Returning here skips the combined four-axis send at the end.
            return
        } else {
            // CL and HL ignore the axis enables. They turn the right stick into a magnitude and an
            // angle, rotate the angle by the course heading and then split it back into roll and
            // pitch.
            val xMaxPitch = getMaxSpeed()
            val yMaxYaw = getMaxHeadingSpeed()
            val xMaxThrottle = getMaxThrottleSpeed()
            mThrottle = xMaxThrottle * getEaseIn(1F * mLeftV / RC_MAX)
            mYaw = yMaxYaw * getEaseIn(1F * mLeftH / RC_MAX)

            // A centred right stick sends zero roll and pitch straight away and skips the angle
            // math.
            if (mRightV == 0 && mRightH == 0) {
                mRoll = 0f
                mPitch = 0f
                VirtualStickManager.getInstance().updateFly(mPitch, mRoll, mYaw, mThrottle)
                return
            }

            // The magnitude can exceed one on diagonals. V=660, H=660 gives 933/660 ≈ 1.41, so
            // NORMAL gear gives about 9.9. V=396, H=528 gives exactly 1.0, which is 7.
            val r = getEaseIn(sqrt(mRightV.toDouble().pow(2.0) + mRightH.toDouble().pow(2.0)).toFloat() / RC_MAX) * xMaxPitch
            // Degrees clockwise from stick-up toward positive horizontal. Both positive:
            // atan(H/V), e.g. 45. H<0, V>0: -45. Both negative: 45-180 = -135. H>0, V<0: 135. H=0,
            // V<0 yields 0, which the last check maps to -180.
            var radian = if (mRightV == 0) {
                if (mRightH > 0) 90.0 else -90.0
            } else {
                var temp = Math.toDegrees(atan(Math.abs(mRightH).toDouble() / Math.abs(mRightV).toDouble()))
                if (mRightH < 0 && mRightV > 0) {
                    temp = -temp
                }
                if (mRightH < 0 && mRightV < 0) {
                    temp -= 180
                }
                if (mRightH > 0 && mRightV < 0) {
                    temp = 180 - temp
                }
                if (temp == 0.0 && mRightV < 0) {
                    temp = -180.0
                }
                temp
            }

            // The value is in degrees.
            radian += mCourseHeading
            var course = radian.toFloat()
            // A single wrap step brings the sum into [-180, 180]: heading 170 plus 45 gives 215,
            // which becomes -145. A sum beyond ±540 would stay out of range.
            if (course > 180) {
                course -= 360
            }
            if (course < -180) {
                course += 360
            }
            when {
                course < 0 && course > -90 -> {
                    mRoll = r * cos(Math.toRadians(Math.abs(course).toDouble())).toFloat()
                    mPitch = -r * sin(Math.toRadians(Math.abs(course).toDouble())).toFloat()
                }
                course <= -90 && course > -180 -> {
                    mRoll = -r * cos(Math.toRadians(Math.abs(180 + course).toDouble())).toFloat()
                    mPitch = -r * sin(Math.toRadians(Math.abs(180 + course).toDouble())).toFloat()
                }
                course >= 0 && course < 90 -> {
                    mRoll = r * cos(Math.toRadians(Math.abs(course).toDouble())).toFloat()
                    mPitch = r * sin(Math.toRadians(Math.abs(course).toDouble())).toFloat()
                }
                course >= 90 && course < 180 -> {
                    mRoll = -r * cos(Math.toRadians(Math.abs(180 - course).toDouble())).toFloat()
                    mPitch = r * sin(Math.toRadians(Math.abs(180 - course).toDouble())).toFloat()
                }
            }

            // Exactly ±180 matches no branch above, so without this the previous roll and pitch
            // would be sent.
            if (course == 180f || course == -180f) {
                mRoll = -r
                mPitch = 0f
            }
        }
        // TRIP, CL and HL send all four axes in one call.
        VirtualStickManager.getInstance().updateFly(mPitch, mRoll, mYaw, mThrottle)
    }

    /**
     * Reads the stored positions, so after clearTargets it stays false until the next callback.
     */
    fun isRemoteControlUse(): Boolean {
        return mRightV != 0
                || mRightH != 0
                || mLeftV != 0
                || mLeftH != 0
    }

    /**
     * If the aircraft is gone or disconnected, the callback is not cleared here.
     */
    fun stopRemoteController() {
        val aircraft = RainbowApp.getAircraftInstance()
        if (aircraft != null && aircraft.isConnected) {
            aircraft.remoteController.setHardwareStateCallback(null)
        }
    }

    /** Hears every hardware state of the remote controller while the callback is set. */
    interface Listener {
        fun onModeSwitch(remoteControlState: RemoteControlState)
    }

    enum class SportGear {
        LOW,
        NORMAL,
        SPORT
    }

    /**
     * TRIP has its own fixed limits. AIRCRAFT drives each axis separately. CL and HL share the
     * heading-rotated path.
     */
    enum class MiniMode {
        AIRCRAFT,
        CL,
        HL,
        TRIP
    }
}
