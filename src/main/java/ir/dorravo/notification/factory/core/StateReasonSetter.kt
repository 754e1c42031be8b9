/*
 * Moves a stored message back to the given Pending state. The reason is read from its InFlight
 * state, or is "unknown" if the message is not in flight, and it is set before updateState
 * replaces that state.
 */
package ir.dorravo.notification.factory.core

import io.reactivex.functions.Consumer
import ir.dorravo.notification.messaging.UpstreamMessageState

class StateReasonSetter(private val state: UpstreamMessageState.Pending) : Consumer<StoredMessage> {
    override fun accept(storedMessage: StoredMessage) {
        val reason = (storedMessage.state as? UpstreamMessageState.InFlight)?.reason ?: "unknown"
        storedMessage.setReason(reason)
        storedMessage.updateState(state)
    }
}
