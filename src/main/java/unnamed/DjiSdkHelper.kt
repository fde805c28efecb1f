/*
 * Wraps the DJI SDK manager singleton to handle app registration, product connection, the log path
 * and the USB-attached broadcast. registerApp turns each SDK manager event into a call on the
 * caller's SdkEventCallback. Errors go through ErrorMapper and product models through
 * EnumConverter, so callers never handle DJI callback types.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import dji.common.error.DJIError
import dji.common.error.DJISDKError
import dji.common.product.Model
import dji.sdk.base.BaseComponent
import dji.sdk.base.BaseProduct
import dji.sdk.sdkmanager.DJISDKInitEvent
import dji.sdk.sdkmanager.DJISDKManager

object DjiSdkHelper {
    /**
     * Every other method goes through this. Each one does nothing, or gives false or null, when
     * the SDK returns no instance.
     */
    fun getSdkManager(): DJISDKManager? = DJISDKManager.getInstance()

    fun isSdkRegistered(): Boolean =
        getSdkManager()?.hasSDKRegistered() ?: false

    fun getLogPath(): String? =
        getSdkManager()?.logPath

    /**
     * With no SDK manager, registration never starts and no callback method is ever called. A null
     * callback turns every event into a no-op.
     */
    fun registerApp(applicationContext: Context, callback: SdkEventCallback?) {
        getSdkManager()?.registerApp(applicationContext, object : DJISDKManager.SDKManagerCallback {
            override fun onRegister(djiError: DJIError?) {
                // Only the exact REGISTRATION_SUCCESS value counts as success. Any other value,
                // including null, goes to onRegisterFailure.
                if (djiError == DJISDKError.REGISTRATION_SUCCESS) {
                    if (callback != null) callback.onRegisterSuccess(ErrorMapper.convertError(djiError))
                } else {
                    if (callback != null) callback.onRegisterFailure(ErrorMapper.convertError(djiError))
                }
            }

            override fun onProductDisconnect() {
                if (callback != null) callback.onProductDisconnect()
            }

            override fun onProductConnect(baseProduct: BaseProduct?) {
                if (callback != null) {
                    // A null product is reported as UNKNOWN_AIRCRAFT before conversion.
                    callback.onProductConnect(EnumConverter.toRainbowModel(baseProduct?.model ?: Model.UNKNOWN_AIRCRAFT))
                }
            }

            override fun onProductChanged(product: BaseProduct?) {
                if (callback != null) callback.onProductChanged()
            }

            // The new component's later connect and disconnect changes also
            // trigger onComponentChange.
            override fun onComponentChange(
                componentKey: BaseProduct.ComponentKey?,
                oldComponent: BaseComponent?,
                newComponent: BaseComponent?
            ) {
                // The isConnected flag is dropped, so the callback learns only that something
                // changed. A null newComponent gets no listener.
                newComponent?.setComponentListener { isConnected ->
                    if (callback != null) callback.onComponentChange()
                }
                if (callback != null) callback.onComponentChange()
            }

            override fun onInitProcess(event: DJISDKInitEvent?, progress: Int) {
                if (callback != null) callback.onInitProgress(progress)
            }

            override fun onDatabaseDownloadProgress(current: Long, total: Long) {
                if (callback != null) callback.onDatabaseDownloadProgress(current, total)
            }
        })
    }

    fun sendUsbAttachedBroadcast(activity: Activity?) {
        // The intent carries only the action. Nothing is sent when activity is null.
        val intent = Intent()
        intent.action = DJISDKManager.USB_ACCESSORY_ATTACHED
        activity?.sendBroadcast(intent)
    }

    fun startConnection() {
        getSdkManager()?.startConnectionToProduct()
    }
}
