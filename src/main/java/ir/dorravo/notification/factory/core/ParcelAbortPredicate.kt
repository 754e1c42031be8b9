package ir.dorravo.notification.factory.core

import io.reactivex.functions.Predicate

/** Stops trying further couriers once a result other than [UpstreamSender.SendResult.Unavailable] arrives. */
class ParcelAbortPredicate : Predicate<UpstreamSender.SendResult> {
    /**
     * Used with takeUntil, so the first result that passes is still emitted before the courier
     * stream is disposed.
     */
    override fun test(sendResult: UpstreamSender.SendResult): Boolean =
            sendResult !is UpstreamSender.SendResult.Unavailable
}
