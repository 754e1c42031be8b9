package ir.dorravo.notification.factory.core.pipeline

import io.reactivex.functions.Consumer

class ErrorRethrower<T> : Consumer<T> {
    @Throws(Exception::class)
    override fun accept(t: T) {
        val e = t as MessageEvent
        // Rethrows a failed send's cause. All other events pass without effect.
        if (e is SendFailedEvent) throw e.cause
    }
}
