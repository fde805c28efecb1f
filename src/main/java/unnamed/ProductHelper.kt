/*
 * Answers questions about the product held by the SDK manager. When no product is present it
 * returns null, false or UNKNOWN_AIRCRAFT. getCurrentModel maps the product model through
 * EnumConverter and also saves the mapped value in the SAVE_MODEL preferences under "type". The
 * object keeps no state of its own.
 */
package unnamed

import android.content.Context
import com.example.base.dataModel.RainbowModel
import com.example.sdk.RainbowApplication
import dji.common.product.Model
import dji.sdk.base.BaseProduct

object ProductHelper {
    /**
     * Exposes the object itself as a static field for Java callers.
     */
    @JvmField
    val instance: ProductHelper = this

    fun getModelName(): String? {
        val baseProduct = getProduct()
        if (baseProduct == null) {
            return null
        }
        val model = baseProduct.model
        return model?.toString()
    }

    /**
     * Get a user-friendly model display name
     */
    fun getModelDisplayName(model: RainbowModel): String? {
        val djiModel = EnumConverter.toDjiModel(model)
        // Null when no matching model exists for the given one.
        return djiModel?.displayName
    }

    fun getCurrentModel(): RainbowModel {
        val baseProduct = getProduct()
        if (baseProduct == null) {
            return RainbowModel.UNKNOWN_AIRCRAFT
        }
        val model = baseProduct.model
        if (model == null) {
            return RainbowModel.UNKNOWN_AIRCRAFT
        }
        val rainbowModel = EnumConverter.toRainbowModel(model)
        val context = RainbowApplication.getAppContext()
        // Only known models are saved, and only when the app context exists. The ordinal is
        // stored, so reordering RainbowModel changes what saved numbers mean.
        if (context != null && rainbowModel != RainbowModel.UNKNOWN_AIRCRAFT) {
            val sp = context.getSharedPreferences("SAVE_MODEL", Context.MODE_PRIVATE)
            val edit = sp.edit()
            edit.putInt("type", rainbowModel.ordinal)
            // apply writes asynchronously and does not block the caller.
            edit.apply()
        }
        return rainbowModel
    }

    fun getProduct(): BaseProduct? {
        return DjiSdkHelper.getSdkManager()?.product
    }

    fun isProductConnected(): Boolean {
        val baseProduct = getProduct()
        // A missing product counts as not connected.
        return baseProduct?.isConnected ?: false
    }

    fun isProductModuleAvailable(): Boolean {
        return getProduct() == null
    }

    fun isUnknownAircraft(): Boolean {
        val baseProduct = getProduct()
        return baseProduct?.model == Model.UNKNOWN_AIRCRAFT
    }

    fun isAircraft(): Boolean {
        if (isProductConnected()) {
            val aircraft: BaseProduct = getProduct() ?: return false
            if (aircraft.isConnected) {
                return getProduct()?.model == Model.UNKNOWN_AIRCRAFT
            }
        }
        return false
    }
}
