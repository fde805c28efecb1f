package com.example.base.listener

import com.example.base.dataModel.RainbowError

/**
 * 带结果的完成回调
 */
interface RainbowCompletionCallbackWith<T> {
    fun onFailure(error: RainbowError?)

    /**
     * t may be null: the SDK can report success without a value.
     */
    fun onSuccess(t: T?)
}
