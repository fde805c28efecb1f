/*
 * Base type for main-thread coroutine dispatchers that also support delays.
 */
@file:OptIn(InternalCoroutinesApi::class)

package unnamed

import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher

abstract class DispatchBase : MainCoroutineDispatcher(), Delay
