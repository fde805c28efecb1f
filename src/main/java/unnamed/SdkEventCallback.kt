/*
 * Callback contract for SDK events: registration outcome, product connection and changes,
 * component changes, initialisation progress, and database download progress as current of total.
 */
package unnamed

import com.example.base.dataModel.RainbowModel

/** What DjiSdkHelper.registerApp reports: registration, product and component changes. */
interface SdkEventCallback {
    fun onRegisterSuccess(error: ErrorInfo?)

    fun onRegisterFailure(error: ErrorInfo?)

    fun onProductConnect(aircraftModel: RainbowModel?)

    fun onProductDisconnect()

    fun onProductChanged()

    fun onComponentChange()

    fun onInitProgress(progress: Int)

    fun onDatabaseDownloadProgress(current: Long, total: Long)
}
