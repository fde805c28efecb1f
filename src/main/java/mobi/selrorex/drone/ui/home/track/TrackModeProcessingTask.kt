/*
 * Runs one step of a follow loop that steers the aircraft from the selected target's on-screen
 * box. The target's two corner points are scaled to fractions of the tracking view and turned into
 * virtual-stick pitch, roll and yaw values. The caller owns the roll, pitch, yaw and start refs,
 * so roll carries over between runs and builds up speed changes. Before mStartConfirm is set it
 * only tilts the gimbal to centre the target and shows the confirm button once centred. After
 * confirmation it adjusts roll from vertical drift, and in both phases yaw follows the horizontal
 * offset.
 */
package mobi.selrorex.drone.ui.home.track

import android.graphics.RectF
import android.view.View

import dji.common.gimbal.Rotation
import dji.common.gimbal.RotationMode

import kotlin.jvm.internal.Ref

import mobi.selrorex.drone.RainbowApp
import mobi.selrorex.drone.log.LogUtil
import mobi.selrorex.drone.ui.home.waypoint.VirtualStickManager

internal class TrackModeProcessingTask internal constructor(
    private val mode: TrackMode,
    private val roll: Ref.FloatRef,
    private val pitch: Ref.FloatRef,
    private val yaw: Ref.FloatRef,
    private val start: Ref.LongRef
) : Runnable {

    override fun run() {
        // mTargetRect only gates the run; the box itself comes from mPoints, and a null point or
        // view throws at the !! below.
        if (mode.mTargetRect == null) {
            return
        }

        // Target rectangle normalised to the view size
        val rectF =
            RectF(
                mode.mPoints[0]!!.x.toFloat() / mode.mChooseTrackView!!.width.toFloat(),
                mode.mPoints[0]!!.y.toFloat() / mode.mChooseTrackView!!.height.toFloat(),
                mode.mPoints[1]!!.x.toFloat() / mode.mChooseTrackView!!.width.toFloat(),
                mode.mPoints[1]!!.y.toFloat() / mode.mChooseTrackView!!.height.toFloat()
            )

        // While RC input is enabled and the remote controller is in use, the pilot has control:
        // only the box is drawn and no stick command is sent.
        if (mode.mRCEnable && VirtualStickManager.getInstance()!!.getRemoteControlManager()!!.isRemoteControlUse()) {
            mode.mChooseTrackView?.drawRectangle(rectF)
            return
        }

        if (mode.mStartConfirm) {
            // Samples at most once every mTrackerCount × 100 ms, e.g. every 300 ms for a count of
            // 3; between samples, roll keeps its value and yaw is still recomputed and sent below.
            if (System.currentTimeMillis() - mode.mPrevFrameTime > mode.mTrackerCount * 100) {
                // The first sample after confirmation only stores the box as a baseline.
                if (mode.mCurrentRect != null) {
                    val dy: Float = rectF.centerY() - mode.mCurrentRect!!.centerY()
                    val dx: Float = rectF.centerX() - mode.mCurrentRect!!.centerX()
                    val dw: Float = rectF.width() - mode.mCurrentRect!!.width()
                    val dh: Float = rectF.height() - mode.mCurrentRect!!.height()
                    // A jump in centre or size beyond THRESHOLD, in view fractions, stops the
                    // aircraft. Neither the baseline nor the timestamp is updated, so the next run
                    // compares against the same box.
                    if (Math.abs(dy) > mode.THRESHOLD || Math.abs(dx) > mode.THRESHOLD || Math.abs(
                            dw
                        ) > mode.THRESHOLD || Math.abs(dh) > mode.THRESHOLD
                    ) {
                        VirtualStickManager.getInstance()!!.updateFly(0f, 0f, 0f)
                        LogUtil.saveLog(
                            "Too big move, dx:" + dx + ", dy:" + dy + ", dw:" + dw + ", dh:" + dh + "  rectF:" + rectF + " currR:" + mode.mCurrentRect.toString(),
                            mode.TAG
                        )
                        return
                    }
                    // Whenever roll is exactly 0 and mInitSpeed is set, roll is reseeded with
                    // initSpeed.
                    if (mode.mInitSpeed && roll.element == 0f) {
                        roll.element = mode.initSpeed
                        pitch.element = 0f
                    }
                    // The speed change scales with vertical drift relative to the box's height in
                    // frame. For example, initSpeed 1, addSpeed 2, centreY 0.5 and dy -0.05 give
                    // dr 0.2; the target moved up, so roll grows by 0.2.
                    val dr: Float = Math.abs(mode.initSpeed / rectF.centerY() * dy * mode.addSpeed)
                    if (dy < 0) {
                        roll.element += Math.abs(dr)
                    } else {
                        roll.element -= Math.abs(dr)
                    }
                    // A target low in the frame, with its centre past 0.7 or its bottom past 0.8
                    // of the view height, forces roll to 0.
                    if (rectF.centerY() > 0.7 || rectF.bottom > 0.8) {
                        roll.element = 0f
                    }
                    LogUtil.saveLog("speed: " + roll.element + ", dy: " + dy + ", dR:" + dr, mode.TAG)
                }

                // Only this path moves the baseline and the timestamp forward.
                mode.mCurrentRect = rectF
                mode.mPrevFrameTime = System.currentTimeMillis()
            }
        } else {
            // Before confirmation, a centre outside 0.4–0.6 of the height tilts the gimbal; e.g.
            // centreY 0.3 rotates pitch at +2 and hides the confirm button.
            if (rectF.centerY() > 0.6 || rectF.centerY() < 0.4) {
                // Tilt the gimbal until the target is vertically centred
                val base = 1f
                val pitchMove = if (rectF.centerY() < 0.4) base else -base

                // The rotation runs in speed mode for 0.1 s, and its result is only logged, so the
                // next run simply checks the position again.
                RainbowApp.getAircraftInstance().gimbal.rotate(
                    Rotation.Builder().mode(RotationMode.SPEED).time(0.1).pitch(pitchMove * 2)
                        .build()
                ) { djiError ->
                    if (djiError != null) {
                        LogUtil.saveLog("gimp error:" + djiError.description, mode.TAG)
                    } else {
                        LogUtil.saveLog("gimp ok.", mode.TAG)
                    }
                }
                mode.mConfirmBtn.visibility = View.INVISIBLE
            } else {
                mode.mConfirmBtn.visibility = View.VISIBLE
            }
            // Before confirmation roll and pitch are held at 0, so only yaw reaches the sticks.
            roll.element = 0f
            pitch.element = 0f
        }
        // Yaw grows with horizontal offset from centre but applies only outside the 0.35–0.65 dead
        // band; e.g. mYawRate 10 with centreX 0.2 gives -3, and centreX 0.5 gives 0.
        yaw.element = mode.mYawRate * Math.abs(rectF.centerX() - 0.5f)
        if (rectF.centerX() > 0.65) {
            yaw.element = yaw.element
        } else if (rectF.centerX() < 0.35) {
            yaw.element = -yaw.element
        } else {
            yaw.element = 0f
        }
        mode.mChooseTrackView?.drawRectangle(rectF)
        // Unlike the !! calls above, a null manager here quietly skips the stick command.
        VirtualStickManager.getInstance()?.updateFly(pitch.element, roll.element, yaw.element)
        // The logged time is measured from the caller's start ref.
        LogUtil.saveLog(
            "tracking pitch:" + pitch.element + ", roll=" + roll.element + ", yaw=" + yaw.element + ", rectF:" +
                    rectF + ", time:" + (System.currentTimeMillis() - start.element),
            mode.TAG
        )
    }
}
