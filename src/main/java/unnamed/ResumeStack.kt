/*
 * A fixed-capacity stack that pairs coroutine ThreadContextElement handlers with saved values,
 * which are later passed back to restoreThreadContext.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.ThreadContextElement

class ResumeStack(val context: CoroutineContext, // 上下文
                  size: Int) { // 堆栈数据的最大数量
    val values = arrayOfNulls<Any>(size) // 对象数组
    val handlers = arrayOfNulls<ThreadContextElement<Any?>>(size) // 堆栈处理函数数组
    var index: Int = 0 // 当前对象数量

    /**
     * 对象压入堆栈
     */
    fun push(handler: ThreadContextElement<Any?>, value: Any?) {
        val index = index
        this.values[index] = value
        this.handlers[index] = handler
        this.index = index + 1
    }

    /**
     * 全部展开堆栈
     */
    fun unwindAll(res: CoroutineContext) {
        // Walks every slot from last to first, calling restoreThreadContext with that slot's
        // value, so restores happen in the reverse of push order.
        for (i in handlers.size - 1 downTo 0) {
            handlers[i]!!.restoreThreadContext(res, values[i])
        }
    }


}
