/*
 * Wraps the UX library's camera capture button from the activity layout and reads its private
 * fields by reflection: camera mode, photo mode, SD card state and the interval-shooting flag.
 * shootClickListener is the button's click handler. It reports a photo or video click to
 * cameraClickListener along with whether the media goes to the phone, flips a local recording
 * toggle, and then passes the click on to the widget's own onClick. isRecord reflects only this
 * toggle. Reflection errors are printed and otherwise ignored.
 */
package com.example.sdk.ux

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View

import com.example.base.listener.RainbowCameraClickListener
import com.example.sdk.R
import com.example.sdk.camera.RainbowCamera

import dji.common.camera.SettingsDefinitions
import dji.ux.utils.CameraActionSound
import dji.ux.widget.controls.CameraCaptureWidget

@SuppressLint("StaticFieldLeak")
class RainbowCameraCaptureWidgetUtil(activity: Activity, private var isShotOnPhone: () -> Boolean, private var cameraClickListener: RainbowCameraClickListener?) {

    /**
     * This is null if the layout has no view with this id; each use goes through a safe call or a
     * caught exception.
     */
    private var cameraCaptureWidget: CameraCaptureWidget? = null

    init {
        cameraCaptureWidget = activity.findViewById(R.id.widget_camera_capture)
        initCameraWidgetClickListener()
    }

    /**
     * True means the next video click starts a recording; the value flips only when the media goes
     * to the phone.
     */
    private var isStartRecord = true

    /**
     * True between a start click and a stop click on phone-media video.
     */
    val isRecord: Boolean get() { return !isStartRecord }

    fun getLocationInWindow(array: IntArray) {
        cameraCaptureWidget?.getLocationInWindow(array)
    }

    /**
     * Any reflection or cast failure, including a missing widget, makes this return false.
     */
    fun isIntervalModeShooting(): Boolean {
        try {
            val cls =
                Class.forName("dji.ux.widget.controls.CameraCaptureWidget")
            val fieldCM = cls.getDeclaredField("cameraMode")
            fieldCM.isAccessible = true
            val cameraMode  = fieldCM.get(cameraCaptureWidget) as SettingsDefinitions.CameraMode
            val fieldMode = cls.getDeclaredField("shootPhotoMode")
            fieldMode.isAccessible = true
            val mode  = fieldMode.get(cameraCaptureWidget) as SettingsDefinitions.ShootPhotoMode
            val fieldShooting = cls.getDeclaredField("isShootingIntervalPhoto")
            fieldShooting.isAccessible = true
            val shooting = fieldShooting.get(cameraCaptureWidget) as Boolean
            // Returns true only in SHOOT_PHOTO mode with the INTERVAL photo mode and the widget's
            // interval-shooting flag set.
            return if (cameraMode == SettingsDefinitions.CameraMode.SHOOT_PHOTO) {
                if (mode == SettingsDefinitions.ShootPhotoMode.INTERVAL) {
                    shooting
                } else {
                    false
                }
            } else {
                false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    fun playSound(type: Int) {
        try {
            val cls =
                Class.forName("dji.ux.widget.controls.CameraCaptureWidget")
            // Type 0 plays the widget's capture sound directly through startTakePic(0); every
            // other type goes to the widget's private playSound(Int).
            if (type == 0) {
                val fieldS = cls.getDeclaredField("captureSound")
                fieldS.isAccessible = true
                val sound  = fieldS.get(cameraCaptureWidget) as CameraActionSound
                sound.startTakePic(0)
                return
            }
            val play = cls.getDeclaredMethod("playSound", Int::class.java)
            play.isAccessible = true
            play.invoke(cameraCaptureWidget, type)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setVisibility(visibility: Int) {
        cameraCaptureWidget?.visibility = visibility
    }

    private fun initCameraWidgetClickListener() {
    }

    val shootClickListener = View.OnClickListener {
        try {
            // 通过反射 获取CameraCaptureWidget 属性
            val cls = Class.forName("dji.ux.widget.controls.CameraCaptureWidget")
            val fieldCM = cls.getDeclaredField("cameraMode")
            val fieldSDcard = cls.getDeclaredField("sdcardInserted")
            fieldCM.isAccessible = true
            fieldSDcard.isAccessible = true
            // 拍摄按钮点击 监听
            val cameraMode = fieldCM.get(cameraCaptureWidget) as SettingsDefinitions.CameraMode
            var sdcardInserted = fieldSDcard.getBoolean(cameraCaptureWidget)
            // For example, a card present with isShotOnPhone false gives isPhoneMedia false; a
            // missing card, or isShotOnPhone true, gives true.
            if (RainbowCamera.isInternalStorageSupported) {
                // 支持内部存储时 视为已插卡
                sdcardInserted = true
            }
            val isPhoneMedia = !(sdcardInserted && !isShotOnPhone())
            if (cameraMode == SettingsDefinitions.CameraMode.SHOOT_PHOTO) {
                cameraClickListener?.onShootPhotoClick(isPhoneMedia)
            } else if (cameraMode == SettingsDefinitions.CameraMode.RECORD_VIDEO) {
                cameraClickListener?.onRecordVideoClick(isPhoneMedia, isStartRecord, sdcardInserted)
                // Recordings that go to the camera card do not change the toggle, so isRecord
                // tracks only phone recordings.
                if (isPhoneMedia) {
                    // 视频开始录制 或停止
                    isStartRecord = !isStartRecord
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        // This runs after the report even if reflection failed, so the widget still performs its
        // own capture handling.
        cameraCaptureWidget?.onClick(it)
    }

}
