/*
 * Delivers a camera mode on success or a nullable error on failure.
 */
package com.example.base.listener

import com.example.base.dataModel.RainbowCameraMode
import com.example.base.dataModel.RainbowError

interface RainbowCameraModeCallback {
    fun onFailure(error: RainbowError?)

    fun onSuccess(mode: RainbowCameraMode)
}
