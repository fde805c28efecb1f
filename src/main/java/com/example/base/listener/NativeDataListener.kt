package com.example.base.listener

/**
 * The data array may be null, and its length arrives as a separate size argument.
 */
interface NativeDataListener {
    /**
     * NativeDataListener
     *
     * @param data 即视频数据
     * @param size 视频数据大小
     * @param frameNum 数据帧号
     * @param isKeyFrame 是否是关键帧
     * @param width  原始数据宽度
     * @param height 原始数据高度
     */
    fun onDataRecv(data: ByteArray?, size: Int, frameNum: Int, isKeyFrame: Boolean, width: Int, height: Int)

}
