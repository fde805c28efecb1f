/*
 * Extends the orbit oblique settings dialog with left and right extend-distance controls, each a
 * seek bar with add and subtract buttons. The buttons step the bar by one and write the value to
 * the config at once. Dragging updates only the label until the touch ends, and the value is
 * written then. Both paths then notify mCallback. Every write casts mAreaPathMissionConfig to
 * LinearOrbitObliqueMissionConfig, so this dialog needs that config type.
 */
package mobi.selrorex.drone.ui.home.waypoint

import android.content.Context
import android.view.View
import android.widget.SeekBar
import butterknife.OnClick
import cn.rainbow.drone.R

class LinearOrbitObliqueSettingDialog (context : Context) : OrbitObliqueSettingDialog(context){

    /**
     * Registers this dialog as the repeat listener of the four extend-distance step buttons, after
     * the base registers its own.
     */
    override fun initRepeatButton() {
        super.initRepeatButton()
        mLeftExtendDistanceAdd.setOnRepeatListener(this)
        mRightExtendDistanceAdd.setOnRepeatListener(this)
        mLeftExtendDistanceSubtract.setOnRepeatListener(this)
        mRightExtendDistanceSubtract.setOnRepeatListener(this)
    }

    override fun initSeekBarListen() {
        super.initSeekBarListen()
        mLeftExtendDistanceSeekbar.setOnSeekBarChangeListener(this)
        mRightExtendDistanceSeekbar.setOnSeekBarChangeListener(this)
    }

    @OnClick(
        R.id.left_extend_distance_add, R.id.right_extend_distance_add,
        R.id.left_extend_distance_subtract, R.id.right_extend_distance_subtract
    )
    /**
     * The base handler runs first. The matching seek bar is then stepped by one, and the progress
     * setter clamps to the bar's range, so pressing add at the maximum leaves the value unchanged.
     */
    override fun onButtonClick(view: View) {
        super.onButtonClick(view)
        when (view.id) {
            R.id.left_extend_distance_add -> {
                mLeftExtendDistanceSeekbar.progress = (mLeftExtendDistanceSeekbar.progress + 1)
            }
            R.id.right_extend_distance_add -> {
                mRightExtendDistanceSeekbar.progress = (mRightExtendDistanceSeekbar.progress + 1)
            }
            R.id.left_extend_distance_subtract -> {
                mLeftExtendDistanceSeekbar.progress = (mLeftExtendDistanceSeekbar.progress - 1)
            }
            R.id.right_extend_distance_subtract -> {
                mRightExtendDistanceSeekbar.progress = (mRightExtendDistanceSeekbar.progress - 1)
            }
        }
        // Progress is read back after clamping, so the label and the config both get the bar's
        // actual value.
        when (view.id) {
            R.id.left_extend_distance_add, R.id.left_extend_distance_subtract -> {
                setLeftExtendDistanceViewText(mLeftExtendDistanceSeekbar.progress)
                (mAreaPathMissionConfig as LinearOrbitObliqueMissionConfig).setLeftExtendDistance(mLeftExtendDistanceSeekbar.progress)
            }
            R.id.right_extend_distance_add, R.id.right_extend_distance_subtract -> {
                setRightExtendDistanceViewText(mRightExtendDistanceSeekbar.progress)
                (mAreaPathMissionConfig as LinearOrbitObliqueMissionConfig).setRightExtendDistance(mRightExtendDistanceSeekbar.progress)
            }
        }
        mCallback.onConfigChanged()
    }

    /**
     * During a drag only the label follows the bar; the config is not written until
     * onSeekBarTouchStop.
     */
    override fun onSeekBarChanged(seekbar: SeekBar?, progress: Int) {
        super.onSeekBarChanged(seekbar, progress)
        if (seekbar == mLeftExtendDistanceSeekbar) {
            setLeftExtendDistanceViewText(progress)
        } else if (seekbar == mRightExtendDistanceSeekbar) {
            setRightExtendDistanceViewText(progress)
        }
    }

    /**
     * Reference equality picks which side changed. Any other bar gets only the base handling and
     * the callback.
     */
    override fun onSeekBarTouchStop(seekbar: SeekBar?) {
        super.onSeekBarTouchStop(seekbar)
        if (seekbar === mLeftExtendDistanceSeekbar) {
            (mAreaPathMissionConfig as LinearOrbitObliqueMissionConfig).setLeftExtendDistance(mLeftExtendDistanceSeekbar.progress)
        } else if (seekbar === mRightExtendDistanceSeekbar) {
            (mAreaPathMissionConfig as LinearOrbitObliqueMissionConfig).setRightExtendDistance(mRightExtendDistanceSeekbar.progress)
        }
        mCallback.onConfigChanged()
    }

    override fun setAllSettingEditStatus(status: Boolean) {
        super.setAllSettingEditStatus(status)
        mLeftExtendDistanceSeekbar.isEnabled = status
        mRightExtendDistanceSeekbar.isEnabled = status

        mLeftExtendDistanceAdd.isEnabled = status
        mRightExtendDistanceAdd.isEnabled = status
        mLeftExtendDistanceSubtract.isEnabled = status
        mRightExtendDistanceSubtract.isEnabled = status
    }

    override fun showSelectMarkerInfo(selectMarkerName: String?) {
        if (selectMarkerName == null) {
            return
        }
        // An unknown name sets mSelectMarkerLatLng to null before updateSelectMarkerInfo runs. A
        // null name returns before any lookup, and the base version is never called.
        mSelectMarkerLatLng = (mAreaPathMissionConfig as LinearOrbitObliqueMissionConfig).getMarkerLatLngMap()[selectMarkerName]
        updateSelectMarkerInfo()
    }

    override fun updateData() {
        super.updateData()

        // Copies the stored distances into the bars and labels after the base has filled in its
        // own fields.
        val leftExtendDistance = (mAreaPathMissionConfig as LinearOrbitObliqueMissionConfig).getLeftExtendDistance()
        val rightExtendDistance = (mAreaPathMissionConfig as LinearOrbitObliqueMissionConfig).getRightExtendDistance()

        mLeftExtendDistanceSeekbar.progress = leftExtendDistance
        mRightExtendDistanceSeekbar.progress = rightExtendDistance

        setLeftExtendDistanceViewText(leftExtendDistance)
        setRightExtendDistanceViewText(rightExtendDistance)
    }

    override fun updateSettingOptionDisplay() {
        super.updateSettingOptionDisplay()

        // Runs after the base so these visibilities take effect: the vertex-hiding and main course
        // angle rows are hidden and the two extend-distance rows are shown.
        mHideVertexView.visibility = View.GONE
        mMainCourseAngleView.visibility = View.GONE
        mLeftExtendDistanceView.visibility = View.VISIBLE
        mRightExtendDistanceView.visibility = View.VISIBLE
    }
}
