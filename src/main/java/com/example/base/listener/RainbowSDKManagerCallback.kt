/*
 * SDK manager events: init progress, registration results, product connection and changes,
 * component change, and database download progress.
 */
package com.example.base.listener

import com.example.base.dataModel.RainbowError
import com.example.base.dataModel.RainbowModel

interface RainbowSDKManagerCallback {
    fun onInitProcess(totalProcess: Int)

    fun onRegisterSuccess(rainbowError: RainbowError?)

    fun onRegisterFailure(rainbowError: RainbowError?)

    fun onProductChanged()

    fun onProductConnect(model: RainbowModel?)

    fun onProductDisconnect()

    fun onComponentChange()

    /**
     * Takes current before total, unlike RainbowDownloadListener.onProgress.
     */
    fun onDatabaseDownloadProgress(current: Long, total: Long)
}
