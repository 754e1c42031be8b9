package ir.dorravo.notification.factory.core

import ir.dorravo.notification.messaging.UpstreamMessage
import ir.dorravo.notification.messaging.UpstreamMessageState
import ir.dorravo.notification.utils.Time

/**
 * An upstream message in the [store], with where it is on its way ([state]) and how many times
 * each courier has tried it ([attempts]). [key] is the group it is sent in: a parcel holds
 * messages of one key.
 */
class StoredMessage(
    val store: UpstreamMessageStore,
    val id: String,
    val message: UpstreamMessage,
    val sendPriority: SendPriority,
    val buffered: Boolean,
    val size: Int,
    val key: String?,
    val time: Time,
    var state: UpstreamMessageState,
    val customExpiry: Time?,
    val attempts: MutableMap<String, Int> = mutableMapOf()
) {
    /** Counts one more attempt by [reason], the courier that had the message in flight. */
    fun setReason(reason: String) {
        attempts[reason] = (attempts[reason] ?: 0) + 1
    }

    fun updateState(state: UpstreamMessageState) {
        this.state = state
        save()
    }

    /** Keeps the message as it is now; a sent one is forgotten. */
    fun save() {
        if (state is UpstreamMessageState.Sent) store.removeMessage(this) else store.persistMessage(this, false)
    }

    override fun toString() = "StoredMessage[Id=$id Type=${message.messageType} State=${state.javaClass.simpleName}]"
}
