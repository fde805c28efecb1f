/*
 * Singleton RxJava error consumer whose empty accept discards each Throwable.
 */
package unnamed

import io.reactivex.rxjava3.functions.Consumer

object ErrorConsumer: Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
    }

}
