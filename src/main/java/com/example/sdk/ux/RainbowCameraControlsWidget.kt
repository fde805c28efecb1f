/*
 * Extends the camera controls bar with two buttons whose click listeners toggle two panels so that
 * each click leaves at most one panel requested open, then report the result to an optional
 * callback. The toggle is driven by each button's isSelected flag, which setImageViewSelected can
 * write directly. The remaining helpers place views supplied by the caller beside the capture
 * widget. They do this by replacing those views' layout params with RelativeLayout params that
 * carry only top and left margins, so the placement only takes effect when the view's parent is a
 * RelativeLayout.
 */
package com.example.sdk.ux

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.example.base.dataModel.RainbowCameraMode

import dji.ux.widget.controls.CameraCaptureWidget
import dji.ux.widget.controls.CameraControlsWidget

import unnamed.CameraViewIds
import unnamed.DimensionUtils

/**
 * 相机控制栏组件
 */
class RainbowCameraControlsWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0

) : CameraControlsWidget(context, attrs, defStyleAttr) {

    /**
     * 高级设置/相机设置面板按钮
     */
    private val advancedPanelButton = findViewById<ImageView>(CameraViewIds.advancedPanelButton)!!

    /**
     * 曝光参数按钮
     */
    private val exposurePanelButton = findViewById<ImageView>(CameraViewIds.exposurePanelButton)!!

    /**
     * 相机捕捉器控制组件
     */
    private var cameraCaptureWidget: CameraCaptureWidget? = findViewById(CameraViewIds.cameraCaptureWidget)

    /**
     * 设置点击"高级设置"和"相机配置"按钮后展开的面板的显示和隐藏
     * @param panelToggleListener  callback (Boolean) -> Unit
     */
    fun setPanelToggleListener(panelToggleListener: ((isAdvancedSettingVisible: Boolean) -> Unit)?) {
        // The new state is the inverse of the button's current isSelected, so the same button
        // opens the panel on one click and closes it on the next.
        advancedPanelButton.setOnClickListener { view ->
            setAdvancedPanelVisibility(!advancedPanelButton.isSelected)
            // Closing the other panel here keeps the two panels from both being open after this
            // click.
            setExposurePanelVisibility(false)
            // The flag is read after both visibility calls, so it reports whatever isSelected
            // holds at that point; a null listener keeps the toggling but skips the callback.
            panelToggleListener?.invoke(advancedPanelButton.isSelected)
        }
        // Mirrors the advanced button: it toggles from its own isSelected and then closes the
        // advanced panel.
        exposurePanelButton.setOnClickListener { view ->
            setExposurePanelVisibility(!exposurePanelButton.isSelected)
            setAdvancedPanelVisibility(false)
            panelToggleListener?.invoke(exposurePanelButton.isSelected)
        }

    }

    /**
     * 根据View的id编号判断是否是"高级设置"按钮被点击
     */
    fun isAdvancedButtonId(id: Int): Boolean {
        // Only the advanced button's id matches; the exposure button's id and any other id give
        // false.
        if(id == CameraViewIds.advancedPanelButton) {
            return true
        }
        return false
    }

    /** 获取"高级设置"按钮的图片（控制选中状态） */
    fun getCameraMenuBg():ImageView {
        // Returns the same ImageView that carries the click listener, so changing its selected
        // state here changes what the next click toggles from.
        return advancedPanelButton
    }


    /**
     * 设置一个组件的位置（控制 ImageView，不包含视频时间）
     */
    fun setViewPosition(shootImage: View, x: Int, y: Int) {
        // Only the width and height of the current params carry over; all four margins are then
        // overwritten with x, y, 0, 0.
        val mShootImageParams = ViewGroup.MarginLayoutParams(shootImage.layoutParams)
        mShootImageParams.setMargins(x,y,0,0)
        // Building RelativeLayout params from margin params keeps the size and margins but no
        // layout rules, so earlier alignment rules are dropped and x, y act as offsets from the
        // parent's top-left.
        val newParams = RelativeLayout.LayoutParams(mShootImageParams)
        shootImage.layoutParams = newParams
    }

    /**
     * 设置两个组件的位置
     */
    fun setViewPositionAndTrack(shootImage: View, videoTime: View, x: Int, y: Int) {
        val shootImageParams = ViewGroup.MarginLayoutParams(shootImage.layoutParams)
        shootImageParams.setMargins(x,y,0,0)
        val newParams = RelativeLayout.LayoutParams(shootImageParams)
        shootImage.layoutParams = newParams
        // Deferred with post so the height is read on a later UI-thread pass rather than
        // immediately after the params change.
        shootImage.post {
            val videoTimeParams = ViewGroup.MarginLayoutParams(videoTime.layoutParams)
            // Example: with x=100, y=200 and a shooting view 60 px tall, the time label's top-left
            // lands at (100, 260), directly below it.
            videoTimeParams.setMargins(x,y + shootImage.getHeight(),0,0)
            val newParams = RelativeLayout.LayoutParams(videoTimeParams)
            videoTime.layoutParams = newParams
        }
    }

    /**
     * 控制点击"快速设置"或"相机设置"按钮后展开的面板的显示和隐藏
     *
     * @param isVisible true为展开 false为合起
     */
    override fun setAdvancedPanelVisibility(isVisible: Boolean) {
        // Pass-through override; the click listeners in setPanelToggleListener call it with the
        // toggled state.
        super.setAdvancedPanelVisibility(isVisible)
    }

    /**
     * 控制“相机配置”按钮后展开的面板的显示和隐藏
     *
     * @param isVisible true为展开 false为合起
     */
    override fun setExposurePanelVisibility(isVisible: Boolean) {
        super.setExposurePanelVisibility(isVisible)
    }
    //无 sd 卡情况下无拍摄图示
    fun showNoSdcardShootImage(cameraMode: RainbowCameraMode, mNoSdcardShootImage: ImageButton, mCameraVideoTime: TextView) {
        // Stays {0, 0} if cameraCaptureWidget is null. The window coordinates become margins in
        // the parent, so they line up only when that parent starts at the window origin.
        val location = IntArray(2)
        cameraCaptureWidget?.getLocationInWindow(location)
        // Example: with the capture widget at window (900, 300) and dpToPx returning 15 for 5 dp,
        // the image gets margins (915, 300) and the time label is placed under it.
        setViewPositionAndTrack(
            mNoSdcardShootImage,
            mCameraVideoTime,
            location[0] + DimensionUtils.dpToPx(context, 5f),
            location[1]
        )
        mNoSdcardShootImage.visibility = VISIBLE

    }

    //设置高画质布局
    fun showHighPixelLayout(cameraMode: RainbowCameraMode, mCameraHighPixelLayout: LinearLayout) {
        // Uses the same window-origin calculation as showNoSdcardShootImage, but moves a single
        // view, so no follow-up positioning is posted.
        val location = IntArray(2)
        cameraCaptureWidget?.getLocationInWindow(location)
        setViewPosition(
            mCameraHighPixelLayout,
            location[0] + DimensionUtils.dpToPx(context, 5f),
            location[1]
        )
        mCameraHighPixelLayout.visibility = VISIBLE

    }
    /**
     * Writes one flag to both buttons, which the click listeners then treat as their current
     * toggle state.
     */
    fun setImageViewSelected(isSelected: Boolean) {
        advancedPanelButton.isSelected = isSelected
        exposurePanelButton.isSelected = isSelected
    }

}
