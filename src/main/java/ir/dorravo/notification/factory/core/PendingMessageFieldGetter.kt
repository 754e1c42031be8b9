/*
 * Selects a stored message's key, which ParcelGroupFlow uses as its buffering value.
 */
package ir.dorravo.notification.factory.core

object PendingMessageFieldGetter : (StoredMessage) -> Any? {
    override fun invoke(storedMessage: StoredMessage): Any? =
            storedMessage.key
}
