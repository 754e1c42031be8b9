package ir.dorravo.notification

import ir.dorravo.notification.factory.core.PostOffice
import ir.dorravo.notification.messages.upstream.DeliveryMessage
import javax.inject.Inject

/**
 * What the message handlers send back: the delivery report of a downstream message.
 */
class PostOfficeClient @Inject constructor(val postOffice: PostOffice) {
    fun sendDelivery(originalMessageId: String, status: String) =
        postOffice.send(DeliveryMessage(originalMessageId, status))
}
