/*
 * Has six static lifecycle callbacks, each taking a possibly null observer and its owner, all with
 * empty bodies, so calling any of them has no effect.
 */
package unnamed

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Default no-op callbacks for a [DefaultLifecycleObserver].
 */
abstract class LifecycleDispatch {
    companion object {
        @JvmStatic
        fun onCreate(observer: DefaultLifecycleObserver?, owner: LifecycleOwner) {}

        @JvmStatic
        fun onStart(observer: DefaultLifecycleObserver?, owner: LifecycleOwner) {}

        @JvmStatic
        fun onResume(observer: DefaultLifecycleObserver?, owner: LifecycleOwner) {}

        @JvmStatic
        fun onPause(observer: DefaultLifecycleObserver?, owner: LifecycleOwner) {}

        @JvmStatic
        fun onStop(observer: DefaultLifecycleObserver?, owner: LifecycleOwner) {}

        @JvmStatic
        fun onDestroy(observer: DefaultLifecycleObserver?, owner: LifecycleOwner) {}
    }
}
