/*
 * Base class for a coroutine context element whose companion Key2 is its key, so a context holds
 * at most one.
 */
package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

abstract class CoroutineElement protected constructor() : AbstractCoroutineContextElement(Key2) {
    companion object Key2 : CoroutineContext.Key<CoroutineElement>
}
