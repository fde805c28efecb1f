/*
 * Returns a device identifier string: the IMEI (the older deviceId before Android O) when
 * READ_PHONE_STATE is granted, with ANDROID_ID from settings used when that value is empty or any
 * call throws. Without the permission the result is an empty string, so callers must treat "" as
 * having no identifier.
 */
package mobi.selrorex.drone.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import androidx.core.content.ContextCompat
import mobi.selrorex.drone.HelperApp

/**
 * @function 获取手机设备号，imei
 */
object IMEIUtils {

    fun getPhoneIMEI(): String {
        return try {
            if (ContextCompat.checkSelfPermission(
                    HelperApp.getApplication(),
                    Manifest.permission.READ_PHONE_STATE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                val tm =
                    HelperApp.getApplication().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                var imeiStr: String
                imeiStr = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    tm.imei
                } else {
                    tm.deviceId
                }
                // TextUtils.isEmpty covers both null and "", so a device that reports no IMEI
                // still yields an identifier.
                if (TextUtils.isEmpty(imeiStr)) {
                    imeiStr = Settings.System.getString(
                        HelperApp.getApplication().contentResolver,
                        Settings.Secure.ANDROID_ID
                    )
                }
                imeiStr
            } else {
                ""
            }
        } catch (e: Exception) {
            // Any exception raised inside the try, from the permission check or the telephony
            // calls, is absorbed here and ANDROID_ID is returned.
            Settings.System.getString(
                HelperApp.getApplication().contentResolver,
                Settings.Secure.ANDROID_ID
            )
        }
    }
}
