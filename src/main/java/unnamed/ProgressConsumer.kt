package unnamed

import io.reactivex.rxjava3.functions.Consumer

/**
 * Singleton RxJava consumer whose empty accept ignores each ProgressUpdate.
 */
object ProgressConsumer: Consumer<ProgressUpdate> {
    override fun accept(progress: ProgressUpdate) {
    }

}
