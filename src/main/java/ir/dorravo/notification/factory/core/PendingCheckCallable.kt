/*
 * Reads stored messages, checks whether any pass PendingFilter, logs that answer, then emits its
 * negation, so true means no pending message was found.
 */
package ir.dorravo.notification.factory.core

import io.reactivex.Observable
import java.util.concurrent.Callable

class PendingCheckCallable(private val sender: UpstreamSender) : Callable<Observable<Boolean>> {

    override fun call(): Observable<Boolean> =
        sender.store
            .messageStore
            .readMessage()
            .filter(PendingFilter)
            .any(AcceptAllFilter)
            .doOnSuccess(SendResultLogger())
            .map(BooleanNegator())
            .toObservable()
}
