/*
 * Checks whether the camera's storage location fits SD card availability and, when it does not,
 * asks the user to switch. The chain runs asynchronously. requestStorageLocation queries card
 * presence, StorageCheckCallback then queries the current location, and StorageLocationCallback
 * hands both to promptSwitchStorage. A confirmed dialog calls setStorageLocation and toasts the
 * outcome. activeDialog keeps at most one prompt on screen.
 */
package unnamed

import android.app.Activity
import android.widget.Toast
import cn.rainbow.drone.R
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.example.base.dataModel.RainbowStorageLocation

object StorageLocationDialogs {

    /**
     * Set by showSwitchDialog. Every dialog button and reset clear it, which lets a later prompt
     * appear.
     */
    var activeDialog: MaterialDialog? = null

    /**
     * Only POSITIVE starts the switch, and every button clears activeDialog.
     */
    private fun onConfirmAction(storageLocation: RainbowStorageLocation, dialog: MaterialDialog, which: DialogAction) {
        when (which) {
            DialogAction.POSITIVE -> {
                switchStorageLocation(storageLocation, SwitchResultCallback())
                activeDialog = null
            }

            DialogAction.NEGATIVE -> activeDialog = null
            DialogAction.NEUTRAL -> activeDialog = null
        }
    }

    fun requestStorageLocation(activity: Activity) {
        CameraController.querySdCardInserted(StorageCheckCallback(activity))
    }

    fun requestSwitchLocation(sdCardInserted: Boolean, activity: Activity) {
        CameraController.queryStorageLocation(StorageLocationCallback(sdCardInserted, activity))
    }

    fun promptSwitchStorage(storageLocation: RainbowStorageLocation, sdCardInserted: Boolean, activity: Activity) {
        // SD card selected but absent suggests internal storage, and internal selected while a
        // card is present suggests the card. Matching pairs and any other location show nothing.
        when (storageLocation) {
            RainbowStorageLocation.SDCARD -> if (!sdCardInserted) {
                showSwitchDialog(activity, R.string.storage_location_switch, R.string.storage_location_to_internal, RainbowStorageLocation.INTERNAL_STORAGE)
            }

            RainbowStorageLocation.INTERNAL_STORAGE -> if (sdCardInserted) {
                showSwitchDialog(activity, R.string.storage_location_switch, R.string.storage_location_to_sdcard, RainbowStorageLocation.SDCARD)
            }
            else -> {}
        }
    }

    fun switchStorageLocation(storageLocation: RainbowStorageLocation, callback: CommandCallback?) {
        // SwitchCallback forwards the result and tolerates a null callback.
        CameraController.setStorageLocation(storageLocation, SwitchCallback(callback))
    }

    fun showSwitchDialog(activity: Activity, titleResId: Int, messageResId: Int, storageLocation: RainbowStorageLocation) {
        // Android cannot attach a window to a finishing or destroyed activity, so such requests
        // are dropped.
        if (activity.isDestroyed || activity.isFinishing) {
            return
        }

        // A prompt already showing takes precedence, and the new request is dropped rather than
        // stacked.
        if (activeDialog != null && activeDialog?.isShowing == true) {
            return
        }

        val dialog = MaterialDialog.Builder(activity)
            .title(titleResId)
            .content(messageResId)
            .canceledOnTouchOutside(false)
            .cancelable(false)
            .positiveText(R.string.confirm)
            .negativeText(dji.ux.R.string.cancel)
            .onAny { materialDialog, dialogAction ->
                onConfirmAction(storageLocation, materialDialog, dialogAction)
            }
            .build()

        activeDialog = dialog
        dialog?.show()
    }

    fun reset() {
        // Dismisses a visible prompt and forgets it, so the next showSwitchDialog is not blocked.
        activeDialog?.takeIf { it.isShowing }?.dismiss()
        activeDialog = null
    }

    private class StorageCheckCallback(private val activity: Activity) : MappingCallback<Boolean> {
        private fun handleStorageCheck(sdCardInserted: Boolean) {
            // Skips the second query when CameraController reports no camera. Errors from the card
            // check are ignored, which ends the chain.
            if (!CameraController.isCameraNull()) {
                requestSwitchLocation(sdCardInserted, activity)
            }
        }

        override fun onSuccess(result: Boolean) {
            handleStorageCheck(result)
        }

        override fun onError(error: ErrorInfo?) {}
    }

    private class StorageLocationCallback(private val sdCardInserted: Boolean, private val activity: Activity) : DataCallback {
        private fun onLocationReceived(location: RainbowStorageLocation?) {
            if (location != null) {
                promptSwitchStorage(location, sdCardInserted, activity)
            }
        }

        override fun onSuccess(result: Any?) {
            // The untyped result is cast to a location, and a null result shows no prompt.
            onLocationReceived(result as RainbowStorageLocation?)
        }

        override fun onError(error: ErrorInfo?) {}
    }

    private class SwitchCallback(private val callback: CommandCallback?) : CommandCallback {
        override fun onResult(error: ErrorInfo?) {
            if (callback != null) {
                callback.onResult(error)
            }
        }
    }

    private class SwitchResultCallback : CommandCallback {
        override fun onResult(error: ErrorInfo?) {
            // A null error means success and shows a localized message. Otherwise the error's
            // description is shown. Both appear as long toasts.
            if (error == null) {
                ToastHelper.showResTextWithDuration(R.string.switch_success, Toast.LENGTH_LONG)
            } else {
                ToastHelper.showTextWithDuration(error.description, Toast.LENGTH_LONG)
            }
        }
    }
}
