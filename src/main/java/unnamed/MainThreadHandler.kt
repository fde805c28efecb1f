/*
 * Creates the main-looper coroutine dispatcher backed by an asynchronous Handler, whose messages
 * are not held back by sync barriers.
 */
package unnamed

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

object MainThreadHandler {
    @JvmField
    val mainDispatcher: HandlerDispatcher? = try {
        createHandler(Looper.getMainLooper(), true).asCoroutineDispatcher()
    } catch (e: Throwable) {
        null
    }


    @JvmStatic
    fun createHandler(looper: Looper, async: Boolean): Handler =
        if (async) {
            // API 28 and up calls createAsync reflectively; older versions use the hidden
            // three-argument constructor and, if it is missing, fall back to an ordinary,
            // non-async Handler.
            if (Build.VERSION.SDK_INT >= 28) {
                Handler::class.java.getDeclaredMethod(
                    "createAsync",
                    Looper::class.java
                ).invoke(null as Any?, looper) as Handler
            } else {
                try {
                    val constructor = Handler::class.java.getDeclaredConstructor(
                        Looper::class.java,
                        Handler.Callback::class.java,
                        Boolean::class.javaPrimitiveType
                    )
                    constructor.newInstance(looper, null as Handler.Callback?, true)
                } catch (e: NoSuchMethodException) {
                    Handler(looper)
                }
            }
        } else {
            Handler(looper)
        }

    @Volatile
    private var choreographer: Choreographer? = null
}
