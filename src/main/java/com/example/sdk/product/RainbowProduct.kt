/*
 * Answers questions about the connected aircraft by asking RainbowSDKManager for the current
 * product on every property read, with no caching. Reading model also saves the converted model's
 * ordinal to SharedPreferences whenever that model is known.
 */
package com.example.sdk.product

import android.content.Context

import com.example.base.dataModel.RainbowModel
import com.example.sdk.EnumUtil
import com.example.sdk.RainbowApplication
import com.example.sdk.sdkManager.RainbowSDKManager

import dji.common.product.Model
import dji.sdk.base.BaseProduct

object RainbowProduct {

    val isUnSupportedAircraft: Boolean
        get() {
            // Reports unsupported only while connected, whereas isUnKnownModel gives the same
            // model check without regard to connection.
            if (this.isConnected && this.product?.isConnected == true) {
                return this.product?.model == Model.UNKNOWN_AIRCRAFT
            }
            return false
        }

    val product: BaseProduct? //获取BaseProduct
        get() = RainbowSDKManager.getSDKManager()?.product

    val aircraftName: String?
        get() {
            // Null when there is no product or it has no model.
            product?.model?.let {
                return it.toString()
            }
            return null
        }

    val unKnownAircraftName: String?
        get() = Model.UNKNOWN_AIRCRAFT.displayName

    val model: RainbowModel
        get() {
            // A missing product or model goes straight to UNKNOWN_AIRCRAFT and writes nothing.
            this.product?.model?.let {
                // 将上面获取到的DJI飞机型号枚举转换为Rainbow 飞机型号枚举,并返回
                val rainbowModel: RainbowModel = EnumUtil.RAINBOWENUM(it)

                // 记忆本地飞机型号
                RainbowApplication.getAppContext()?.let { context ->
                    if (rainbowModel != RainbowModel.UNKNOWN_AIRCRAFT) {
                        val sharedPreferences =
                            context.getSharedPreferences("SAVE_MODEL", Context.MODE_PRIVATE)
                        val editor = sharedPreferences.edit()
                        // The ordinal is stored, so reordering RainbowModel entries changes what
                        // saved values mean.
                        editor.putInt("type", rainbowModel.ordinal)
                        // apply saves in the background without reporting failure.
                        editor.apply()
                    }
                }

                return rainbowModel
            }

            return RainbowModel.UNKNOWN_AIRCRAFT
        }

    fun getDisplayName(model: RainbowModel): String?{
        // Null when EnumUtil.DJIENUM has no match for the model.
        return EnumUtil.DJIENUM(model)?.displayName
    }

    val isConnected: Boolean
        get() = this.product?.isConnected ?: false

    val isNull: Boolean
        get() = this.product == null

    val isUnKnownModel: Boolean
        get() = this.product?.model == Model.UNKNOWN_AIRCRAFT
}
