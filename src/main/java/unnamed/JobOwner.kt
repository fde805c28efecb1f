@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.JobNode
import kotlinx.coroutines.NodeList
import kotlinx.coroutines.classSimpleName
import kotlinx.coroutines.hexAddress

/**
 * Handler attached to a [Job]; disposing it removes it from that job.
 */
internal abstract class JobOwner : JobNode() {
    override val isActive: Boolean get() = true
    override val list: NodeList? get() = null

    /**
     * job must be assigned before dispose or toString is called, otherwise the lateinit access
     * throws.
     */
    override fun dispose() { job.removeNode(this) }

    override fun toString(): String = "$classSimpleName@$hexAddress[job@${job.hexAddress}]"
}
