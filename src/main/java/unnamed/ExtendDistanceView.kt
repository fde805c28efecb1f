/*
 * Extends OrbitSettingView with left and right extension-distance controls: two seek bars plus add
 * and subtract buttons, whose values are stored as offsetA and offsetB of areaPathMissionConfig.
 * Every access casts that config to LinearOrbitObliqueConfig, so any other config type throws
 * ClassCastException. Each override runs the superclass version first and then handles the
 * extension widgets. refreshAllViews copies the config into the bars and labels, while button
 * clicks and seek bar changes copy values back and then call listener.onSettingsChanged().
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.SeekBar
import cn.rainbow.drone.R
import mobi.selrorex.drone.ui.home.waypoint.OrbitSettingView

/**
 * 线性环绕扩展视图类，用于展示线性环绕扩展的UI界面
 *
 * @param context 上下文对象
 */
class ExtendDistanceView constructor(context: Context) : OrbitSettingView(context) {


    /**
     * 隐藏不需要的设置视图，显示左右延伸距离设置
     */
    override fun refreshSeekBars() {
        // The superclass sets its own visibilities first; the lines after it override them for
        // this layout.
        super.refreshSeekBars()
        hideVertexView.visibility = View.GONE
        mainCourseAngleView.visibility = View.GONE
        leftExtendDistanceView.visibility = View.VISIBLE
        rightExtendDistanceView.visibility = View.VISIBLE
    }

    /**
     * 给每个按钮的内容增加监听器
     */
    override fun bindRepeatListeners() {
        super.bindRepeatListeners()
        // Each button is registered with this view as its repeat listener, in addition to the
        // click listeners set in bindClickListeners.
        leftExtendAddButton.setOnRepeatListener(this)
        rightExtendAddButton.setOnRepeatListener(this)
        leftExtendSubtractButton.setOnRepeatListener(this)
        rightExtendSubtractButton.setOnRepeatListener(this)
    }

    /**
     * 给左右延伸距离的 seekBar
     * 增加监听器
     */
    override fun bindSeekBarListeners() {
        super.bindSeekBarListeners()
        // Both bars report to this view, which handles them in updateSeekBarLabel and
        // applySeekBarValue.
        leftExtendSeekBar.setOnSeekBarChangeListener(this)
        rightExtendSeekBar.setOnSeekBarChangeListener(this)
    }

    /**
     * 步骤按钮点击事件
     *
     * @param view
     */
    override fun onStepButtonClick(view: View) {
        super.onStepButtonClick(view)
        // Moves the bar by one step. SeekBar clamps progress to its range, so subtracting at
        // progress 0 leaves it at 0.
        when (view.id) {
            (R.id.left_extend_distance_add) -> leftExtendSeekBar.progress = leftExtendSeekBar.progress + 1

            R.id.left_extend_distance_subtract -> leftExtendSeekBar.progress = leftExtendSeekBar.progress - 1

            R.id.right_extend_distance_add -> rightExtendSeekBar.progress = rightExtendSeekBar.progress + 1

            R.id.right_extend_distance_subtract -> rightExtendSeekBar.progress = rightExtendSeekBar.progress - 1

            else -> {}
        }

        // Reads the progress back after the step, so the label and the stored offset match the
        // clamped value. For example, an add at max writes max, not max + 1.
        when (view.id) {
            (R.id.left_extend_distance_add), (R.id.left_extend_distance_subtract) -> {
                setLeftExtendDistanceViewText(leftExtendSeekBar.progress)
                (areaPathMissionConfig as LinearOrbitObliqueConfig).offsetA =
                    leftExtendSeekBar.progress
            }


            (R.id.right_extend_distance_add), (R.id.right_extend_distance_subtract) -> {
                setRightExtendDistanceViewText(rightExtendSeekBar.progress)
                (areaPathMissionConfig as LinearOrbitObliqueConfig).offsetB =
                    rightExtendSeekBar.progress
            }

            else -> {}
        }

        // Called on every click, including ids that only the superclass handles.
        listener.onSettingsChanged()
    }

