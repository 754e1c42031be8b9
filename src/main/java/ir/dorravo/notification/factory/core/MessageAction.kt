/*
 * A sealed choice between acting on a message by its id or by its stored message.
 */
package ir.dorravo.notification.factory.core

sealed class MessageAction {
    class MessageIdAction(val messageId: String) : MessageAction()
    class StoredMessageAction(val storedMessage: StoredMessage) : MessageAction()
}
