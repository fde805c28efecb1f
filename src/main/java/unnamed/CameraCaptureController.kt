/*
 * Wraps the CameraCaptureWidget found in the activity layout and adds click reporting on top of
 * it. A click on clickListener goes to onWidgetClick. That method reads the widget's private
 * cameraMode and sdcardInserted fields by reflection and works out whether the capture saves to
 * the phone. It then calls the matching listener method and hands the click on to the widget. The
 * only state kept here is isToggled, which flips on video clicks that save to the phone.
 * isIntervalShooting and playCaptureSound also reach private widget members by reflection, and
 * they log and absorb any failure.
 */
package unnamed

import android.app.Activity
import android.view.View
import cn.rainbow.drone.R
import dji.common.camera.SettingsDefinitions
import dji.ux.utils.CameraActionSound
import dji.ux.widget.controls.CameraCaptureWidget

/**
 * Camera Capture Widget Controller
 *
 * Reads the private state of CameraCaptureWidget via reflection to report capture clicks,
 * then forwards each click to the widget itself.
 */
class CameraCaptureController(
    activity: Activity,
    var isShotOnPhone: () -> Boolean,
    var listener: CameraCaptureListener?
) {

    /**
     * Null when the layout has no view with this id. The reflective reads then throw and are
     * caught, so no listener call happens, and the final forward is skipped by the safe call.
     */
    var captureWidget: CameraCaptureWidget? = activity.findViewById(R.id.widget_camera_capture)
    /**
     * Starts true and flips only on RECORD_VIDEO clicks that save to the phone. It is passed to
     * onRecordVideo before the flip, so the first such click reports true and the second reports
     * false.
     */
    var isToggled: Boolean = true

    init {
        init()
    }

    fun init() {
    }

    /**
     * Intercepts CameraCaptureWidget clicks, notifies the listener, then forwards the click to the widget
     */
    val clickListener = View.OnClickListener { view ->
        onWidgetClick(view)
    }

    /**
     * Everything that can fail sits inside the try. A missing field or a null widget only skips
     * the listener; the widget's own onClick still runs afterwards.
     */
    private fun onWidgetClick(view: View) {
        try {
            val cfCameraMode = CameraCaptureWidget::class.java.getDeclaredField("cameraMode")
            val cfSdcardInserted = CameraCaptureWidget::class.java.getDeclaredField("sdcardInserted")
            cfCameraMode.isAccessible = true
            cfSdcardInserted.isAccessible = true

            val cameraMode = cfCameraMode.get(captureWidget) as SettingsDefinitions.CameraMode
            var sdcardInserted = cfSdcardInserted.getBoolean(captureWidget)
            // Internal storage also counts as available storage
            if (CameraController.isInternalStorageSupported()) {
                sdcardInserted = true
            }
            // For example, with no SD card and no internal storage this is true whatever
            // isShotOnPhone returns. With storage present it follows isShotOnPhone.
            val saveToPhone = !sdcardInserted || isShotOnPhone()

            // Any other camera mode notifies nothing and does not touch isToggled.
            if (cameraMode == SettingsDefinitions.CameraMode.SHOOT_PHOTO) {
                listener?.onShootPhoto(saveToPhone)
            } else if (cameraMode == SettingsDefinitions.CameraMode.RECORD_VIDEO) {
                listener?.onRecordVideo(saveToPhone, isToggled, sdcardInserted)
                if (saveToPhone) {
                    isToggled = !isToggled
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The widget handles the click after the private fields were read, so the listener sees
        // the state from before this click.
        captureWidget?.onClick(view)
    }

    /**
     * Negation of isToggled, so it is false at start and becomes true after an odd number of
     * phone-saved video clicks.
     */
    fun isIdle(): Boolean {
        return !isToggled
    }

    /**
     * All three private fields must read successfully. Any reflection failure, null widget or type
     * mismatch is logged and reported as false.
     */
    fun isIntervalShooting(): Boolean {
        try {
            val cameraMode = CameraCaptureWidget::class.java.getDeclaredField("cameraMode").let {
                it.isAccessible = true
                it.get(captureWidget) as SettingsDefinitions.CameraMode
            }
            val shootPhotoMode = CameraCaptureWidget::class.java.getDeclaredField("shootPhotoMode").let {
                it.isAccessible = true
                it.get(captureWidget) as SettingsDefinitions.ShootPhotoMode
            }
            val isShootingIntervalPhoto = CameraCaptureWidget::class.java.getDeclaredField("isShootingIntervalPhoto").let {
                it.isAccessible = true
                it.get(captureWidget) as Boolean
            }
            return cameraMode == SettingsDefinitions.CameraMode.SHOOT_PHOTO &&
                    shootPhotoMode == SettingsDefinitions.ShootPhotoMode.INTERVAL &&
                    isShootingIntervalPhoto
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * Play sound (use reflection to call private playSound)
     */
    fun playCaptureSound(sound: Int) {
        try {
            // A value of 0 plays the widget's captureSound with startTakePic(0). Any other value
            // is passed to the private playSound(int).
            if (sound == 0) {
                // Photo capture sound, use widget's internal captureSound
                val cfCaptureSound = CameraCaptureWidget::class.java.getDeclaredField("captureSound")
                cfCaptureSound.isAccessible = true
                val captureSound = cfCaptureSound.get(captureWidget) as CameraActionSound
                captureSound.startTakePic(0)
            } else {
                val m = CameraCaptureWidget::class.java.getDeclaredMethod("playSound", Int::class.javaPrimitiveType)
                m.isAccessible = true
                m.invoke(captureWidget, sound)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setWidgetVisibility(visibility: Int) {
        // Does nothing when the widget was not found.
        captureWidget?.visibility = visibility
    }
}