    /**
     * 更新滑动条的标签文本。
     *
     * @param bar 需要更新标签的SeekBar对象。
     * @param progress 当前进度值。
     */
    override fun updateSeekBarLabel(bar: SeekBar?, progress: Int) {
        super.updateSeekBarLabel(bar, progress)
        // Only the label changes while the bar moves; the config is written in applySeekBarValue.
        if (bar == leftExtendSeekBar) {
            setLeftExtendDistanceViewText(progress)
        } else if (bar == rightExtendSeekBar) {
            setRightExtendDistanceViewText(progress)
        }
    }

    /**
     * 应用滑动条的值到相应的属性。
     *
     * @param bar 需要应用值的SeekBar对象。
     */
    override fun applySeekBarValue(bar: SeekBar?) {
        super.applySeekBarValue(bar)
        // Any other bar leaves the offsets untouched here, but the settings listener is still
        // notified.
        if (bar === leftExtendSeekBar) {
            (areaPathMissionConfig as LinearOrbitObliqueConfig).offsetA = leftExtendSeekBar.progress
        } else if (bar === rightExtendSeekBar) {
            (areaPathMissionConfig as LinearOrbitObliqueConfig).offsetB = rightExtendSeekBar.progress
        }
        listener.onSettingsChanged()
    }

    /**
     * 初始化内容布局。
     */
    override fun initContent() {
        // Adds nothing beyond the superclass layout setup.
        super.initContent()
    }

    /**
     * 设置所有设置项的编辑状态。
     *
     * @param enable 是否启用编辑状态。
     */
    override fun setAllSettingEditStatus(enable: Boolean) {
        super.setAllSettingEditStatus(enable)
        // Keeps the extension controls in step with the superclass's enabled state.
        leftExtendSeekBar.isEnabled = enable
        rightExtendSeekBar.isEnabled = enable
        leftExtendAddButton.isEnabled = enable
        rightExtendAddButton.isEnabled = enable
        leftExtendSubtractButton.isEnabled = enable
        rightExtendSubtractButton.isEnabled = enable
    }

    /**
     * 绑定点击监听器。
     */
    override fun bindClickListeners() {
        super.bindClickListeners()
        // All four buttons route their clicks through onStepButtonClick, which tells them apart by
        // view id.
        leftExtendAddButton.setOnClickListener { view ->
            onStepButtonClick(
                view
            )
        }
        leftExtendSubtractButton.setOnClickListener { view ->
            onStepButtonClick(
                view
            )
        }
        rightExtendAddButton.setOnClickListener { view ->
            onStepButtonClick(
                view
            )
        }
        rightExtendSubtractButton.setOnClickListener { view ->
            onStepButtonClick(
                view
            )
        }
    }

    /**
     * 根据名称选择顶点。
     *
     * @param name 顶点名称。
     */
    override fun selectVertexByName(name: String?) {
        // A null name leaves the current selection and coordinate fields as they are.
        if (name == null) {
            return
        }
        // A name missing from pointMap makes the map lookup return null, so the selection becomes
        // null.
        selectWayPointAreaLatLng = (areaPathMissionConfig as LinearOrbitObliqueConfig).pointMap[name]
        updateCoordinateFields()
    }

    /**
     * 刷新所有视图。
     */
    override fun refreshAllViews() {
        super.refreshAllViews()
        val distanceSetting = areaPathMissionConfig as LinearOrbitObliqueConfig
        val leftExtend = distanceSetting.offsetA
        val rightExtend = distanceSetting.offsetB
        // The bars are set from the config, and the labels are then set explicitly from the same
        // values.
        leftExtendSeekBar.progress = leftExtend
        rightExtendSeekBar.progress = rightExtend
        setLeftExtendDistanceViewText(leftExtend)
        setRightExtendDistanceViewText(rightExtend)
    }
}
