/*
 * Filter that keeps only stored messages whose state is an instance of UpstreamMessageState.Ready.
 */
package ir.dorravo.notification.factory.core

import io.reactivex.functions.Predicate
import ir.dorravo.notification.messaging.UpstreamMessageState

class ReadyStatePredicate : Predicate<StoredMessage> {
    override fun test(storedMessage: StoredMessage): Boolean =
            storedMessage.state is UpstreamMessageState.Ready
}
