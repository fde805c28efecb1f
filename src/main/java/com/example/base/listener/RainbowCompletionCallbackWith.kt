package com.example.base.listener

import com.example.base.dataModel.RainbowError

/**
 * 带结果的完成回调
 */
interface RainbowCompletionCallbackWith<T> {
    fun onFailure(error: RainbowError?)

    /**
     * t can be null only when T is declared as a nullable type.
     */
    fun onSuccess(t: T)
}
