/*
 * Shows toasts with the application context from any thread and posts them to the main looper when
 * called from elsewhere. Resource variants resolve the string first, and variants without a
 * duration use Toast.LENGTH_SHORT.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes
import mobi.selrorex.drone.HelperApp

/**
 * 吐丝工具类
 * */
object ToastHelper {
    /** Callers reach this object through `instance`. */
    @JvmField
    val instance = this


    /**
     * Bound to the main looper whichever thread first touches the object.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    private fun showToastOnMain(content: String, duration: Int) {
        Toast.makeText(HelperApp.getAppContext(), content, duration).show()
    }

    fun showResText(@StringRes resId: Int) {
        var text = HelperApp.getAppContext().getString(resId)
        showText(text)
    }

    fun showResTextWithDuration(@StringRes resId: Int, duration: Int) {
        var text = HelperApp.getAppContext().getString(resId)
        showTextWithDuration(text, duration)
    }

    fun showText(text: String) {
        showTextWithDuration(text, Toast.LENGTH_SHORT)
    }

    fun showTextWithDuration(text: String, duration: Int) {
        // A thread without a looper, or with a different one, gets the toast posted to the main
        // thread. On the main thread the toast is shown immediately.
        if (Looper.myLooper() == null || Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post {
                showToastOnMain(text, duration)
            }
        } else {
            Toast.makeText(HelperApp.getAppContext(), text, duration).show()
        }
    }
}
