/*
 * Reports completion through one call with a nullable RainbowError.
 */
package com.example.base.listener

import com.example.base.dataModel.RainbowError

interface RainbowCompletionCallback {
    fun onResult(rainbowError: RainbowError?)
}
