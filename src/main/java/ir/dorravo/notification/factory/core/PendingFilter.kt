/*
 * RxJava predicate that keeps only stored messages whose state is UpstreamMessageState.Pending and
 * drops every other state.
 */
package ir.dorravo.notification.factory.core

import io.reactivex.functions.Predicate
import ir.dorravo.notification.messaging.UpstreamMessageState

object PendingFilter : Predicate<StoredMessage> {
    override fun test(it: StoredMessage): Boolean {
        return it.state is UpstreamMessageState.Pending
    }
}
