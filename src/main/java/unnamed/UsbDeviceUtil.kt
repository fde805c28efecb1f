package unnamed

import android.content.Context
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager

/**
 * The USB devices attached to the phone, by device name (empty when the phone has no USB host).
 */
object UsbDeviceUtil {
    fun getAttachedDevices(context: Context): HashMap<String, UsbDevice> {
        val manager = context.getSystemService(Context.USB_SERVICE) as UsbManager?
        return manager?.deviceList ?: HashMap()
    }
}
