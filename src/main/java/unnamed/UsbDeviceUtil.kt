package unnamed

import android.content.Context
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager

/**
 * The USB devices attached to the phone, by device name; null when none is (or the phone has no USB host),
 * as the KMZ export's choice between a USB controller and the phone's own storage reads it.
 */
object UsbDeviceUtil {
    fun getAttachedDevices(context: Context): HashMap<String, UsbDevice>? {
        val manager = context.getSystemService(Context.USB_SERVICE) as UsbManager?
        return manager?.deviceList?.takeIf { it.isNotEmpty() }
    }
}
