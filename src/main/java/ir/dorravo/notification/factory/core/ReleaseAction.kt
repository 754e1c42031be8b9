package ir.dorravo.notification.factory.core

import io.reactivex.functions.Action
import ir.dorravo.notification.messaging.UpstreamMessage

/**
 * Completes with no side effect; run never throws for a non-null message.
 */
class ReleaseAction(private val message: UpstreamMessage) : Action {
    override fun run() {
        // Only touches the message; there is nothing else to do
        message.javaClass
    }
}
