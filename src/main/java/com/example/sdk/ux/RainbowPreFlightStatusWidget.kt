/*
 * Extends the DJI pre-flight status widget so each status change is also reported with the app's
 * own status enum. onStatusChange converts the SDK status type through EnumConverter and calls
 * onTypedStatusChange. Only after that does it let the superclass process the same change. A null
 * SDK type is forwarded to the hook as null, and the hook does nothing unless a subclass overrides
 * it.
 */
package com.example.sdk.ux

import android.content.Context
import android.util.AttributeSet

import androidx.annotation.Keep
import androidx.annotation.MainThread

import com.example.base.dataModel.RainbowPreFlightStatusType

import dji.ux.widget.PreFlightStatusWidget

import unnamed.EnumConverter

open class RainbowPreFlightStatusWidget @JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PreFlightStatusWidget(context, attrs, defStyleAttr) {

    open fun onTypedStatusChange(key: String?, statusType: RainbowPreFlightStatusType?, isStatusOK: Boolean) {}

    // @Keep stops code shrinking from removing or renaming this override, and @MainThread marks it
    // as called on the UI thread.
    @MainThread
    @Keep
    override fun onStatusChange(key: String?, statusType: StatusType?, isStatusOK: Boolean) {
        // Both branches end in the same hook call; the null check only keeps EnumConverter from
        // receiving null.
        val rainbowStatusType: RainbowPreFlightStatusType?
        if (statusType != null) {
            rainbowStatusType = EnumConverter.toRainbowPreFlightStatusType(statusType)
            onTypedStatusChange(key, rainbowStatusType, isStatusOK)
        } else {
            rainbowStatusType = null
            onTypedStatusChange(key, rainbowStatusType, isStatusOK)
        }

        // The superclass runs last, so the typed hook always sees a change before the base widget
        // handles it.
        super.onStatusChange(key, statusType, isStatusOK)
    }

    fun setStateCallback(callback: Any) {

    }
}
