/*
 * Runs an action only once read and write storage access is in place. requestStoragePermission
 * runs the action at once when access is already held. Otherwise it parks the action in
 * pendingAction and asks for both permissions under a fixed request code. The activity must pass
 * its result to onPermissionResult, which clears pendingAction and runs the action if every result
 * is granted; on denial it shows a toast instead. Just one action is kept, so a second request
 * before the result replaces the first.
 */
package unnamed

import android.Manifest.permission
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import cn.rainbow.drone.R

object StoragePermissionHelper {
    @JvmField
    var pendingAction: Runnable? = null

    /**
     * Request read/write permissions, execute [onGranted] after authorization completes.
     */
    @JvmStatic
    fun requestStoragePermission(activity: Activity, onGranted: Runnable) {
        if (hasStoragePermission(activity)) {
            onGranted.run()
            return
        }
        pendingAction = onGranted
        // hasStoragePermission already returns true below M, so this point is reached only on M
        // and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(permission.READ_EXTERNAL_STORAGE, permission.WRITE_EXTERNAL_STORAGE),
                REQUEST_STORAGE
            )
        }
    }

    /**
     * Handles a permission result, returns true if it belongs to the storage request
     */
    @JvmStatic
    fun onPermissionResult(activity: Activity, requestCode: Int, grantResults: IntArray): Boolean {
        if (requestCode != REQUEST_STORAGE) return false
        val action = pendingAction
        // Cleared before running, so a repeated result with the same code finds nothing to run.
        pendingAction = null
        if (allGranted(grantResults)) {
            action?.run()
        } else {
            Toast.makeText(activity.applicationContext, activity.getString(R.string.sekretesspolicy_subtitle), Toast.LENGTH_LONG).show()
        }
        return true
    }

    @JvmStatic
    fun hasStoragePermission(activity: Activity): Boolean {
        // From R on, and below M, no runtime check is made and access is reported as held.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) return true
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true
        return ContextCompat.checkSelfPermission(activity, permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(activity, permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    }

    @JvmStatic
    fun allGranted(results: IntArray): Boolean =
        results.isNotEmpty() && results.all { it == PackageManager.PERMISSION_GRANTED }

    private const val REQUEST_STORAGE = 10087
}
