/*
 * Wraps the DJI SDK manager singleton so callers can register the app, start the product
 * connection, and read the SDK's registration state and log path without touching DJI types.
 * registerApp installs one DJI callback object that converts each SDK event into a call on the
 * optional RainbowSDKManagerCallback, mapping DJI models and errors through EnumUtil and
 * ObjectConvertUtils. Each member looks up DJISDKManager.getInstance() again instead of caching
 * it, so a null instance turns every action into a no-op and every query into null or false.
 */
package com.example.sdk.sdkManager

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.example.base.listener.RainbowSDKManagerCallback
import com.example.sdk.EnumUtil
import com.example.sdk.ObjectConvertUtils

import dji.common.error.DJIError
import dji.common.error.DJISDKError
import dji.common.product.Model
import dji.sdk.base.BaseComponent
import dji.sdk.base.BaseProduct
import dji.sdk.sdkmanager.DJISDKInitEvent
import dji.sdk.sdkmanager.DJISDKManager

/*
Wrapper around the DJI SDK manager.
Main functionalities:
1. Register the app
2. Connect to the product
3. Expose the log path
 */

object RainbowSDKManager {

    fun getSDKManager(): DJISDKManager? = DJISDKManager.getInstance()

    /**
     * Null whenever the SDK manager instance is null.
     */
    val logPath get() = getSDKManager()?.logPath

    /**
     * Reports false, rather than null, when there is no manager instance.
     */
    val isRegistered get() = getSDKManager()?.hasSDKRegistered() ?: false

    /**
     * When the manager instance is null, the callback is never invoked, so callers get no success
     * or failure signal.
     */
    fun registerApp(applicationContext: Context, callback: RainbowSDKManagerCallback?) {
        getSDKManager()?.registerApp(
            applicationContext,
            object : DJISDKManager.SDKManagerCallback {
                override fun onComponentChange(
                    componentKey: BaseProduct.ComponentKey?,
                    oldComponent: BaseComponent?,
                    newComponent: BaseComponent?,
                ) {
                    /*
                    Also forward connectivity changes reported by the new component.
                     */
                    newComponent?.setComponentListener {
                        // The component's connectivity flag is dropped; the wrapper callback only
                        // learns that something changed.
                        callback?.onComponentChange()
                    }
                    // Fires once for the component swap itself, separate from any later
                    // connectivity changes on the new component.
                    callback?.onComponentChange()
                }

                override fun onDatabaseDownloadProgress(
                    current: Long,
                    total: Long,
                ) {
                    callback?.onDatabaseDownloadProgress(
                        current,
                        total,
                    )
                }

                override fun onInitProcess(
                    event: DJISDKInitEvent?,
                    totalProcess: Int,
                ) {
                    // The DJI init event is dropped and only the progress count is forwarded.
                    callback?.onInitProcess(totalProcess)
                }

                override fun onProductChanged(baseProduct: BaseProduct?) {
                    callback?.onProductChanged()
                }

                override fun onProductConnect(baseProduct: BaseProduct?) {
                    // A null product, or a product with no model, is reported as UNKNOWN_AIRCRAFT
                    // before the conversion by EnumUtil.RAINBOWENUM.
                    callback?.onProductConnect(
                        model = EnumUtil.RAINBOWENUM(
                            baseProduct?.model ?: Model.UNKNOWN_AIRCRAFT
                        )
                    )
                }

                override fun onProductDisconnect() {
                    callback?.onProductDisconnect()
                }

                override fun onRegister(djiError: DJIError?) {
                    // Only an exact REGISTRATION_SUCCESS counts as success; a null error or any
                    // other code goes to the failure branch.
                    if (djiError == DJISDKError.REGISTRATION_SUCCESS) {
                        callback?.onRegisterSuccess(
                            rainbowError = ObjectConvertUtils.rainbowError(djiError)
                        )
                    } else {
                        callback?.onRegisterFailure(
                            rainbowError = ObjectConvertUtils.rainbowError(djiError)
                        )
                    }
                }
            }
        )
    }

    fun sendUsbAccessoryAttachedBroadcast(activity: Activity?) {
        // The intent is built even when activity is null, but then nothing is broadcast.
        Intent().also {
            it.action = DJISDKManager.USB_ACCESSORY_ATTACHED
            activity?.sendBroadcast(it)
        }
    }

    fun startConnectionToProduct() {
        getSDKManager()?.startConnectionToProduct()
    }
}
