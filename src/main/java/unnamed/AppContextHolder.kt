/*
 * Keeps one process-wide holder of the application Context. It is created on the first getOrCreate
 * call and reused afterwards, whatever Context later calls pass.
 */
package unnamed

import android.app.Activity
import android.content.Context

class AppContextHolder private constructor(context: Context) {

    /**
     * App 级唯一 Context
     */
    val appContext: Context = context.applicationContext

    fun onActivityAttached(activity: Activity) {
    }

    fun onActivityDetached(activity: Activity) {
    }

    companion object {
        @Volatile
        private var INSTANCE: AppContextHolder? = null

        fun getOrCreate(context: Context): AppContextHolder {
            // Double-checked locking: the volatile read skips the lock once an instance exists,
            // and the second check inside the lock stops two threads creating two.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: AppContextHolder(context.applicationContext)
                    .also { INSTANCE = it }
            }
        }
    }
}
