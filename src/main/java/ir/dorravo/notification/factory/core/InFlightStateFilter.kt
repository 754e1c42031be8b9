/*
 * RxJava predicate that passes a stored message only while its state is an InFlight instance, the
 * same test as InFlightFilter.
 */
package ir.dorravo.notification.factory.core

import io.reactivex.functions.Predicate
import ir.dorravo.notification.messaging.UpstreamMessageState

object InFlightStateFilter : Predicate<StoredMessage> {
    override fun test(it: StoredMessage): Boolean {
        return it.state is UpstreamMessageState.InFlight
    }
}
